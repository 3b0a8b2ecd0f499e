/**
 * Holds one static int array, values, which this class never allocates.
 */
class Type16Offsets {
    static int[] values;
}
