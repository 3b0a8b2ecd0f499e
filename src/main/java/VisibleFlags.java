class VisibleFlags {
    static boolean[][] flags;
    static boolean[][] grid;
}
