class kc {
    static void e(int arg0) {
        // No caller shows more.
    }
}
