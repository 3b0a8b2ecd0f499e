class av {
    static int E;

    static void b(boolean arg0) {
        // No caller shows more.
    }
}
