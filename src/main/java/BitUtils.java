class BitUtils {
    /** value with the bits of bits set. */
    static int combine(int value, int bits) {
        return value | bits;
    }
}
