class og {
    static int H;

    static void clearCaches(int arg0) {
        // No caller shows more.
    }
}
