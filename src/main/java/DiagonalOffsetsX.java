/**
 * One static int array, values, shared by all callers and null until assigned.
 */
class DiagonalOffsetsX {
    static int[] values;
}
