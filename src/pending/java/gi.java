class gi {
    static int a(int arg0, byte arg1) {
        // No caller shows more.
        return 0;
    }

    static void q(int arg0) {
        // No caller shows more.
    }
}
