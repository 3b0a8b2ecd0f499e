class qm {
    qm() {
    }

    qm(Object arg0, Object arg1, boolean arg2, Object arg3, Object arg4, Object arg5) {
    }

    static void b(byte arg0) {
        // No caller shows more.
    }
}
