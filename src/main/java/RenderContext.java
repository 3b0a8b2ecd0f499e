class RenderContext extends Toolkit {
    float alpha;
    static int altState;
    int ambientLight;
    int backLightScale;
    boolean backwards;
    boolean bigEndian;
    static TextureFormat combineInterpolate;
    boolean cubeMapSupported;
    static int defaultBlend;
    int defaultColorSource;
    static int defaultContext;
    static int defaultState;
    float depthOffsetFactor;
    float depthOffsetUnits;
    boolean extendedState;
    int frontLightScale;
    ImageSource imageSource;
    PacketBuffer indexBuffer;
    ByteStream indexData;
    PacketBuffer indexStream;
    int intPixelType;
    byte[] lightBuffer;
    int[] lightDirection;
    boolean littleEndian;
    boolean lowDetail;
    MapLimits mapLimits;
    Material material;
    NativeHeap nativeHeap;
    int scaleShift;
    int[] scratchX;
    int[] scratchZ;
    int shadowShift;
    int sunOffsetX;
    int sunOffsetZ;
    boolean supportsMipmapGeneration;
    boolean swapIndexBytes;
    int textureEnvAlpha;
    int textureEnvRgb;
    int textureEnvScale;
    int textureMemory;
    int textureScale;
    int textureSize;
    static int textureSource;
    int[] tileIndexScratch;
    int viewportHeight;
    int viewportWidth;
    boolean wideIndices;

    RenderContext() {
    }

    RenderContext(java.awt.Canvas arg0, Config arg1, int arg2) {
        super(arg1);
    }

    void applyExtendedState(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void applyZOffset(byte arg0) {
        // No caller shows more.
    }

    void bind(int arg0, GlTexture2 arg1) {
        // No caller shows more.
    }

    void bindAttributes(VertexAttribute arg0, Object arg1, VertexAttribute arg2, int arg3, VertexAttribute arg4) {
        // No caller shows more.
    }

    void bindModel(int arg0, ModelRenderer arg1) {
        // No caller shows more.
    }

    void bindTexture(int arg0, RenderFlags arg1) {
        // No caller shows more.
    }

    void bindTexture(int arg0, GlTexture2 arg1) {
        // No caller shows more.
    }

    void bindVertexAttributes(VertexAttribute arg0, VertexAttribute arg1, VertexAttribute arg2, int arg3, VertexAttribute arg4) {
        // No caller shows more.
    }

    BufferHandle createBuffer(int arg0, boolean arg1, int arg2, int arg3, jaclib.memory.heap.NativeHeapBuffer arg4) {
        // No caller shows more.
        return null;
    }

    BufferHandle createBuffer(int arg0, int arg1, boolean arg2, int arg3, Object arg4) {
        // No caller shows more.
        return null;
    }

    ModelHandle createTexture(Model2 arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
        return null;
    }

    BufferHandle createVertexBuffer(int arg0, boolean arg1, int arg2, int arg3, jaclib.memory.heap.NativeHeapBuffer arg4) {
        // No caller shows more.
        return null;
    }

    VertexBuffer2 createVertexBuffer(int arg0, int arg1, boolean arg2, byte[] arg3, int arg4) {
        // No caller shows more.
        return null;
    }

    void deleteTexture(int arg0, byte arg1, int arg2) {
        // No caller shows more.
    }

    void drawElements(BufferStream arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    void drawTriangles(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void drawVertexBuffer(VertexBuffer2 arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    int formatSize(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    int getStride(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    boolean isFeatureEnabled() {
        // No caller shows more.
        return false;
    }

    void prepare2d(byte arg0) {
        // No caller shows more.
    }

    void register(int arg0, MessageDialog arg1) {
        // No caller shows more.
    }

    void resetState(int arg0) {
        // No caller shows more.
    }

    void resetZOffset(int arg0) {
        // No caller shows more.
    }

    void setActiveTexture(int arg0, int arg1) {
        // No caller shows more.
    }

    void setAlpha(float arg0) {
        // No caller shows more.
    }

    void setBlendMode(int arg0, byte arg1) {
        // No caller shows more.
    }

    void setClientArray(int arg0, int arg1) {
        // No caller shows more.
    }

    void setClientArray(int arg0, ArraySource arg1) {
        // No caller shows more.
    }

    void setClientState(int arg0) {
        // No caller shows more.
    }

    void setCombineAlphaSource(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void setCombineMode(boolean arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void setCombineRgbSource(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void setCombineSource(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void setCullState(boolean arg0, boolean arg1) {
        // No caller shows more.
    }

    void setDepthOffset(float arg0, float arg1) {
        // No caller shows more.
    }

    void setDepthState(boolean arg0, boolean arg1) {
        // No caller shows more.
    }

    void setDepthWrite(boolean arg0, int arg1) {
        // No caller shows more.
    }

    void setFogEnabled(boolean arg0, int arg1) {
        // No caller shows more.
    }

    void setGloss(byte arg0, int arg1) {
        // No caller shows more.
    }

    void setLighting(boolean arg0, int arg1) {
        // No caller shows more.
    }

    void setLightingEnabled(boolean arg0, byte arg1) {
        // No caller shows more.
    }

    void setState(int arg0, byte arg1) {
        // No caller shows more.
    }

    void setTexture(boolean arg0, int arg1, boolean arg2, byte arg3) {
        // No caller shows more.
    }

    void setTexture(int arg0, byte arg1) {
        // No caller shows more.
    }

    void setTextureCombine(boolean arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void setTextureCombine(int arg0, byte arg1) {
        // No caller shows more.
    }

    void setTextureEnv(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void setVertexArrays(VertexAttribute arg0, VertexAttribute arg1, VertexAttribute arg2, int arg3, VertexAttribute arg4) {
        // No caller shows more.
    }

    void setZOffset(float arg0, int arg1) {
        // No caller shows more.
    }

    boolean supportsFloatTextures() {
        // No caller shows more.
        return false;
    }

    void updateLights(byte arg0) {
        // No caller shows more.
    }
}
