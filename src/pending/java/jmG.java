class jmG {
    int A;
    int B;

    jmG() {
    }

    void a(byte arg0) {
        // No caller shows more.
    }

    void a(int arg0, boolean arg1, int arg2) {
        // No caller shows more.
    }

    boolean e(int arg0) {
        // No caller shows more.
        return false;
    }
}
