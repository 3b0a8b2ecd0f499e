class TrackPlayer {
    static void play(int arg0, byte arg1, boolean arg2, byte arg3, int arg4, RenderHints arg5, int arg6) {
        // No caller shows more.
    }
}
