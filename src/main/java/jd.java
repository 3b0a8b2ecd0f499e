class jd {
    jd() {
    }

    jd(Object arg0, Object arg1, boolean arg2, Object arg3, Object arg4) {
    }

    void a(int arg0, boolean arg1) {
        // No caller shows more.
    }

    static void a(jvB arg0, int arg1, byte arg2, boolean arg3, int arg4, int arg5, int arg6) {
        // No caller shows more.
    }

    static void b(int arg0) {
        // No caller shows more.
    }
}
