/**
 * Holds a single static int, value, shared through the class rather than instances.
 */
class FlashTimer {
    static int value;
}
