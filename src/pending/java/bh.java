class bh {
    static int n;

    static void a(int arg0, int arg1, int arg2, int[] arg3, int[] arg4) {
        // No caller shows more.
    }

    int a(boolean arg0) {
        // No caller shows more.
        return 0;
    }

    int a(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int a(int arg0) {
        // No caller shows more.
        return 0;
    }

    int b(int arg0) {
        // No caller shows more.
        return 0;
    }

    static void b(boolean arg0) {
        // No caller shows more.
    }
}
