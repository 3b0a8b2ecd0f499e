/**
 * Holds a single static int, focus, shared through the class rather than instances.
 */
class FocusDefaults {
    static int focus;
}
