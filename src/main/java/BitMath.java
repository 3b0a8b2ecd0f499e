class BitMath {
    /** The bitwise or of a and b. */
    static int or(int a, int b) {
        return a | b;
    }
}
