class LinkRenderer {
    static void draw(int arg0, int arg1, int arg2, int arg3, Actor arg4, int arg5, Actor arg6, int arg7, int arg8, int arg9) {
        // No caller shows more.
    }
}
