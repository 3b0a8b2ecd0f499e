/**
 * Holds a static TaskQueue, events, and a static int, lastX, starting at zero.
 */
class MouseState {
    static TaskQueue events;
    static int lastX;
}
