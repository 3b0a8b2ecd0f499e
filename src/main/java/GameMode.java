/**
 * Holds two static ints, mode and tickCalls, shared through the class, not instances.
 */
class GameMode {
    static int mode;
    static int tickCalls;
}
