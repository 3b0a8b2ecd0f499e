class RouteDirections {
    static int[][] grid;
}
