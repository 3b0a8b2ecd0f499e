class lf {
    static int d;
    static long f;

    static void a(int arg0) {
        // No caller shows more.
    }
}
