/**
 * A sound sample: signed 8-bit PCM at sampleRate, with a loop region from loopStart to loopEnd
 * (in samples) that a stream may repeat. looped marks a loop played back and forth rather than
 * jumping back to loopStart.
 */
class SoundSample {
    int loopEnd;
    int loopStart;
    boolean looped;
    byte[] pcm;
    int sampleRate;

    SoundSample() {
    }

    SoundSample(int sampleRate, byte[] pcm, int loopStart, int loopEnd, boolean looped) {
        this.sampleRate = sampleRate;
        // Keeps the caller's pcm array itself, not a copy, so later writes to that array change
        // this sample.
        this.pcm = pcm;
        this.loopStart = loopStart;
        this.loopEnd = loopEnd;
        this.looped = looped;
    }
}
