/**
 * Holds one static Object, entries, with no logic of its own.
 */
class ItemCache {
    static Object entries;
}
