/**
 * Holds one static int, pending, shared program-wide and starting at zero.
 */
class MouseWheel {
    static int pending;
}
