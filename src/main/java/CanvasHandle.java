/**
 * Static initialisers run in textual order. capacity must stay declared before the overhead-text
 * arrays, which are sized from it once; assigning capacity later leaves them at 50 entries.
 */
class CanvasHandle extends ParamNode {
    static int Ab;
    static int E;
    static int H;
    static int archive;
    /**
     * The most overhead texts (SmoothNoise.texts and the arrays beside it) kept for one frame;
     * ClanChannelWidget drops the rest. No caller shows the figure.
     */
    static int capacity = 50;
    /** Overhead text colour codes, one per text of the frame. */
    static int[] colors = new int[capacity];
    /** Overhead text cycles left, one per text of the frame. */
    static int[] cycles = new int[capacity];
    static EffectDef[] effects;
    Actor entity;
    static int focusX;
    /** Half the pixel width of each overhead text of the frame. */
    static int[] halfWidths = new int[capacity];
    Object[] handler;
    int id;
    int[] ids;
    /** Key under which the node is stored in a hash table, or its id in a queue. */
    long key;
    int layer;
    static int m;
    static int mode;
    int mouseX;
    int mouseY;
    Actor n;
    String name;
    /** Links of the list or hash bucket that holds the node; null while unlinked. */
    CanvasHandle next;
    CanvasHandle previous;
    static int o;
    int plane;
    static int playerOptionCount;
    static int q;
    static int queued;
    static int requiredKey;
    int resolutionShift;
    int rotation;
    static int[] s;
    Entity source;
    NodeState state;
    static FileArchive store;
    static int t;
    /** The overhead texts of the frame. */
    static String[] texts = new String[capacity];
    int tint;
    int type;
    static int u;
    int unitScale;
    static CanvasHandleV v;
    boolean x;
    /** Screen x of each overhead text of the frame. */
    static int[] xs = new int[capacity];
    Entity y;
    /** Screen y of each overhead text of the frame. */
    static int[] ys = new int[capacity];
    int z;

    CanvasHandle() {
    }

    /**
     * This and the other void methods below that have empty bodies change no state when called.
     */
    void addFace(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void addVertex(int arg0, int arg1, int arg2, int arg3, float arg4) {
        // No caller shows more.
    }

    void allocate(int arg0, int arg1) {
        // No caller shows more.
    }

    /** The name its callers use for unlink. */
    void detach(int arg0) {
        this.unlink(arg0);
    }

    /** The name its callers use for unlink. */
    void dispose(int arg0) {
        this.unlink(arg0);
    }

    static void enqueue(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        // No caller shows more.
    }

    void finish(int arg0, int arg1) {
        // No caller shows more.
    }

    /**
     * Returns null for any arguments.
     */
    TileBuffer getIndexBuffer(int arg0, boolean arg1) {
        // No caller shows more.
        return null;
    }

    /**
     * Returns 0 for any arguments, as do getTotal and getVarpValue.
     */
    int getSideValue(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    Transform getTextureMatrix(int arg0) {
        // No caller shows more.
        return null;
    }

    static Renderable getTile(int arg0, boolean arg1, Entity arg2) {
        // No caller shows more.
        return null;
    }

    int getTotal(int arg0) {
        // No caller shows more.
        return 0;
    }

    int getVarpValue(boolean arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    void loadMatrix(int arg0, int arg1) {
        // No caller shows more.
    }

    /**
     * Returns null; no stream is opened on the buffer.
     */
    jaclib.memory.Stream openStream(int arg0, jaclib.memory.Buffer arg1) {
        // No caller shows more.
        return null;
    }

    /**
     * peekFirst and peekNext both return null, so any walk over them ends at once.
     */
    StatusNotice peekFirst(int arg0) {
        // No caller shows more.
        return null;
    }

    StatusNotice peekNext(int arg0) {
        // No caller shows more.
        return null;
    }

    static void printMessage(Object arg0, boolean arg1) {
        // No caller shows more.
    }


    void registerVertex(int arg0, int arg1) {
        // No caller shows more.
    }

    static void remove(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void restoreState(int arg0) {
        // No caller shows more.
    }

    void setBlendMode(int arg0, int arg1) {
        // No caller shows more.
    }

    void setCombineMode(int arg0, byte arg1) {
        // No caller shows more.
    }

    void setDepthTest(boolean arg0, int arg1) {
        // No caller shows more.
    }

    void setDepthWrite(int arg0, boolean arg1) {
        // No caller shows more.
    }

    void setTextureState(byte arg0, int arg1, boolean arg2, boolean arg3) {
        // No caller shows more.
    }

    void setVisibleTiles(int[] arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    /** Removes the node from the list or hash bucket that holds it; does nothing if unlinked. */
    void unlink(int arg0) {
        if (previous == null)
            return;
        // previous and next are set and cleared together; a node with previous but no next would
        // throw NullPointerException here.
        previous.next = next;
        next.previous = previous;
        // Both links are cleared, so isLinked turns false and a second unlink does nothing.
        next = null;
        previous = null;
    }

    /** True while the node sits in a list or hash bucket. */
    boolean isLinked() {
        // Testing previous alone relies on the two links being set together.
        return previous != null;
    }

    static void write(byte arg0, ObjectCache arg1) {
        // No caller shows more.
    }
}
