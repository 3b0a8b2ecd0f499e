class SoundStream {
    byte[] midiData;
    ParticleQueue patches;

    void finish() {
        // No caller shows more.
    }

    void prepare() {
        // No caller shows more.
    }
}
