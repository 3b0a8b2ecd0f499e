class af {
    static void a(boolean arg0, boolean arg1) {
        // No caller shows more.
    }

    static void a(int arg0) {
        // No caller shows more.
    }
}
