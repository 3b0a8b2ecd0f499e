class Canvas2StaticModelCache {
    /**
     * Always returns null; put keeps nothing, so every get misses.
     */
    ModelHandle get(long arg0, byte arg1) {
        // No caller shows more.
        return null;
    }

    void put(ModelHandle arg0, long arg1, int arg2) {
        // No caller shows more.
    }
}
