class ResourceHandler {
    static void handle(byte arg0, int arg1) {
        // No caller shows more.
    }
}
