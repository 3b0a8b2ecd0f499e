class cu {
    static int d;

    cu() {
    }

    cu(Object arg0, Object arg1, Object arg2) {
    }

    static void a(int arg0) {
        // No caller shows more.
    }
}
