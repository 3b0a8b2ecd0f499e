class cr {
    static boolean L;
    static UnderlayLoader R;

    static void clearCache(byte arg0) {
        // No caller shows more.
    }
}
