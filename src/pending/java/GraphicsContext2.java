class GraphicsContext2 extends GraphicsContextBase {
    int bufferBytes;
    int intPixelType;
    jaggl.MapBuffer mappedBuffer;
    int pixelType;
    jaclib.memory.Buffer stagingBuffer;
    boolean supportsVbo;
    int textureMemory;
    int[] unitTargets;
    boolean vertexProgramsSupported;

    GraphicsContext2() {
    }

    GraphicsContext2(jaggl.OpenGL arg0, java.awt.Canvas arg1, long arg2, Config arg3, PacketType arg4, int arg5) {
    }

    jaclib.memory.heap.NativeHeapBuffer allocateHeapBuffer(int arg0, int arg1, boolean arg2) {
        // No caller shows more.
        return null;
    }

    static void applyLevel(int arg0, boolean arg1) {
        // No caller shows more.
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
