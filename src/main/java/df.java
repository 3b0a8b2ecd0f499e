class df {
    static void e() {
        // No caller shows more.
    }
}
