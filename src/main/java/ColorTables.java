/**
 * The output rows of a colour texture operation: three rows (red, green, blue, 4096 as full) of
 * SizeState.rowSize entries for one texture row. No rows are kept between calls, so every call
 * hands out new rows and sets the flags that say they must be computed (dirty, enabled, fresh and
 * useGrid, each read by some of the operations; useLookup by createTable's callers).
 */
class ColorTables {
    static boolean dirty;
    static boolean enabled;
    static boolean fresh;
    static boolean useGrid;
    boolean useLookup;

    /** New rows for one texture row, with every flag set. */
    private static int[][] newRows() {
        dirty = true;
        enabled = true;
        fresh = true;
        useGrid = true;
        // Index 0 is the red row, 1 green and 2 blue.
        return new int[3][SizeState.rowSize];
    }

    /** The rows for row; they must be computed (useLookup is set). */
    int[][] createTable(byte check, int row) {
        // Unlike the static flags, useLookup belongs to this instance. It stays set after the
        // call.
        useLookup = true;
        return newRows();
    }

    /** The rows for row; they must be computed (dirty is set). */
    static int[][] getRows(byte check, int row) {
        return newRows();
    }

    /** The same as getRows (enabled is set). */
    static int[][] loadTable(byte check, int row) {
        return newRows();
    }

    /** The same as getRows (useGrid is set). */
    static int[][] loadTiles(byte check, int row) {
        return newRows();
    }
}
