/**
 * Shares one static DefinitionLoaderModelCache, which stays null until some code assigns it.
 */
class AnimatedModelCache {
    static DefinitionLoaderModelCache cache;
}
