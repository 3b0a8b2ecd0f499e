class BitMasks {
    static int[] masks;
    static int registeredCount;

    static int bitAnd(int arg0, char arg1) {
        // No caller shows more.
        return 0;
    }

    static void unregister(int arg0, int arg1, int arg2, int arg3, ModelDefinition2 arg4) {
        // No caller shows more.
    }
}
