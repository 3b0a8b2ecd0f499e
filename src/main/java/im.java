class im {
    static ConnectionCounter preferences;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
