class kj {
    static void a(int arg0) {
        // No caller shows more.
    }

    static int b(int arg0) {
        // No caller shows more.
        return 0;
    }
}
