class CanvasLayout {
    static Settings[] frames;
    static int lastWidth;

    /**
     * Whether a mover of sizeX by sizeY tiles at (x, y) overlaps a target of destSizeX by
     * destSizeY tiles at (destX, destY).
     */
    static boolean overlaps(int x, int destSizeX, byte dummy, int y, int sizeX, int destX, int destSizeY, int sizeY, int destY) {
        // Strict tests, so touching edges do not count: x 0 and sizeX 1 against destX 1 and
        // destSizeX 1 gives false.
        return x < destX + destSizeX && destX < x + sizeX && y < destY + destSizeY && destY < y + sizeY;
    }
}
