/**
 * A single static int, positionPath, which starts at 0.
 */
class PixelCounter {
    static int positionPath;
}
