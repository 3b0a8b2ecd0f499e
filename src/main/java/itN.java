class itN {
    itN() {
    }

    void a(boolean arg0) {
        // No caller shows more.
    }

    boolean a(byte arg0) {
        // No caller shows more.
        return false;
    }
}
