class lf {
    static int minimapType;
    static long lastFrameTime;

    static void a(int arg0) {
        // No caller shows more.
    }
}
