class BoundedCache {
    static int current;

    BoundedCache() {
    }

    BoundedCache(int arg0, int arg1) {
    }

    jaclib.memory.heap.NativeHeapBuffer allocate(int arg0, boolean arg1) {
        // No caller shows more.
        return null;
    }

    static void b(int arg0) {
        // No caller shows more.
    }

    void clearCache(int arg0) {
        // No caller shows more.
    }

    void collect(byte arg0, TaskQueue arg1) {
        // No caller shows more.
    }

    void drawCentered(int arg0, int arg1, int arg2, int arg3, String arg4, int arg5) {
        // No caller shows more.
    }

    Rect first(int arg0) {
        // No caller shows more.
        return null;
    }

    void flush(int arg0) {
        // No caller shows more.
    }

    ModelHandle get(long arg0, byte arg1) {
        // No caller shows more.
        return null;
    }

    LoginStage load(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    AnimationFrameSet lookupRegion(int arg0, boolean arg1) {
        // No caller shows more.
        return null;
    }

    void put(ModelHandle arg0, long arg1, int arg2) {
        // No caller shows more.
    }

    void reset(int arg0) {
        // No caller shows more.
    }

    void trim() {
        // No caller shows more.
    }
}
