/**
 * Returns the bitwise and of its two ints: 12 and 10 give 8.
 */
class BitwiseAnd {
    static int bitAnd(int arg0, int arg1) {
        return arg0 & arg1;
    }
}
