/**
 * Returns the bitwise OR of a byte and an int after the byte is sign-extended: bitOr((byte) 1, 4)
 * gives 5, but (byte) -128 with 1 gives -127.
 */
class FlagUtil {
    static int bitOr(byte arg0, int arg1) {
        return arg0 | arg1;
    }
}
