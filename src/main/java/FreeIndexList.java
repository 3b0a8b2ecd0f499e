/**
 * Holds one static int array, indices, shared through the class rather than instances.
 */
class FreeIndexList {
    static int[] indices;
}
