class wd {
    static void a(int arg0, String arg1, int arg2, int arg3, boolean arg4) {
        // No caller shows more.
    }

    static void d(int arg0) {
        // No caller shows more.
    }
}
