/*
 * Builds one sound as integer samples from envelopes and voice settings read off a PacketBuffer.
 * readSynth fills each instance's envelopes, voice arrays, and echo and filter settings.
 * synthesize then mixes up to five delayed, detuned voices through shapeWave with optional vibrato
 * and tremolo, gates the mix, adds echo, applies the coefficient filter and clamps the result.
 * Every instance shares the static wave tables, the per-voice scratch arrays and one output
 * buffer, so each result is overwritten by the next synthesize call, and nothing may be
 * synthesized after releaseTables.
 */
import java.util.Random;

final class synthesizer {

	private int echoDelay;
	private EnvelopeCurve decayEnvelopeB;
	private EnvelopeCurve sweepEnvelopeB;

	/**
	 * Returns one sample of a wave with a 15-bit phase, one period every 32768 steps. Shape 1 is
	 * square, 2 is sine, 3 is a ramp rising from -amplitude, 4 is noise, and any other shape gives
	 * 0. For shape 3, phase 8192 with amplitude 100 gives (8192*100 >> 14) - 100 = -50.
	 */
	private final int shapeWave(int phase, int amplitude, int shape) {
		if (shape == 1) {
			if ((phase & 0x7fff) < 16384) {
				return amplitude;
			}
			return -amplitude;
		} else if (shape == 2) {
			// sineTable values are scaled by 16384, so shifting right by 14 brings the product
			// back to amplitude.
			return sineTable[phase & 0x7fff] * amplitude >> 14;
		} else if (shape == 3) {
			return ((phase & 0x7fff) * amplitude >> 14) - amplitude;
		} else if (shape == 4) {
			// Each noise value is held for 2607 phase steps; table entries are -1 or 1, so the
			// result is plus or minus amplitude.
			return noiseTable[phase / 2607 & 0x7fff] * amplitude;
		}
		return 0;
	}

	/**
	 * Echo strength as a percentage of the delayed sample.
	 */
	private int echoMix = 100;

	/**
	 * Reads fields in a fixed order: two required envelopes, three optional envelope pairs, the
	 * voice list, echo settings, length, pitchBend, and the filter with its envelope.
	 */
	final void readSynth(PacketBuffer buffer) {
		decayEnvelopeA = new EnvelopeCurve();
		decayEnvelopeA.readConfig(buffer);
		decayEnvelopeB = new EnvelopeCurve();
		decayEnvelopeB.readConfig(buffer);
		// An optional pair is present when the next byte is nonzero; the position steps back so
		// the envelope reads that byte itself. A zero byte stays consumed and leaves the pair
		// null.
		if (buffer.readUnsignedByte((byte) 34) != 0) {
			--buffer.position;
			vibratoEnvelopeA = new EnvelopeCurve();
			vibratoEnvelopeA.readConfig(buffer);
			vibratoEnvelopeB = new EnvelopeCurve();
			vibratoEnvelopeB.readConfig(buffer);
		}
		if (buffer.readUnsignedByte((byte) 82) != 0) {
			--buffer.position;
			tremoloEnvelopeA = new EnvelopeCurve();
			tremoloEnvelopeA.readConfig(buffer);
			tremoloEnvelopeB = new EnvelopeCurve();
			tremoloEnvelopeB.readConfig(buffer);
		}
		if (buffer.readUnsignedByte((byte) 85) != 0) {
			--buffer.position;
			sweepEnvelopeA = new EnvelopeCurve();
			sweepEnvelopeA.readConfig(buffer);
			sweepEnvelopeB = new EnvelopeCurve();
			sweepEnvelopeB.readConfig(buffer);
		}
		int i = 0;
		// The voice list ends at the first zero volume; each entry holds a volume, a signed detune
		// and a delay.
		while (i < 10) {
			int value = buffer.readSmart(-8838);
			if (value == 0) {
				break;
			}
			voiceVolumes[i] = value;
			voiceDetunes[i] = buffer.readSignedSmart(30570);
			voiceDelays[i] = buffer.readSmart(-8838);
			++i;
		}
		echoDelay = buffer.readSmart(-8838);
		echoMix = buffer.readSmart(-8838);
		length = buffer.readSmart((byte) 126);
		pitchBend = buffer.readSmart((byte) 124);
		reverbFilter = new FilterCoefficients();
		noiseEnvelope = new EnvelopeCurve();
		reverbFilter.read(buffer, noiseEnvelope);
	}

	/**
	 * After this runs, synthesize on any instance hits null arrays, as does shapeWave for shapes 2
	 * and 4.
	 */
	public static void releaseTables() {
		outputBuffer = null;
		noiseTable = null;
		sineTable = null;
		voicePhases = null;
		voiceOffsets = null;
		voiceScales = null;
		voiceRateTable = null;
		voiceStepIncrements = null;
	}

	/**
	 * Renders count samples into the shared outputBuffer and returns that same array, so count
	 * must fit its 220500 entries. A sampleRate below 10 returns count zeros.
	 */
	final int[] synthesize(int count, int sampleRate) {
		HashArrayUtil.fill(outputBuffer, 0, count);
		if (sampleRate < 10) {
			return outputBuffer;
		}
		// Delays are multiplied by ratio and phase steps divided by it, so the same definition
		// stretches to fill count samples.
		double ratio = count / (sampleRate + 0.0);
		decayEnvelopeA.resetState();
		decayEnvelopeB.resetState();
		int vibratoA = 0;
		int vibratoB = 0;
		int vibratoC = 0;
		if (vibratoEnvelopeA != null) {
			vibratoEnvelopeA.resetState();
			vibratoEnvelopeB.resetState();
			vibratoA = (int) ((vibratoEnvelopeA.loopEnd - vibratoEnvelopeA.loopStart) * 32.768 / ratio);
			vibratoB = (int) (vibratoEnvelopeA.loopStart * 32.768 / ratio);
		}
		int tremoloA = 0;
		int tremoloB = 0;
		int tremoloC = 0;
		if (tremoloEnvelopeA != null) {
			tremoloEnvelopeA.resetState();
			tremoloEnvelopeB.resetState();
			tremoloA = (int) ((tremoloEnvelopeA.loopEnd - tremoloEnvelopeA.loopStart) * 32.768 / ratio);
			tremoloB = (int) (tremoloEnvelopeA.loopStart * 32.768 / ratio);
		}
		for (int v = 0; v < 5; ++v) {
			if (voiceVolumes[v] != 0) {
				voicePhases[v] = 0;
				// Each voice starts voiceDelays*ratio samples late. Its volume becomes a scale:
				// volume 50 gives (50 << 14)/100 = 8192, so its amplitude decayB*8192 >> 15 is a
				// quarter of decayB. A detune of 0 leaves the rate factor at 1.
				voiceOffsets[v] = (int) (voiceDelays[v] * ratio);
				voiceScales[v] = (voiceVolumes[v] << 14) / 100;
				voiceRateTable[v] = (int) ((decayEnvelopeA.loopEnd - decayEnvelopeA.loopStart) * 32.768 * Math.pow(1.0057929410678534, voiceDetunes[v]) / ratio);
				voiceStepIncrements[v] = (int) (decayEnvelopeA.loopStart * 32.768 / ratio);
			}
		}
		for (int sampleIndex = 0; sampleIndex < count; ++sampleIndex) {
			int decayA = decayEnvelopeA.nextSample(count);
			int decayB = decayEnvelopeB.nextSample(count);
			if (vibratoEnvelopeA != null) {
				int vibrato = vibratoEnvelopeA.nextSample(count);
				int depth = vibratoEnvelopeB.nextSample(count);
				// Vibrato adds half the wave value to decayA, which shifts the phase step of every
				// voice for this sample.
				decayA += shapeWave(vibratoC, depth, vibratoEnvelopeA.sustainIndex) >> 1;
				vibratoC += (vibrato * vibratoA >> 16) + vibratoB;
			}
			if (tremoloEnvelopeA != null) {
				int tremolo = tremoloEnvelopeA.nextSample(count);
				int depth = tremoloEnvelopeB.nextSample(count);
				// Tremolo multiplies decayB by (32768 + wave/2) / 32768, swinging it around its
				// own value.
				decayB = decayB * ((shapeWave(tremoloC, depth, tremoloEnvelopeA.sustainIndex) >> 1) + 32768) >> 15;
				tremoloC += (tremolo * tremoloA >> 16) + tremoloB;
			}
			for (int voice = 0; voice < 5; ++voice) {
				if (voiceVolumes[voice] != 0) {
					// Samples pushed past count by a voice's delay are dropped, and from then on
					// that voice's phase no longer advances.
					int target = sampleIndex + voiceOffsets[voice];
					if (target < count) {
						outputBuffer[target] += shapeWave(voicePhases[voice], decayB * voiceScales[voice] >> 15, decayEnvelopeA.sustainIndex);
						voicePhases[voice] += (decayA * voiceRateTable[voice] >> 16) + voiceStepIncrements[voice];
					}
				}
			}
		}
		// Gate: counter rises by 256 per sample and, on reaching step, flips useA and restarts.
		// Samples are zeroed while useA is 1, so output alternates between muted and kept
		// stretches, and the first stretch is muted unless step is 256 or less.
		if (sweepEnvelopeA != null) {
			sweepEnvelopeA.resetState();
			sweepEnvelopeB.resetState();
			int counter = 0;
			int phase = 0;
			int useA = 1;
			for (int pos = 0; pos < count; ++pos) {
				int sweepA = sweepEnvelopeA.nextSample(count);
				int sweepB = sweepEnvelopeB.nextSample(count);
				int step;
				if (useA != 0) {
					step = sweepEnvelopeA.loopStart + ((sweepEnvelopeA.loopEnd - sweepEnvelopeA.loopStart) * sweepA >> 8);
				} else {
					step = sweepEnvelopeA.loopStart + ((sweepEnvelopeA.loopEnd - sweepEnvelopeA.loopStart) * sweepB >> 8);
				}
				counter += 256;
				if (counter >= step) {
					counter = 0;
					useA = useA != 0 ? 0 : 1;
				}
				if (useA != 0) {
					outputBuffer[pos] = 0;
				}
			}
		}
		if (echoDelay > 0 && echoMix > 0) {
			// Echo runs forward in place, so samples that already carry echo are echoed again:
			// echoMix 50 adds a half, then a quarter, and so on.
			int start = (int) (echoDelay * ratio);
			for (int pos = start; pos < count; ++pos) {
				outputBuffer[pos] += outputBuffer[pos - start] * echoMix / 100;
			}
		}
		// Filters in place: forward taps read indices from pos upward, which are not yet
		// overwritten, while feedback taps read pos-1 and below, which already hold filtered
		// output.
		if (reverbFilter.counts[0] > 0 || reverbFilter.counts[1] > 0) {
			noiseEnvelope.resetState();
			// Tap counts come from the envelope value here and again at each 128-sample block
			// boundary, though the envelope still advances once per sample.
			int noise = noiseEnvelope.nextSample(count + 1);
			int forwardTaps = reverbFilter.compute(0, noise / 65536.0F);
			int feedbackTaps = reverbFilter.compute(1, noise / 65536.0F);
			// When count is smaller than both tap counts together, the filter is skipped.
			if (count >= forwardTaps + feedbackTaps) {
				int pos = 0;
				// First stretch: only pos earlier outputs exist, so feedback uses pos taps instead
				// of feedbackTaps.
				int limit=feedbackTaps;
				if (limit>count-forwardTaps) {
					limit=count-forwardTaps;
				}
				for (; pos < limit; ++pos) {
					int sample = (int) ((long) outputBuffer[pos + forwardTaps] * FilterCoefficients.gainFixed >> 16);
					for (int tap = 0; tap < forwardTaps; ++tap) {
						sample += (int) ((long) outputBuffer[pos + forwardTaps - 1 - tap] * FilterCoefficients.feedbackFixed[0][tap] >> 16);
					}
					for (int tap = 0; tap < pos; ++tap) {
						sample -= (int) ((long) outputBuffer[pos - 1 - tap] * FilterCoefficients.feedbackFixed[1][tap] >> 16);
					}
					outputBuffer[pos] = sample;
					noise = noiseEnvelope.nextSample(count + 1);
				}
				int blockEnd = 128;
				while (true) {
					if (blockEnd > count - forwardTaps) {
						blockEnd = count - forwardTaps;
					}
					for (; pos < blockEnd; ++pos) {
						int sample = (int) ((long) outputBuffer[pos + forwardTaps] * FilterCoefficients.gainFixed >> 16);
						for (int tap = 0; tap < forwardTaps; ++tap) {
							sample += (int) ((long) outputBuffer[pos + forwardTaps - 1 - tap] * FilterCoefficients.feedbackFixed[0][tap] >> 16);
						}
						for (int tap = 0; tap < feedbackTaps; ++tap) {
							sample -= (int) ((long) outputBuffer[pos - 1 - tap] * FilterCoefficients.feedbackFixed[1][tap] >> 16);
						}
						outputBuffer[pos] = sample;
						noise = noiseEnvelope.nextSample(count + 1);
					}
					// Tail: forward taps beyond the last sample are skipped by starting tap at pos
					// + forwardTaps - count, and the gain term is left out. With count 1000,
					// forwardTaps 4 and pos 997, tap runs from 1 to 3 and reads indices 999, 998
					// and 997.
					if (pos >= count - forwardTaps) {
						for (; pos < count; ++pos) {
							int sample = 0;
							for (int tap = pos + forwardTaps - count; tap < forwardTaps; ++tap) {
								sample += (int) ((long) outputBuffer[pos + forwardTaps - 1 - tap] * FilterCoefficients.feedbackFixed[0][tap] >> 16);
							}
							for (int tap = 0; tap < feedbackTaps; ++tap) {
								sample -= (int) ((long) outputBuffer[pos - 1 - tap] * FilterCoefficients.feedbackFixed[1][tap] >> 16);
							}
							outputBuffer[pos] = sample;
							noiseEnvelope.nextSample(count + 1);
						}
						break;
					}
					forwardTaps = reverbFilter.compute(0, noise / 65536.0F);
					feedbackTaps = reverbFilter.compute(1, noise / 65536.0F);
					blockEnd += 128;
				}
			}
		}
		// Clamps each sample to the signed 16-bit range, -32768 to 32767.
		for (int pos = 0; pos < count; ++pos) {
			if (outputBuffer[pos] < -32768) {
				outputBuffer[pos] = -32768;
			}
			if (outputBuffer[pos] > 32767) {
				outputBuffer[pos] = 32767;
			}
		}
		return outputBuffer;
	}
	
	
	
	private static int[] noiseTable;
	private EnvelopeCurve decayEnvelopeA;
	private EnvelopeCurve sweepEnvelopeA;
	private int[] voiceVolumes;
	private EnvelopeCurve tremoloEnvelopeB;
	private static int[] outputBuffer;
	private EnvelopeCurve noiseEnvelope;
	private int[] voiceDetunes;
	int pitchBend;
	private FilterCoefficients reverbFilter;
	private int[] voiceDelays;
	private static int[] sineTable;
	/**
	 * Per-voice scratch shared by all instances and rebuilt at the start of every synthesize call.
	 */
	private static int[] voiceScales;
	private static int[] voiceStepIncrements;
	int length;
	private static int[] voiceRateTable;
	private EnvelopeCurve vibratoEnvelopeB;
	private static int[] voicePhases;
	private EnvelopeCurve tremoloEnvelopeA;
	private static int[] voiceOffsets;
	private EnvelopeCurve vibratoEnvelopeA;

	static {
		// The fixed seed makes the noise table identical on every run; (nextInt() & 2) - 1 yields
		// only -1 or 1.
		Random random = new Random(0L);
		noiseTable = new int[32768];
		for (int i = 0; i < 32768; ++i) {
			noiseTable[i] = (random.nextInt() & 2) - 1;
		}
		sineTable = new int[32768];
		for (int i = 0; i < 32768; ++i) {
			// 32768 / 5215.1903 is about 2π, so the table spans one full period, with values
			// scaled to plus or minus 16384.
			sineTable[i] = (int) (Math.sin(i / 5215.1903) * 16384.0);
		}
		// This length caps the count any synthesize call can use.
		outputBuffer = new int[220500];
		voiceStepIncrements = new int[5];
		voiceRateTable = new int[5];
		voiceScales = new int[5];
		voicePhases = new int[5];
		voiceOffsets = new int[5];
	}
	/**
	 * Defaults: no echo delay, length 500, pitchBend 0 and five-entry voice arrays; echoMix starts
	 * at 100 from its initializer.
	 */
	public synthesizer() {
		echoDelay = 0;
		voiceVolumes = new int[5];
		pitchBend = 0;
		voiceDelays = new int[5];
		voiceDetunes = new int[5];
		length = 500;
	}

}
