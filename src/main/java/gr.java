class gr {
    gr() {
    }

    gr(Object arg0, Object arg1, Object arg2, Object arg3) {
    }

    static void a(int arg0) {
        // No caller shows more.
    }
}
