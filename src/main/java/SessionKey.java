class SessionKey {
    static int grabOffsetY;
    /** The public RSA exponent of the login block. */
    static java.math.BigInteger value;

    static void drawRun(int arg0, int arg1, boolean arg2, int arg3, int arg4) {
        // No caller shows more.
    }
}
