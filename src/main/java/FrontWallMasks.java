/**
 * Holds one static int array, values, shared through the class rather than instances.
 */
class FrontWallMasks {
    static int[] values;
}
