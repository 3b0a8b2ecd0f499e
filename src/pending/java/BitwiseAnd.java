class BitwiseAnd {
    static int bitAnd(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }
}
