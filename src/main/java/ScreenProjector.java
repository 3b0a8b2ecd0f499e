class ScreenProjector {
    static void project(int arg0, Actor arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
        // No caller shows more.
    }

    void project(int arg0, int arg1, int arg2, int[] arg3) {
        // No caller shows more.
    }
}
