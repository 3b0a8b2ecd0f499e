class AudioConfig {
    static int sampleRate;
}
