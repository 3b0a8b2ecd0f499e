class TileFlags {
    static int[][] flagGrid;
    static int[][][] values;
}
