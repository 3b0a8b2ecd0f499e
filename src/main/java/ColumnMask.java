/**
 * One static int, columnMask, shared by all callers and zero until assigned.
 */
class ColumnMask {
    static int columnMask;
}
