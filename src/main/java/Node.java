/**
 * A node that can also sit in a second list (NodeList) beside the hash table or list that holds
 * it through its primary links, and that carries a value: IntMap keeps its entries as nodes of
 * this kind, in its hash table by key and in its NodeList by use.
 */
class Node extends fi {
    /** Passes of IntMap.touchNodes since the node was last used. */
    long age;
    /** The share of an IntMap's capacity that the node takes. */
    int weight;
    /** Links of the NodeList that holds the node; null while it is in none. */
    Node nextSecondary;
    Node previousSecondary;

    Node() {
    }

    /** The value the node carries; a plain node carries none. */
    Object getValue(int arg0) {
        // Subclasses that carry a value override this, so callers must allow for null.
        return null;
    }

    /** True for a node that holds its value only weakly, so that it may be gone. */
    boolean isWeak(byte arg0) {
        return false;
    }

    /** Removes the node from the NodeList that holds it; does nothing if it is in none. */
    void unlinkSecondary(int arg0) {
        // Both links are set and cleared together, so testing one is enough to tell whether the
        // node is in a list.
        if (previousSecondary == null)
            return;
        // Splices the neighbours together; the sentinel makes sure both are always present.
        previousSecondary.nextSecondary = nextSecondary;
        nextSecondary.previousSecondary = previousSecondary;
        // Cleared links make a second unlink do nothing and let addLast or insertBefore link the
        // node again.
        nextSecondary = null;
        previousSecondary = null;
    }
}
