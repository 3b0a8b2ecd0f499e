class cr {
    static boolean L;
    static UnderlayLoader underlayLoader;

    static void clearCache(byte arg0) {
        // No caller shows more.
    }
}
