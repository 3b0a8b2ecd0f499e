class so extends itN {
    so() {
    }

    so(Object arg0, Object arg1, Object arg2, Object arg3) {
    }

    static void a(int arg0) {
        // No caller shows more.
    }
}
