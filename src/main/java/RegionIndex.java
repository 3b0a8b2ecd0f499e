/**
 * Holds two static ints, freeCount and sunY, shared through the class.
 */
class RegionIndex {
    static int freeCount;
    static int sunY;
}
