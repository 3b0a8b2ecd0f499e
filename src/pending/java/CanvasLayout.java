class CanvasLayout {
    static int cameraTileX;
    static Settings[] frames;
    static int lastWidth;

    static boolean overlaps(int arg0, int arg1, byte arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8) {
        // No caller shows more.
        return false;
    }
}
