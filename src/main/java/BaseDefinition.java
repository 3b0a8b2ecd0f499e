/**
 * A node with a further pair of links of its own (next and previous, typed to this class) for
 * NodeCache and the lists built on them; unlink takes it out of those and of the list or table
 * that holds it through its primary links.
 */
class BaseDefinition extends Node {
    static int D;
    static int J;
    static int K;
    static int activeTertiary;
    static int cameraX;
    static int groundItemOptionPacket;
    int groupId;
    int height;
    int iconId;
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

    ModelHandle buildFull(int arg0, int arg1, Toolkit arg2, int arg3, int arg4, byte arg5, int arg6, ModelRegistry arg7, SceneBase arg8, int arg9, SceneBase arg10, boolean arg11, int arg12) {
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

    boolean isReady(byte arg0) {
        // No caller shows more.
        return false;
    }

    Rect next(byte arg0) {
        // No caller shows more.
        return null;
    }

    void unlink(int arg0) {
        // next.previous is written without a check, so a node with a previous must have a next as
        // well.
        if (previous != null) {
            previous.next = next;
            next.previous = previous;
            // With both links cleared, a second unlink skips this block.
            next = null;
            previous = null;
        }
        // The primary links are cut whether or not the secondary ones were.
        super.unlink(arg0);
    }

    void updateBounds(int arg0) {
        // No caller shows more.
    }
}
