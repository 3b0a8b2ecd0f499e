/**
 * Holds one static int, level, as shared state with no methods.
 */
class MapZoom {
    static int level;
}
