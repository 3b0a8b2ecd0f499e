class cca {
    static int i;
    static int m;

    cca() {
    }

    cca(Object arg0, Object arg1, Object arg2) {
    }

    static void a(int arg0) {
        // No caller shows more.
    }
}
