/**
 * Holds one static Object, entries, so any kind of value fits.
 */
class HintCache {
    static Object entries;
}
