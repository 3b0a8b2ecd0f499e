class LogBuffer {
    static String text;

    static void drawCircle(int arg0, int arg1, byte arg2, int arg3, int arg4, int arg5, int arg6) {
        // No caller shows more.
    }
}
