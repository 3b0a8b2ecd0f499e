/**
 * Holds one static int array, ids, shared through the class.
 */
class RegionIds {
    static int[] ids;
}
