class gd {
    static int v;

    static void e(int arg0) {
        // No caller shows more.
    }
}
