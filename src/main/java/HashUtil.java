class HashUtil {
    /** Copies arg4 bytes from arg0 at arg1 to arg2 at arg3. */
    static void copy(byte[] arg0, int arg1, byte[] arg2, int arg3, int arg4) {
        // Overlapping ranges in one array copy correctly, as System.arraycopy guarantees.
        System.arraycopy(arg0, arg1, arg2, arg3, arg4);
    }
}
