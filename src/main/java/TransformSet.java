/**
 * Holds one instance field, variantTable, a two-dimensional int array that starts null.
 */
class TransformSet {
    int[][] variantTable;
}
