class vc {
    static int[][] tileTieCounts;

    static void a(boolean arg0) {
        // No caller shows more.
    }
}
