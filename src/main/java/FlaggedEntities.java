/**
 * Holds one static int array, ids, shared through the class rather than instances.
 */
class FlaggedEntities {
    static int[] ids;
}
