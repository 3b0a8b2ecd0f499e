class AnimatedModelCache {
    static AnimatedModelCacheCache cache;
}
