class om {
    static int k;
    static int x;

    static void a(boolean arg0) {
        // No caller shows more.
    }

    static void b(byte arg0) {
        // No caller shows more.
    }
}
