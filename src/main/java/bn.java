class bn {
    static int[] b;
    static double f;

    static void a(int arg0) {
        // No caller shows more.
    }
}
