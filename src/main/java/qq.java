class qq {
    static int l;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
