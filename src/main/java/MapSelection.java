/**
 * Holds one static int, selectedId, shared across the program with no methods.
 */
class MapSelection {
    static int selectedId;
}
