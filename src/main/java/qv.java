class qv {
    static AsyncLoader memoryReadyText = new AsyncLoader("Memory ready", null, null, null);

    static void f(byte arg0) {
        // No caller shows more.
    }
}
