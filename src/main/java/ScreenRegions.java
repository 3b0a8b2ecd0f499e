/**
 * Holds a shared array of AWT Rectangle objects in the static field bounds.
 */
class ScreenRegions {
    static java.awt.Rectangle[] bounds;
}
