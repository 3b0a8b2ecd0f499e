class Blitter {
    static void copyRegion(int arg0, byte[] arg1, byte[] arg2, int arg3, int arg4, int arg5, int arg6, byte arg7, int arg8) {
        // No caller shows more.
    }
}
