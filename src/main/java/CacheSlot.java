/**
 * Holds one static ObjectCache reference named value.
 */
class CacheSlot {
    static ObjectCache value;
}
