class AudioFilter {
    static int[][] coefficients;
    static int gain;
    int[] tapCounts;

    AudioFilter() {
    }

    void readReverb(PacketBuffer arg0, EnvelopeCurve arg1) {
        // No caller shows more.
    }

    int tapsFor(int arg0, float arg1) {
        // No caller shows more.
        return 0;
    }
}
