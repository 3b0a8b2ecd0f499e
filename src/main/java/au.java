class au {
    static int a;

    static Object a(boolean arg0, Entity arg1) {
        // No caller shows more.
        return null;
    }

    static void a(byte arg0) {
        // No caller shows more.
    }
}
