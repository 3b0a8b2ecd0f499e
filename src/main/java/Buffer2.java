/**
 * Holds a static int, current, and a static boolean array, locFlags.
 */
class Buffer2 {
    static int current;
    static boolean[] locFlags;
}
