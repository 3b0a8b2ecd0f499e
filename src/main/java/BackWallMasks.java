/**
 * Keeps a single static int array, values, which stays null until assigned.
 */
class BackWallMasks {
    static int[] values;
}
