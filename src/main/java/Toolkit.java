class Toolkit {
    static DecodeState decodeStatePool;
    /** The toolkit's number, 0 to 7; model caches put it in the high bits of their keys. */
    int contextId;
    /** Texture metrics and pixels for every toolkit. */
    Config scene;

    private static int createdCount;

    Toolkit() {
        // & 7 keeps the number in 0 to 7 even after createdCount passes Integer.MAX_VALUE and
        // turns negative. The ninth toolkit gets 0 and the tenth gets 1.
        this.contextId = createdCount++ & 7;
    }

    /**
     * Every toolkit draws textures through scene. Toolkits are numbered in the order they are
     * made, wrapping after eight, so cached models of two toolkits alive at once keep apart.
     */
    Toolkit(Config scene) {
        // this() takes the toolkit number first; scene is set afterwards.
        this();
        this.scene = scene;
    }

    /**
     * Draws a filled disc with the arguments in the order the label code keeps them: colour,
     * centre y, radius, blend mode, centre x.
     */
    final void drawCircle(int colour, int centreY, int radius, int mode, int centreX) {
        // Only the order changes; every value reaches drawDisc as it came.
        this.drawDisc(centreX, centreY, radius, colour, mode);
    }

    /**
     * Draws a line from (x0, y0) to (x1, y1), with the start x passed after the colour. blend
     * picks alpha blending by the colour's top byte; otherwise the colour is written as it is.
     */
    final void drawLine(int y0, int x1, int y1, int colour, int x0, boolean blend) {
        // The mode passed on is only ever 0 or 1.
        this.drawLine(x0, y0, x1, y1, colour, blend ? 1 : 0);
    }

    /**
     * Fills the rectangle at (x, y) blended by the colour's top byte, so an opaque colour covers
     * it. The order is y, width, height, colour, x; guard is not read.
     */
    final void fillRect(int y, int width, int height, int colour, int x, byte guard) {
        // Mode is always 1 here. A caller that needs an unblended write must call the six-argument
        // fillRect with mode 0.
        this.fillRect(x, y, width, height, colour, 1);
    }

    /**
     * Outlines the rectangle at (x, y) blended by the colour's top byte. The order is colour,
     * width, height, x, y; guard is not read.
     */
    final void queueDraw(int colour, int width, int height, int x, int y, int guard) {
        // Mode is always 1 here, as in fillRect above.
        this.drawRect(x, y, width, height, colour, 1);
    }

    // The toolkit operations below are implemented by each toolkit; SoftwareRenderer draws them
    // into its pixel buffer. A toolkit that lacks one does nothing there.

    Capabilities createCapabilities() {
        return null;
    }

    void clearScreen(int colour) {
    }

    /** Returns the bits of mask that a model built with flags cannot serve. */
    int mixFlags(int flags, int mask) {
        // For example, flags 0b0101 and mask 0b0111 give 0b0010, so only bit 1 is missing.
        return mask & ~flags;
    }

    /** Returns the flags a model needs to serve both flag sets. */
    int combine(int first, int second) {
        // A union, so a model with the combined flags lacks none of the bits that either set asks
        // for.
        return first | second;
    }

    Attachment createAttachment(int[] source, int offset, int scanWidth, int areaWidth, int areaHeight) {
        return null;
    }

    Attachment createTexture(TextureData data, boolean paletted) {
        return null;
    }

    Attachment extractAttachment(int x, int y, int areaWidth, int areaHeight, boolean translucent) {
        return null;
    }

    /** Makes a font of this toolkit from its metrics and one glyph sprite per character code. */
    Batch createBatch(GraphicsContext metrics, TextureData[] glyphs, boolean textured) {
        return null;
    }

    ModelHandle createModel(Model2 model, int first, int second, int third, int fourth) {
        return null;
    }

    void renderModel(ModelHandle handle, Model model, Camera camera, Light light, int flags) {
    }

    void drawDisc(int centreX, int centreY, int radius, int colour, int mode) {
    }

    void drawLine(int x1, int y1, int x2, int y2, int colour, int mode) {
    }

    void drawHLine(int x, int y, int length, int colour, int mode) {
    }

    void drawVLine(int x, int y, int length, int colour, int mode) {
    }

    void drawBitmap(int x1, int y1, int x2, int y2, int colour, int mode, Bitmap bitmap, int maskX, int maskY) {
    }

    void fillBitmap(int colour, Bitmap bitmap, int x, int y) {
    }

    void fillRect(int x, int y, int areaWidth, int areaHeight, int colour, int mode) {
    }

    void drawRect(int x, int y, int rectWidth, int rectHeight, int colour, int mode) {
    }

    int[] readPixels(int x, int y, int areaWidth, int areaHeight) {
        return null;
    }

    /** Narrows the clip to the given rectangle. */
    void setClip(int left, int top, int right, int bottom) {
    }

    /** Replaces the clip with the given rectangle. */
    void setClipRect(int left, int top, int right, int bottom) {
    }

    /** Writes left, top, right and bottom of the clip into result. */
    void getClip(int[] result) {
    }

    void setViewport(int originX, int originY, int viewScaleX, int viewScaleY) {
    }

    Camera newCamera() {
        return null;
    }

    /** The calling thread's scratch camera. */
    Transform getCurrentCamera() {
        return null;
    }

    void setCameraTransform(Camera camera) {
    }

    void setDepthRange(int near, int far) {
    }

    int getNearPlane() {
        return 0;
    }

    int getFarPlane() {
        return 0;
    }

    void setFogDensity(float density) {
    }

    void setLight(int colour, float ambient, float diffuse, float directionX, float directionY, float directionZ) {
    }

    void setConfigs(int count, Config2[] configs) {
    }

    void setMode(int mode) {
    }

    boolean isReady() {
        return false;
    }

    boolean isLineVisible(int x1, int y1, int z1, int x2, int y2, int z2) {
        return false;
    }

    /** Whether every frame must be drawn whole; a toolkit whose buffer keeps its pixels says no. */
    boolean needsRedraw() {
        return false;
    }

    /** Shows the whole drawn frame on the canvas. */
    void present() throws Feature {
    }

    /** Shows the given count of regions of the drawn frame on the canvas. */
    void paintRegions(java.awt.Rectangle[] regions, int count) throws Feature {
    }

    /** Advances the toolkit's animated textures to time. */
    void tick(int time) {
    }

    /** Releases the toolkit's canvas and resources; isReady then tells that it is released. */
    void reset() {
    }

    void setAmbient(int arg0) {
        // No caller shows more.
    }

    void apply(int arg0, int arg1) {
        // No caller shows more.
    }

    void clearDepth() {
        // No caller shows more.
    }

    static ImageSource create(int arg0, java.awt.Canvas arg1, int arg2, int arg3, ArchiveIndex arg4, int arg5) {
        // No caller shows more.
        return null;
    }


    int getGroundDetail() {
        // No caller shows more.
        return 0;
    }

    int getTimer() {
        // No caller shows more.
        return 0;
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

    boolean isVisible() {
        // No caller shows more.
        return false;
    }

    static void releaseAll(byte arg0) {
        // No caller shows more.
    }

    void resetState(int arg0) {
        // No caller shows more.
    }

    void resetState() {
        // No caller shows more.
    }

    void tick() {
        // No caller shows more.
    }

    void update() {
        // No caller shows more.
    }
}
