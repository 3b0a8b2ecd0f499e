class SessionId {
    static Object activeSession;
    static int[] pendingIds;
    static int skyboxRotation;
    /** The RSA modulus of the login block. */
    static java.math.BigInteger value;

    static void save(int arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    static void updatePosition(int arg0, boolean arg1, int arg2, Entity arg3) {
        // No caller shows more.
    }
}
