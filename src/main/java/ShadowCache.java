/**
 * Holds one shared Object reference in the static field data.
 */
class ShadowCache {
    static Object data;
}
