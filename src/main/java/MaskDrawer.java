class MaskDrawer {
    static void drawMask(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, byte[] arg6, int arg7, int arg8) {
        // No caller shows more.
    }
}
