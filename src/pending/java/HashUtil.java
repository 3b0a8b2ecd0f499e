class HashUtil {
    static void copy(byte[] arg0, int arg1, byte[] arg2, int arg3, int arg4) {
        // No caller shows more.
    }
}
