class MapGrid {
    static int width;
}
