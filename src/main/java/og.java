class og {
    static int dragState;

    static void clearCaches(int arg0) {
        // No caller shows more.
    }
}
