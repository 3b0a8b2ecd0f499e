class ViewZoom {
    static int factor;
}
