/**
 * Built with no arguments or with a String and an int; it keeps no fields.
 */
class FixedCacheKey {
    FixedCacheKey() {
    }

    FixedCacheKey(String arg0, int arg1) {
    }
}
