class cu {
    static int d;

    static void a(int arg0) {
        // No caller shows more.
    }
}
