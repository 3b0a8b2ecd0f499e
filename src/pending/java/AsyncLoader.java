class AsyncLoader {
    static int[][][] regionTemplates;

    AsyncLoader() {
    }

    AsyncLoader(String arg0, String arg1, String arg2, String arg3) {
    }

    static void attach(ModelRequest arg0, byte arg1, int arg2, int arg3, boolean[] arg4) {
        // No caller shows more.
    }

    void clear(int arg0) {
        // No caller shows more.
    }

    void clearCache(byte arg0) {
        // No caller shows more.
    }

    static void drawMask(int arg0, int arg1, int arg2, int arg3, byte[] arg4, int arg5, int arg6, boolean arg7, int arg8) {
        // No caller shows more.
    }

    void flush(int arg0) {
        // No caller shows more.
    }

    ForIdResult forId(int arg0, byte arg1) {
        // No caller shows more.
        return null;
    }

    Object forLanguage(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    Object get(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    static void load(ModelRequest arg0, byte arg1, int arg2, int arg3, Object arg4) {
        // No caller shows more.
    }

    static void moveComponent(int arg0, Entity arg1, Entity arg2) {
        // No caller shows more.
    }

    void render(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, RenderContext2 arg8, int arg9) {
        // No caller shows more.
    }

    void reset(int arg0) {
        // No caller shows more.
    }

    Object translate(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
