class RouteCosts {
    static int[][] grid;
}
