/**
 * Holds one static int, level, shared across the program with no methods.
 */
class MinimapZoom {
    static int level;
}
