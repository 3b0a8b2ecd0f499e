class MathUtil extends BaseDefinition {
    MathUtil() {
    }

    /** The value that an IntMap entry of this kind holds strongly. */
    private Object value;

    /** An IntMap entry that holds arg0 strongly and weighs arg1. */
    MathUtil(Object arg0, int arg1) {
        value = arg0;
        weight = arg1;
    }

    Object getValue(int arg0) {
        return value;
    }

    /** The number of bits that value needs: 0 for 0, 12 for 2200. */
    static int bitsFor(int value, int check) {
        int bits = 0;
        // The unsigned shift means a negative value counts 32 bits and the loop still ends. 2200
        // needs 12 bits, since 2048 <= 2200 < 4096.
        for (int v = value; v != 0; v >>>= 1)
            bits++;
        return bits;
    }

    /** The same as roundDown: the largest power of two not above value. */
    static int nextPowerOfTwo(int check, int value) {
        return roundDown(check, value);
    }

    /** The largest power of two not above value, or 0 when value is not positive. */
    static int roundDown(int check, int value) {
        // 2200 gives 2048, 2048 stays 2048, and 1 stays 1.
        return value <= 0 ? 0 : Integer.highestOneBit(value);
    }

    /** The same as roundDown: the largest power of two not above value. */
    static int scaledLimit(int check, int value) {
        return roundDown(check, value);
    }
}
