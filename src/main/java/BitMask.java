class BitMask {
    /** The bitwise and of a and b. */
    static int and(int a, int b) {
        return a & b;
    }
}
