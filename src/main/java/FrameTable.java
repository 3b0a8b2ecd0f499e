class FrameTable {
    static ObjectCache entries;

    static void release(NodeState arg0, int arg1) {
        // No caller shows more.
    }

    /**
     * The low bits of value in reverse order: bits 3 and value 1 (001) give 4 (100). The flag does
     * not change the result.
     */
    static int reverseBits(int bits, int value, boolean unused) {
        // Bits of value above the low bits are dropped, and a bits of 0 or less returns 0.
        int result = 0;
        for (int i = 0; i < bits; i++) {
            // The next low bit of value lands at the bottom while the earlier ones move up, so the
            // first bit read ends up highest.
            result = result << 1 | value & 1;
            value >>>= 1;
        }
        return result;
    }

    static void stopAmbientSound(NodeState arg0, int arg1) {
        // No caller shows more.
    }
}
