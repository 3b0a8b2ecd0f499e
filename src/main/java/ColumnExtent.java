class ColumnExtent {
    static int size;
}
