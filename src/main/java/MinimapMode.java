class MinimapMode {
    static int type;
}
