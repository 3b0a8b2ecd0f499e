/**
 * Holds one static two-dimensional int array, colourOptions, which is not allocated here.
 */
class TypeTable {
    static int[][] colourOptions;
}
