class ge {
    static int q;

    static void a(int arg0) {
        // No caller shows more.
    }
}
