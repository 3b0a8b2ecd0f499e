class ColourRowCache {
    boolean dirty;
    boolean rowsUpdated;

    int[][] getRows(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    int[][] get(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
