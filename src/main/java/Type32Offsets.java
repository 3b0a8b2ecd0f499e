/**
 * Holds a static int array, values, which is neither allocated nor filled here.
 */
class Type32Offsets {
    static int[] values;
}
