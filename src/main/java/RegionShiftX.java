/**
 * Holds one static int, value, shared through the class itself.
 */
class RegionShiftX {
    static int value;
}
