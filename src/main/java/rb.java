class rb {
    static int progressPhase;

    static void a(byte arg0, int arg1, int arg2, Entity arg3) {
        // No caller shows more.
    }

    static void c(int arg0) {
        // No caller shows more.
    }
}
