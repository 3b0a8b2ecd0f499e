class lo {
    static int e;

    static void a(int arg0) {
        // No caller shows more.
    }
}
