class FeatureFlags {
    static int friendCount;
    static int resultOffset;
    static boolean tweenAll;

    static void drawTile(int arg0, float arg1, int arg2, byte[] arg3, float arg4, int arg5, float arg6, float arg7, int arg8, int arg9, int arg10, float arg11, byte arg12, LogBuffer arg13) {
        // No caller shows more.
    }

    static void init(RenderContext arg0, int arg1) {
        // No caller shows more.
    }
}
