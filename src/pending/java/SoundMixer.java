class SoundMixer extends SampleStage {
    Queue fadeQueue;
    static int mixer;
    static int primarySource;
    Voices voices;

    SoundMixer() {
    }

    SoundMixer(PacketSender arg0) {
    }

    void renderSamples(int arg0) {
        // No caller shows more.
    }

    void writeSamples(int[] arg0, int arg1, int arg2) {
        // No caller shows more.
    }
}
