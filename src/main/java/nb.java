class nb {
    nb() {
    }

    nb(Object arg0, Object arg1, Object arg2, Object arg3) {
    }

    static void b(int arg0) {
        // No caller shows more.
    }
}
