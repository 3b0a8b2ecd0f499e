/**
 * Keeps one shared static long, lastTime, which starts at zero.
 */
class ClickTracker {
    static long lastTime;
}
