import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * Sound and music: the synthesizer and its envelopes and filter, MIDI music through the
 * OpcodeStream parser and the PacketSender player, Vorbis decoding, the sample stage chain that
 * the output pulls from, and the fall-back when no sound line can be opened. All inputs are built
 * here in the byte layouts that the decoders read.
 */
public class SoundTest {

    /**
     * The tests change these globals, so they are saved and put back after each test.
     */
    private int savedRate;
    private int savedState;
    private boolean savedStereo;

    @Before
    public void setUp() {
        savedRate = Config2.sampleRate;
        savedState = Config2.state;
        savedStereo = Settings.stereo;
        // The sample counts in these tests assume 22050 Hz and mono output.
        Config2.sampleRate = 22050;
        Settings.stereo = false;
    }

    @After
    public void tearDown() {
        Config2.sampleRate = savedRate;
        Config2.state = savedState;
        Settings.stereo = savedStereo;
    }

    // ---------------------------------------------------------------- byte builders

    /** Big-endian bytes, as PacketBuffer reads them. */
    private static final class Bytes {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private final DataOutputStream data = new DataOutputStream(out);

        Bytes b(int... values) {
            for (int v : values)
                out.write(v);
            return this;
        }

        Bytes s(int... values) {
            try {
                for (int v : values)
                    data.writeShort(v);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return this;
        }

        Bytes i(int... values) {
            try {
                for (int v : values)
                    data.writeInt(v);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return this;
        }

        Bytes raw(byte[] bytes) {
            out.write(bytes, 0, bytes.length);
            return this;
        }

        byte[] get() {
            return out.toByteArray();
        }
    }

    /** Bits least significant first, as VorbisStream.readBits takes them. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits put(int value, int bits) {
            for (int i = 0; i < bits; i++) {
                // Bit i of value goes to the next free bit of the current byte, so earlier fields
                // sit in lower bits.
                current |= (value >>> i & 1) << count;
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        byte[] get() {
            // A partial last byte is written with its unused high bits zero.
            if (count > 0)
                out.write(current);
            current = 0;
            count = 0;
            return out.toByteArray();
        }
    }

    /**
     * An archive whose group g holds one file, groups[g], in an uncompressed container; the
     * reference table is built directly.
     */
    private static final class TestArchive extends ArchiveProvider {
        private final byte[][] groups;

        TestArchive(byte[]... groups) {
            this.groups = groups;
        }

        @Override
        ReferenceTable loadIndex(boolean unused) {
            ReferenceTable index = new ReferenceTable();
            int n = groups.length;
            index.capacity = index.groupSlots = n;
            index.groupIds = new int[n];
            // Both names share one array, so each group's size also reads 1.
            index.fileCounts = index.groupSizes = new int[n];
            index.fileCapacities = new int[n];
            index.fileIds = new int[n][];
            // Checksums and versions stay all zero; they are shared arrays as well.
            index.checksums = index.groupChecksums = new int[n];
            index.versions = new int[n];
            for (int g = 0; g < n; g++) {
                index.groupIds[g] = g;
                index.fileCounts[g] = 1;
                index.fileCapacities[g] = 1;
            }
            return index;
        }

        @Override
        byte[] getEntryData(int group, int unused) {
            // A zero type byte and the 4-byte length, then the bytes unchanged.
            return new Bytes().b(0).i(groups[group].length).raw(groups[group]).get();
        }

        static PacketType of(byte[]... groups) {
            return new PacketType(new TestArchive(groups), false, 0);
        }
    }

    // ---------------------------------------------------------------- synthesizer

    /** An envelope as EnvelopeCurve.readConfig reads it: form, start, end, then (time, value) points. */
    private static byte[] envelope(int form, int start, int end, int... points) {
        // The point count byte counts (time, value) pairs, hence half the argument count.
        Bytes b = new Bytes().b(form).i(start, end).b(points.length / 2);
        for (int p : points)
            b.s(p);
        return b.get();
    }

    private static byte[] flat(int value) {
        // Two points at times 0 and 65535 hold value over the whole curve.
        return envelope(0, 0, 0, 0, value, 65535, value);
    }

    /**
     * A tone as synthesizer.readSynth reads it: pitch and volume envelopes, three optional pairs
     * (null for none), voices of (volume, detune, delay), echo delay and mix, length and bend,
     * then the filter.
     */
    private static byte[] tone(byte[] pitch, byte[] volume, byte[][] vibrato, byte[][] gate, int[][] voices,
            int echoDelay, int echoMix, byte[] filter) {
        Bytes b = new Bytes().raw(pitch).raw(volume);
        // The middle optional pair is never used here, so it is always written as its single 0
        // byte.
        for (byte[][] pair : new byte[][][] { vibrato, null, gate }) {
            if (pair == null)
                b.b(0);
            else
                b.raw(pair[0]).raw(pair[1]);
        }
        for (int[] v : voices) {
            b.b(v[0]);
            // A signed smart: one byte for -64 to 63, else two bytes offset by 49152.
            if (v[1] >= -64 && v[1] < 64)
                b.b(v[1] + 64);
            else
                b.s(v[1] + 49152);
            b.b(v[2]);
        }
        // A 0 ends the voice list. Length and bend are both 0.
        return b.b(0).b(echoDelay, echoMix).b(0, 0).raw(filter).get();
    }

    private static final byte[] NO_FILTER = { 0 };
    /** Form 1 (square) at 125 Hz: with 1000 samples in 1000 ms, one cycle is 8 samples. */
    private static final byte[] SQUARE_125 = envelope(1, 125, 125, 0, 0, 65535, 0);

    private static int[] render(byte[] definition, int count, int duration) {
        synthesizer synth = new synthesizer();
        PacketBuffer buffer = new PacketBuffer(definition);
        synth.readSynth(buffer);
        // A check that this builder and readSynth agree on the layout.
        assertEquals("definition read to its end", definition.length, buffer.position);
        return Arrays.copyOf(synth.synthesize(count, duration), count);
    }

    private static int[] squareTone(int[][] voices, int echoDelay, int echoMix, byte[] volume) {
        return render(tone(SQUARE_125, volume, null, null, voices, echoDelay, echoMix, NO_FILTER), 1000, 1000);
    }

    @Test
    public void synthesizerRendersDecodedTone() {
        // One voice at volume 100 and half volume (32768): 32768 * 16384 >> 15 = 16384.
        int[] out = squareTone(new int[][] { { 100, 0, 0 } }, 0, 0, flat(32768));
        for (int n = 0; n < 1000; n++)
            assertEquals("sample " + n, (n & 7) < 4 ? 16384 : -16384, out[n]);
    }

    @Test
    public void synthesizerVoicesEchoClampAndShortDuration() {
        // A duration below 10 ms gives silence.
        int[] quiet = render(tone(SQUARE_125, flat(32768), null, null, new int[][] { { 100, 0, 0 } }, 0, 0,
                NO_FILTER), 1000, 9);
        assertArrayEquals(new int[1000], quiet);

        // A voice delay of 2 ms is 2 samples here.
        int[] delayed = squareTone(new int[][] { { 100, 0, 2 } }, 0, 0, flat(32768));
        assertEquals(0, delayed[0]);
        assertEquals(0, delayed[1]);
        assertEquals(16384, delayed[2]);
        assertEquals(-16384, delayed[6]);

        // Echo of one cycle at 50%: each cycle adds half of the echoed cycle before it.
        int[] echo = squareTone(new int[][] { { 100, 0, 0 } }, 8, 50, flat(32768));
        assertEquals(16384, echo[0]);
        // 16384 + 16384 * 50% = 24576; at the next cycle 16384 + 24576 / 2 = 28672.
        assertEquals(24576, echo[8]);
        assertEquals(28672, echo[16]);
        assertEquals(-28672, echo[20]);

        // Two full voices (32767 each) add past the 16-bit range and are clamped.
        int[] loud = squareTone(new int[][] { { 100, 0, 0 }, { 100, 0, 0 } }, 0, 0, flat(65535));
        // 2 * 32767 = 65534, which clamps to 32767.
        assertEquals(32767, loud[0]);
        assertEquals(-32768, loud[4]);

        // Detune scales the pitch envelope's range (start 0 to end 125 here): 120 steps double
        // the rate, so twice as many sign changes.
        byte[] sweep = envelope(1, 0, 125, 0, 65535, 65535, 65535);
        int[] base = render(tone(sweep, flat(32768), null, null, new int[][] { { 100, 0, 0 } }, 0, 0, NO_FILTER),
                1000, 1000);
        int[] octave = render(tone(sweep, flat(32768), null, null, new int[][] { { 100, 120, 0 } }, 0, 0,
                NO_FILTER), 1000, 1000);
        assertEquals(250, signChanges(base), 2);
        assertEquals(500, signChanges(octave), 2);
    }

    private static int signChanges(int[] samples) {
        int changes = 0;
        for (int n = 1; n < samples.length; n++)
            if ((samples[n] < 0) != (samples[n - 1] < 0))
                changes++;
        return changes;
    }

    @Test
    public void synthesizerWaveFormsGateAndOptionalPairs() {
        int[][] voice = { { 100, 0, 0 } };
        int[] sine = render(tone(envelope(2, 125, 125, 0, 0, 65535, 0), flat(32768), null, null, voice, 0, 0,
                NO_FILTER), 1000, 1000);
        assertEquals(0, sine[0]);
        assertEquals(16384, sine[2], 2);
        assertEquals(0, sine[4], 2);
        assertEquals(-16384, sine[6], 2);

        int[] saw = render(tone(envelope(3, 125, 125, 0, 0, 65535, 0), flat(32768), null, null, voice, 0, 0,
                NO_FILTER), 1000, 1000);
        assertEquals(-16384, saw[0]);
        assertEquals(0, saw[4]);
        assertEquals(8192, saw[6]);

        int[] noise = render(tone(envelope(4, 125, 125, 0, 0, 65535, 0), flat(32768), null, null, voice, 0, 0,
                NO_FILTER), 1000, 1000);
        boolean up = false;
        boolean down = false;
        for (int v : noise) {
            assertEquals(16384, Math.abs(v));
            up |= v > 0;
            down |= v < 0;
        }
        assertTrue(up && down);

        // A vibrato pair with zero depth is read (its marker byte un-read) and changes nothing.
        byte[][] flatVibrato = { envelope(1, 10, 10, 0, 0, 65535, 0), flat(0) };
        int[] plain = squareTone(voice, 0, 0, flat(32768));
        int[] withVibrato = render(tone(SQUARE_125, flat(32768), flatVibrato, null, voice, 0, 0, NO_FILTER), 1000,
                1000);
        assertArrayEquals(plain, withVibrato);

        // A gate toggling every 1024/256 = 4 samples starts closed. (Its form byte doubles as
        // the marker, so it must not be 0.)
        byte[][] gate = { envelope(1, 1024, 1024, 0, 0, 65535, 0), flat(0) };
        int[] gated = render(tone(SQUARE_125, flat(32768), null, gate, voice, 0, 0, NO_FILTER), 1000, 1000);
        for (int n = 0; n < 40; n++) {
            // Open for samples 3 to 6, closed for 0 to 2 and 7 to 10: the first closed span is one
            // sample short.
            boolean closed = ((n + 1) / 4 & 1) == 0;
            assertEquals("sample " + n, closed ? 0 : plain[n], gated[n]);
        }
    }

    @Test
    public void envelopeCurveInterpolatesBetweenPoints() {
        EnvelopeCurve curve = new EnvelopeCurve();
        curve.readTable(new PacketBuffer(new Bytes().b(3).s(0, 0, 32768, 65535, 65535, 0).get()));
        // Peaks at sample 4 (32768/65536 of 8), back to 0 by sample 7, and holds the last value
        // after the end.
        int[] expected = { 0, 16383, 32767, 49151, 65535, 43690, 21845, 0, 0, 0 };
        // The second round must match the first, so resetState clears all playback position.
        for (int round = 0; round < 2; round++) {
            curve.resetState();
            int[] got = new int[expected.length];
            for (int n = 0; n < got.length; n++)
                got[n] = curve.nextSample(8);
            assertArrayEquals(expected, got);
        }

        EnvelopeCurve ramp = new EnvelopeCurve();
        ramp.resetState();
        // The default curve is a ramp from 0 to 65535: its end at 65535/65536 of 4 is sample 3.
        assertEquals(0, ramp.nextSample(4));
        assertEquals(21845, ramp.nextSample(4));
        assertEquals(43690, ramp.nextSample(4));
    }

    // ---------------------------------------------------------------- filter

    private static double radius(int attenuation) {
        // One unit is 100/65536 dB, so 13107 is 20 dB: r = 1 - 10^(-1) = 0.9.
        return 1 - Math.pow(10, -attenuation * 0.0015258789 / 20);
    }

    private static double angle(int frequency) {
        // 32.703197 Hz is the note C1. Every 8192 units is one octave up, and pi * f / 11025 is
        // the angle per sample at 22050 Hz.
        return 32.703197 * Math.pow(2, frequency / 8192.0) * Math.PI / 11025;
    }

    @Test
    public void filterCoefficientsMultiplyPolePairs() {
        // One pole pair in set 0: 1 - 2r cos(t) z^-1 + r^2 z^-2, gain 1 from bounds 0.
        FilterCoefficients one = new FilterCoefficients();
        EnvelopeCurve envelope = new EnvelopeCurve();
        // The high nibble counts set 0 pole pairs and the low nibble set 1; then two bound shorts,
        // a mask byte, and a (frequency, attenuation) pair per pole.
        PacketBuffer buffer = new PacketBuffer(new Bytes().b(0x10).s(0, 0).b(0).s(8192, 13107).get());
        one.read(buffer, envelope);
        assertEquals(buffer.data.length, buffer.position);
        // Two coefficients per pole pair.
        assertEquals(2, one.compute(0, 0F));
        double r = radius(13107);
        double t = angle(8192);
        assertEquals(65536, FilterCoefficients.gainFixed);
        // Tolerances allow for 16.16 fixed-point rounding.
        assertEquals(-2 * r * Math.cos(t) * 65536, FilterCoefficients.feedbackFixed[0][0], 4);
        assertEquals(r * r * 65536, FilterCoefficients.feedbackFixed[0][1], 4);

        // Two pairs multiply out: (1 + a1 z + b1 z^2)(1 + a2 z + b2 z^2).
        FilterCoefficients two = new FilterCoefficients();
        two.read(new PacketBuffer(new Bytes().b(0x20).s(0, 0).b(0).s(8192, 13107, 40000, 6000).get()), envelope);
        assertEquals(4, two.compute(0, 0F));
        double a1 = -2 * radius(13107) * Math.cos(angle(8192));
        double b1 = radius(13107) * radius(13107);
        double a2 = -2 * radius(6000) * Math.cos(angle(40000));
        double b2 = radius(6000) * radius(6000);
        double[] product = { a1 + a2, b1 + b2 + a1 * a2, a1 * b2 + a2 * b1, b1 * b2 };
        for (int k = 0; k < 4; k++)
            assertEquals("coefficient " + k, product[k] * 65536, FilterCoefficients.feedbackFixed[0][k], 8);

        // A bound of 6554 (20 dB) gives gain 0.1, which also scales set 0. A set bit in the mask
        // reads a second pole, reached at f = 1, and the noise table for f follows.
        FilterCoefficients moving = new FilterCoefficients();
        EnvelopeCurve noise = new EnvelopeCurve();
        // The second pole has attenuation 0, so r = 0 and the b coefficient vanishes at f = 1.
        PacketBuffer moved = new PacketBuffer(new Bytes().b(0x10).s(6554, 6554).b(1).s(8192, 13107).s(8192, 0)
                .b(2).s(0, 1000, 65535, 1000).get());
        moving.read(moved, noise);
        assertEquals(moved.data.length, moved.position);
        moving.compute(0, 0F);
        assertEquals(6554, FilterCoefficients.gainFixed, 2);
        assertEquals(0.1 * r * r * 65536, FilterCoefficients.feedbackFixed[0][1], 4);
        moving.compute(0, 1F);
        assertEquals(0, FilterCoefficients.feedbackFixed[0][1], 1);
        moving.compute(0, 0.5F);
        // Halfway between the two poles the attenuation is interpolated, 13107 / 2.
        double half = radius(13107 / 2);
        assertEquals(0.1 * half * half * 65536, FilterCoefficients.feedbackFixed[0][1], 4);
        noise.resetState();
        // read passes the table after the poles to this envelope.
        assertEquals(1000, noise.nextSample(10));
        // No poles: nothing to compute.
        FilterCoefficients none = new FilterCoefficients();
        none.read(new PacketBuffer(new byte[] { 0 }), new EnvelopeCurve());
        assertEquals(0, none.compute(1, 0F));
    }

    @Test
    public void synthesizerFiltersItsOutput() {
        int[][] voice = { { 100, 0, 0 } };
        int[] x = squareTone(voice, 0, 0, flat(32768));

        // Feedback only (set 1): y[n] = x[n] - c0 y[n-1] - c1 y[n-2].
        byte[] feedback = new Bytes().b(0x01).s(0, 0).b(0).s(60620, 3946).get();
        int[] y = render(tone(SQUARE_125, flat(32768), null, null, voice, 0, 0, feedback), 100, 100);
        // The coefficients are static, so they are taken before the next render overwrites them.
        int[] c = FilterCoefficients.feedbackFixed[1];
        assertTrue(c[1] != 0);
        int[] x100 = render(tone(SQUARE_125, flat(32768), null, null, voice, 0, 0, NO_FILTER), 100, 100);
        assertArrayEquals(Arrays.copyOf(x, 100), x100);
        int[] expected = new int[100];
        for (int n = 0; n < 100; n++) {
            int s = x100[n];
            // Feedback uses only outputs already produced; the first samples have fewer taps.
            for (int tap = 0; tap < 2 && tap < n; tap++)
                s -= (int) ((long) expected[n - 1 - tap] * c[tap] >> 16);
            expected[n] = s;
        }
        assertArrayEquals(expected, y);

        // Forward only (set 0): y[n] = x[n+2] + c0 x[n+1] + c1 x[n], dropping taps past the end.
        byte[] forward = new Bytes().b(0x10).s(0, 0).b(0).s(60620, 3946).get();
        int[] z = render(tone(SQUARE_125, flat(32768), null, null, voice, 0, 0, forward), 100, 100);
        int[] f = FilterCoefficients.feedbackFixed[0];
        for (int n = 0; n < 100; n++) {
            // The forward filter reads two samples ahead; past the end it counts zero.
            int s = n + 2 < 100 ? x100[n + 2] : 0;
            for (int tap = 0; tap < 2; tap++)
                if (n + 1 - tap < 100)
                    s += (int) ((long) x100[n + 1 - tap] * f[tap] >> 16);
            assertEquals("sample " + n, s, z[n]);
        }
    }

    @Test
    public void synthToneReadsExplicitSegmentScales() {
        // Opcode 1: two segments; opcode 2: base -1, so one scale per segment follows; opcode 0.
        PacketBuffer buffer = new PacketBuffer(new Bytes().b(2).s(0xffff, 100, 200).b(1).get());
        SynthTone explicit = new SynthTone();
        explicit.decode(buffer, -5062, 1);
        explicit.decode(buffer, -5062, 2);
        explicit.decode(buffer, -5062, 0);
        assertEquals(buffer.data.length, buffer.position);
        assertTrue(explicit.reverse);
        explicit.trimSegments(-806066388);
        assertEquals(2, explicit.segmentCount);

        // From a positive base the scales are base^k: 100 gives 4096, 100, 2, 0, and trailing
        // scales within 8 of zero are dropped.
        SynthTone weak = new SynthTone();
        // Scales are in 4096ths, each one the previous times 100 >> 12: 100 * 100 / 4096 = 2, then
        // 0. Trimming drops both, leaving 2.
        weak.decode(new PacketBuffer(new Bytes().s(100).get()), -5062, 2);
        weak.trimSegments(-806066388);
        assertEquals(2, weak.segmentCount);
        SynthTone standard = new SynthTone();
        standard.trimSegments(-806066388);
        // The default scales keep all 4 segments.
        assertEquals(4, standard.segmentCount);
    }

    // ---------------------------------------------------------------- MIDI music

    /**
     * An instrument as Layout reads it: one sample (model id 1) on all 128 notes, no exclusive
     * group, centre pan, note volume 64 and instrument volume 32. Its root note is rootNote on
     * every note when rootNote >= 0, else each note is its own root. With releasePoint > 0 it has
     * a release that falls from 64 to 0 by position releasePoint.
     */
    private static byte[] instrument(int rootNote, int releasePoint) {
        Bytes b = new Bytes().b(0, 0, 0, 0, 0).b(0, releasePoint > 0 ? 1 : 0, 0, 0).b(0);
        for (int n = 0; n < 128; n++)
            b.b(0);
        for (int n = 0; n < 128; n++)
            b.b(rootNote >= 0 ? (n == 0 ? rootNote : 0) : (n == 0 ? 0 : 1));
        b.b(1, 63, 31);
        if (releasePoint > 0)
            return b.b(releasePoint - 1, 0, 0, 0).get();
        return b.b(0, 0).get();
    }

    /** A format 0 MIDI file image of one track. */
    private static byte[] midi(int division, int... track) {
        // Header length 6, format 0, one track; division is ticks per quarter note.
        Bytes b = new Bytes().b('M', 'T', 'h', 'd').i(6).s(0, 1, division).b('M', 'T', 'r', 'k').i(track.length);
        return b.b(track).get();
    }

    /** The sample every note plays: 3000 samples of value i % 100 at 22050 Hz, not looped. */
    private static final byte[] RAMP = new byte[3000];

    static {
        for (int i = 0; i < RAMP.length; i++)
            RAMP[i] = (byte) (i % 100);
    }

    private static final ModelProvider SAMPLES = new ModelProvider() {
        @Override
        SoundSample loadModel(int id, int[] rates, int unused) {
            // Any other id yields no sample.
            return id == 0 ? new SoundSample(22050, RAMP, 0, 0, false) : null;
        }
    };

    /**
     * Loads the instrument for the song through the player, starts it and renders count samples.
     * With division 441 at 22050 Hz and the default tempo, one tick is 25 samples.
     */
    private static int[] play(byte[] instrument, byte[] song, int count) {
        PacketSender player = new PacketSender();
        SoundStream stream = new SoundStream();
        stream.midiData = song;
        assertTrue(player.loadSound(0, TestArchive.of(instrument), false, SAMPLES, stream));
        player.startSound(false, stream, false);
        int[] out = new int[count];
        // At the default 500000 us per quarter: 22050 * 0.5 / 441 = 25 samples per tick.
        player.fillSamples(out, 0, count);
        return out;
    }

    /** Program 0, note 60 at full velocity on tick 4, note off on tick 20, end on tick 80. */
    private static byte[] noteSong(int note, int... offEvent) {
        // Deltas 4, 16 and 60 place the note on at tick 4, the off event at tick 20 and the end at
        // tick 80.
        int[] head = { 0, 0xC0, 0, 4, 0x90, note, 127 };
        int[] tail = { 60, 0xFF, 0x2F, 0 };
        int[] track = new int[head.length + offEvent.length + tail.length];
        System.arraycopy(head, 0, track, 0, head.length);
        System.arraycopy(offEvent, 0, track, head.length, offEvent.length);
        System.arraycopy(tail, 0, track, head.length + offEvent.length, tail.length);
        return midi(441, track);
    }

    @Test
    public void packetSenderPlaysMidiNote() {
        int[] out = play(instrument(-1, 0), noteSong(60, 16, 0x80, 60, 64), 2400);
        // Silent until the note starts on tick 4 (sample 100).
        for (int n = 0; n < 100; n++)
            assertEquals(0, out[n]);
        // Channel volume and expression give 19998; note volume 64 * 127^2 * 32 >> 11 = 16129;
        // (16384 + 16129 * 19998) >> 15 = 9843, split 4921 + 4921 at centre pan. Each sample value
        // v is v << 8 times that >> 8, at the sample's own rate (root note 60).
        for (int k = 1; k < 1000; k++)
            assertEquals("sample " + (100 + k), (k % 100) * 9842, out[100 + k]);
        // The track ends on tick 80 (sample 2000): every voice fades out over 10 ms.
        assertTrue(out[2050] > 0 && out[2050] < 50 * 9842);
        for (int n = 2220; n < 2400; n++)
            assertEquals(0, out[n]);
    }

    @Test
    public void packetSenderReleaseSustainAndPitch() {
        byte[] releasing = instrument(-1, 1);
        // Note off on tick 20 (sample 500) starts the release at the next control tick (every
        // 220 samples from the note's start at 100): down to half level from 540 to 760, then to
        // silence by 980, where the voice ends.
        int[] off = play(releasing, noteSong(60, 16, 0x80, 60, 64), 1000);
        // 430 samples into the note, the ramp value is 430 % 100 = 30.
        assertEquals(30 * 9842, off[530]);
        assertTrue(off[650] > 25 * 9842 && off[650] < 50 * 9842);
        assertEquals(50 * 9842 / 2, off[750], 50 * 9842 / 20);
        assertEquals(0, off[990]);
        // A note on with velocity 0 is a note off.
        int[] zero = play(releasing, noteSong(60, 16, 0x90, 60, 0), 1000);
        assertArrayEquals(off, zero);
        // The sustain pedal (controller 64 at 64 or more) holds the voice after its note off.
        int[] held = play(releasing, noteSong(60, 0, 0xB0, 64, 127, 16, 0x80, 60, 64), 1000);
        // 850 % 100 = 50, still at full level long after the note off.
        assertEquals(50 * 9842, held[950]);

        // With root note 60 on every note, note 72 plays the sample twice as fast.
        int[] low = play(instrument(60, 0), noteSong(60, 16, 0x80, 60, 64), 300);
        int[] high = play(instrument(60, 0), noteSong(72, 16, 0x80, 72, 64), 300);
        for (int k = 0; k < 49; k++)
            assertEquals("step " + k, low[100 + 2 * k], high[100 + k]);
        assertTrue(high[140] != low[140]);
    }

    @Test
    public void opcodeStreamReadsTracksInTimeOrder() {
        // Two tracks behind an unknown chunk that is skipped. Track 0: note on (tick 0), a note on
        // by running status and a tempo of 250000 (tick 10), a system exclusive message (tick 15),
        // end. Track 1: program change on tick 10, end. At equal ticks the lower track goes first.
        byte[] file = new Bytes().b('M', 'T', 'h', 'd').i(6).s(1, 2, 96).b('X', 'X', 'X', 'X').i(3).b(1, 2, 3)
                .b('M', 'T', 'r', 'k').i(23).b(0, 0x91, 60, 64, 10, 62, 64, 0, 0xFF, 0x51, 3, 0x03, 0xD0, 0x90)
                .b(5, 0xF0, 2, 1, 2, 0, 0xFF, 0x2F, 0).b('M', 'T', 'r', 'k').i(7).b(10, 0xC1, 5, 0, 0xFF, 0x2F, 0)
                .get();
        OpcodeStream midi = new OpcodeStream(file);
        assertEquals(2, midi.trackCount());
        assertEquals(96, midi.delay);
        // Reading starts only after a rewind to time 0.
        midi.rewind(0L);
        StringBuilder events = new StringBuilder();
        long[] times = new long[8];
        int count = 0;
        while (!midi.isFinished()) {
            int track = midi.nextTrack();
            midi.seekTrack(track);
            times[count++] = midi.toMicros(midi.timers[track]);
            int event = midi.nextMessage(track);
            events.append(track).append(':').append(Integer.toHexString(event)).append(' ');
            // Event 1 is a track's end: no delta follows, so none is read.
            if (event == 1) {
                midi.clearPosition();
                midi.markTrack(track);
                continue;
            }
            midi.readDelta(track);
            midi.markTrack(track);
        }
        // Channel messages pack the status in the low byte, then the data bytes: 0x403c91 is 0x91,
        // note 0x3c, velocity 0x40. 2 is the tempo, 0 the system exclusive and 1 the end.
        assertEquals("0:403c91 0:403e91 0:2 1:5c1 1:1 0:0 0:1 ", events.toString());
        assertEquals(-1, midi.nextTrack());
        // The tempo change keeps earlier ticks at the old tempo: tick 15 is 10 * 500000 + 5 * 250000.
        assertEquals(10 * 500000L, times[1]);
        assertEquals(10 * 500000L, times[3]);
        assertEquals(10 * 500000L + 5 * 250000L, times[5]);
    }

    // ---------------------------------------------------------------- Vorbis

    /** The float 0.5 as VorbisStream.floatFromVorbis reads it: mantissa 1, exponent 788 - 1. */
    private static final int HALF = 787 << 21 | 1;

    /**
     * The shared setup: blocks of 64 and 128; codebook 0 an ordered book of one entry (the
     * residue class book), codebook 1 a sparse book of 5 entries with code lengths 1, 2, -, 3, 3
     * and values 0, 0.5, 0, 1.0, 1.5; one floor of type 1 with no points between its ends at 0
     * and 32; one residue of type 1 over bins 0 to 32 in one partition read with codebook 1; one
     * mapping; mode 0 short and mode 1 long.
     */
    private static byte[] vorbisSetup() {
        // Blocks of 2^6 = 64 and 2^7 = 128 samples, then a codebook count stored minus one, as in
        // Vorbis setup headers, so 1 means two books.
        Bits b = new Bits().put(6, 4).put(7, 4).put(1, 8);
        b.put(0x564342, 24).put(1, 16).put(1, 24).put(1, 1).put(0, 5).put(1, 1).put(0, 4);
        b.put(0x564342, 24).put(1, 16).put(5, 24).put(0, 1).put(1, 1);
        // Sparse lengths, each stored minus one: entry 0 one bit, entry 1 two bits, entry 2
        // absent, entries 3 and 4 three bits. These must agree with ENTRY_CODES.
        b.put(1, 1).put(0, 5).put(1, 1).put(1, 5).put(0, 1).put(1, 1).put(2, 5).put(1, 1).put(2, 5);
        // Lookup type 1 with minimum 0 and delta 0.5; the 4-bit field 1 means 2-bit multiplicands.
        // The five multiplicands 0, 1, 0, 2, 3 times 0.5 give ENTRY_VALUES.
        b.put(1, 4).put(0, 32).put(HALF, 32).put(1, 4).put(0, 1).put(0, 2).put(1, 2).put(0, 2).put(2, 2).put(3, 2);
        b.put(0, 6).put(0, 16);
        // Floor type 1 with no partitions and multiplier 1; a range field of 5 puts the two ends
        // at x = 0 and 32, with 8-bit y values.
        b.put(0, 6).put(1, 16).put(0, 5).put(0, 2).put(5, 4);
        // Residue type 1 over bins 0 to 32, one partition of 31 + 1 = 32 bins, one classification
        // read with book 0, and book 1 on the first pass only.
        b.put(0, 6).put(1, 16).put(0, 24).put(32, 24).put(31, 24).put(0, 6).put(0, 8).put(1, 3).put(0, 1).put(1, 8);
        b.put(0, 6).put(0, 16).put(0, 1).put(0, 1).put(0, 2).put(0, 8).put(0, 8).put(0, 8);
        // Two modes (count stored minus one): mode 0 short and mode 1 long, both on mapping 0.
        // With two modes, each packet spends one bit on its mode number.
        b.put(1, 6).put(0, 1).put(0, 16).put(0, 16).put(0, 8).put(1, 1).put(0, 16).put(0, 16).put(0, 8);
        return b.get();
    }

    private static final byte[] VORBIS_SETUP = vorbisSetup();
    /** The value of each codebook 1 entry, and its code bits in the order they are read. */
    private static final float[] ENTRY_VALUES = { 0F, 0.5F, 0F, 1F, 1.5F };
    private static final int[][] ENTRY_CODES = { { 0 }, { 1, 0 }, null, { 1, 1, 0 }, { 1, 1, 1 } };

    /**
     * A packet of mode long or short whose floor runs flat at floorY and whose residue gives
     * bin entries[2i] the codebook entry entries[2i + 1] (entry 0, value 0, elsewhere).
     */
    private static byte[] audioPacket(boolean isLong, int previousLong, int nextLong, int floorY, int... entries) {
        // A leading 0 marks an audio packet, then the one mode bit. Only long blocks carry the
        // previous and next window flags.
        Bits b = new Bits().put(0, 1).put(isLong ? 1 : 0, 1);
        if (isLong)
            b.put(previousLong, 1).put(nextLong, 1);
        // Floor in use, both ends at floorY, then the single one-bit code from book 0 for the
        // partition's class. The 32 residue codes follow, one per bin.
        b.put(1, 1).put(floorY, 8).put(floorY, 8).put(0, 1);
        int[] bins = new int[32];
        for (int i = 0; i < entries.length; i += 2)
            bins[entries[i]] = entries[i + 1];
        for (int bin : bins)
            for (int bit : ENTRY_CODES[bin])
                b.put(bit, 1);
        return b.get();
    }

    private static byte[] silentPacket(boolean isLong) {
        Bits b = new Bits().put(0, 1).put(isLong ? 1 : 0, 1);
        if (isLong)
            b.put(0, 2);
        return b.put(0, 1).get();
    }

    /** A sample file: rate, sample count, loop start and end, then each packet behind its laced length. */
    private static byte[] vorbisFile(int rate, int samples, int loopStart, int loopEnd, byte[]... packets) {
        Bytes b = new Bytes().i(rate, samples, loopStart, loopEnd, packets.length);
        for (byte[] packet : packets) {
            int length = packet.length;
            // Lacing: a run of 255 per full 255 bytes, then the remainder. 300 becomes 255 and 45,
            // and exactly 255 gets a trailing 0.
            for (; length >= 255; length -= 255)
                b.b(255);
            b.b(length).raw(packet);
        }
        return b.get();
    }

    private static SoundSample decode(byte[] file) {
        VorbisStream stream = VorbisStream.readPacket(TestArchive.of(VORBIS_SETUP, file), 1, 0);
        assertNotNull(stream);
        return stream.decodeAudio(null);
    }

    /**
     * The textbook inverse MDCT of a block of n samples at sample i, times gain, for the bins and
     * entries given as in audioPacket.
     */
    private static double imdct(int n, int i, double gain, int... entries) {
        double sum = 0;
        for (int e = 0; e < entries.length; e += 2)
            sum += ENTRY_VALUES[entries[e + 1]] * Math.cos(2 * Math.PI / n * (i + 0.5 + n / 4.0) * (entries[e] + 0.5));
        return sum * gain;
    }

    /** The falling window slope of the given width at offset j into it. */
    private static double fall(int j, int width) {
        // A Vorbis power-sine window; the added half turn makes this the mirrored, falling side.
        double r = Math.sin((j + 0.5) / width * 0.5 * Math.PI + Math.PI / 2);
        return Math.sin(Math.PI / 2 * r * r);
    }

    /** The rising window slope of the given width at offset j into it. */
    private static double rise(int j, int width) {
        double r = Math.sin((j + 0.5) / width * 0.5 * Math.PI);
        return Math.sin(Math.PI / 2 * r * r);
    }

    /** The 8-bit sample the decoder writes for value v. */
    private static int toByte(double v) {
        // 128 + v * 128, clamped to 0..255, then shifted to signed. v = 1.0 gives 256, clamped to
        // 255, which is 127.
        int s = (int) (128F + (float) v * 128F);
        return Math.max(0, Math.min(255, s)) - 128;
    }

    @Test
    public void vorbisDecodesPacketsToSamples() {
        int[] first = { 3, 1 };
        int[] second = { 6, 3 };
        SoundSample sample = decode(vorbisFile(22050, 64, 0, 0, audioPacket(false, 0, 0, 255, first),
                audioPacket(false, 0, 0, 255, second), silentPacket(false)));
        assertEquals(22050, sample.sampleRate);
        assertEquals(64, sample.pcm.length);
        assertFalse(sample.looped);
        // The first packet only primes the overlap. Then each block's inverse MDCT, windowed,
        // adds its rising half to the falling half of the block before.
        int loud = 0;
        for (int n = 0; n < 64; n++) {
            // The first block's falling half overlaps the second block's rising half; each half is
            // 32 samples.
            double v = n < 32 ? imdct(64, 32 + n, 1, first) * fall(n, 32) + imdct(64, n, 1, second) * rise(n, 32)
                    : imdct(64, n, 1, second) * fall(n - 32, 32);
            // One step of slack allows for float rounding.
            assertEquals("sample " + n, toByte(v), sample.pcm[n], 1);
            loud = Math.max(loud, Math.abs(sample.pcm[n]));
        }
        assertTrue(loud > 50);
    }

    @Test
    public void vorbisHeaderFieldsLengthsAndClipping() {
        // A negative loop end is stored inverted and marks a looped sample; the output stops at
        // the sample count; a 300-byte packet is laced as 255 + 45. A silent first block adds
        // nothing to the rising half of the next.
        byte[] padded = Arrays.copyOf(silentPacket(false), 300);
        SoundSample looped = decode(vorbisFile(11025, 20, 5, ~17, padded, audioPacket(false, 0, 0, 255, 3, 1),
                silentPacket(false)));
        assertEquals(11025, looped.sampleRate);
        assertEquals(5, looped.loopStart);
        assertEquals(17, looped.loopEnd);
        assertTrue(looped.looped);
        assertEquals(20, looped.pcm.length);
        for (int n = 0; n < 20; n++)
            assertEquals(toByte(imdct(64, n, 1, 3, 1) * rise(n, 32)), looped.pcm[n], 1);

        // Values past full scale are clipped to 127 and -128.
        int[] strong = { 0, 4, 1, 4, 2, 4, 3, 4 };
        SoundSample clipped = decode(vorbisFile(22050, 32, 0, 0, audioPacket(false, 0, 0, 255, strong), silentPacket(false)));
        boolean top = false;
        boolean bottom = false;
        for (int n = 0; n < 32; n++) {
            double v = imdct(64, 32 + n, 1, strong) * fall(n, 32);
            top |= v > 1.01 && clipped.pcm[n] == 127;
            bottom |= v < -1.01 && clipped.pcm[n] == -128;
            assertEquals(toByte(v), clipped.pcm[n], 1);
        }
        assertTrue(top && bottom);

        // The sign bit negates the mantissa; the exponent is biased by 788.
        assertEquals(-3F, VorbisStream.floatFromVorbis(0x80000000 | 788 << 21 | 3), 0F);
        assertEquals(0.75F, VorbisStream.floatFromVorbis(786 << 21 | 3), 0F);

        // A packet count that the data cannot hold is rejected.
        try {
            VorbisStream.readPacket(TestArchive.of(VORBIS_SETUP, new Bytes().i(22050, 1, 0, 0, 1000).get()), 1, 0);
            fail("packet count past the data");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void vorbisHuffmanCodesFloorLevelAndBlockSizes() {
        // Codes of 1, 2 and 3 bits pick entries 0, 1, 3 and 4; a floor at 244 of 255 is about
        // -6 dB (each step is 139.5/255 dB).
        int[] spectrum = { 1, 1, 2, 3, 4, 4, 6, 1, 9, 3 };
        // Floor 255 is 1 and floor 0 is 1.0649863E-7, geometric in between, so 244 gives about
        // 0.50.
        double floor = 1.0649863E-7 * Math.pow(1 / 1.0649863E-7, 244 / 255.0);
        SoundSample quiet = decode(vorbisFile(22050, 32, 0, 0, audioPacket(false, 0, 0, 244, spectrum), silentPacket(false)));
        for (int n = 0; n < 32; n++)
            assertEquals("sample " + n, toByte(imdct(64, 32 + n, floor, spectrum) * fall(n, 32)), quiet.pcm[n], 1);

        // A long block before a short one keeps full level up to 3/4 - 1/8 of its length and then
        // falls over the short block's half (80 to 112 of 128), which is all that overlaps.
        int[] tone = { 5, 3 };
        SoundSample switched = decode(vorbisFile(22050, 48, 0, 0, audioPacket(true, 0, 0, 255, tone), silentPacket(false)));
        for (int n = 0; n < 48; n++) {
            // Output starts at the long block's centre (64). Level stays full up to 3/4 * 128 -
            // 128/8 = 80, which is output sample 16.
            double window = n < 16 ? 1 : fall(n - 16, 32);
            assertEquals("sample " + n, toByte(imdct(128, 64 + n, 1, tone) * window), switched.pcm[n], 1);
        }

        // Each packet after the first gives (previous + current block) / 4 samples: 48 + 48 + 64.
        VorbisStream stream = VorbisStream.readPacket(TestArchive.of(VORBIS_SETUP, vorbisFile(22050, 1000, 0, 0,
                audioPacket(true, 0, 0, 255, tone), silentPacket(false), audioPacket(true, 0, 1, 255, tone),
                silentPacket(true))), 1, 0);
        int[] budget = { 1000 };
        assertNotNull(stream.decodeAudio(budget));
        // Short after long gives (128 + 64) / 4 = 48, long after short 48, long after long (128 +
        // 128) / 4 = 64. 1000 - 160 leaves 840.
        assertEquals(1000 - 48 - 48 - 64, budget[0]);
    }

    @Test
    public void vorbisDecodingResumesWithinBudget() {
        byte[] file = vorbisFile(22050, 96, 0, 0, audioPacket(false, 0, 0, 255, 3, 1), audioPacket(false, 0, 0, 255, 7, 3),
                audioPacket(false, 0, 0, 255, 2, 4), silentPacket(false));
        SoundSample whole = decode(file);
        VorbisStream stream = VorbisStream.readPacket(TestArchive.of(VORBIS_SETUP, file), 1, 0);
        // A budget of 10 is spent by the first 32 samples; the call stops there and returns null.
        int[] budget = { 10 };
        assertNull(stream.decodeAudio(budget));
        // Each short packet yields 32 samples: 10 - 32 = -22. Likewise 20 - 32 = -12 and 40 - 32 =
        // 8 below, so the three packets give 96 samples in all.
        assertEquals(-22, budget[0]);
        // While the budget is not positive, the call still yields null.
        assertNull(stream.decodeAudio(budget));
        // With more budget the next call goes on from where it stopped.
        budget[0] = 20;
        assertNull(stream.decodeAudio(budget));
        assertEquals(-12, budget[0]);
        budget[0] = 40;
        SoundSample resumed = stream.decodeAudio(budget);
        assertEquals(8, budget[0]);
        assertNotNull(resumed);
        assertArrayEquals(whole.pcm, resumed.pcm);
    }

    // ---------------------------------------------------------------- sample stages and output

    /** An output that always has room and keeps each block the mixer hands it. */
    private static final class TestOutput extends CacheManager {
        int[] written = new int[0];

        TestOutput() {
            workQueue = new int[256];
            offset = 256;
            budget = 1024;
        }

        @Override
        int getBudget() {
            return 0;
        }

        @Override
        void poll() {
            int at = written.length;
            // Every poll appends the whole 256-frame queue, so each update adds 256 values.
            written = Arrays.copyOf(written, at + workQueue.length);
            System.arraycopy(workQueue, 0, written, at, workQueue.length);
        }
    }

    /** A stage adding value to every frame, counting the frames it was only advanced over. */
    private static final class Level extends SampleStage {
        final int length;
        final int value;
        final int priority;
        int skipped;
        int filled;

        Level(int length, int value, int priority) {
            this.length = length;
            this.value = value;
            this.priority = priority;
        }

        int getLength() {
            return length;
        }

        int getMaxValue() {
            return priority;
        }

        SampleStage getNextStage() {
            return null;
        }

        SampleStage getPrevStage() {
            return null;
        }

        void setDepth(int count) {
            // Frames a stage was advanced over without being mixed.
            skipped += count;
        }

        void fillSamples(int[] samples, int offset, int count) {
            filled += count;
            for (int i = 0; i < count; i++)
                samples[offset + i] += value;
        }
    }

    /** A stage that mixes its children, walked through getPrevStage then getNextStage. */
    private static final class Mix extends SampleStage {
        private final SampleStage[] children;
        private int cursor;

        Mix(SampleStage... children) {
            this.children = children;
        }

        int getLength() {
            return 0;
        }

        SampleStage getPrevStage() {
            // Asking for the first stage restarts the walk over the children.
            cursor = 0;
            return getNextStage();
        }

        SampleStage getNextStage() {
            return cursor < children.length ? children[cursor++] : null;
        }

        void setDepth(int count) {
            // Children are advanced with no buffer.
            for (SampleStage child : children)
                child.process(null, 0, count);
        }

        void fillSamples(int[] samples, int offset, int count) {
            for (SampleStage child : children)
                child.process(samples, offset, count);
        }
    }

    @Test
    public void outputPullsMusicThroughStageChain() {
        PacketSender player = new PacketSender();
        SoundStream stream = new SoundStream();
        stream.midiData = noteSong(60, 16, 0x80, 60, 64);
        assertTrue(player.loadSound(0, TestArchive.of(instrument(-1, 0)), false, SAMPLES, stream));
        player.startSound(false, stream, false);
        TestOutput output = new TestOutput();
        output.setHead((byte) 0, player);
        output.update(-100);
        output.update(-100);
        // Two updates of 256 frames each.
        assertEquals(512, output.written.length);
        int[] direct = play(instrument(-1, 0), noteSong(60, 16, 0x80, 60, 64), 512);
        assertArrayEquals(direct, output.written);
        // Sample 150 is 50 into the note: 50 * 9842.
        assertEquals(50 * 9842, output.written[150]);
    }

    @Test
    public void stageChainRendersHighestPrioritiesWithinLimit() {
        // Stage lengths count against a limit of 32: the first two stages of length 16 reach it,
        // so the third is only advanced. A low maximum value (40 against 255) queues a stage
        // after the others, so it is the one left out.
        Level a = new Level(16, 1, 255);
        Level b = new Level(16, 10, 255);
        Level c = new Level(16, 100, 255);
        TestOutput output = new TestOutput();
        output.setHead((byte) 0, new Mix(a, b, c));
        output.update(-100);
        int[] expected = new int[256];
        // Only a and b are mixed: 1 + 10 = 11.
        Arrays.fill(expected, 11);
        assertArrayEquals(expected, output.written);
        assertEquals(0, a.skipped);
        assertEquals(256, c.skipped);

        Level quiet = new Level(16, 10, 40);
        Level loud = new Level(16, 100, 255);
        Level first = new Level(16, 1, 255);
        TestOutput ranked = new TestOutput();
        ranked.setHead((byte) 0, new Mix(first, quiet, loud));
        ranked.update(-100);
        // first and loud are mixed: 1 + 100.
        Arrays.fill(expected, 101);
        assertArrayEquals(expected, ranked.written);
        assertEquals(256, quiet.skipped);
    }

    @Test
    public void missingSoundDeviceFallsBackToSilentOutput() {
        AudioFormat format = new AudioFormat(22050, 16, 1, true, false);
        // Runs only where no line takes this format, so that the fall-back is chosen.
        Assume.assumeFalse("a sound line is present", AudioSystem.isLineSupported(new DataLine.Info(
                SourceDataLine.class, format)));
        // createBuffer needs state 1; state 0 throws, as checked at the end.
        Config2.state = 1;
        CacheManager output = blurFilter.createBuffer(null, 0, 3000, (byte) 100, null);
        assertSame(FallbackBuffer.class, output.getClass());
        assertEquals(16384, output.budget);
        assertEquals(3000, output.offset);
        // 256 frames for one channel.
        assertEquals(256, output.workQueue.length);
        // The fall-back keeps time but mixes nothing.
        Level stage = new Level(1, 1, 255);
        output.setHead((byte) 0, stage);
        output.update(-100);
        // The stage is neither mixed nor advanced.
        assertEquals(0, stage.skipped + stage.filled);

        Settings.stereo = true;
        CacheManager stereo = blurFilter.createBuffer(null, 1, 100, (byte) 100, null);
        assertSame(FallbackBuffer.class, stereo.getClass());
        // Two channels of 256 frames. A requested 100 is raised to 256.
        assertEquals(512, stereo.workQueue.length);
        assertEquals(256, stereo.offset);

        // A bad slot, or no sound system set up, is an error rather than a fall-back.
        try {
            blurFilter.createBuffer(null, 2, 3000, (byte) 100, null);
            fail("slot 2");
        } catch (RuntimeException expected) {
        }
        Config2.state = 0;
        try {
            blurFilter.createBuffer(null, 0, 3000, (byte) 100, null);
            fail("state 0");
        } catch (RuntimeException expected) {
        }
    }
}
