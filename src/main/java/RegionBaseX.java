/**
 * Holds one static int, value, shared through the class itself.
 */
class RegionBaseX {
    static int value;
}
