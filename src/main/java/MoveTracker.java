/**
 * Holds one static long, lastTime, shared program-wide and starting at zero.
 */
class MoveTracker {
    static long lastTime;
}
