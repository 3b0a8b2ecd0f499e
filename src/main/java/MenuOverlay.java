/**
 * Holds one static Object reference, active, shared across the program; it starts null.
 */
class MenuOverlay {
    static Object active;
}
