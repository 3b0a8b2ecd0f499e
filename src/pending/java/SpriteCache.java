class SpriteCache {
    static SpriteCacheTable table;
}
