class wk {
    static boolean d;
    static CacheEntry j_2;
    static int l;

    wk() {
    }

    wk(Object arg0) {
    }

    static void clearCaches(int arg0) {
        // No caller shows more.
    }
}
