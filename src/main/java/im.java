class im {
    static ConnectionCounter j;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
