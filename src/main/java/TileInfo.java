/**
 * Holds one static two-dimensional int array, flags, which is not allocated in this class.
 */
class TileInfo {
    static int[][] flags;
}
