class SceneBuilder {
    static int bootCount;
    static int flushCount;
    boolean lowDetail;
    static int minTileY;
    byte[][][] occlusionFlags;
    int planeCount;
    static int rebuildCount;
    int sizeX;
    int sizeY;
    int[][][] tileFlags;
    int[][][] tileHeights;

    SceneBuilder() {
    }

    SceneBuilder(int arg0, int arg1, int arg2, boolean arg3, int arg4, int arg5) {
    }

    static void a(dvK arg0, byte arg1, int arg2) {
        // No caller shows more.
    }

    static void resetState(byte arg0) {
        // No caller shows more.
    }
}
