class um {
    int u;
    int x;
    int y;

    void b(int arg0) {
        // No caller shows more.
    }

    static void e(int arg0) {
        // No caller shows more.
    }
}
