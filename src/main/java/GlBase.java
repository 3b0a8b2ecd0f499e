class GlBase {
    static Object active;
    static int[] buffer;
    static Object cachedState;
    static int[] limitY;
    GlBaseToolkit toolkit;

    GlBase() {
    }

    GlBase(RenderContext arg0) {
    }

    void activate(int arg0, boolean arg1) {
        // No caller shows more.
    }

    void deactivate(int arg0) {
        // No caller shows more.
    }

    static int getLevel(int arg0, int arg1, byte arg2, int arg3) {
        // No caller shows more.
        return 0;
    }

    boolean isSupported(int arg0) {
        // No caller shows more.
        return false;
    }

    void refresh(byte arg0, boolean arg1) {
        // No caller shows more.
    }

    void setParameters(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void setTexture(byte arg0, GlTexture2 arg1, int arg2) {
        // No caller shows more.
    }
}
