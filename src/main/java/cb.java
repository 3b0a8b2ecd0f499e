class cb {
    static AsyncLoader pleaseWaitMessage = new AsyncLoader("Please wait", null, null, null);

    static void a(int arg0) {
        // No caller shows more.
    }
}
