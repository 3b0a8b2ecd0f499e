class EntryCache extends DefaultBuffer {
    static int activeBlend;
    static int[] buffer;
    static TextureFormat combineAdd;
    int count;
    static ObjectCache entries;
    static LabelFont labelFont;
    static int[] limitMaxX;
    static ObjectCache lookup;
    static int matrix;

    EntryCache() {
    }

    EntryCache(int arg0) {
    }

    EntryCache(Object arg0) {
    }

    LoginStage advance(byte arg0) {
        // No caller shows more.
        return null;
    }

    Object bucketSize(int arg0) {
        // No caller shows more.
        return null;
    }

    void clear(int arg0) {
        // No caller shows more.
    }

    void copyTo(BufferBatch[] arg0, int arg1) {
        // No caller shows more.
    }

    void copyTo(FlatTileRenderer[] arg0, int arg1) {
        // No caller shows more.
    }

    int count(int arg0) {
        // No caller shows more.
        return 0;
    }

    void fill(LineBuffer[] arg0, int arg1) {
        // No caller shows more.
    }

    PendingLoad first(int arg0) {
        // No caller shows more.
        return null;
    }

    ResourceSource firstEntry(byte arg0) {
        // No caller shows more.
        return null;
    }

    CanvasHandle get(int arg0, long arg1) {
        // No caller shows more.
        return null;
    }

    NamedNode get(int arg0, Object arg1) {
        // No caller shows more.
        return null;
    }

    CanvasHandle lookup(int arg0, long arg1) {
        // No caller shows more.
        return null;
    }

    ModelHandle lookup(long arg0, byte arg1) {
        // No caller shows more.
        return null;
    }

    CanvasHandle lookupNext(int arg0) {
        // No caller shows more.
        return null;
    }

    Node next(byte arg0) {
        // No caller shows more.
        return null;
    }

    ResourceSource nextEntry(byte arg0) {
        // No caller shows more.
        return null;
    }

    CanvasHandle nextMatch(int arg0) {
        // No caller shows more.
        return null;
    }

    void put(BaseDefinition arg0, long arg1, int arg2) {
        // No caller shows more.
    }

    void put(Node arg0, long arg1, int arg2) {
        // No caller shows more.
    }

    void put(ModelHandle arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void put(IndexEntry arg0, long arg1, int arg2) {
        // No caller shows more.
    }

    void put(BufferBatch arg0, long arg1, int arg2) {
        // No caller shows more.
    }

    void put(SlotHeaders arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void put(ObjectList arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void put(Object arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void put(Layout arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void put(LoginStage arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void put(NamedNode arg0, Object arg1, int arg2) {
        // No caller shows more.
    }

    void put(CanvasHandler arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void put(SceneCache arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    ModelHandle removeNode(long arg0, byte arg1) {
        // No caller shows more.
        return null;
    }

    int size(int arg0) {
        // No caller shows more.
        return 0;
    }

    void store(ModelHandle arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void store(ResourceSource arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void store(TextureLoader arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void store(LineBuffer arg0, long arg1, int arg2) {
        // No caller shows more.
    }

    void store(IndexEntry arg0, long arg1, int arg2) {
        // No caller shows more.
    }
}
