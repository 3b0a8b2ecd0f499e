/**
 * A bounded cache of built models under long keys, least recently used first out (an IntMap of
 * the given capacity). get returns null on a miss and keeps a hit cached.
 */
class DefinitionLoaderModelCache {
    private final IntMap map;

    DefinitionLoaderModelCache(int capacity) {
        map = new IntMap(capacity);
    }

    /** The model cached under key, or null. */
    Object get(long key, byte check) {
        return map.get(key, (byte) 64);
    }

    /** Caches model under key, replacing what was there. */
    void put(Object model, long key, int check) {
        map.put(model, key, -112);
    }
}
