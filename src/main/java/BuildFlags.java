/**
 * Static state: a highDetail flag, a pending DefaultBuffer and a poolCounts array.
 */
class BuildFlags {
    static boolean highDetail;
    static DefaultBuffer pending;
    static int[] poolCounts;
}
