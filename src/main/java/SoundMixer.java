/**
 * The music player's mix: each voice's stream, rendered in stretches up to the voice's next
 * control tick, where the player updates its pitch, volume and envelopes, plus the streams still
 * fading out after their voice ended.
 */
class SoundMixer extends SampleStage {
    FadeQueue fadeQueue = new FadeQueue();
    static int mixer;
    static int primarySource;
    Voices voices = new Voices();
    private PacketSender player;
    private ObjectTable childCursor;

    SoundMixer(PacketSender player) {
        this.player = player;
    }

    int getLength() {
        return 0;
    }

    /** The fade queue first, then getNextStage gives each voice's stream. */
    SampleStage getPrevStage() {
        // This resets the cursor under the player's lock, the same lock getNextStage holds while
        // walking, so the walk restarts at the first voice.
        synchronized (player) {
            childCursor = null;
        }
        return fadeQueue;
    }

    SampleStage getNextStage() {
        synchronized (player) {
            // Voices with no stream are passed over. The cursor remembers the last voice returned,
            // and null ends the walk.
            for (ObjectTable voice = voices.after(childCursor); voice != null; voice = voices.after(voice)) {
                if (voice.stream != null) {
                    childCursor = voice;
                    return voice.stream;
                }
            }
            childCursor = null;
            return null;
        }
    }

    void setDepth(int count) {
        fadeQueue.setDepth(count);
        // The fade queue and every voice advance by count frames with no output, which keeps them
        // in step with a rendered pass.
        mixVoices(null, 0, count);
    }

    void fillSamples(int[] samples, int offset, int count) {
        // Fade-out streams are mixed first, and the live voices then add into the same samples.
        fadeQueue.process(samples, offset, count);
        mixVoices(samples, offset, count);
    }

    /**
     * Runs every voice through count frames; with no buffer the streams only advance. At each
     * control tick (fadeSamples counts down to it) the player updates the voice, which may end it.
     */
    private void mixVoices(int[] samples, int offset, int count) {
        for (ObjectTable voice = voices.head((byte) 0); voice != null; voice = voices.following((byte) 0)) {
            // Voices the player reports finished are neither rendered nor advanced.
            if (player.isChannelFinished(voice, -100)) {
                continue;
            }
            int position = offset;
            int remaining = count;
            while (true) {
                // For example, count 512 with fadeSamples 100 renders 100 frames, ticks at offset
                // + 100, then goes on with the other 412.
                if (remaining <= voice.fadeSamples) {
                    renderVoice(voice, samples, position, remaining);
                    voice.fadeSamples -= remaining;
                    break;
                }
                renderVoice(voice, samples, position, voice.fadeSamples);
                position += voice.fadeSamples;
                remaining -= voice.fadeSamples;
                // A true result ends this voice's work for the call. On false, mixChannel must
                // leave fadeSamples above 0, or remaining never shrinks and the loop repeats.
                if (player.mixChannel(position, remaining, samples, voice, true)) {
                    break;
                }
            }
        }
    }

    private static void renderVoice(ObjectTable voice, int[] samples, int offset, int count) {
        // A tick can fall right at the start of a span, which gives a piece of zero length.
        if (count <= 0) {
            return;
        }
        if (samples != null) {
            voice.stream.process(samples, offset, count);
        } else {
            // With no buffer the stream only advances, so its position still matches a rendered
            // pass.
            voice.stream.setDepth(count);
        }
    }
}
