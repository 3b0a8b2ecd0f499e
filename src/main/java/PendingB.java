/**
 * Holds a BuildMode and a CacheManager array; the constructor sets neither.
 */
class PendingB {
    BuildMode owner;
    CacheManager[] slots;

    PendingB() {
    }
}
