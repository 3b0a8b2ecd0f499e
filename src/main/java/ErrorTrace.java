class ErrorTrace {
    static RuntimeException wrap(RuntimeException arg0, String arg1) {
        // No caller shows more.
        return null;
    }
}
