/**
 * Holds one static int, value, shared through the class itself.
 */
class RegionBaseY {
    static int value;
}
