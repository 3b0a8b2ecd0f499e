/**
 * Holds one static int, top, shared across the program with no methods.
 */
class MenuRow {
    static int top;
}
