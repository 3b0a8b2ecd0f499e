/**
 * Holds one static int array, fileIds, which is never allocated in this class.
 */
class UnderMapFiles {
    static int[] fileIds;
}
