class Animator {
    static DownloadStep current;

    static void handleFrame(int arg0, int arg1, boolean arg2, byte arg3, int arg4, RenderHints arg5, int arg6) {
        // No caller shows more.
    }

    static void playSound(int arg0, int arg1, boolean arg2, byte arg3, int arg4, AnimationDefinition arg5, int arg6) {
        // No caller shows more.
    }

    static void start(int arg0, int arg1, boolean arg2, byte arg3, int arg4, RenderHints arg5, int arg6) {
        // No caller shows more.
    }
}
