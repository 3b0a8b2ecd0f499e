class BitMath {
    static int bitLength(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    static int or(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }
}
