class rba {
    static int m;
    static int t;

    static void d(int arg0) {
        // No caller shows more.
    }
}
