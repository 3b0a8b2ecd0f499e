/**
 * Holds two static ints, objectOptionCount and optionCount, both starting at zero.
 */
class ObjectStats {
    static int objectOptionCount;
    static int optionCount;
}
