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

    static int[] getRow(int arg0, int arg1) {
        // No caller shows more.
        return null;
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
