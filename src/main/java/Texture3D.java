class Texture3D {
    static int flushState;

    static void clearPanels(int arg0) {
        // No caller shows more.
    }

    static void flushBuffers(boolean arg0) {
        // No caller shows more.
    }
}
