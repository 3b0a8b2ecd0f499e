class ViewportEdge {
    static int left;
}
