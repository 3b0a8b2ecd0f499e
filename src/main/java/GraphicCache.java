/**
 * Holds one static Object, entries, shared through the class rather than instances.
 */
class GraphicCache {
    static Object entries;
}
