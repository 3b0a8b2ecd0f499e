class BitOps {
    /** The bitwise or of both values, as used to tag appearance slots with their kind bit. */
    static int combine(int first, int second) {
        return first | second;
    }
}
