class EntityMover {
    /** Links node into the list that holds existing, just before it; a node already in a list is
     * taken out of it first. */
    static void insertBefore(Buffer existing, int check, Buffer node) {
        // A node counts as linked only when previous is non-null, so a free node must have
        // previous null. Otherwise its old neighbours are rewired.
        if (node.previous != null) {
            node.previous.next = node.next;
            node.next.previous = node.previous;
        }
        // existing must already sit in a list with a non-null previous, or the next line throws a
        // NullPointerException.
        node.previous = existing.previous;
        node.next = existing;
        node.previous.next = node;
        existing.previous = node;
    }
}
