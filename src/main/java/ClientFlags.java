class ClientFlags {
    static GraphicsContext font;
    static int mode;
    static Entity pendingComponent;

    static void reset(int arg0) {
        // No caller shows more.
    }
}
