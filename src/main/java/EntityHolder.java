class EntityHolder extends SceneEntity {
    SceneEntity linkedEntity;

    /** Whether arg1 is a power of two (or zero); arg0 takes no part. */
    static boolean isPowerOfTwo(int arg0, int arg1) {
        // A single set bit has no bit in common with the number below it: 8 & 7 is 0, so 8 passes,
        // and 6 & 5 is 4, so 6 fails. 0 passes because 0 & -1 is 0. Integer.MIN_VALUE also passes,
        // since its bit has no bit in common with Integer.MAX_VALUE.
        return (arg1 & arg1 - 1) == 0;
    }

    /** Whether arg1 is a power of two (or zero); arg0 takes no part. */
    static boolean isValidSize(int arg0, int arg1) {
        // Same test as isPowerOfTwo, so 0 and Integer.MIN_VALUE also pass.
        return (arg1 & arg1 - 1) == 0;
    }

    static boolean readEntry(int arg0, int arg1, PacketBuffer arg2) {
        // No caller shows more.
        return false;
    }
}
