class gb {
    static int P;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
