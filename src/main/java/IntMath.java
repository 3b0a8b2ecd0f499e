class IntMath {
    /** arg0 divided by arg2; arg1 takes no part. */
    static int divide(int arg0, int arg1, int arg2) {
        // Rounds toward zero, so -7 / 2 is -3; arg2 of zero throws ArithmeticException.
        return arg0 / arg2;
    }
}
