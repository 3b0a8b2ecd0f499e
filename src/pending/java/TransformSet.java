class TransformSet {
    int[][] variantTable;
}
