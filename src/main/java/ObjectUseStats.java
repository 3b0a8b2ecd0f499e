/**
 * Holds two static ints, count and useOnObjectCount, both starting at zero.
 */
class ObjectUseStats {
    static int count;
    static int useOnObjectCount;
}
