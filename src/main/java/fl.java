class fl {
    static fs w;

    static void a(double arg0, int arg1, double arg2, int arg3, byte arg4) {
        // No caller shows more.
    }

    static void a(boolean arg0) {
        // No caller shows more.
    }
}
