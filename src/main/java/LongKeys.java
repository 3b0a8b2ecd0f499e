/**
 * Shares static int and long key tables, pending indices, two player-option ints, a float, and a
 * static record method.
 */
class LongKeys {
    static int[] indices;
    static long[] keys;
    static int[] pendingIndices;
    static int playerOptionCount;
    static int playerOptionPacket;
    static float textureU;

    static void record(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
        // No caller shows more.
    }
}
