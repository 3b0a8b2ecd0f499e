class ri {
    static double pressY;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
