/**
 * A list of nodes through their second links (Node.nextSecondary and previousSecondary), oldest
 * first, behind a sentinel. A node stays in the table or list that holds it through its primary
 * links while it sits here. first and next walk it from the oldest node on; the walk points past
 * the returned node, so the caller may unlink it.
 */
class NodeList {
    static IntMap cache;

    /**
     * The sentinel closes the ring, so the list is empty when its links point to itself and no
     * link is ever null inside it.
     */
    private final Node sentinel = new Node();
    /**
     * null while no walk is running.
     */
    private Node cursor;

    NodeList() {
        sentinel.nextSecondary = sentinel;
        sentinel.previousSecondary = sentinel;
    }

    /** The same as addLast. */
    void add(int arg0, SlotHeaders arg1) {
        addLast(arg0, arg1);
    }

    /** The same as addLast. */
    void addLast(int arg0, BaseDefinition arg1) {
        addLast(arg0, (Node) arg1);
    }

    /** Appends the node as the newest, taking it out of any other NodeList first. */
    void addLast(int arg0, Node arg1) {
        // Unlinking first moves a node already in this list to the newest end instead of linking
        // it twice: with A, B, C, addLast(A) gives B, C, A.
        arg1.unlinkSecondary(0);
        // The node's own links are set before the neighbours are patched, because the next two
        // lines reach the neighbours through them.
        arg1.previousSecondary = sentinel.previousSecondary;
        arg1.nextSecondary = sentinel;
        arg1.previousSecondary.nextSecondary = arg1;
        arg1.nextSecondary.previousSecondary = arg1;
    }

    /** Puts node into the list in the place of anchor, right before it. */
    static void insertBefore(Node node, Node anchor) {
        // anchor must be in a list or be a sentinel; inserting before a sentinel is the same as
        // addLast on its list.
        node.unlinkSecondary(0);
        node.previousSecondary = anchor.previousSecondary;
        node.nextSecondary = anchor;
        node.previousSecondary.nextSecondary = node;
        node.nextSecondary.previousSecondary = node;
    }

    /** Takes every node out of the list. */
    void clear(int arg0) {
        // Each unlink moves sentinel.nextSecondary on to the following node, so the loop stops
        // once the sentinel points to itself.
        while (sentinel.nextSecondary != sentinel)
            sentinel.nextSecondary.unlinkSecondary(0);
        // Ends any walk in progress.
        cursor = null;
    }

    plane fetch(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    /** Starts a walk at the oldest node and returns it, or null when the list is empty. */
    Node first(int arg0) {
        // On an empty list this is the sentinel itself, and next returns null.
        cursor = sentinel.nextSecondary;
        return next(arg0);
    }

    NpcNode get(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    /** The oldest node, left in the list, or null when the list is empty. */
    Node head(int arg0) {
        Node node = sentinel.nextSecondary;
        return node == sentinel ? null : node;
    }

    /** The next node of the walk that first started, or null at its end. */
    Node next(int arg0) {
        Node node = cursor;
        // Only the node just returned may be unlinked during a walk. If the node after it is
        // unlinked, cursor is left on a node whose links are null: next returns that node and then
        // stops.
        if (node == null || node == sentinel) {
            cursor = null;
            return null;
        }
        // The cursor moves past the node before it is returned, so the caller may unlink the node.
        cursor = node.nextSecondary;
        return node;
    }

    static String normalizeName(String arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
