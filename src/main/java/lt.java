class lt {
    static int[] c;
    static int g;

    static void a(int arg0) {
        // No caller shows more.
    }
}
