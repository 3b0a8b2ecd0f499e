/**
 * Also the stream that AsyncStreamWriter.init puts in place of a socket's output once the
 * connection is shut down: every write to it fails.
 */
class Renderer extends java.io.OutputStream {
    /** Refuses the byte: nothing can be written once the connection is shut down. */
    public void write(int b) throws java.io.IOException {
        // OutputStream's array writes call this once per byte, so they fail as well. A zero-length
        // array write never reaches it. flush and close still succeed.
        throw new java.io.IOException();
    }

    int alphaMode;
    int ambientLevel;
    BoundedCache bufferPool;
    static RendererCurrent current;
    int currentTexture;
    int depthRange;
    int diffuseHigh;
    int diffuseLow;
    static int errorCount;
    static int historyIndex;
    int[] lightDir;
    int savedDepth;
    int savedViewport;
    int scaleX;
    int scaleY;
    int tileShift;
    int viewScaleX;
    int viewScaleY;

    Renderer() {
    }

    BufferSlot allocateBuffer(byte arg0, boolean arg1) {
        // No caller shows more.
        return null;
    }

    void beginPass(int arg0) {
        // No caller shows more.
    }

    void bindBuffer(BufferSlot arg0, int arg1, boolean arg2) {
        // No caller shows more.
    }

    void bindMaterial(RenderHelper arg0, int arg1) {
        // No caller shows more.
    }

    void bindSurface(int arg0, Texture arg1) {
        // No caller shows more.
    }

    void bindSurface(int arg0, int arg1) {
        // No caller shows more.
    }

    void commitLine(byte arg0) {
        // No caller shows more.
    }

    int compareFlags(Object arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    RenderHelper createMaterial(BindingGroup[] arg0, boolean arg1) {
        // No caller shows more.
        return null;
    }

    Model createTexture(ModelData arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
        return null;
    }

    void drawRegion(boolean arg0, int arg1, MapRegion arg2, int arg3, int arg4, int arg5, int arg6) {
        // No caller shows more.
    }

    void flushState(int arg0) {
        // No caller shows more.
    }

    AffineMatrix getModelMatrix(byte arg0) {
        // No caller shows more.
        return null;
    }

    float getRangeEnd() {
        // No caller shows more.
        return 0.0F;
    }

    float getRangeStart() {
        // No caller shows more.
        return 0.0F;
    }

    MapRegion getRegion(int arg0, boolean arg1) {
        // No caller shows more.
        return null;
    }

    Transform getTransform() {
        // No caller shows more.
        return null;
    }

    float[] getUniforms(byte arg0) {
        // No caller shows more.
        return null;
    }

    static boolean matches(int arg0, byte arg1) {
        // No caller shows more.
        return false;
    }

    int mergeFlags(int arg0, Object arg1) {
        // No caller shows more.
        return 0;
    }

    jaclib.memory.Stream openStream(int arg0, jaclib.memory.Buffer arg1) {
        // No caller shows more.
        return null;
    }

    static void play(int arg0, int arg1, int arg2, int arg3, int arg4, boolean arg5) {
        // No caller shows more.
    }

    static void recycle(RenderResult arg0, int arg1) {
        // No caller shows more.
    }

    void renderBatch(ModelHandle[] arg0, Model arg1, Transform arg2, Light[] arg3, int arg4) {
        // No caller shows more.
    }

    void renderSet(ModelHandle[] arg0, Transform arg1, Light[] arg2, int arg3) {
        // No caller shows more.
    }

    void resetState(int arg0) {
        // No caller shows more.
    }

    void restoreViewport(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void setBlendState(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void setColorMask(boolean arg0, int arg1) {
        // No caller shows more.
    }

    void setCombineMode(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void setCombineSource(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void setCullEnabled(int arg0, boolean arg1) {
        // No caller shows more.
    }

    void setCulling(int arg0) {
        // No caller shows more.
    }

    void setEnabled(boolean arg0, int arg1) {
        // No caller shows more.
    }

    void setFilter(int arg0, boolean arg1) {
        // No caller shows more.
    }

    void setLineWidth(float arg0, byte arg1) {
        // No caller shows more.
    }

    void setMode(int arg0) {
        // No caller shows more.
    }

    void setPassLabel(int arg0) {
        // No caller shows more.
    }

    void setPolygonOffset(int arg0, int arg1) {
        // No caller shows more.
    }

    void setRange(float arg0, float arg1) {
        // No caller shows more.
    }

    void setSampler(byte arg0, int arg1, boolean arg2, boolean arg3) {
        // No caller shows more.
    }

    void setSmooth(boolean arg0) {
        // No caller shows more.
    }

    void setWireframe(boolean arg0, int arg1) {
        // No caller shows more.
    }
}
