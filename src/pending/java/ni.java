class ni {
    static AsyncLoader i = new AsyncLoader("Loaded SW3D", null, null, null);

    ni() {
    }

    ni(Object arg0) {
    }

    void a(byte arg0) {
        // No caller shows more.
    }

    static void b(byte arg0) {
        // No caller shows more.
    }
}
