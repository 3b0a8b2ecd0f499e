class HudPainter {
    void draw(ImageSource arg0, Integer arg1, int arg2, int arg3, int arg4, int arg5, Toolkit arg6, int arg7, int arg8, boolean arg9, int arg10, boolean arg11) {
        // No caller shows more.
    }

    void draw(Toolkit arg0, Integer arg1, int arg2, int arg3, int arg4, int arg5, Toolkit arg6, int arg7, int arg8, boolean arg9, int arg10, boolean arg11) {
        // No caller shows more.
    }
}
