class SizeUtil {
    /** The smallest power of two that holds count entries (at least 1): a table size. */
    static int capacityFor(int count, boolean check) {
        int capacity = 1;
        // For example, 5 gives 8, 8 gives 8, and 0 or 1 give 1. count must not exceed 1 << 30:
        // past that, capacity overflows to 0 and the loop never ends.
        while (capacity < count)
            capacity <<= 1;
        return capacity;
    }

    static int compute(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }
}
