/**
 * Holds one static Object reference, data, shared across the program; it starts null.
 */
class MinimapCache {
    static Object data;
}
