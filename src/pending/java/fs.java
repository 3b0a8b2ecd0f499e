class fs {
    static aca[] a;
    static ResourceCache l;

    fs() {
    }

    fs(Object arg0, Object arg1, Object arg2) {
    }

    static void a(boolean arg0) {
        // No caller shows more.
    }
}
