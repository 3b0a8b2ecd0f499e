class Interpolator {
    static IntMap cache;
    static InterpolatorIgnoreListSuffixText ignoreListSuffixText;
    static int lastValue;
    static GlState state;

    static int gradient(int arg0, short arg1, int arg2, byte arg3, int arg4) {
        // No caller shows more.
        return 0;
    }

    static void readHeader(int[] arg0, int arg1) {
        // No caller shows more.
    }
}
