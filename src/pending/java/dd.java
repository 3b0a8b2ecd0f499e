class dd {
    static int f;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
