/**
 * Static helpers; and and bitOr return the bitwise and, or bitwise or, of their two int arguments.
 */
class Bits {
    static int and(int arg0, int arg1) {
        return arg0 & arg1;
    }

    static int bitOr(int arg0, int arg1) {
        return arg0 | arg1;
    }

    static boolean check(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return false;
    }
}
