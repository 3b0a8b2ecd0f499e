class RowExtent {
    static int size;
}
