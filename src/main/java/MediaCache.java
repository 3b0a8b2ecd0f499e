/**
 * Holds one static IntMap, cache, shared across the program; it starts null.
 */
class MediaCache {
    static IntMap cache;
}
