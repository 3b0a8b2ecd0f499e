/**
 * Holds one static int array, indices, which this class never allocates.
 */
class UpdateList {
    static int[] indices;
}
