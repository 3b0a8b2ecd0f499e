class HashArrayUtil {
    /**
     * Sets count entries of array, starting at offset, to zero.
     */
    static void fill(int[] array, int offset, int count) {
        // Throws when count is negative or offset + count exceeds the length.
        java.util.Arrays.fill(array, offset, offset + count, 0);
    }
}
