class sba {
    static int a(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
        return 0;
    }

    static void a(int arg0) {
        // No caller shows more.
    }
}
