class tdR {
    int a(byte arg0) {
        // No caller shows more.
        return 0;
    }

    void a(boolean arg0, boolean arg1, boolean arg2) {
        // No caller shows more.
    }

    boolean d(int arg0) {
        // No caller shows more.
        return false;
    }
}
