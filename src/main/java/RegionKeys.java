/**
 * Holds one static two-dimensional int array, pendingLists, shared through the class.
 */
class RegionKeys {
    static int[][] pendingLists;
}
