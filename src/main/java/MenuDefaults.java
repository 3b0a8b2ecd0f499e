/**
 * Holds one static int, menu, shared across the program with no methods.
 */
class MenuDefaults {
    static int menu;
}
