/**
 * Three int fields plus static flaggedIndices; the PacketBuffer constructor reads nothing, decode
 * does nothing and generate returns null here.
 */
class LocAccumulator {
    static int[] flaggedIndices;
    int primary;
    int secondary;
    int tertiary;

    LocAccumulator() {
    }

    LocAccumulator(PacketBuffer arg0) {
    }

    void decode(PacketBuffer arg0, int arg1) {
        // No caller shows more.
    }

    static byte[] generate(int arg0, byte arg1, int arg2, int arg3, int arg4, float arg5, float arg6, RandomSeed arg7, float arg8, float arg9, float arg10) {
        // No caller shows more.
        return null;
    }
}
