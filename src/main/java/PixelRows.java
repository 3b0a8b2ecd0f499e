/**
 * A single static two-dimensional int array, rows, null until assigned.
 */
class PixelRows {
    static int[][] rows;
}
