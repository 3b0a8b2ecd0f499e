/**
 * Holds one static int array, cachedFlags, null until some code assigns it.
 */
class StatusTables {
    static int[] cachedFlags;
}
