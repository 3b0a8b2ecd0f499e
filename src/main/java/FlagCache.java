/**
 * Holds one static Object, data, shared by everything that reads the class.
 */
class FlagCache {
    static Object data;
}
