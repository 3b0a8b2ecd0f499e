/**
 * Decoded sprites under long keys, a bounded cache whose least recently used entries go first (an
 * IntMap of the given capacity). get returns null on a miss.
 */
class SpriteCacheTable {
    private final IntMap map;

    SpriteCacheTable(int capacity) {
        map = new IntMap(capacity);
    }

    /** The sprite cached under key, or null. */
    SpriteData get(byte check, long key) {
        // check is not read. A value under key that is not a SpriteData throws ClassCastException
        // here.
        return (SpriteData) map.get(key, (byte) 64);
    }

    /** Caches sprite under key, replacing what was there. */
    void put(long key, SpriteData sprite, int check) {
        // check is not read.
        map.put(sprite, key, -112);
    }
}
