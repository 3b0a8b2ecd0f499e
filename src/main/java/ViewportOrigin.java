class ViewportOrigin {
    static int top;
    static int x;
}
