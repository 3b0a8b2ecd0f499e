class StatusHandler {
    static void setStatus(int arg0, byte arg1) {
        // No caller shows more.
    }
}
