/**
 * A single static int array, values, null until assigned.
 */
class PlayerIndices {
    static int[] values;
}
