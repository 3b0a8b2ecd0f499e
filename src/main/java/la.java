class la {
    static int h;

    static void a(int arg0) {
        // No caller shows more.
    }
}
