/**
 * Holds one static IntMap, cache, with no logic of its own.
 */
class ItemStore {
    static IntMap cache;
}
