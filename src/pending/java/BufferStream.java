class BufferStream {
    static LocInstance[] locs;
    static java.awt.Component[] streams;

    BufferStream() {
    }

    BufferStream(RenderContext arg0, int arg1, VertexBuffer2 arg2, int arg3) {
    }

    BufferStream(RenderContext arg0, int arg1, int[] arg2, int arg3) {
    }

    void fadeOut(int arg0) {
        // No caller shows more.
    }

    void fadeTo(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    boolean isFading() {
        // No caller shows more.
        return false;
    }

    boolean isStopped() {
        // No caller shows more.
        return false;
    }

    CacheEntry open(Object arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    static char open(int arg0, boolean arg1) {
        // No caller shows more.
        return 0;
    }

    static void refresh(boolean arg0) {
        // No caller shows more.
    }

    void renderSamples(int arg0) {
        // No caller shows more.
    }

    void setBackwards(boolean arg0) {
        // No caller shows more.
    }

    void setLoopCount(int arg0) {
        // No caller shows more.
    }

    void setPitch(int arg0) {
        // No caller shows more.
    }

    void setPosition(int arg0) {
        // No caller shows more.
    }

    static boolean toChar(byte arg0, boolean arg1) {
        // No caller shows more.
        return false;
    }

    void upload(byte arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void write(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void writeBytes(byte arg0, byte[] arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void writeSamples(int[] arg0, int arg1, int arg2) {
        // No caller shows more.
    }
}
