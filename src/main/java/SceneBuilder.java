class SceneBuilder {
    static int bootCount;
    static int flushCount;
    boolean lowDetail;
    byte[][][] occlusionFlags;
    int planeCount;
    static int rebuildCount;
    int sizeX;
    int sizeY;
    byte[][][] tileFlags;
    int[][][] tileHeights;

    SceneBuilder() {
    }

    /**
     * A builder for planes levels of width by length tiles. The corner grids are one larger than
     * the tile counts each way. occlusionFlags always has four levels, because the occlusion pass
     * reads one level above the highest; lowMemory makes the tile data readers skip their work.
     */
    SceneBuilder(int planes, int width, int length, boolean lowMemory, int arg4, int arg5) {
        planeCount = planes;
        sizeX = width;
        sizeY = length;
        lowDetail = lowMemory;
        // Heights are kept per tile corner, so 104 by 104 tiles give 105 by 105 entries on each
        // plane.
        tileHeights = new int[planes][width + 1][length + 1];
        occlusionFlags = new byte[4][width + 1][length + 1];
    }

    static void resetState(byte arg0) {
        // No caller shows more.
    }
}
