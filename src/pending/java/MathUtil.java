class MathUtil extends BaseDefinition {
    MathUtil() {
    }

    MathUtil(Object arg0, int arg1) {
    }

    static int bitsFor(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    static int nextPowerOfTwo(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    static int roundDown(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    static int scaledLimit(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }
}
