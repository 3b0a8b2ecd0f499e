class un {
    static int[] A;
    static cu y;

    static void d(int arg0) {
        // No caller shows more.
    }
}
