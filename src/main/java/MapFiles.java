/**
 * Holds one static int array, fileIds, shared across the program.
 */
class MapFiles {
    static int[] fileIds;
}
