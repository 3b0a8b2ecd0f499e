/**
 * Holds one static TaskQueue, queue, with no logic of its own.
 */
class HoverEvents {
    static TaskQueue queue;
}
