/**
 * Holds a single static int, value, shared through the class rather than instances.
 */
class FocusIndex {
    static int value;
}
