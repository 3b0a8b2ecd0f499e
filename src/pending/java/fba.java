class fba {
    static int h;
    static fbaI i;
    static int u;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
