class wp {
    static YBound b;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
