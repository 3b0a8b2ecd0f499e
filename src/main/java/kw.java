class kw {
    static int[] Ab;

    static void e(boolean arg0) {
        // No caller shows more.
    }
}
