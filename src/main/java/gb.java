class gb {
    static void b(byte arg0) {
        // No caller shows more.
    }
}
