class ClientLoop {
    static int cycle;

    static void processInput(boolean arg0, ObjectCache arg1, CanvasHandle arg2) {
        // No caller shows more.
    }
}
