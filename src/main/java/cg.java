class cg {
    static AsyncLoader game1Name = new AsyncLoader("game1", null, null, null);

    static void a(boolean arg0, Entity arg1) {
        // No caller shows more.
    }

    static void a(byte arg0) {
        // No caller shows more.
    }
}
