/**
 * A stream that plays one SoundSample sample into the mix at a given rate, volume and pan.
 * Positions and the step are in 1/256 of a sample, so a step of 256 plays the sample at its own
 * rate. The loop region of the sample is repeated loopCount more times (-1 for ever); a looped
 * sample bounces back and forth in it. Output is added to the buffer: one int per frame, or a left
 * and right int per frame when Settings.stereo is set, each the 8-bit sample times the level.
 */
class SoundPlayer extends SampleStage {
    private final SoundSample sample;
    private final int loopStart;
    private final int loopEnd;
    private int position;
    private int step;
    private boolean backwards;
    private int loopCount;
    private int leftLevel;
    private int rightLevel;
    private int leftTarget;
    private int rightTarget;
    private int leftDelta;
    private int rightDelta;
    private int rampRemaining;
    private boolean stopping;
    private boolean stopped;

    private SoundPlayer(SoundSample sample, int step, int volume, int pan) {
        this.sample = sample;
        int length = sample.pcm.length;
        // The loop bounds are clamped into the sample, so positions derived from them stay inside
        // pcm.
        loopStart = Math.max(0, Math.min(sample.loopStart, length));
        loopEnd = Math.max(0, Math.min(sample.loopEnd, length));
        this.step = step;
        // The stream starts at its target level with no ramp running.
        leftLevel = leftTarget = leftLevel(volume, pan);
        rightLevel = rightTarget = rightLevel(volume, pan);
    }

    /**
     * A stream of sample at the given step, volume and pan (0 to 16384, 8192 the centre), or null
     * when the sample holds no audio.
     */
    static SoundPlayer create(SoundSample sample, int step, int volume, int pan) {
        // An empty pcm would leave no valid index for render and setPosition.
        if (sample == null || sample.pcm == null || sample.pcm.length == 0) {
            return null;
        }
        return new SoundPlayer(sample, step, volume, pan);
    }

    private static int leftLevel(int volume, int pan) {
        // Pan 0 gives full left and 16384 gives full right. At 8192 each side gets half, so volume
        // 256 gives 128 on each side.
        return (int) ((long) volume * (16384 - pan) >> 14);
    }

    private static int rightLevel(int volume, int pan) {
        return (int) ((long) volume * pan >> 14);
    }

    /**
     * In 1/256 of a sample per frame, so 512 plays twice as fast, one octave up.
     */
    void setPitch(int step) {
        this.step = step;
    }

    /** Sets the play position, in 1/256 of a sample, kept within the sample. */
    void setPosition(int position) {
        // For example, a 100-sample pcm allows positions 0 to 25599, so position >> 8 stays a
        // valid index.
        int last = (sample.pcm.length << 8) - 1;
        this.position = position < 0 ? 0 : position > last ? last : position;
    }

    void setBackwards(boolean backwards) {
        this.backwards = backwards;
    }

    /** How many more times the loop region repeats: 0 plays on to the end, -1 loops for ever. */
    void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /** Moves volume and pan to the new values in even steps over the next samples. */
    void fadeTo(int samples, int volume, int pan) {
        // Clearing stopping lets a later fade cancel a fade out that has not yet finished.
        stopping = false;
        rampTo(samples, leftLevel(volume, pan), rightLevel(volume, pan));
    }

    /** Fades to silence over the next samples; the stream then stops. */
    void fadeOut(int samples) {
        rampTo(samples, 0, 0);
        stopping = true;
        // With samples of 0 or less the ramp ends at once, so the stream stops now.
        if (rampRemaining == 0) {
            stopped = true;
        }
    }

    private void rampTo(int samples, int left, int right) {
        leftTarget = left;
        rightTarget = right;
        if (samples <= 0) {
            leftLevel = left;
            rightLevel = right;
            rampRemaining = 0;
        } else {
            // Integer division truncates, so render snaps to the target on the last step. For
            // example, 100 to 0 over 3 samples runs 67, 34, then 0.
            leftDelta = (left - leftLevel) / samples;
            rightDelta = (right - rightLevel) / samples;
            rampRemaining = samples;
        }
    }

    /** True while a volume ramp, such as a fade out, still has samples to run. */
    boolean isFading() {
        // This is false once stopped, even if a ramp was cut short by the sample ending.
        return !stopped && rampRemaining > 0;
    }

    /** True once the sample has played to its end or a fade out has finished. */
    boolean isStopped() {
        return stopped;
    }

    int getLength() {
        return 1;
    }

    SampleStage getNextStage() {
        return null;
    }

    SampleStage getPrevStage() {
        return null;
    }

    void setDepth(int count) {
        render(null, 0, count);
    }

    void fillSamples(int[] samples, int offset, int count) {
        render(samples, offset, count);
    }

    /** Plays count frames, adding them to out from frame offset, or only advances without out. */
    private void render(int[] out, int offset, int count) {
        byte[] pcm = sample.pcm;
        // This is read once per call, so a change to Settings.stereo takes effect from the next
        // call.
        boolean stereo = Settings.stereo;
        // The loop stops at the first frame after the stream ends, and the rest of out is left as
        // it was.
        for (int i = 0; i < count && !stopped; i++) {
            if (out != null) {
                int index = position >> 8;
                // pcm is signed 8-bit, so current lies in -128 to 127.
                int current = pcm[index];
                // The last sample blends with itself, so nothing past the end of pcm is read.
                int next = index + 1 < pcm.length ? pcm[index + 1] : current;
                // The two nearest samples blended by the fraction, in 1/256 of a sample step.
                int value = (current << 8) + (next - current) * (position & 0xff);
                // For example, current 10, next 20 and fraction 128 give 2560 + 1280 = 3840, which
                // is 15 in units of 1/256.
                if (stereo) {
                    // Here + binds tighter than <<, so frame k uses indexes 2k and 2k + 1.
                    int frame = offset + i << 1;
                    out[frame] += (int) ((long) value * leftLevel >> 8);
                    out[frame + 1] += (int) ((long) value * rightLevel >> 8);
                } else {
                    // Mono adds both levels, so a centred pan plays at full volume.
                    out[offset + i] += (int) ((long) value * (leftLevel + rightLevel) >> 8);
                }
            }
            // The level changes after the frame is written, so the first frame of a ramp uses the
            // old level.
            if (rampRemaining > 0) {
                leftLevel += leftDelta;
                rightLevel += rightDelta;
                if (--rampRemaining == 0) {
                    leftLevel = leftTarget;
                    rightLevel = rightTarget;
                    if (stopping) {
                        stopped = true;
                    }
                }
            }
            advance();
        }
    }

    /** Moves the position one step, handling the loop region and the ends of the sample. */
    private void advance() {
        // An empty or inverted loop region, or a loopCount of 0, plays straight through.
        boolean looping = loopCount != 0 && loopEnd > loopStart;
        int start = loopStart << 8;
        int end = loopEnd << 8;
        int span = end - start;
        if (!backwards) {
            position += step;
            if (looping && position >= end) {
                // For a bounce, end 5120 and position 5200 become 5039. Without one, the overshoot
                // wraps from start, so start 2560 gives 2640.
                if (sample.looped) {
                    // Mirrored about the loop end, then played backwards.
                    position = end + end - 1 - position;
                    backwards = true;
                    // A step longer than the loop region would mirror past its start, so the
                    // position is clamped there.
                    if (position < start) {
                        position = start;
                    }
                } else {
                    position = start + (position - end) % span;
                }
                // -1 is never counted down, so it loops for ever. For a bounced loop, only the
                // turn at the loop end uses up a repeat.
                if (loopCount > 0) {
                    loopCount--;
                }
            } else if (position >= sample.pcm.length << 8) {
                // The stream played past the last sample with no loop to take it back.
                stopped = true;
            }
        } else {
            position -= step;
            if (looping && position < start) {
                if (sample.looped) {
                    // The position is mirrored about the loop start and then plays forwards.
                    position = start + start - position;
                    backwards = false;
                    if (position >= end) {
                        position = end - 1;
                    }
                } else {
                    // For example, with start 2560 and end 5120, position 2500 wraps to 5060.
                    position = end - 1 - (start - 1 - position) % span;
                    if (loopCount > 0) {
                        loopCount--;
                    }
                }
            } else if (position < 0) {
                // The stream played backwards past the first sample.
                stopped = true;
            }
        }
    }
}
