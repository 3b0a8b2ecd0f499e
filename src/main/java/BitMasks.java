class BitMasks {
    /** masks[n] keeps the low n + 1 bits: a field from startBit to endBit uses masks[endBit - startBit]. */
    static int[] masks = new int[32];

    static {
        // 2 << 31 overflows to 0, so masks[31] is -1 (all 32 bits), while masks[7] is 255.
        for (int i = 0; i < 32; i++)
            masks[i] = (2 << i) - 1;
    }
    static int registeredCount;

    static int bitAnd(int arg0, char arg1) {
        // No caller shows more.
        return 0;
    }

    static void unregister(int arg0, int arg1, int arg2, int arg3, ModelDefinition2 arg4) {
        // No caller shows more.
    }
}
