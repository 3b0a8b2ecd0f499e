class ob {
    static int E;

    static void d(int arg0) {
        // No caller shows more.
    }
}
