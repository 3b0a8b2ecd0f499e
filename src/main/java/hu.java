class hu {
    static int e;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
