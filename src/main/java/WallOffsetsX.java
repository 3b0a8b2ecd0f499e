/**
 * One static int array, values, shared across the program and null until assigned.
 */
class WallOffsetsX {
    static int[] values;
}
