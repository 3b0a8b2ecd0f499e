class at {
    static int t;

    static void a(int arg0) {
        // No caller shows more.
    }
}
