class Tables {
    static boolean changed;
    static boolean debugEnabled;
    static boolean dirty;
    static boolean enabled;
    static boolean needsRefresh;
    static boolean rowDirty;

    static int[] allocate(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    static int[] get(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    /**
     * A new row of SizeState.rowSize values for texture row arg0. No rows are kept between calls,
     * so each row must be computed: dirty and needsRefresh, which the operations test, are set.
     */
    static int[] getRow(int arg0, int arg1) {
        // arg0 and arg1 are not read. Every call returns a fresh zero-filled row and sets both
        // flags.
        dirty = true;
        needsRefresh = true;
        return new int[SizeState.rowSize];
    }

    static int[] loadColumn(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    static int[] lookup(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
