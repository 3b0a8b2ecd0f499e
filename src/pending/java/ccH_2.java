class ccH_2 {
    void a(int arg0) {
        // No caller shows more.
    }

    void a(bh arg0, int arg1) {
        // No caller shows more.
    }

    int b(boolean arg0) {
        // No caller shows more.
        return 0;
    }

    bh b(byte arg0) {
        // No caller shows more.
        return null;
    }
}
