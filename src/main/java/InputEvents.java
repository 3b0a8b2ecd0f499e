/**
 * Holds a static int array and a KeyRecord array, with no logic.
 */
class InputEvents {
    static int[] counters;
    static KeyRecord[] keyRecords;
}
