class j {
    static int r;

    static void a(int arg0) {
        // No caller shows more.
    }
}
