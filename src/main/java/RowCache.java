/**
 * The output row of a monochrome texture operation: SizeState.rowSize values (4096 as full) for
 * one texture row. No rows are kept between calls, so each call hands out a new row and sets dirty.
 */
class RowCache {
    static boolean dirty;

    /** A new row for row; it must be computed (dirty is set). */
    static int[] getRow(int row, int check) {
        dirty = true;
        // Each call returns a fresh zeroed row, so a caller may keep it or fill it freely.
        return new int[SizeState.rowSize];
    }
}
