/**
 * Holds one static reference, entries, typed only as Object and initially null.
 */
class TileCache {
    static Object entries;
}
