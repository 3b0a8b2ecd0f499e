class wca {
    static void a(byte arg0) {
        // No caller shows more.
    }

    static void b(byte arg0) {
        // No caller shows more.
    }
}
