class VisibleMaxX {
    static int value;
}
