class PixelCache {
    static int cachedPixels;
}
