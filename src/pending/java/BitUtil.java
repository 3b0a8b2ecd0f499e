class BitUtil {
    static int bitOr(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    static int capacityFor(int arg0, boolean arg1) {
        // No caller shows more.
        return 0;
    }

    static int combine(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    static int or(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    static void reset(int arg0) {
        // No caller shows more.
    }

    static int setBit(byte arg0, int arg1) {
        // No caller shows more.
        return 0;
    }
}
