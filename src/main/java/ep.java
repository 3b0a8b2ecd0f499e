class ep {
    ep() {
    }

    ep(Object arg0, Object arg1, Object arg2, Object arg3) {
    }

    static void a(byte arg0) {
        // No caller shows more.
    }
}
