class ViewportBounds {
    static short minScale;
    static int width;
}
