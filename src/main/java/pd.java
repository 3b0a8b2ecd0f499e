class pd {
    static AsyncLoader pleaseWaitText = new AsyncLoader("Please wait", null, null, null);

    static void a(int arg0) {
        // No caller shows more.
    }
}
