class RowCache {
    static boolean dirty;

    static int[] getRow(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
