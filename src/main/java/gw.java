class gw {
    static int h;

    static void b(int arg0) {
        // No caller shows more.
    }
}
