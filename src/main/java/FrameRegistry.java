/**
 * Holds two static ints, offsetY and poolSize, shared through the class, not instances.
 */
class FrameRegistry {
    static int offsetY;
    static int poolSize;
}
