class bba {
    static int f;

    static void a(int arg0) {
        // No caller shows more.
    }
}
