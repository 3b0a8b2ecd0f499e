class RegionSetter {
    RegionSetter() {
    }

    RegionSetter(RenderContext arg0, int arg1, int arg2, int arg3, int arg4, byte[] arg5, int arg6) {
    }

    RegionSetter(RenderContext arg0, int arg1, int arg2, int arg3, int arg4) {
    }

    static void apply(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
        // No caller shows more.
    }

    void finish(byte arg0) {
        // No caller shows more.
    }

    static int limitFor(int arg0, byte arg1) {
        // No caller shows more.
        return 0;
    }

    void release(byte arg0) {
        // No caller shows more.
    }

    static void render(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        // No caller shows more.
    }
}
