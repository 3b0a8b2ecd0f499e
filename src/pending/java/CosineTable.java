class CosineTable {
    static int[] values;
}
