/**
 * Holds one static two-dimensional int array, flagGrid, which this class never allocates.
 */
class TileFlags {
    static int[][] flagGrid;
}
