class f {
    static void d(int arg0) {
        // No caller shows more.
    }
}
