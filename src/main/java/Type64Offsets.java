/**
 * Holds one static int array, values, which stays null within this class.
 */
class Type64Offsets {
    static int[] values;
}
