class BitUtil {
    static int bitOr(int arg0, int arg1) {
        return arg0 | arg1;
    }

    /** The smallest power of two that is at least arg0. */
    static int capacityFor(int arg0, boolean arg1) {
        return Archive.load(arg0, arg1);
    }

    static int combine(int arg0, int arg1) {
        return arg0 | arg1;
    }

    static int or(int arg0, int arg1) {
        return arg0 | arg1;
    }

    static void reset(int arg0) {
        // No caller shows more.
    }

    /**
     * arg0 is sign-extended first, so (byte) 0x80 becomes 0xFFFFFF80 and sets all the high bits.
     */
    static int setBit(byte arg0, int arg1) {
        return arg0 | arg1;
    }
}
