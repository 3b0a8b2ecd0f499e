class NodeStateController {
    boolean isRunning(byte arg0) {
        // No caller shows more.
        return false;
    }
}
