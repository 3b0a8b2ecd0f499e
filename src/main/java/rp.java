class rp {
    static boolean advertsEnabled;

    static void a(int arg0) {
        // No caller shows more.
    }
}
