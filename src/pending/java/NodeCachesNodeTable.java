class NodeCachesNodeTable {
    CacheNode get(int arg0, long arg1) {
        // No caller shows more.
        return null;
    }

    void put(CacheNode arg0, long arg1, int arg2) {
        // No caller shows more.
    }
}
