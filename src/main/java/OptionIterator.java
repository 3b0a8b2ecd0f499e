/**
 * Walks a TaskQueue from its first node to its last through the sentinel's next links, the links
 * GlTypeMapper also reads off MenuModel.options. The queue must not change during a walk.
 */
class OptionIterator {
    private TaskQueue queue;
    private BaseDefinition current;

    OptionIterator() {
    }

    OptionIterator(Object queue) {
        // queue must be a TaskQueue, or the cast throws; a null queue makes first throw
        // NullPointerException.
        this.queue = (TaskQueue) queue;
    }

    /** The first node, or null when the queue is empty. */
    BaseDefinition first(int guard) {
        // A queue that has no sentinel yet counts as empty.
        current = queue.sentinel == null ? null : queue.sentinel.next;
        return next((byte) 0);
    }

    /** The node after the one last returned, or null past the last. */
    BaseDefinition next(byte guard) {
        BaseDefinition node = current;
        if (node == null || node == queue.sentinel) {
            current = null;
            return null;
        }
        // Moves on before returning, so each call costs one link read and a walk stops when it
        // reaches the sentinel.
        current = node.next;
        return node;
    }
}
