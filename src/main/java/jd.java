class jd {
    jd() {
    }

    static void a(jvB arg0, int arg1, byte arg2, boolean arg3, int arg4, int arg5, int arg6) {
        // No caller shows more.
    }

    static void b(int arg0) {
        // No caller shows more.
    }
}
