class cr {
    static boolean L;
    static cca R;

    static void clearCache(byte arg0) {
        // No caller shows more.
    }
}
