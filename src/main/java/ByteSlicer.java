class ByteSlicer {
    /**
     * Returns null for every argument, so callers must allow for a null array.
     */
    static byte[] slice(int arg0, int arg1, int arg2, Object arg3) {
        // No caller shows more.
        return null;
    }
}
