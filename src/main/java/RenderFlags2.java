class RenderFlags2 {
    static boolean busy;
    static int settingsCount;
    static int visibleCount;

    RenderFlags2() {
    }

    void decode(int arg0, PacketBuffer arg1) {
        // No caller shows more.
    }

    void finish(byte arg0) {
        // No caller shows more.
    }
}
