/**
 * A double-ended queue of nodes, linked through their own next and previous links into a circle
 * behind the sentinel head, oldest first. A node leaves the queue when it is unlinked. The walks
 * (first, head, getFirst, takeHead, then next, getNext, takeNext) go from the oldest node on and
 * point past the returned node, so the caller may unlink it. A value that is not a node is held
 * through a private holder node and handed back as itself.
 */
class TaskQueue {
    int brightness;
    /** The sentinel: head.next is the oldest node, head.previous the newest. */
    CanvasHandle head = new CanvasHandle();
    BaseDefinition sentinel;
    /**
     * Sines in 1/4096 units for 256 steps per full turn, the partner of CosineTable.values:
     * sine[i] = 4096 * sin(i * 2 * PI / 256). TextureDecoder's polar lookups read it.
     */
    static int[] sine = new int[256];

    static {
        // i = 64 gives 4096 and i = 192 gives -4096. The cast truncates toward zero, so i = 32
        // gives 2896 and i = 128 gives 0.
        for (int i = 0; i < 256; i++)
            sine[i] = (int) (4096.0 * Math.sin(i * (Math.PI * 2.0 / 256.0)));
    }

    /**
     * The one walk in progress: the node the next walkNext returns, or null when no walk is open.
     */
    private CanvasHandle cursor;

    /** Holds a value that is not a node itself. */
    private static final class Holder extends CanvasHandle {
        final Object value;

        Holder(Object value) {
            this.value = value;
        }
    }

    TaskQueue() {
        // An empty queue is the head linked to itself, which isEmpty and the walks test for.
        head.next = head;
        head.previous = head;
    }

    @SuppressWarnings("unchecked")
    private static <T> T valueOf(CanvasHandle node) {
        // T is not checked. A caller asking for the wrong type gets a ClassCastException where it
        // stores the result.
        if (node instanceof Holder)
            return (T) ((Holder) node).value;
        return (T) node;
    }

    /** Appends value as the newest entry; a node already in a list is taken out of it first. */
    private void link(Object value) {
        // A value that is not a node gets a new holder on every call, so adding it twice leaves
        // two entries.
        CanvasHandle node = value instanceof CanvasHandle ? (CanvasHandle) value : new Holder(value);
        // A node with a previous link is taken as linked in some list and is detached first.
        // Re-adding a node of this queue moves it to the newest end.
        if (node.previous != null) {
            node.previous.next = node.next;
            node.next.previous = node.previous;
        }
        // In an empty queue head.previous is head, so the node becomes both head.next and
        // head.previous.
        node.previous = head.previous;
        node.next = head;
        node.previous.next = node;
        node.next.previous = node;
    }

    /** Unlinks the oldest entry and returns it, or null when the queue is empty. */
    private <T> T unlinkFirst() {
        CanvasHandle node = head.next;
        if (node == head)
            return null;
        node.previous.next = node.next;
        node.next.previous = node.previous;
        // Cleared links mark the node as out of any list, so link will not try to detach it again.
        node.next = null;
        node.previous = null;
        return valueOf(node);
    }

    /** Starts a walk at the oldest entry and returns it, or null when the queue is empty. */
    private <T> T walkFirst() {
        // There is only one walk per queue, so starting one abandons any walk still open.
        cursor = head.next;
        return walkNext();
    }

    /** The next entry of the walk, or null at its end. */
    private <T> T walkNext() {
        CanvasHandle node = cursor;
        // null means no walk is open or it has ended. Reaching head means the circle is done.
        if (node == null || node == head) {
            cursor = null;
            return null;
        }
        // The cursor moves past the node before it is returned, so the caller may unlink the
        // returned node without losing its place.
        cursor = node.next;
        return valueOf(node);
    }

    /** Appends arg0 as the newest entry. */
    void add(Polygon arg0, int arg1) {
        // arg1 is not read, and the same holds for every add and for addLast.
        link(arg0);
    }

    /** Appends arg0 as the newest entry. */
    void add(MapTileLoader arg0, int arg1) {
        link(arg0);
    }

    /** Appends arg0 as the newest entry. */
    void add(LevelState arg0, int arg1) {
        link(arg0);
    }

    /** Appends arg0 as the newest entry. */
    void add(ParticleNode arg0, int arg1) {
        link(arg0);
    }

    /** Appends arg0 as the newest entry. */
    void add(ColorTable arg0, int arg1) {
        link(arg0);
    }

    /** Appends arg0 as the newest entry. */
    void add(Rect arg0, int arg1) {
        link(arg0);
    }

    /** Appends arg0 as the newest entry. */
    void add(CanvasHandle arg0, int arg1) {
        link(arg0);
    }

    /** Appends arg0 as the newest entry. */
    void add(RenderResult arg0, int arg1) {
        link(arg0);
    }

    /** Appends arg0 as the newest entry. */
    void addLast(Object arg0, int arg1) {
        // Non-node values are wrapped, and the walks and poll hand back the value itself.
        link(arg0);
    }

    static RenderFlags createTexture(int arg0, byte[] arg1, boolean arg2, RenderContext arg3, byte arg4, int arg5, int arg6, int arg7) {
        // No caller shows more.
        return null;
    }

    void enqueue(Projectile arg0, byte arg1) {
        // No caller shows more.
    }

    void enqueue(RenderFactory arg0, int arg1) {
        // No caller shows more.
    }

    /** Starts a walk at the oldest entry and returns it, or null when the queue is empty. */
    <T> T first(byte arg0) {
        return walkFirst();
    }

    /** Unlinks every entry. */
    void flush(boolean arg0) {
        while (unlinkFirst() != null) {
        }
        // Ends any open walk, whose cursor would otherwise still point at an unlinked node.
        cursor = null;
    }

    /** Starts a walk at the oldest entry and returns it, or null when the queue is empty. */
    <T> T getFirst(byte arg0) {
        return walkFirst();
    }

    /** The next entry of the walk, or null at its end. */
    <T> T getNext(byte arg0) {
        return walkNext();
    }

    int getValue(int arg0, byte arg1) {
        // No caller shows more.
        return 0;
    }

    /** Starts a walk at the oldest entry and returns it, or null when the queue is empty. */
    <T> T head(byte arg0) {
        return walkFirst();
    }

    void insert(int arg0, Tile arg1) {
        // No caller shows more.
    }

    /** True when the queue holds no entry. */
    boolean isEmpty(byte arg0) {
        return head.next == head;
    }

    /** True when the queue holds no entry. */
    boolean isIdle(byte arg0) {
        // Same test as isEmpty.
        return head.next == head;
    }

    /** The next entry of the walk, or null at its end. */
    <T> T next(byte arg0) {
        return walkNext();
    }


    /** Unlinks the oldest entry and returns it, or null when the queue is empty. */
    <T> T poll(int arg0) {
        return unlinkFirst();
    }

    void push(FrameWrapper arg0, int arg1) {
        // No caller shows more.
    }

    void push(Tile arg0, boolean arg1) {
        // No caller shows more.
    }

    /** Unlinks the oldest entry and returns it, or null when the queue is empty. */
    <T> T removeFirst(int arg0) {
        return unlinkFirst();
    }

    /** Starts a walk at the oldest entry and returns it, or null when the queue is empty. */
    <T> T takeHead(byte arg0) {
        return walkFirst();
    }

    /** The next entry of the walk, or null at its end. */
    <T> T takeNext(byte arg0) {
        return walkNext();
    }

}
