class ri {
    static double r;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
