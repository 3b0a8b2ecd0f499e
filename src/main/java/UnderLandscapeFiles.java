/**
 * Holds a static int array, fileIds, which this class neither allocates nor fills.
 */
class UnderLandscapeFiles {
    static int[] fileIds;
}
