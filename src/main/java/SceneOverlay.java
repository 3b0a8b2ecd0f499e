class SceneOverlay {
    static void drawOverlay(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9) {
        // No caller shows more.
    }
}
