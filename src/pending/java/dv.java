class dv {
    static dvK k;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
