class gm {
    static int g;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
