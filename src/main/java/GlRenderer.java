class GlRenderer extends GraphicsContextBase {
    int bufferBytes;
    int intPixelType;
    jaggl.MapBuffer mappedBuffer;
    int pixelType;
    jaclib.memory.heap.NativeHeapBuffer stagingBuffer;
    boolean supportsVbo;
    int textureMemory;
    int[] unitTargets;
    boolean vertexProgramsSupported;

    GlRenderer() {
    }

    GlRenderer(jaggl.OpenGL arg0, java.awt.Canvas arg1, long arg2, Config arg3, PacketType arg4, int arg5) {
    }

    jaclib.memory.heap.NativeHeapBuffer allocateHeapBuffer(int arg0, int arg1, boolean arg2) {
        // No caller shows more.
        return null;
    }

    /** The level the saved preferences hold (0 to 2); ConnectionCounter sets it. */
    static int level;

    static void applyLevel(int level, boolean guard) {
        // Only the static field changes; nothing here touches a live renderer.
        GlRenderer.level = level;
    }

    void deleteBuffer(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    int getActiveUnit(byte arg0) {
        // No caller shows more.
        return 0;
    }

    void register(int arg0, OffsetTable arg1) {
        // No caller shows more.
    }

    void releaseTexture(int arg0, int arg1, boolean arg2) {
        // No caller shows more.
    }

    void setTexture(int arg0, GlTexture arg1) {
        // No caller shows more.
    }
}
