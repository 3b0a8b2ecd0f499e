/**
 * Holds one static two-dimensional int array, shortTable, null until some code assigns it.
 */
class TextureDestinations {
    static int[][] shortTable;
}
