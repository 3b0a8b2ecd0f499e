class ErrorReporter {
    static void report(Throwable arg0, String arg1, byte arg2) {
        // No caller shows more.
    }

    static RuntimeException wrap(RuntimeException arg0, String arg1) {
        // No caller shows more.
        return null;
    }

    static RuntimeException wrapException(RuntimeException arg0, String arg1) {
        // No caller shows more.
        return null;
    }
}
