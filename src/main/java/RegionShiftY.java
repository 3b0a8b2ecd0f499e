/**
 * Holds one static int, value, shared through the class itself.
 */
class RegionShiftY {
    static int value;
}
