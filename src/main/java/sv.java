class sv {
    static AsyncLoader e = new AsyncLoader("Please wait", null, null, null);

    static void b(byte arg0) {
        // No caller shows more.
    }
}
