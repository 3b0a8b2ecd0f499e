/**
 * Holds two static ints, count and objectOptionCount, both starting at zero.
 */
class ObjectCounter {
    static int count;
    static int objectOptionCount;
}
