class MonoRowCache {
    boolean rowUpdated;

    int[] getRow(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
