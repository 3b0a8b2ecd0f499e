/**
 * Holds one static int array, values, which stays null until assigned.
 */
class NpcIndices {
    static int[] values;
}
