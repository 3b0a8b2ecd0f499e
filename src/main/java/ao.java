class ao {
    static void b() {
        // No caller shows more.
    }
}
