/**
 * Holds two static ints, groundItemOptionCount and optionCount, shared through the class.
 */
class GroundItemStats {
    static int groundItemOptionCount;
    static int optionCount;
}
