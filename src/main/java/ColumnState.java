/**
 * One static int, columnSize, shared by all callers and zero until assigned.
 */
class ColumnState {
    static int columnSize;
}
