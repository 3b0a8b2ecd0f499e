/**
 * Holds one shared sprite cache, a SpriteCacheTable made with capacity 64 when the class loads.
 */
class SpriteCache {
    static SpriteCacheTable table = new SpriteCacheTable(64);
}
