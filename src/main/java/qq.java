class qq {
    static int loopCycle;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
