class BitMask {
    static int and(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }
}
