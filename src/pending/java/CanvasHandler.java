class CanvasHandler extends CanvasResource {
    int height;
    static Keyboard keyboard;
    byte[] pixels;
    static int regionX;
    static int tickCount;
    int width;

    CanvasHandler() {
    }

    void draw(int arg0, int arg1, java.awt.Graphics arg2, byte arg3) {
        // No caller shows more.
    }

    void drawRegion(java.awt.Graphics arg0, int arg1, int arg2, boolean arg3, int arg4, int arg5) {
        // No caller shows more.
    }

    static Font lookup(int arg0, byte arg1) {
        // No caller shows more.
        return null;
    }
}
