class bm {
    static void d(int arg0) {
        // No caller shows more.
    }
}
