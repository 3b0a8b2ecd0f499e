class OverlayState {
    static ImageSource imageSource;
    static GlRenderer loadTracker;
    static int overlay;

    static void reset(int arg0) {
        // No caller shows more.
    }
}
