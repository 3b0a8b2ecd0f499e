/**
 * One static int array, values, kept apart from WallOffsetsX.values and null until set.
 */
class WallOffsetsY {
    static int[] values;
}
