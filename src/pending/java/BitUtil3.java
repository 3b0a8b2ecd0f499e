class BitUtil3 {
    static int bitLength(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }
}
