class daa {
    int K;

    daa() {
    }

    daa(byte[] arg0) {
    }

    daa(int arg0) {
    }

    static void b(byte arg0) {
        // No caller shows more.
    }

    void c(byte arg0, int arg1) {
        // No caller shows more.
    }

    int e(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int h(byte arg0) {
        // No caller shows more.
        return 0;
    }

    void j(int arg0, int arg1) {
        // No caller shows more.
    }
}
