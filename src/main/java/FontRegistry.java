/**
 * Holds one static LevelBound, fontCache, shared through the class rather than instances.
 */
class FontRegistry {
    static LevelBound fontCache;
}
