class Attachment extends Model {
    static int addColor;
    static int addValue;
    static int colDu;
    static int colDv;
    static int colStart;
    static int destIndex;
    static int destStride;
    static int dstPos;
    static int dstStride;
    Attachment link;
    int mrABGR888;
    int mrAlpha;
    int mrIntensBlue;
    int mrIntensClear;
    int mrIntensGreen;
    int mrTint;
    static int offsetU;
    static int offsetV;
    int padBottom;
    int padX;
    static int rowCount;
    static int rowDu;
    static int rowDv;
    static int rowPtr;
    static int rowPtrStep;
    static int rowStart;
    static int shadeB;
    static int shadeG;
    static int shadeR;
    static int spanLength;
    static int stepUx;
    static int stepUy;
    static int stepVx;
    static int stepVy;
    static int texU;
    static int texV;
    static int tint;
    Transform transform;
    static int uBias;
    static int uOffset;
    static int uRowStep;
    static int uStep;
    static int vBias;
    static int vRowStep;
    static int vStart;
    static int vStep;
    int vertexIndex;
    int width;
    int x;
    int y;
    int z;

    Attachment() {
    }

    Attachment(Attachment arg0, int arg1) {
    }

    void configure(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void draw(int arg0, int arg1) {
        // No caller shows more.
    }

    void draw(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void draw(ImageSource arg0, Integer arg1, int arg2, int arg3, int arg4, int arg5, RenderContext2 arg6, int arg7, int arg8, boolean arg9, int arg10, boolean arg11) {
        // No caller shows more.
    }

    void draw(RenderContext2 arg0, Integer arg1, int arg2, int arg3, int arg4, int arg5, RenderContext2 arg6, int arg7, int arg8, boolean arg9, int arg10, boolean arg11) {
        // No caller shows more.
    }

    void drawBlended(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void drawPlane(float arg0, int arg1, int arg2, SceneBase arg3, boolean arg4) {
        // No caller shows more.
    }

    void drawRotated(float arg0, float arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void drawRotated(float arg0, float arg1, int arg2, int arg3, Bitmap arg4, int arg5, int arg6) {
        // No caller shows more.
    }

    void drawScaled(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void drawScaled(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
        // No caller shows more.
    }

    void drawTinted(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
        // No caller shows more.
    }

    void endPlane(int arg0) {
        // No caller shows more.
    }

    QueuedDraw first(int arg0) {
        // No caller shows more.
        return null;
    }

    int getDisplayWidth() {
        // No caller shows more.
        return 0;
    }

    int getHeight() {
        // No caller shows more.
        return 0;
    }

    int getImageHeight() {
        // No caller shows more.
        return 0;
    }

    int getImageWidth() {
        // No caller shows more.
        return 0;
    }

    int getWidth() {
        // No caller shows more.
        return 0;
    }

    int height() {
        // No caller shows more.
        return 0;
    }

    void hideTile(boolean arg0, Tile arg1) {
        // No caller shows more.
    }

    QueuedDraw next(byte arg0) {
        // No caller shows more.
        return null;
    }

    void paint(int arg0, int arg1) {
        // No caller shows more.
    }

    void place(int arg0, int arg1) {
        // No caller shows more.
    }

    void poll(int arg0) {
        // No caller shows more.
    }

    void reset(byte arg0, int arg1) {
        // No caller shows more.
    }

    int size() {
        // No caller shows more.
        return 0;
    }

    int size(boolean arg0) {
        // No caller shows more.
        return 0;
    }

    int width() {
        // No caller shows more.
        return 0;
    }
}
