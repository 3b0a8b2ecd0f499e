class SettingsSync {
    static void run(boolean arg0) {
        // No caller shows more.
    }
}
