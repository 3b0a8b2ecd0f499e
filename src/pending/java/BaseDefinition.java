class BaseDefinition {
    static int D;
    static int J;
    static int K;
    static int activeTertiary;
    long age;
    static int cameraX;
    static int groundItemOptionPacket;
    int groupId;
    int height;
    int iconId;
    long key;
    static int loadPercent;
    static int loadProgress;
    int maxX;
    int maxY;
    int minX;
    int minY;
    BaseDefinition next;
    static int objectOptionCount;
    int offsetX;
    int offsetY;
    int plane;
    BaseDefinition previous;
    boolean searchable;
    int sequenceId;
    static int sunRed;
    static ObjectCache table;
    long targetIndex;
    int targetType;
    static byte[][][] tileHeights;
    int width;
    static int y;
    static int zoom;

    BaseDefinition() {
    }

    ModelHandle buildFull(int arg0, int arg1, RenderContext2 arg2, int arg3, int arg4, byte arg5, int arg6, ModelRegistry arg7, GroundPlane arg8, int arg9, GroundPlane arg10, boolean arg11, int arg12) {
        // No caller shows more.
        return null;
    }

    static Collider createCollider(int arg0, ModelHandle arg1, int arg2, int arg3, boolean arg4) {
        // No caller shows more.
        return null;
    }

    Model createModel(byte arg0, int arg1, int arg2, int arg3, SequenceCacheInstance arg4, GraphicsToolkit arg5, int arg6) {
        // No caller shows more.
        return null;
    }

    jaclib.memory.Buffer getBuffer(boolean arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    String getName(int arg0) {
        // No caller shows more.
        return null;
    }

    boolean isReady(byte arg0) {
        // No caller shows more.
        return false;
    }

    Rect next(byte arg0) {
        // No caller shows more.
        return null;
    }

    void unlink(int arg0) {
        // No caller shows more.
    }

    void updateBounds(int arg0) {
        // No caller shows more.
    }
}
