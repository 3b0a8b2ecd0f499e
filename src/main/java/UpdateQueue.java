import java.util.ArrayDeque;

/** The pending ObjectUpdates, oldest first. */
class UpdateQueue {
    /**
     * Only the synchronized methods here touch it, so every access holds the class lock.
     */
    private static final ArrayDeque<ObjectUpdate> queue = new ArrayDeque<ObjectUpdate>();

    /** Drops every pending update. */
    static synchronized void flush(byte guard) {
        queue.clear();
    }

    /** Removes and returns the oldest pending update, or null when none is left. */
    static synchronized ObjectUpdate next(int guard) {
        // pollFirst returns null on an empty queue; removeFirst would throw instead.
        return queue.pollFirst();
    }
}
