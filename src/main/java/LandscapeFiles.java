/**
 * Holds one static int array, fileIds, with no logic of its own.
 */
class LandscapeFiles {
    static int[] fileIds;
}
