class naa {
    static is d;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
