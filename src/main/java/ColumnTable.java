/**
 * One static int array, columnScale, shared by all callers and null until assigned.
 */
class ColumnTable {
    static int[] columnScale;
}
