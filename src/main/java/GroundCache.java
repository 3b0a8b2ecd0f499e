/**
 * Holds one static Object, data, shared through the class rather than instances.
 */
class GroundCache {
    static Object data;
}
