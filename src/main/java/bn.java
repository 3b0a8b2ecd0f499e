class bn {
    static int[] b;
    static double pressX;

    static void a(int arg0) {
        // No caller shows more.
    }
}
