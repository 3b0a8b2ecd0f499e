class bp {
    bp() {
    }

    bp(Object arg0, int arg1, int arg2) {
    }

    int a(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    void c(int arg0) {
        // No caller shows more.
    }

    static void d(byte arg0) {
        // No caller shows more.
    }
}
