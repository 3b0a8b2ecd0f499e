class lo {
    static ki e;

    static void a(int arg0) {
        // No caller shows more.
    }
}
