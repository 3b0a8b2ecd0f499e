class BitCombiner {
    static int combine(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }
}
