class ColumnCoordinates {
    static int[] values;
}
