class fv {
    static bp b;
    static int k;
    static int o;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
