class TaskQueue {
    int brightness;
    CanvasHandle head;
    BaseDefinition sentinel;
    static int[] sine;

    TaskQueue() {
    }

    void add(Polygon arg0, int arg1) {
        // No caller shows more.
    }

    void add(MapTileLoader arg0, int arg1) {
        // No caller shows more.
    }

    void add(LevelState arg0, int arg1) {
        // No caller shows more.
    }

    void add(ParticleNode arg0, int arg1) {
        // No caller shows more.
    }

    void add(ColorTable arg0, int arg1) {
        // No caller shows more.
    }

    void add(Rect arg0, int arg1) {
        // No caller shows more.
    }

    void add(CanvasHandle arg0, int arg1) {
        // No caller shows more.
    }

    void add(RenderResult arg0, int arg1) {
        // No caller shows more.
    }

    void addLast(Object arg0, int arg1) {
        // No caller shows more.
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

    CanvasHandle first(byte arg0) {
        // No caller shows more.
        return null;
    }

    void flush(boolean arg0) {
        // No caller shows more.
    }

    ContextHolder getFirst(byte arg0) {
        // No caller shows more.
        return null;
    }

    ContextHolder getNext(byte arg0) {
        // No caller shows more.
        return null;
    }

    int getValue(int arg0, byte arg1) {
        // No caller shows more.
        return 0;
    }

    CanvasHandle head(byte arg0) {
        // No caller shows more.
        return null;
    }

    void insert(int arg0, Tile arg1) {
        // No caller shows more.
    }

    boolean isEmpty(byte arg0) {
        // No caller shows more.
        return false;
    }

    boolean isIdle(byte arg0) {
        // No caller shows more.
        return false;
    }

    CanvasHandle next(byte arg0) {
        // No caller shows more.
        return null;
    }

    void notify() {
        // No caller shows more.
    }

    CanvasHandle poll(int arg0) {
        // No caller shows more.
        return null;
    }

    void push(FrameWrapper arg0, int arg1) {
        // No caller shows more.
    }

    void push(Tile arg0, boolean arg1) {
        // No caller shows more.
    }

    PendingCall removeFirst(int arg0) {
        // No caller shows more.
        return null;
    }

    CanvasHandle takeHead(byte arg0) {
        // No caller shows more.
        return null;
    }

    CanvasHandle takeNext(byte arg0) {
        // No caller shows more.
        return null;
    }

    void wait() {
        // No caller shows more.
    }
}
