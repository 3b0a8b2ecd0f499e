class vc {
    static int[][] h;

    static void a(boolean arg0) {
        // No caller shows more.
    }
}
