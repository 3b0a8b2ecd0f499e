/**
 * Holds a single static int, focusZ, shared through the class rather than instances.
 */
class FocusPoint {
    static int focusZ;
}
