/**
 * Holds one static int, objectOptionCount, shared program-wide and starting at zero.
 */
class ObjectCounters {
    static int objectOptionCount;
}
