/**
 * Holds one static int, left, shared across the program with no methods.
 */
class MenuColumn {
    static int left;
}
