class nk {
    static int g;

    static void a(int arg0) {
        // No caller shows more.
    }
}
