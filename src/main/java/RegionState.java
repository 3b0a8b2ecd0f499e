/**
 * Holds one static boolean, changed, shared through the class itself.
 */
class RegionState {
    static boolean changed;
}
