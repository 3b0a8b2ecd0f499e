class FallbackHandler {
    static void handle(int arg0, Toolkit arg1) {
        // No caller shows more.
    }
}
