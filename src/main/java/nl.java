class nl {
    static nlN N;

    static void d(int arg0) {
        // No caller shows more.
    }
}
