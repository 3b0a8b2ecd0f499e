class eea {
    static Connection d;

    static void a(int arg0) {
        // No caller shows more.
    }
}
