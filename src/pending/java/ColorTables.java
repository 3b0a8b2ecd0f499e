class ColorTables {
    static boolean dirty;
    static boolean enabled;
    static boolean fresh;
    static boolean useGrid;
    boolean useLookup;

    int[][] createTable(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    static int[][] getRows(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    static int[][] loadTable(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    static int[][] loadTiles(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
