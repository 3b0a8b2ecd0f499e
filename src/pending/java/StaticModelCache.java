class StaticModelCache {
    static StaticModelCacheCache cache;
}
