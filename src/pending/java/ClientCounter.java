class ClientCounter extends SoftwareRenderer {
    static int count;
    static GraphicsContext font;
    static int retryTicks;
    static int[] settings;

    ClientCounter() {
    }

    ClientCounter(java.awt.Canvas arg0, Config arg1) {
    }

    static void clearCaches(int arg0) {
        // No caller shows more.
    }

    static boolean isAllowed(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return false;
    }

    static boolean isEnabled(byte arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    static TextureDef lookupTexture(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
