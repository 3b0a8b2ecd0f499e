class rp {
    static boolean c;

    static void a(int arg0) {
        // No caller shows more.
    }
}
