class LineDrawer {
    static Attachment active;
    static Object buffer;
    static EventQueue current;
    static MessageEvent[] events;
    static int previous;
    static TaskQueue queue;

    static void drawSegment(int arg0, int arg1, int arg2, byte arg3, int arg4, int arg5) {
        // No caller shows more.
    }

    static void sortByKey(LineBuffer[] arg0, long[] arg1, int arg2) {
        // No caller shows more.
    }

    static void sortByKeys(BufferBatch[] arg0, long[] arg1, int arg2) {
        // No caller shows more.
    }
}
