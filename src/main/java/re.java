class re {
    static int[] d;
    static int f;

    static void b(int arg0) {
        // No caller shows more.
    }
}
