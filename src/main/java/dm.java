class dm {
    static void a(boolean arg0) {
        // No caller shows more.
    }
}
