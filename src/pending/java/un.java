class un {
    static int[] A;
    static int y;

    static void d(int arg0) {
        // No caller shows more.
    }
}
