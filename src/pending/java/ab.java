class ab {
    static int n;

    static void a(byte arg0) {
        // No caller shows more.
    }

    static int a(int arg0, byte arg1) {
        // No caller shows more.
        return 0;
    }
}
