class MusicPlayer {
    static void play(byte arg0, int arg1) {
        // No caller shows more.
    }
}
