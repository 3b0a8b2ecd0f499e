class as {
    static dt[] w;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
