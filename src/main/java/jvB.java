class jvB {
    boolean B() {
        // No caller shows more.
        return false;
    }

    void a(int arg0, int arg1, int arg2, int arg3, int arg4, byte arg5) {
        // No caller shows more.
    }

    void a(java.awt.Rectangle[] arg0, int arg1) throws Feature {
        // No caller shows more.
    }

    void a(byte arg0) {
        // No caller shows more.
    }

    boolean d() {
        // No caller shows more.
        return false;
    }

    void g(int arg0) {
        // No caller shows more.
    }

    void l() throws Feature {
        // No caller shows more.
    }
}
