class nk {
    static int d;
    static int g;

    static void a(int arg0) {
        // No caller shows more.
    }
}
