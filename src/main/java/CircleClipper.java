class CircleClipper {
    static void drawClipped(int arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }
}
