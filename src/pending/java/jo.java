class jo {
    static joD D;
    static int[][] F;

    static void c(byte arg0) {
        // No caller shows more.
    }
}
