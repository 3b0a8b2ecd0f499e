class rt {
    static rtC C;
    static int[] E;
    static int H;

    static void b(boolean arg0) {
        // No caller shows more.
    }
}
