/**
 * A single static two-dimensional byte array, cachedPixels, null until assigned.
 */
class PixelCache {
    static byte[][] cachedPixels;
}
