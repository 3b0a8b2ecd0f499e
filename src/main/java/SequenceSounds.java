class SequenceSounds {
    static void play(int arg0, int arg1, boolean arg2, byte arg3, int arg4, Sequence arg5, int arg6) {
        // No caller shows more.
    }
}
