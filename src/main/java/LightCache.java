/**
 * Holds two static Objects and an AsyncLoader, with no logic here.
 */
class LightCache {
    static Object data;
    static Object entries;
    static AsyncLoader loader;
}
