class OverlayHooks {
    static void finish(int arg0) {
        // No caller shows more.
    }
}
