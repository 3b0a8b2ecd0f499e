class pm {
    static int u;

    static void f(int arg0) {
        // No caller shows more.
    }
}
