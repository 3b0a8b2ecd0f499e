/**
 * Holds one static long, lastTime, with no logic of its own.
 */
class KeyTracker {
    static long lastTime;
}
