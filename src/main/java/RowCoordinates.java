class RowCoordinates {
    static int[] values;
}
