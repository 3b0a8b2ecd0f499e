class ConnectionEntries {
    CacheEntry3 get(int arg0, long arg1) {
        // No caller shows more.
        return null;
    }

    void put(CacheEntry3 arg0, int arg1, int arg2) {
        // No caller shows more.
    }
}
