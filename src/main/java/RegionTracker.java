/**
 * Holds one static int, count, shared through the class itself.
 */
class RegionTracker {
    static int count;
}
