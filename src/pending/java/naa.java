class naa {
    static int d;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
