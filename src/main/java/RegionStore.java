/**
 * Holds one static IntMap, cache, shared through the class itself.
 */
class RegionStore {
    static IntMap cache;
}
