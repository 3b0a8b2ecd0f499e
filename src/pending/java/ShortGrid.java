class ShortGrid {
    static int[][] values;
}
