/**
 * A CanvasHandle subtype with per-instance count, id, flags and int tables, plus two shared static
 * int arrays.
 */
class ColorTable extends CanvasHandle {
    static int[] allowedChars;
    int count;
    boolean[] enabled;
    int[][] groups;
    int id;
    int[] masks;
    int[] types;
    static int[] values;

    ColorTable() {
    }

    ColorTable(int arg0, Object arg1) {
    }
}
