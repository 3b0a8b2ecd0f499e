class cg {
    static YBoundC c;

    static void a(boolean arg0, Entity arg1) {
        // No caller shows more.
    }

    static void a(byte arg0) {
        // No caller shows more.
    }
}
