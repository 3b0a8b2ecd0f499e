/**
 * Returns arg0 with every bit of arg1 set: 12 and 3 give 15.
 */
class BitwiseOr {
    static int setBits(int arg0, int arg1) {
        return arg0 | arg1;
    }
}
