class Logger {
    static void log(Object arg0, String arg1, byte arg2) {
        // No caller shows more.
    }
}
