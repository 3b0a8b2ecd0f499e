/**
 * Holds one static DefinitionLoaderModelCache, cache, null until some code assigns it.
 */
class StaticModelCache {
    static DefinitionLoaderModelCache cache;
}
