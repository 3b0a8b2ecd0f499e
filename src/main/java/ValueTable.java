/**
 * Holds one static Pending reference, shared, which this class never assigns.
 */
class ValueTable {
    static Pending shared;
}
