/**
 * Holds one static AsyncLoader, loader, shared through the class rather than instances.
 */
class FloorCache {
    static AsyncLoader loader;
}
