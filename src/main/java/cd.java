class cd {
    static void b() {
        // No caller shows more.
    }
}
