class FallbackHandler {
    static void handle(int arg0, RenderContext2 arg1) {
        // No caller shows more.
    }
}
