class Model extends BaseModel {
    IntMap cache;
    ParticleQueue entityList;
    ScratchBuffer faces;
    boolean hidden;
    static int keyPacketCount;
    int maxDepth;
    int minDepth;
    static int smallest;

    Model() {
    }

    void applyAnimation(int arg0, FrameSet arg1, boolean arg2, int arg3, FrameSet arg4, int arg5, int arg6, int arg7, int arg8) {
        // No caller shows more.
    }

    void applySlotAnimation(int arg0, FrameSet arg1, boolean arg2, int arg3, Object arg4, int arg5, int arg6, int arg7, FrameSet arg8, byte arg9, int arg10) {
        // No caller shows more.
    }

    Model copy(byte arg0, int arg1, boolean arg2) {
        // No caller shows more.
        return null;
    }

    void drawModel(FrameSet arg0, int arg1, byte arg2, int arg3, FrameSet arg4, int arg5, boolean arg6, int arg7, int arg8, int arg9, int arg10, FrameSet arg11, int arg12, int arg13, FrameSet arg14) {
        // No caller shows more.
    }

    ParticleEffector[] getEffectors() {
        // No caller shows more.
        return null;
    }

    ParticleEmitter[] getEmitters() {
        // No caller shows more.
        return null;
    }

    Object getOffsetX() {
        // No caller shows more.
        return null;
    }

    static void layoutChildren(byte arg0, Entity arg1, boolean arg2) {
        // No caller shows more.
    }

    static boolean matches(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return false;
    }

    int measure() {
        // No caller shows more.
        return 0;
    }

    static void prepare(Toolkit arg0) {
        // No caller shows more.
    }

    void render(Transform arg0, Object arg1, int arg2) {
        // No caller shows more.
    }

    void setBounds(int arg0, int arg1) {
        // No caller shows more.
    }

    void setLayer(int arg0) {
        // No caller shows more.
    }
}
