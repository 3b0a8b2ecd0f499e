class bba {
    static int changeCount;

    static void a(int arg0) {
        // No caller shows more.
    }
}
