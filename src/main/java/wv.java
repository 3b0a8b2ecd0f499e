class wv {
    static int[] b;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
