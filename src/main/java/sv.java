class sv {
    static AsyncLoader pleaseWaitText = new AsyncLoader("Please wait", null, null, null);

    static void b(byte arg0) {
        // No caller shows more.
    }
}
