class SessionKey {
    static int grabOffsetY;
    static int value;

    static void drawRun(int arg0, int arg1, boolean arg2, int arg3, int arg4) {
        // No caller shows more.
    }
}
