class ArchiveFetcher {
    int errorCount;
    int errorState;

    boolean isPrefetchQueueFull(int arg0) {
        // No caller shows more.
        return false;
    }

    boolean isUrgentQueueFull(boolean arg0) {
        // No caller shows more.
        return false;
    }

    void reportFailure(boolean arg0) {
        // No caller shows more.
    }

    ResourceSource request(boolean arg0, int arg1, int arg2, byte arg3, int arg4) {
        // No caller shows more.
        return null;
    }
}
