class LineBuffer extends CanvasHandle {
    static LocAccumulator[][] accumulators;
    long depth;
    int flagX;
    int flagY;
    static int lastLine;
    int layer;
    static Object lines;
    int packedA;
    int packedB;
    static int selectedIndex;
    int slot;

    LineBuffer() {
    }

    /**
     * arg0 is not kept; the other five arguments are stored as they come.
     */
    LineBuffer(TerrainGrid arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        // TerrainGrid matches a cached buffer on the keys it was made with (keyA, keyB, ..., index).
        packedA = arg1;
        packedB = arg2;
        layer = arg3;
        flagX = arg4;
        flagY = arg5;
    }

    void addTriangle(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void addVertex(int arg0, int arg1, int arg2, int arg3, float arg4) {
        // No caller shows more.
    }

    void allocate(boolean arg0, int arg1) {
        // No caller shows more.
    }

    void draw(int arg0, int arg1, int[] arg2) {
        // No caller shows more.
    }

    void finish(int arg0, byte arg1) {
        // No caller shows more.
    }

    static void flush(int arg0) {
        // No caller shows more.
    }

    void markVertex(int arg0, int arg1) {
        // No caller shows more.
    }

    static void prepare(int arg0, byte arg1) {
        // No caller shows more.
    }

    static void reset(int arg0) {
        // No caller shows more.
    }
}
