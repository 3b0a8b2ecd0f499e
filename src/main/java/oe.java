class oe {
    static void a(int arg0) {
        // No caller shows more.
    }

    static void a(boolean arg0, byte arg1, int arg2) {
        // No caller shows more.
    }
}
