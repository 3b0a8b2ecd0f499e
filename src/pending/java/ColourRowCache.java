class ColourRowCache {
    boolean rowsUpdated;

    int[][] getRows(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
