class gk {
    static void a(String arg0, int arg1, byte arg2, int arg3, int arg4, int arg5, boolean arg6, long arg7, Object arg8, int arg9, boolean arg10) {
        // No caller shows more.
    }

    static void d(int arg0) {
        // No caller shows more.
    }
}
