class bk {
    static int[] routeX;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
