class VisibleMinX {
    static int value;
}
