class cr {
    static boolean L;
    static int R;

    static void clearCache(byte arg0) {
        // No caller shows more.
    }
}
