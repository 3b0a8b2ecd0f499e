class EntryTable {
    static SceneEntity[] entries;
    static boolean ready;

    static CacheEntry3 lookupEntry(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }
}
