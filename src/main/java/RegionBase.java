/**
 * Holds one static int, baseY, shared through the class itself.
 */
class RegionBase {
    static int baseY;
}
