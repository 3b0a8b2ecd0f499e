/**
 * Holds two static ints, current and value, shared through the class, not instances.
 */
class FrameCounter {
    static int current;
    static int value;
}
