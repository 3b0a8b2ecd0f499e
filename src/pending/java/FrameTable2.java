class FrameTable2 {
    int id;
    int parent;
    static int[][][] points;
    int vertex;

    FrameTable2() {
    }

    FrameTable2(int arg0, int arg1) {
    }

    Settings getDefinition(byte arg0) {
        // No caller shows more.
        return null;
    }

    static void init(int arg0) {
        // No caller shows more.
    }

    static void reset(int arg0) {
        // No caller shows more.
    }

    FrameTable2 withVertex(int arg0, byte arg1) {
        // No caller shows more.
        return null;
    }
}
