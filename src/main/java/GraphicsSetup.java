class GraphicsSetup {
    static void init(byte arg0) {
        // No caller shows more.
    }
}
