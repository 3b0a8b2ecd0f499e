class oba {
    oba() {
    }

    oba(int arg0, Object arg1, Object arg2, int arg3) {
    }

    static void a(byte arg0) {
        // No caller shows more.
    }
}
