class RenderCleanup {
    static void run(boolean arg0, boolean arg1, boolean arg2) {
        // No caller shows more.
    }
}
