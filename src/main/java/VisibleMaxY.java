class VisibleMaxY {
    static int value;
}
