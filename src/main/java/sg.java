class sg {
    static int p;

    static void a(boolean arg0) {
        // No caller shows more.
    }
}
