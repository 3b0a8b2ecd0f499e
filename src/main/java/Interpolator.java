class Interpolator {
    static IntMap cache;
    static InterpolatorIgnoreListSuffixText ignoreListSuffixText;
    static int lastValue;
    static GlState state;

    /** The gradient term of lattice noise: the offset (a, b, c) from a lattice corner dotted with
     * one of twelve edge directions that the low four bits of hash pick. Layers passes its first,
     * second and third lattice axes as a, b and c. */
    static int gradient(int a, short hash, int c, byte check, int b) {
        int h = hash & 15;
        int u = h < 8 ? a : b;
        // Cases 12 to 15 repeat cases 0, 1, 9 and 11, so there are only twelve directions.
        int v = h < 4 ? b : (h == 12 || h == 14 ? a : c);
        return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
    }

    static void readHeader(byte[] arg0, int arg1) {
        // No caller shows more.
    }
}
