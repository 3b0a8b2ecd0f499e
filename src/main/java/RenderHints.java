class RenderHints extends FaceLayer {
    static IntMap cache;
    static RenderHintsDefinitions definitions;
    int[] delays;
    int[] durations;
    static RenderHintsEffectCache effectCache;
    int flag;
    boolean flagged;
    int[] frameDurations;
    int[] frameList;
    int[] frames;
    static RenderHintsGraphicTypes graphicTypes;
    int id;
    int[] ids;
    int loopCount;
    int loopOffset;
    int maxLoops;
    int moveMask;
    int[] offsets;
    ModelRegistry owner;
    int[] packedIds;
    int priority;
    static int removedCount;
    int replayMode;
    boolean shaded;
    boolean tweened;
    int walkMode;
    int[] weights;

    RenderHints() {
    }

    ModelHandle apply(int arg0, int arg1, int arg2, int arg3, ModelHandle arg4, int arg5) {
        // No caller shows more.
        return null;
    }

    ModelHandle apply(int arg0, ModelHandle arg1, byte arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
        // No caller shows more.
        return null;
    }

    ModelHandle deriveModel(int arg0, ModelHandle arg1, byte arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
        // No caller shows more.
        return null;
    }

    void finish(byte arg0) {
        // No caller shows more.
    }

    int getFlags(int arg0, int arg1, boolean arg2, int arg3) {
        // No caller shows more.
        return 0;
    }

    void read(PacketBuffer arg0, int arg1) {
        // No caller shows more.
    }

    static void remove(int arg0, int arg1, int arg2, Object arg3) {
        // No caller shows more.
    }

    int resolveFlags(int arg0, int arg1, boolean arg2, int arg3) {
        // No caller shows more.
        return 0;
    }
}
