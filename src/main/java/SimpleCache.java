/**
 * Holds no state and has an empty default constructor and a constructor taking two ints.
 */
class SimpleCache {
    SimpleCache() {
    }

    SimpleCache(int arg0, int arg1) {
    }
}
