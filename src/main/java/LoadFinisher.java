class LoadFinisher {
    static void finish(boolean arg0, PendingLoad arg1, byte arg2, boolean arg3) {
        // No caller shows more.
    }
}
