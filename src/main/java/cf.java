class cf {
    static int t;

    static void b(int arg0) {
        // No caller shows more.
    }
}
