/**
 * Holds a shared 128 by 128 int grid, made once when the class loads.
 */
class RouteCosts {
    static int[][] grid = new int[128][128];
}
