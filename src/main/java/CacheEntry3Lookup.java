class CacheEntry3Lookup {
    /**
     * Always returns null, so every lookup misses whatever the key.
     */
    DefaultBuffer find(long arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
