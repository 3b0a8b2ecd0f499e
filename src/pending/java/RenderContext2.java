class RenderContext2 {
    static DecodeState activeSurface;
    int ambient;
    int bufferHeight;
    int bufferWidth;
    int[] canvasPixels;
    int centerX;
    int centerY;
    int clipMaxX;
    int clipMaxY;
    int clipMinX;
    int clipMinY;
    int contextId;
    int contrastHigh;
    int contrastLow;
    java.awt.Canvas currentCanvas;
    CanvasHandler currentSurface;
    int depthCullDistance;
    boolean depthCullEnabled;
    int farClip;
    boolean heightPass;
    int nearClip;
    int pitch;
    int projectionScaleX;
    int projectionScaleY;
    Object renderTarget;
    int scanWidth;
    Effect scene;
    long slotIndex;
    int stride;
    TextureStore textureStore;
    int threadCount;
    Transform viewTransform;

    RenderContext2() {
    }

    RenderContext2(Config arg0) {
    }

    void apply(int arg0, int arg1) {
        // No caller shows more.
    }

    Capabilities capabilities() {
        // No caller shows more.
        return null;
    }

    void clearDepth() {
        // No caller shows more.
    }

    void clearScreen(int arg0) {
        // No caller shows more.
    }

    void clip(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    int compareFlags(Object arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    static ImageSource create(int arg0, java.awt.Canvas arg1, int arg2, int arg3, ArchiveIndex arg4, int arg5) {
        // No caller shows more.
        return null;
    }

    Attachment createImage(int arg0, int arg1, int arg2, int arg3, boolean arg4) {
        // No caller shows more.
        return null;
    }

    ModelHandle createModel(Model2 arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
        return null;
    }

    Attachment createSprite(Object arg0, boolean arg1) {
        // No caller shows more.
        return null;
    }

    Attachment createSprite(int[] arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
        return null;
    }

    ModelHandle createTexture(Model2 arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
        return null;
    }

    Attachment createTextured(int[] arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
        return null;
    }

    void drawBillboard(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8) {
        // No caller shows more.
    }

    void drawBitmap(int arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    void drawCircle(int arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    void drawLine(int arg0, int arg1, int arg2, int arg3, int arg4, boolean arg5) {
        // No caller shows more.
    }

    void drawLine(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void drawModel(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, Bitmap arg6, int arg7, int arg8) {
        // No caller shows more.
    }

    void drawModel(ModelHandle arg0, Object arg1, Camera arg2, Integer arg3, int arg4) {
        // No caller shows more.
    }

    void drawPolygon(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        // No caller shows more.
    }

    void drawPrimitive(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        // No caller shows more.
    }

    void drawRect(int arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    void drawSprite(SpriteObject arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void drawSprite(int arg0, Bitmap arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void drawStrip(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void fillHorizontalLine(int arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    void fillRect(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        // No caller shows more.
    }

    int findIndex(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    Camera getCamera() {
        // No caller shows more.
        return null;
    }

    int getColor() {
        // No caller shows more.
        return 0;
    }

    int getDepthFar() {
        // No caller shows more.
        return 0;
    }

    int getDepthNear() {
        // No caller shows more.
        return 0;
    }

    int getGroundDetail() {
        // No caller shows more.
        return 0;
    }

    Camera getModelCamera() {
        // No caller shows more.
        return null;
    }

    int getSpriteCount() {
        // No caller shows more.
        return 0;
    }

    Renderable3 getState(Thread arg0) {
        // No caller shows more.
        return null;
    }

    int getTileIndex(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    int getTimer() {
        // No caller shows more.
        return 0;
    }

    Camera getView() {
        // No caller shows more.
        return null;
    }

    boolean hasChanges() {
        // No caller shows more.
        return false;
    }

    boolean isBusy() {
        // No caller shows more.
        return false;
    }

    boolean isEnabled() {
        // No caller shows more.
        return false;
    }

    boolean isLocked() {
        // No caller shows more.
        return false;
    }

    boolean isLowMemory() {
        // No caller shows more.
        return false;
    }

    boolean isPaused() {
        // No caller shows more.
        return false;
    }

    boolean isReady() {
        // No caller shows more.
        return false;
    }

    boolean isTextureReady(short arg0) {
        // No caller shows more.
        return false;
    }

    boolean isVisible() {
        // No caller shows more.
        return false;
    }

    Attachment loadImage(TextureData arg0, boolean arg1) {
        // No caller shows more.
        return null;
    }

    int mergeFlags(int arg0, Object arg1) {
        // No caller shows more.
        return 0;
    }

    Camera newCamera() {
        // No caller shows more.
        return null;
    }

    void queueCommand(int arg0, int arg1, int arg2, int arg3, int arg4, byte arg5) {
        // No caller shows more.
    }

    void queueDraw(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        // No caller shows more.
    }

    int[] readPixels(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
        return null;
    }

    static void releaseAll(byte arg0) {
        // No caller shows more.
    }

    void render(Camera arg0, Object arg1, Model arg2, int arg3) {
        // No caller shows more.
    }

    void render(ModelHandle arg0, Object arg1, Camera arg2, Integer arg3, int arg4) {
        // No caller shows more.
    }

    void renderOne(ModelHandle arg0, Object arg1, Camera arg2, Object arg3, int arg4) {
        // No caller shows more.
    }

    void renderOne(ModelHandle arg0, Model arg1, Camera arg2, int[] arg3, int arg4) {
        // No caller shows more.
    }

    void resetBounds() {
        // No caller shows more.
    }

    void resetState(int arg0) {
        // No caller shows more.
    }

    void resetState() {
        // No caller shows more.
    }

    ServerAddress serverFor(Thread arg0) {
        // No caller shows more.
        return null;
    }

    void setAmbient(float arg0) {
        // No caller shows more.
    }

    void setCamera(Camera arg0) {
        // No caller shows more.
    }

    void setClip(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void setDepthRange(int arg0, int arg1) {
        // No caller shows more.
    }

    void setLight(int arg0, float arg1, float arg2, float arg3, float arg4, float arg5) {
        // No caller shows more.
    }

    void setLights(int arg0, Object arg1) {
        // No caller shows more.
    }

    void setMode(int arg0) {
        // No caller shows more.
    }

    void setPalette(int[] arg0) {
        // No caller shows more.
    }

    void setProjection(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void setScale(float arg0) {
        // No caller shows more.
    }

    void setTransform(int arg0, float arg1, float arg2, int arg3, int arg4, int arg5) {
        // No caller shows more.
    }

    void setView(Camera arg0) {
        // No caller shows more.
    }

    void setViewport(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    boolean testRegion(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        // No caller shows more.
        return false;
    }

    void tick() {
        // No caller shows more.
    }

    void update() {
        // No caller shows more.
    }
}
