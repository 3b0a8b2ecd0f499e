class BitUtil3 {
    /**
     * The number of bits needed to hold value: 0 for 0, 11 for 1600, 13 for 5000. A negative
     * value counts all 32 bits. The second argument does not change the result.
     */
    static int bitLength(int value, int unused) {
        return 32 - Integer.numberOfLeadingZeros(value);
    }
}
