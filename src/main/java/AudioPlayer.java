class AudioPlayer {
    static void reset(int arg0, boolean arg1) {
        // No caller shows more.
    }
}
