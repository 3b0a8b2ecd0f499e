class ga {
    static CacheManager3 g;

    static boolean a(int arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    static void a(int arg0) {
        // No caller shows more.
    }
}
