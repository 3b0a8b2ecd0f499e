class BufferCache {
    static int playerOptionCount;
    static int quarterSize;

    BufferCache() {
    }

    BufferCache(int arg0) {
    }

    Preferences get(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    void put(int arg0, Preferences arg1, int arg2) {
        // No caller shows more.
    }

    void reset(byte arg0) {
        // No caller shows more.
    }

    static int rotateLocX(byte arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
        // No caller shows more.
        return 0;
    }
}
