class Archive {
    static int pendingCount;
    static int scale;

    /** The smallest power of two that is at least arg0 (a hash table's bucket count). */
    static int capacityFor(int arg0, boolean arg1) {
        // Subtracting one first keeps an exact power of two: 64 gives 64, 100 gives 128.
        int n = arg0 - 1;
        // The shifts copy the highest set bit into every lower bit. 0 gives 0; above 1 << 30 the
        // sum overflows to Integer.MIN_VALUE.
        n |= n >>> 1;
        n |= n >>> 2;
        n |= n >>> 4;
        n |= n >>> 8;
        n |= n >>> 16;
        return n + 1;
    }

    static int getGlFormat(ArchiveIndex arg0, byte arg1) {
        // No caller shows more.
        return 0;
    }

    /** The smallest power of two that is at least arg0 (a hash table's bucket count). */
    static int load(int arg0, boolean arg1) {
        // Same steps, and the same results, as capacityFor.
        int n = arg0 - 1;
        n |= n >>> 1;
        n |= n >>> 2;
        n |= n >>> 4;
        n |= n >>> 8;
        n |= n >>> 16;
        return n + 1;
    }

    int pendingCount(byte arg0) {
        // No caller shows more.
        return 0;
    }

    /** The name its callers use for capacityFor. */
    static int roundUp(int arg0, boolean arg1) {
        return capacityFor(arg0, arg1);
    }

    /** The name its callers use for capacityFor. */
    static int tableSize(int arg0, boolean arg1) {
        return capacityFor(arg0, arg1);
    }

    static int toGlFormat(int arg0, byte arg1) {
        // No caller shows more.
        return 0;
    }
}
