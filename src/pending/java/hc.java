class hc {
    static void reset(int arg0) {
        // No caller shows more.
    }

    static void resizeCanvas(byte arg0) {
        // No caller shows more.
    }
}
