class ColumnOffsets {
    static int[] columns;
}
