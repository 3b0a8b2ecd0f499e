class atP {
    aca a(int arg0) {
        // No caller shows more.
        return null;
    }

    boolean a(int arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    void d(int arg0) {
        // No caller shows more.
    }
}
