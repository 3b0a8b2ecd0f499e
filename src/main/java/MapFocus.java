/**
 * Holds one static int, tileX, as shared state with no methods.
 */
class MapFocus {
    static int tileX;
}
