class TextureOp {
    int cacheSize;
    TextureOp[] children;
    boolean monochrome;

    int[][] getColorRow(int arg0, boolean arg1) {
        // No caller shows more.
        return null;
    }

    int[] getMonochromeRow(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    int getOptionalId(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int getRequiredId(int arg0) {
        // No caller shows more.
        return 0;
    }

    void prepare(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void release(int arg0) {
        // No caller shows more.
    }
}
