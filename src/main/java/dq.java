class dq {
    static int a;
    static boolean force64Mb;

    static void a(int arg0) {
        // No caller shows more.
    }

    static void b(int arg0) {
        // No caller shows more.
    }
}
