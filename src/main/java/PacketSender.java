/*
 * Software MIDI synthesizer stage. It reads timed events from an OpcodeStream sequence and keeps
 * per-channel controller state in 16-entry arrays. It starts, glides and releases voices
 * (ObjectTable objects) held in the SoundMixer's voices list. fillSamples and setDepth split each
 * output block at event times: the mixer renders or skips the samples up to an event, then
 * advanceSequence feeds each MIDI message to handleMidiEvent. mixChannel is the per-voice step
 * that advances glide, vibrato and envelope positions and pushes pitch, amplitude and pan to the
 * voice's stream. Many entry points are synchronized on the instance, and the static helpers reset
 * client caches and UI state.
 */
import java.io.IOException;

final class PacketSender extends SampleStage {
	/**
	 * Like the other static int counters here, this is incremented on entry to a method and does
	 * not feed into any sound calculation below.
	 */
	static int idleCount;
	/**
	 * Pitch-bend range per channel, in semitones<<7 plus a 7-bit fraction. It is written by
	 * controllers 6 and 38 only while channelSustain is 16384. The default 256 is two semitones:
	 * computeChannelPitch turns a full bend of 16383 into (8191*256)>>12 = 511 pitch units, about
	 * 2*256.
	 */
	private int[] channelGain;
	static int eventCount;
	static int masterVolumeCount;
	static int writeCount;
	static int resetCount;
	static int setOutputCount;
	static int updateCount;

	/**
	 * Stores the target point relative to ViewOrigin's offsets. For example, targetX 300 with
	 * offsetX 100 stores 200 in PointerOffset.relativeX.
	 */
	static final void syncOffsets(int targetX, int targetY, boolean preserveHistory) {
		try {
			setOutputCount++;
			if (!preserveHistory)
				lastFlag = 23;
			PointerState.lastIndex = -ViewOrigin.offsetY + targetY;
			PointerOffset.relativeX = targetX + -ViewOrigin.offsetX;
		} catch (RuntimeException e) {
			// Every method here rethrows RuntimeException through ErrorWrapper with a tag listing
			// its arguments; object arguments appear only as {...} or null.
			throw ErrorWrapper.wrapException(e,
					"kb.N(" + targetX + ',' + targetY + ',' + preserveHistory + ')');
		}
	}

	final synchronized void stopPlayback(int check) {
		try {
			stopPlaybackCount++;
			// Passing true makes initChannelState cut every voice with releaseChannels after the
			// sequence is released, then reset all 16 channels.
			clearSequence((byte) 12, true);
			if (check != 27881)
				hasPendingEvents((byte) -97);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.W(" + check + ')');
		}
	}

	/**
	 * Returns the pan value passed to SoundPlayer.create and fadeTo, in 0..16384. It combines the
	 * voice's pan byte with the channel's controller 10/42 value kept in channelPitch, and both
	 * branches shift right by 6 (the shift counts mod 32). Example: pan 64 with channel value 8192
	 * gives 16384-((64*8192+32)>>6) = 8192. Pan 64 with channel value 4096 gives (32+64*4096)>>6 =
	 * 4096.
	 */
	private final int computeChannelVolume(ObjectTable player, int dummy) {
		try {
			// Throws ArithmeticException, wrapped below, when (-65-dummy)/45 is zero, i.e. for
			// dummy -109..-21. The callers' values -124, 72 and -114 give divisors 1, -3 and 1.
			int check = 12 % ((-65 - dummy) / 45);
			frequencyCount++;
			int panning = channelPitch[player.channel];
			// ~panning <= -8193 means panning >= 8192, so the upper half of the channel range
			// scales toward 16384 and the lower half toward 0.
			if (~panning <= -8193)
				return -((128 - player.pan) * (-panning + 16384) - -32 >> 550531334) + 16384;
			else
				return 32 + player.pan * panning >> -1447453210;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.L(" + (player != null ? "{...}" : "null") + ',' + dummy + ')');
		}
	}

	/**
	 * Returns the stream's playback step, where 256 means the sample's native speed at the output
	 * rate. Any flag other than 511 returns 111 without computing. Pitch is in 1/256 semitone
	 * units, built from the voice pitch, the remaining glide, the channel bend and vibrato.
	 */
	private final int computeChannelPitch(ObjectTable player, int flag) {
		try {
			volumeCount++;
			if (flag != 511)
				return 111;
			else {
				// Both shifts are by 12. Right after a legato note change glideProgress is 4096,
				// so the glide term equals glideRange, and it shrinks to 0 as mixChannel lowers
				// glideProgress. The bend term is (bend-8192)*channelGain>>12, so the centre bend
				// 8192 adds nothing.
				int pitch = player.pitch - -(player.glideProgress * player.glideRange >> -127166324)
						+ ((channelBend[player.channel] - 8192) * channelGain[player.channel] >> -1598039188);
				ScratchBuffer envelope = player.envelope;
				// Vibrato applies only when the envelope has a phase increment and there is depth
				// from either the envelope or the channel's modulation controller.
				if (envelope.delay > 0
						&& (envelope.delayDepth > 0 || ~channelModulation[player.channel] < -1)) {
					// Effective shifts are delayDepth<<2 and delayStep<<1.
					int depth = envelope.delayDepth << -688834718;
					int rampTime = envelope.delayStep << -1204858175;
					// ~a > ~b means vibratoTicks < rampTime, so the depth rises linearly from 0
					// over the first rampTime ticks of the voice.
					if (~player.vibratoTicks > ~rampTime)
						depth = player.vibratoTicks * depth / rampTime;
					// The 14-bit modulation value is shifted right by 7, so its controller-1 byte
					// adds 0..127 to the depth.
					int amount = depth + (channelModulation[player.channel] >> -251726393);
					// 0.01227184630308513 is 2*pi/512, so the low 9 bits of vibratoPhase make one
					// full sine cycle.
					pitch += (int) (Math.sin(0.01227184630308513 * (player.vibratoPhase & 0x1ff))
							* amount);
				}

				// 3.2552e-4 is 1/3072, one octave per 12*256 pitch units. Example: with the sample
				// rate equal to Config2.sampleRate, pitch 0 gives 256 and pitch 3072 gives 512.
				int result = (int) (0.5 + player.sample.sampleRate * 256
						* Math.pow(2.0, (double) pitch * 3.255208333333333E-4) / Config2.sampleRate);
				// ~result > -2 means result < 1; the step is clamped to at least 1.
				if (~result > -2)
					result = 1;

				return result;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.NA(" + (player != null ? "{...}" : "null") + ',' + flag + ')');
		}
	}

	/**
	 * Advances one voice by one update and returns true once the voice's stream has been released,
	 * otherwise false. A false result means the stream was only faded to the new amplitude and
	 * pan. On true, count samples at offset are rendered into buffer, or skipped when buffer is
	 * null, while the stream fades out.
	 */
	final boolean mixChannel(int offset, int count, int[] buffer, ObjectTable player, boolean forcePlay) {
		boolean isClient = client.reentryGuard;
		try {
			updateCount++;
			// One hundredth of a second of samples, e.g. 220 at 22050 Hz, used as the fade length
			// for every volume change.
			player.fadeSamples = Config2.sampleRate / 100;
			// A released voice whose stream is gone or has stopped is done. It leaves the voices
			// list and frees its exclusive-group entry if it still holds it.
			if (player.releasePos >= 0 && (player.stream == null || player.stream.isStopped())) {
				player.releaseStream(86);
				player.unlink(0);
				// ~exclusiveGroup < -1 means exclusiveGroup > 0.
				if (~player.exclusiveGroup < -1 && player == channelPlayers[player.channel][player.exclusiveGroup])
					channelPlayers[player.channel][player.exclusiveGroup] = null;

				return true;
			} else {
				int pitchStep = player.glideProgress;
				if (pitchStep > 0) {
					// 0.000492126 is 1/2032. The default channelDetune 8192 gives 16*2^4.03+0.5 =
					// 262 per update, so a glide from 4096 ends in 16 updates. A detune of 0 gives
					// 16 per update, so the glide takes 256 updates.
					int pitchDelta = (int) ((double) 16.0F
							* Math.pow(2.0, 0.0004921259842519685 * (double) channelDetune[player.channel]) + 0.5);
					pitchStep -= pitchDelta;
					if (~pitchStep > -1)
						pitchStep = 0;

					player.glideProgress = pitchStep;
				}

				// The pitch is recomputed after the glide step so the new glide position takes
				// effect in this update.
				player.stream.setPitch(computeChannelPitch(player, 511));
				ScratchBuffer envelope = player.envelope;
				player.vibratoTicks++;
				// envelope.delay is the vibrato phase increment per tick.
				player.vibratoPhase += envelope.delay;
				boolean needsMixing = false;
				// 5.0863e-6 is 1/196608 (3072*64), and the two shifts are >>12 and <<8. rate is
				// the voice's current pitch relative to note 60, so envelope steps scale with
				// pitch. Example: note 72 with no glide gives 3072/196608 = 1/64, and a step of 64
				// then advances a position by 128*2 = 256.
				double rate = 5.086263020833333E-6 * ((double) (player.glideProgress * player.glideRange >> -52695636)
						+ (double) (player.note - 60 << 395626376));
				// The decay stage runs only when level > 0.
				if (~envelope.level < -1) {
					// A non-positive levelStep advances at the fixed base of 128 per update.
					if (envelope.levelStep <= 0) {
						player.decayPos += 128;
						if (isClient)
							player.decayPos += (int) ((double) 128.0F * Math.pow(2.0, rate * (double) envelope.levelStep) + 0.5);
					} else
						player.decayPos += (int) ((double) 128.0F * Math.pow(2.0, rate * (double) envelope.levelStep) + 0.5);

					int decayLevel = player.decayPos * envelope.level;
					// At decayPos*level = 819200 the factor 0.5^(level*decayPos/51200) in
					// computeChannelAmplitude reaches 0.5^16, so the voice counts as silent.
					if (~decayLevel <= -819201)
						needsMixing = true;
				}

				// The attack curve is stored as pairs (position byte, level), with positions
				// compared as byte<<8 against attackPos. attackPoint indexes the pair whose
				// segment attackPos is in.
				if (envelope.curve != null) {
					boolean isActive = false;
					if (envelope.curveStep > 0) {
						player.attackPos += (int) ((double) 128.0F * Math.pow(2.0, rate * (double) envelope.curveStep) + 0.5);
						if (!isClient)
							isActive = true;
					}

					if (!isActive) {
						player.attackPos += 128;
						if (isClient)
							player.attackPoint += 2;
						isActive = true;
					}

					while (isActive) {
						// The shift is by 8. The search stops at the last pair or at the first
						// pair whose next position is not yet passed (attackPos <= next<<8).
						if (player.attackPoint >= envelope.curve.length - 2
								|| ~player.attackPos >= ~(0xff00 & envelope.curve[2 + player.attackPoint] << -1302709464)) {
							// An attack curve whose final level is 0 ends the voice once its
							// position reaches the last pair.
							if (player.attackPoint == envelope.curve.length - 2 && envelope.curve[1 + player.attackPoint] == 0)
								needsMixing = true;
							isActive = false;
						} else
							player.attackPoint += 2;
					}
				}

				// The release curve advances only for a released voice (releasePos >= 0) on a
				// channel without flag bit 1 (controller 64 held), and only when the voice has no
				// exclusive group or is no longer its group's current voice.
				if (~player.releasePos <= -1 && envelope.tailCurve != null && (channelFlags[player.channel] & 1) == 0
						&& (player.exclusiveGroup < 0 || channelPlayers[player.channel][player.exclusiveGroup] != player)) {
					boolean isActive = false;
					if (~envelope.tailStep < -1) {
						player.releasePos += (int) ((double) 128.0F * Math.pow(2.0, rate * (double) envelope.tailStep) + 0.5);
						if (!isClient)
							isActive = true;
					}

					if (!isActive) {
						player.releasePos += 128;
						if (isClient)
							player.releasePoint += 2;
						isActive = true;
					}

					while (isActive) {
						if (player.releasePoint >= -2 + envelope.tailCurve.length
								|| ~player.releasePos >= ~(envelope.tailCurve[player.releasePoint - -2] << 7281832 & 0xff00)) {
							// Reaching the last pair of the release curve ends the voice, whatever
							// the level there.
							if (player.releasePoint == -2 + envelope.tailCurve.length)
								needsMixing = true;
							isActive = false;
						} else
							player.releasePoint += 2;
					}
				}

				if (!forcePlay)
					setChannelVolume(75, 48, false);

				// Voice still sounding: fade the stream to the new amplitude and pan over
				// fadeSamples.
				if (!needsMixing) {
					player.stream.fadeTo(player.fadeSamples, computeChannelAmplitude(player, 905880168),
							computeChannelVolume(player, -124));
					return false;
				} else {
					player.stream.fadeOut(player.fadeSamples);
					// With no output buffer, the stream's setDepth advances it by count samples
					// without writing.
					if (buffer == null) {
						player.stream.setDepth(count);
						if (isClient)
							player.stream.fillSamples(buffer, offset, count);
					} else
						player.stream.fillSamples(buffer, offset, count);

					// A stream still inside its fade is handed to the mixer's fadeQueue, so the
					// tail keeps playing after the voice drops it.
					if (player.stream.isFading())
						mixer.fadeQueue.enqueue(player.stream);

					player.releaseStream(115);
					// Only released voices are unlinked here. A held voice whose attack ended at
					// level 0 stays listed with no stream until it is released, and then the check
					// at the top of this method removes it.
					if (player.releasePos >= 0) {
						player.unlink(0);
						if (player.exclusiveGroup > 0 && player == channelPlayers[player.channel][player.exclusiveGroup])
							channelPlayers[player.channel][player.exclusiveGroup] = null;
					}

					return true;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"kb.EA(" + offset + ',' + count + ',' + (buffer != null ? "{...}" : "null") + ','
							+ (player != null ? "{...}" : "null") + ',' + forcePlay + ')');
		}
	}

	/**
	 * Always reports a length of 0.
	 */
	final synchronized int getLength() {
		try {
			idleCount++;
			return 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.B(" + ')');
		}
	}

	/**
	 * Sets a new voice stream's start position from the channel's controller 16/48 value
	 * (channelSlide, 0..16383). Positions are in 1/256 sample units, and both shifts are by 6, so
	 * 16384 maps to the full span*256. Example without looping: slide 8192 with 1000 samples gives
	 * 8192*1000>>6 = 128000, sample 500.
	 */
	final void updateChannelVolume(boolean flag, byte dummy2, ObjectTable player) {
		try {
			mixCount++;
			int sampleLength = player.sample.pcm.length;
			int position;
			if (flag && player.sample.looped) {
				// A looped sample spans the full sample plus a backward run to loopStart. Example:
				// length 1000 and loopStart 200 give 1800.
				int loopSpan = sampleLength + sampleLength - player.sample.loopStart;
				position = (int) ((long) channelSlide[player.channel] * (long) loopSpan >> 489293894);
				sampleLength <<= 8;
				if (sampleLength <= position) {
					// A position past the end is mirrored to 2L-position-1 and played backwards.
					// Example: slide 12288 over span 1800 gives 345600; with L = 256000 that
					// becomes 166399, about sample 650, moving backwards.
					position = -position + sampleLength - (-sampleLength - -1);
					player.stream.setBackwards(true);
					if (client.reentryGuard)
						position = (int) ((long) channelSlide[player.channel] * (long) sampleLength >> 915871750);
				}
			} else
				position = (int) ((long) channelSlide[player.channel] * (long) sampleLength >> 915871750);

			// Throws ArithmeticException, wrapped below, when (dummy2-11)/48 is zero, i.e. for
			// dummy2 -36..58. playNote's -51 gives -1.
			int check = 105 / ((dummy2 - 11) / 48);
			player.stream.setPosition(position);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"kb.R(" + flag + ',' + dummy2 + ',' + (player != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * handleMidiEvent passes command 13 for channel-pressure messages, which therefore only
	 * increment the counter.
	 */
	private final void processMessage(byte command, int channel, int parameter) {
		try {
			noteCount++;
			if (command != 13)
				fillChannelVolumes(-54, 87, -126);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.I(" + command + ',' + channel + ',' + parameter + ')');
		}
	}

	/**
	 * A negative channelIndex sets all 16 channel volumes. The constructor uses this to set every
	 * channel to 256, which computeChannelAmplitude treats as unity.
	 */
	private final synchronized void fillChannelVolumes(int channelIndex, int volume, int dummy) {
		boolean isClient = client.reentryGuard;
		try {
			if (~channelIndex <= -1)
				channelVolume[channelIndex] = volume;
			else
				for (int i = 0; isClient || i < 16; ++i)
					channelVolume[i] = volume;

			flushCount++;
			if (dummy > -53)
				loadSound(65, (PacketType) null, true, (ModelProvider) null, (SoundStream) null);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.FA(" + channelIndex + ',' + volume + ',' + dummy + ')');
		}
	}

	/**
	 * Returns the voice's stream amplitude. It combines the channel's controller 7/39 and 11/43
	 * values, voice volume, master and channel volume, decay, and the attack and release curves in
	 * fixed point. A channel volume of 0 short-circuits to silence.
	 */
	private final int computeChannelAmplitude(ObjectTable player, int flag) {
		try {
			amplitudeCount++;
			if (~channelVolume[player.channel] == -1)
				return 0;
			else {
				// The shift is by 13. With the reset defaults 16383 and 12800,
				// (16383*12800+4096)>>13 = 25598.
				int amplitude = 4096
						+ channelEnvelope[player.channel] * channelSpeed[player.channel] >> 165999565;
				// Squaring with >>15 gives a curved response; 25598 becomes 19997. The maximum
				// input 32764 squared still fits in an int.
				amplitude = 16384 + amplitude * amplitude >> 2035734063;
				ScratchBuffer envelope = player.envelope;
				if (flag != 905880168)
					stopPlayback(6);

				// >>15: voice.volume acts as a 15-bit fraction set per note by playNote.
				amplitude = 16384 + player.volume * amplitude >> 716092623;
				// >>8 for both this step and the next, so masterVolume 256 and channelVolume 256
				// each leave the amplitude unchanged.
				amplitude = 128 + masterVolume * amplitude >> 2051080008;
				amplitude = 128 + channelVolume[player.channel] * amplitude >> 1090571752;
				// 1.953125E-5 is 1/51200, so the amplitude halves for every 51200/level of
				// decayPos.
				if (~envelope.level < -1)
					amplitude = (int) ((double) amplitude * Math.pow((double) 0.5F,
							(double) envelope.level * ((double) player.decayPos * 1.953125E-5D)) + 0.5);

				// Linear interpolation between the current attack pair and the next one, then a
				// >>6 scale where level 64 is unity. Example: pairs (0,0) and (10,64) with
				// attackPos 1280 give level 32, halving the amplitude.
				if (envelope.curve != null) {
					int position = player.attackPos;
					int level = envelope.curve[1 + player.attackPoint];
					if (player.attackPoint < -2 + envelope.curve.length) {
						int start = 0xff00 & envelope.curve[player.attackPoint] << 1081295752;
						int end = envelope.curve[player.attackPoint - -2] << 489566248 & 0xff00;
						level += (envelope.curve[player.attackPoint - -3] + -level) * (-start + position)
								/ (-start + end);
					}

					amplitude = 32 + level * amplitude >> -1535246234;
				}

				// ~releasePos < -1 means releasePos > 0, so the release curve applies only from
				// the first release update onward, not at the moment of release.
				if (~player.releasePos < -1 && envelope.tailCurve != null) {
					int position = player.releasePos;
					int level = envelope.tailCurve[1 + player.releasePoint];
					// Interpolates only while releasePoint < length-2; at the last pair its level
					// is used as is.
					if (~(-2 + envelope.tailCurve.length) < ~player.releasePoint) {
						int start = 0xff00 & envelope.tailCurve[player.releasePoint] << -1581441592;
						// Masking the byte before a shift of 8 yields the same position as the
						// start computation above.
						int end = (envelope.tailCurve[player.releasePoint + 2] & 0xff) << 905880168;
						level += (-start + position) * (-level + envelope.tailCurve[3 + player.releasePoint])
								/ (-start + end);
					}

					amplitude = 32 + level * amplitude >> -749951994;
				}

				return amplitude;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"kb.DA(" + (player != null ? "{...}" : "null") + ',' + flag + ')');
		}
	}

	/**
	 * Per-channel 14-bit value from controllers 5 and 37, reset to 8192. mixChannel uses it to set
	 * how fast a legato glide runs out.
	 */
	private int[] channelDetune = new int[16];

	/**
	 * Unloads the sequence and drops any queued next stream before resetting the channels.
	 * waitForChannels is passed straight to initChannelState, which cuts voices when it is true
	 * and only releases them when it is false.
	 */
	private final synchronized void clearSequence(byte dummy2, boolean waitForChannels) {
		try {
			clearCount++;
			sequencer.release();
			pendingStream = null;
			if (dummy2 != 12)
				isChannelFinished((ObjectTable) null, 80);

			initChannelState(waitForChannels, (byte) -99);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.CA(" + dummy2 + ',' + waitForChannels + ')');
		}
	}

	/**
	 * Cuts voices on one channel, or on all when channelFilter < 0, with a 10 ms fade. A voice
	 * still fading goes to fadeQueue so it is not cut off abruptly. Each matching voice is
	 * unlinked from the voices list.
	 */
	private final void releaseChannels(int channelFilter, int dummy2) {
		boolean isClient = client.reentryGuard;
		try {
			int check = 96 / ((dummy2 - -41) / 39);
			ObjectTable voice = (ObjectTable) mixer.voices.head((byte) -58);

			while (true) {
				if (isClient || voice != null) {
					if (channelFilter < 0 || channelFilter == voice.channel) {
						if (voice.stream != null) {
							voice.stream.fadeOut(Config2.sampleRate / 100);
							if (voice.stream.isFading())
								mixer.fadeQueue.enqueue(voice.stream);

							voice.releaseStream(57);
						}

						// Only a held voice can still own its note slot; a released voice's slot
						// was already cleared by note-off.
						if (voice.releasePos < 0)
							playerSlots[voice.channel][voice.note] = null;

						voice.unlink(0);
					}

					voice = (ObjectTable) mixer.voices.following((byte) -119);
					continue;
				}

				++keyCount;
				break;
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.KA(" + channelFilter + ',' + dummy2 + ')');
		}
	}

	/**
	 * Returns true when the voice has no stream. If the voice is also released, it is unlinked and
	 * its exclusive-group entry is freed.
	 */
	final boolean isChannelFinished(ObjectTable player, int dummy) {
		try {
			++disableCount;
			int check = -99 / ((-61 - dummy) / 36);
			if (player.stream == null) {
				if (player.releasePos >= 0) {
					player.unlink(0);
					if (~player.exclusiveGroup < -1 && player == channelPlayers[player.channel][player.exclusiveGroup])
						channelPlayers[player.channel][player.exclusiveGroup] = null;
				}

				return true;
			} else
				return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.BA(" + (player != null ? "{...}" : "null") + ',' + dummy + ')');
		}
	}

	/**
	 * Instrument id per channel: bank bits from channelFineTune plus the program number. playNote
	 * looks it up in soundCache.
	 */
	private int[] channelBank2 = new int[16];
	static int loadCount;
	static int streamCount;
	static int validateCount;
	/**
	 * Per-channel 14-bit value from controllers 10 and 42, reset to 8192. computeChannelVolume
	 * uses it as the pan input.
	 */
	private int[] channelPitch;
	static int mixCount;
	static int flagCount;
	static int getCount;

	/**
	 * Clears five shared caches in order; the results of these clears are not used here.
	 */
	static final void resetSubsystems(int dummy) {
		try {
			Settings2.cache.clear(0);
			++resetCounter;
			RenderCache.cache.clear(dummy ^ dummy);
			MediaCache.cache.clear(0);
			MoveHandler.cache.clear(0);
			InterfaceCache.cache.clear(0);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.H(" + dummy + ')');
		}
	}

	/**
	 * Note-off. The note slot is always freed, but when channel flag bit 2 (controller 65) is set,
	 * the voice keeps sounding as long as it is the channel's only held voice.
	 */
	private final void releaseNote(boolean resetClock, int velocity, int note, int channel) {
		boolean isClient = client.reentryGuard;
		try {
			++noteOffCount;
			ObjectTable voice = playerSlots[channel][note];
			// Zeroing nextEventTime makes the next event count as already due when a caller sets
			// resetClock.
			if (resetClock)
				nextEventTime = 0L;

			if (voice == null)
				return;

			playerSlots[channel][note] = null;
			// ~(2 & flags) == -1 means bit 2 is clear, so the voice simply enters its release.
			if (~(2 & channelFlags[channel]) == -1) {
				voice.releasePos = 0;
				return;
			}

			// In legato mode, release this voice only if another voice on the channel is still
			// held. Otherwise the loop ends at the list's end without releasing it, and
			// setChannelActive releases it later when controller 65 drops.
			ObjectTable other = (ObjectTable) mixer.voices.head((byte) -109);

			while (true) {
				if (!isClient && other == null)
					return;

				if (other.channel == voice.channel && ~other.releasePos > -1 && voice != other) {
					voice.releasePos = 0;
					return;
				}

				other = (ObjectTable) mixer.voices.following((byte) 50);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"kb.S(" + resetClock + ',' + velocity + ',' + note + ',' + channel + ')');
		}
	}

	/**
	 * Ensures every instrument named in the stream's patch list is cached and has its models
	 * loaded. It returns true and calls stream.finish() only when all succeed; a false result
	 * means some instrument or model is not ready yet. A missing instrument is skipped without
	 * being cached.
	 */
	final synchronized boolean loadSound(int patchIndex, PacketType file, boolean highQuality, ModelProvider provider,
			SoundStream stream) {
		boolean isClient = client.reentryGuard;
		try {
			stream.prepare();
			++loadCount;
			boolean allLoaded = true;
			int[] filter = null;
			// ~patchIndex < -1 means patchIndex > 0; only then are the model loads limited to that
			// one index.
			if (~patchIndex < -1)
				filter = new int[]{patchIndex};

			if (highQuality)
				updateChannelVolume(true, (byte) 83, (ObjectTable) null);

			for (SmoothNoise entry = (SmoothNoise) stream.patches.first(-1); isClient
					|| entry != null; entry = (SmoothNoise) stream.patches.next((byte) 95)) {
				int id = (int) entry.key;
				Layout instrument = (Layout) soundCache.get(0, id);
				if (instrument == null) {
					instrument = TrackLoader.load(file, (byte) 67, id);
					if (instrument == null) {
						allLoaded = false;
						if (!isClient)
							continue;
					}

					soundCache.put(instrument, id, -109);
				}

				// Runs for cached and freshly loaded instruments alike, so calling again after a
				// partial failure keeps loading without fetching the instrument twice.
				if (!instrument.loadModels(filter, (byte) -91, provider, entry.data))
					allLoaded = false;
			}

			if (allLoaded)
				stream.finish();

			return allLoaded;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"kb.AB(" + patchIndex + ',' + (file != null ? "{...}" : "null") + ',' + highQuality + ','
							+ (provider != null ? "{...}" : "null") + ',' + (stream != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Unlinks every cached instrument from soundCache, walking it with its first/next cursor.
	 */
	final synchronized void stopAllSounds(byte dummy) {
		boolean isClient = client.reentryGuard;
		try {
			Layout node = (Layout) soundCache.first(-1);

			while (true) {
				if (isClient || node != null) {
					node.unlink(0);
					node = (Layout) soundCache.next((byte) 95);
					continue;
				}

				++stopCount;
				if (dummy >= -17)
					processMessage((byte) -63, 118, -24);
				break;
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.T(" + dummy + ')');
		}
	}

	/**
	 * Decodes one packed MIDI message: the status is in bits 4-7, the channel in bits 0-3, data
	 * byte 1 in bits 8-14 and data byte 2 in bits 16-22. Several masks carry extra low bits that
	 * the shift (by 8 or 16 after mod 32) discards.
	 */
	private final void handleMidiEvent(int event, byte dummy2) {
		boolean isClient = client.reentryGuard;
		try {
			eventCount++;
			int status = 0xf0 & event;
			int channel;
			int controller;
			int value;
			if (status == 128) {
				// Note off (0x80): data byte 2 is the velocity, data byte 1 the note.
				releaseNote(false, (event & 0x7fb76a) >> 1762263216, (event & 0x7f0e) >> -566448824, event & 0xf);
			} else if (~status == -145) {
				channel = event & 0xf;
				controller = (event & 0x7f49) >> 333001672;
				value = (event & 0x7f3b03) >> 1429796048;
				// Note on (0x90) with velocity 0 is treated as note-off with velocity 64.
				if (~value < -1)
					playNote(channel, controller, value, true);
				else
					releaseNote(false, 64, controller, channel);
			} else if (status == 160) {
				// Polyphonic pressure (0xA0) only increments validateCount.
				validateChannel(1081295752, event & 0xf, (event & 0x7fa9a0) >> 704167440,
						(0x7f53 & event) >> 2091154248);
			} else if (~status == -177) {
				channel = event & 0xf;
				controller = event >> -1535145080 & 0x7f;
				value = event >> 183837424 & 0x7f;
				// Controllers 0 and 32 build the bank in channelFineTune: 0 sets bits 14-20 (mask
				// -2080769 clears 0x1FC000) and 32 sets bits 7-13.
				if (controller == 0)
					channelFineTune[channel] = Feature.bitAnd(channelFineTune[channel], -2080769)
							- -(value << 1638145326);

				if (controller == 32)
					channelFineTune[channel] = Feature.bitAnd(channelFineTune[channel], -16257)
							+ (value << -28219737);

				// For the paired controllers below, the lower number sets bits 7-13 (mask -16257
				// clears 0x3F80) and the higher one sets bits 0-6 (mask -128), giving a 14-bit
				// value.
				if (controller == 1)
					channelModulation[channel] = (value << -1438927929) + Feature.bitAnd(-16257,
							channelModulation[channel]);

				if (~controller == -34)
					channelModulation[channel] = value + Feature.bitAnd(channelModulation[channel], -128);

				if (controller == 5)
					channelDetune[channel] = Feature.bitAnd(channelDetune[channel], -16257)
							+ (value << -160600633);

				if (~controller == -38)
					channelDetune[channel] = value + Feature.bitAnd(-128, channelDetune[channel]);

				// Controllers 7/39 and 11/43 feed computeChannelAmplitude, and 10/42 feed the pan
				// calculation.
				if (~controller == -8)
					channelSpeed[channel] = (value << -1270206937)
							+ Feature.bitAnd(-16257, channelSpeed[channel]);

				if (controller == 39)
					channelSpeed[channel] = value + Feature.bitAnd(-128, channelSpeed[channel]);

				if (~controller == -11)
					channelPitch[channel] = Feature.bitAnd(-16257, channelPitch[channel])
							- -(value << -1021864921);

				if (~controller == -43)
					channelPitch[channel] = Feature.bitAnd(-128, channelPitch[channel]) + value;

				if (~controller == -12)
					channelEnvelope[channel] = (value << 1457585703) + Feature.bitAnd(
							channelEnvelope[channel], -16257);

				if (~controller == -44)
					channelEnvelope[channel] = Feature.bitAnd(channelEnvelope[channel], -128) + value;

				// Controller 64 sets or clears flag bit 1, which holds voices in their released
				// state without advancing their release curve.
				if (~controller == -65) {
					if (value >= 64) {
						channelFlags[channel] = BitUtil.bitOr(channelFlags[channel], 1);
						if (isClient)
							channelFlags[channel] = Feature.bitAnd(channelFlags[channel], -2);
					} else
						channelFlags[channel] = Feature.bitAnd(channelFlags[channel], -2);
				}

				// Controller 65 sets or clears flag bit 2 (legato). setChannelActive runs before
				// the bit is cleared, because it acts only while bit 2 is set.
				if (~controller == -66) {
					if (value < 64) {
						setChannelActive(channel, -80);
						channelFlags[channel] = Feature.bitAnd(channelFlags[channel], -3);
						if (isClient)
							channelFlags[channel] = BitUtil.bitOr(channelFlags[channel], 2);
					} else
						channelFlags[channel] = BitUtil.bitOr(channelFlags[channel], 2);
				}

				// Controllers 99/98 store a 14-bit selector. 101/100 store theirs plus 16384, so
				// channelSustain is exactly 16384 only after 101 and 100 both sent 0, which
				// unlocks data entry into channelGain.
				if (controller == 99)
					channelSustain[channel] = Feature.bitAnd(channelSustain[channel], 127)
							- -(value << -1875289369);

				if (controller == 98)
					channelSustain[channel] = value + Feature.bitAnd(channelSustain[channel], 16256);

				if (controller == 101)
					channelSustain[channel] = Feature.bitAnd(127, channelSustain[channel])
							+ (16384 + (value << 76396487));

				if (controller == 100)
					channelSustain[channel] = Feature.bitAnd(channelSustain[channel], 16256)
							+ (16384 + value);

				// Controller 120 cuts the channel's voices, 121 resets its controllers, and 123
				// releases its held voices. From advanceSequence, dummy2 is 28 and 28^12 = 16
				// passes stopChannels' check.
				if (~controller == -121)
					releaseChannels(channel, -85);

				if (~controller == -122)
					resetChannel(channel, -127);

				if (~controller == -124)
					stopChannels(channel, dummy2 ^ 12);

				if (controller == 6 && channelSustain[channel] == 16384)
					channelGain[channel] = Feature.bitAnd(-16257, channelGain[channel])
							- -(value << 1810730375);

				if (~controller == -39 && channelSustain[channel] == 16384)
					channelGain[channel] = value + Feature.bitAnd(channelGain[channel], -128);

				// Controllers 16/48 set the start offset that updateChannelVolume applies to new
				// voices.
				if (~controller == -17)
					channelSlide[channel] = Feature.bitAnd(channelSlide[channel], -16257)
							+ (value << 1647013927);

				if (controller == 48)
					channelSlide[channel] = Feature.bitAnd(channelSlide[channel], -128) - -value;

				// Controller 81 sets or clears flag bit 4. resetChannelOffset runs first because
				// it acts only while bit 4 is set.
				if (~controller == -82) {
					if (~value > -65) {
						resetChannelOffset(channel, -68);
						channelFlags[channel] = Feature.bitAnd(channelFlags[channel], -5);
						if (isClient)
							channelFlags[channel] = BitUtil.bitOr(channelFlags[channel], 4);
					} else
						channelFlags[channel] = BitUtil.bitOr(channelFlags[channel], 4);
				}

				// Controllers 17/49 set channelPitchBend through setChannelPitch. With dummy2 28,
				// 28^0x6e = 114, which is at least 113.
				if (controller == 17)
					setChannelPitch(dummy2 ^ 0x6e, (channelPitchBend[channel] & -16257)
							+ (value << -1252895257), channel);

				if (~controller == -50)
					setChannelPitch(124, value + (channelPitchBend[channel] & -128), channel);

			} else if (~status == -193) {
				channel = 15 & event;
				// Program change (0xC0): the bank bits in channelFineTune plus the program form
				// the instrument id.
				setChannelBank(channel, (event >> 1133684424 & 0x7f) + channelFineTune[channel], 1849);
			} else if (~status == -209)
				processMessage((byte) 13, event & 0xf, (event & 0x7fc4) >> -800941848);
			else if (status == 224) {
				// Pitch bend (0xE0): the first shift is by 9, so data2<<7 plus data1 gives
				// 0..16383 with the centre at 8192.
				setChannelBend(0xf & event, (byte) 111,
						((0x7f01d1 & event) >> 2133388361) + ((event & 0x7f1c) >> -434921144));
			} else {
				int data = 255 & event;
				if (dummy2 != 28)
					return;

				// With dummy2 28, as used by advanceSequence, a system reset byte 0xFF resets all
				// channels.
				if (~data == -256)
					initChannelState(true, (byte) -110);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.RA(" + event + ',' + dummy2 + ')');
		}
	}

	/**
	 * While legato (flag bit 2) is on, releases the channel's voices that are still held but no
	 * longer own a note slot, i.e. those kept sounding after note-off.
	 */
	private final void setChannelActive(int channelIndex, int dummy) {
		boolean isClient = client.reentryGuard;
		try {
			int check = -120 % ((dummy - -12) / 36);
			activeCount++;
			if (~(2 & channelFlags[channelIndex]) != -1) {
				ObjectTable voice = (ObjectTable) mixer.voices.head((byte) -70);

				while (true) {
					if (isClient || voice != null) {
						if (~channelIndex == ~voice.channel && playerSlots[channelIndex][voice.note] == null
								&& ~voice.releasePos > -1)
							voice.releasePos = 0;

						voice = (ObjectTable) mixer.voices.following((byte) -83);
						continue;
					}

					break;
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.M(" + channelIndex + ',' + dummy + ')');
		}
	}

	private final void validateChannel(int dummy2, int channelIndex, int note, int velocity) {
		try {
			if (dummy2 != 1081295752)
				return;

			++validateCount;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.HA(" + dummy2 + ',' + channelIndex + ',' + note + ',' + velocity + ')');
		}
	}

	/**
	 * Stores the 14-bit bend read by computeChannelPitch; the division throws for dummy 41 through
	 * 93.
	 */
	private final void setChannelBend(int channelIndex, byte dummy, int velocity) {
		try {
			channelBend[channelIndex] = velocity;
			int check = 104 % ((dummy - 41) / 53);
			bendCount++;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.U(" + channelIndex + ',' + dummy + ',' + velocity + ')');
		}
	}

	/**
	 * The third argument becomes beginSequence's loop flag. The fourth is always true, so existing
	 * voices are cut rather than released.
	 */
	final synchronized void startSound(boolean waitForChannels, SoundStream stream, boolean immediate) {
		try {
			syncCount++;
			beginSequence(waitForChannels, immediate, stream, true);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.MA(" + waitForChannels + ',' + (stream != null ? "{...}" : "null")
					+ ',' + immediate + ')');
		}
	}

	/**
	 * masterVolume is applied as value*amplitude>>8, so 256 leaves the level unchanged.
	 */
	final synchronized void setMasterVolume(byte dummy, int volume) {
		try {
			if (dummy != 119)
				channelFlags = (int[]) null;

			masterVolume = volume;
			++masterVolumeCount;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.TA(" + dummy + ',' + volume + ')');
		}
	}

	/**
	 * Note-on. It first ends any voice on this note. In legato mode it turns a held voice into the
	 * new note with a glide. Otherwise it builds a new voice from the channel's instrument and
	 * registers it in the voices list, the note slot and its exclusive group.
	 */
	private final void playNote(int channelIndex, int note, int velocity, boolean immediate) {
		boolean isClient = client.reentryGuard;
		try {
			++stepCount;
			releaseNote(false, 64, note, channelIndex);
			if (~(2 & channelFlags[channelIndex]) != -1) {
				ObjectTable held = (ObjectTable) mixer.voices.head((byte) 33);

				while (true) {
					if (isClient || held != null) {
						// Legato takeover: the held voice moves to the new note's slot. glideRange
						// makes its effective pitch start where it was. Example: 60 to 64 raises
						// pitch by 1024 and sets glideRange -1024, so with glideProgress 4096 the
						// sound starts at the old pitch and glides up.
						if (~channelIndex == ~held.channel && held.releasePos < 0) {
							playerSlots[channelIndex][held.note] = null;
							playerSlots[channelIndex][note] = held;
							int currentPitch = held.pitch
									+ (held.glideProgress * held.glideRange >> 1040187820);
							held.pitch += note + -held.note << -101091352;
							held.glideRange = currentPitch - held.pitch;
							held.glideProgress = 4096;
							held.note = note;
							return;
						}

						held = (ObjectTable) mixer.voices.following((byte) -43);
						continue;
					}

					break;
				}
			}

			if (!immediate)
				mixChannel(125, 93, (int[]) null, (ObjectTable) null, false);

			// No sound is produced when the channel's instrument, or its sample for this note, is
			// not cached.
			Layout instrument = (Layout) soundCache.get(0, channelBank2[channelIndex]);
			if (instrument == null)
				return;

			SoundSample sample = instrument.models[note];
			if (sample == null)
				return;

			ObjectTable voice = new ObjectTable();
			voice.sample = sample;
			voice.instrument = instrument;
			voice.channel = channelIndex;
			voice.envelope = instrument.faces[note];
			voice.exclusiveGroup = instrument.indices[note];
			voice.note = note;
			// The shift is by 11 and velocity enters squared, so half the velocity gives about a
			// quarter of the volume.
			voice.volume = 1024
					+ instrument.offsets[note] * (velocity * velocity) * instrument.count
					>> 1279539755;
			voice.pan = 0xff & instrument.shades[note];
			// The shift is by 8. The low 15 bits of the instrument's weights entry are subtracted
			// as the note's root pitch, and its sign bit marks a looping sample.
			voice.pitch = (note << -1250643192) - (0x7fff & instrument.weights[note]);
			voice.attackPos = 0;
			voice.decayPos = 0;
			voice.releasePoint = 0;
			voice.attackPoint = 0;
			// releasePos -1 marks a held voice; every release path sets it to 0.
			voice.releasePos = -1;
			// With a start offset, the stream is created at amplitude 0 and then positioned by
			// updateChannelVolume.
			if (channelSlide[channelIndex] != 0) {
				voice.stream = SoundPlayer.create(sample,
						computeChannelPitch(voice, 511), 0, computeChannelVolume(voice, 72));
				updateChannelVolume(instrument.weights[note] < 0, (byte) -51, voice);
				if (isClient)
					voice.stream = SoundPlayer.create(sample,
							computeChannelPitch(voice, 511),
							computeChannelAmplitude(voice, 905880168),
							computeChannelVolume(voice, -114));
			} else
				voice.stream = SoundPlayer.create(sample,
						computeChannelPitch(voice, 511),
						computeChannelAmplitude(voice, 905880168),
						computeChannelVolume(voice, -114));

			if (~instrument.weights[note] > -1)
				voice.stream.setLoopCount(-1);

			// A new voice releases the still-held voice of the same exclusive group on this
			// channel and takes its place.
			if (voice.exclusiveGroup >= 0) {
				ObjectTable previous = channelPlayers[channelIndex][voice.exclusiveGroup];
				if (previous != null && previous.releasePos < 0) {
					playerSlots[channelIndex][previous.note] = null;
					previous.releasePos = 0;
				}

				channelPlayers[channelIndex][voice.exclusiveGroup] = voice;
			}

			mixer.voices.append(voice, -128);
			playerSlots[channelIndex][note] = voice;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"kb.WA(" + channelIndex + ',' + note + ',' + velocity + ',' + immediate + ')');
		}
	}

	/**
	 * Reports whether a sequence is currently loaded.
	 */
	final synchronized boolean hasPendingEvents(byte dummy) {
		try {
			if (dummy >= -43)
				playerSlots = (ObjectTable[][]) null;

			++flagCount;
			return sequencer.isLoaded();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.QA(" + dummy + ')');
		}
	}

	/**
	 * Advances sequence and mixer by sampleCount samples without producing output, splitting the
	 * block at event times. Example: rate 10, carry 0, next event 95, 100 samples. The first pass
	 * skips ceil(95/10) = 10 samples and handles the event. With the next event at 2000, the
	 * remaining 90 end at 1000, so carry becomes 1000 and the mixer skips 90.
	 */
	final synchronized void setDepth(int sampleCount) {
		boolean isClient = client.reentryGuard;
		try {
			if (sequencer.isLoaded()) {
				// rate is sequence time per output sample, on the scale of nextEventTime and
				// sampleCarry.
				int rate = tickRate * sequencer.delay / Config2.sampleRate;

				while (true) {
					long endTime = (long) sampleCount * (long) rate + sampleCarry;
					// No event inside this block: carry the end time forward and stop splitting.
					if (nextEventTime - endTime >= 0L) {
						sampleCarry = endTime;
						if (!isClient)
							break;
					}

					// Rounds up, so at least the samples reaching the event are consumed;
					// sampleCarry can pass nextEventTime by up to rate-1.
					int samples = (int) ((-1L + nextEventTime + -sampleCarry - -((long) rate))
							/ (long) rate);
					sampleCarry += (long) samples * (long) rate;
					mixer.setDepth(samples);
					sampleCount -= samples;
					advanceSequence((byte) 56);

					if (!sequencer.isLoaded()) {
						break;
					}
				}
			}

			++tickCount;
			// The rest of the block, or all of it when no sequence is loaded, goes to the mixer.
			mixer.setDepth(sampleCount);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.E(" + sampleCount + ')');
		}
	}

	final int getMasterVolume(int i) {
		try {
			++readCount;
			// Throws ArithmeticException, wrapped below, for i from -8 through 54.
			int check = -43 % ((i - 23) / 32);
			return masterVolume;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.J(" + i + ')');
		}
	}

	static final void resetOutputs(int dummy) {
		try {
			TileSet.cache.reset(0);
			++resetOutputCount;
			BaseNode.pool.reset(dummy);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.PA(" + dummy + ')');
		}
	}

	/**
	 * A new instrument for the channel invalidates all 128 exclusive-group entries, since group
	 * numbers belong to the old instrument.
	 */
	private final void setChannelBank(int channelIndex, int parameter, int dummy2) {
		boolean isClient = client.reentryGuard;
		try {
			if (parameter != channelBank2[channelIndex]) {
				channelBank2[channelIndex] = parameter;

				for (int group = 0; ~group > -129; ++group)
					channelPlayers[channelIndex][group] = null;
			}

			++bankCount;
			if (dummy2 != 1849)
				stopPlayback(58);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"kb.LA(" + channelIndex + ',' + parameter + ',' + dummy2 + ')');
		}
	}

	/**
	 * Loads the stream's MIDI data after clearing the current sequence, then primes every track
	 * with its first delta time. It sets the next event to the earliest track, and sampleCarry
	 * restarts at 0 to match the new time base.
	 */
	private final synchronized void beginSequence(boolean flag, boolean isLooped, SoundStream stream,
			boolean immediate) {
		boolean isClient = client.reentryGuard;
		try {
			clearSequence((byte) 12, immediate);
			++startCount;
			if (flag)
				resetChannelOffset(12, 63);

			sequencer.load(stream.midiData);
			sampleCarry = 0L;
			loopFlag = isLooped;
			int trackCount = sequencer.trackCount();

			for (int track = 0; isClient || ~trackCount < ~track; ++track) {
				sequencer.seekTrack(track);
				sequencer.readDelta(track);
				sequencer.markTrack(track);
			}

			// nextTrack picks the track with the earliest timer; its time is converted with
			// toMicros for comparison against sampleCarry.
			currentEventIndex = sequencer.nextTrack();
			currentEventTime = sequencer.timers[currentEventIndex];
			nextEventTime = sequencer.toMicros(currentEventTime);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.V(" + flag + ',' + isLooped + ','
					+ (stream != null ? "{...}" : "null") + ',' + immediate + ')');
		}
	}

	/**
	 * Silences the channels, resets every controller, and restores each channel's bank and program
	 * from channelValue. That is the value last set through setChannelFineTune, so program choices
	 * survive a new sequence.
	 */
	private final void initChannelState(boolean waitForChannels, byte dummy2) {
		boolean isClient = client.reentryGuard;
		try {
			++initCount;
			// false lets voices run their release curves via stopChannels; true cuts them with
			// releaseChannels.
			if (!waitForChannels) {
				stopChannels(-1, 16);
				if (isClient)
					releaseChannels(-1, -94);
			} else
				releaseChannels(-1, -94);

			int check = 9 / ((-13 - dummy2) / 59);
			resetChannel(-1, -124);

			for (int channel = 0; isClient || ~channel > -17; ++channel)
				channelBank2[channel] = channelValue[channel];

			// Keeps only the bank bits (all but the low 7) of the stored value.
			for (int channel = 0; isClient || ~channel > -17; ++channel)
				channelFineTune[channel] = Feature.bitAnd(channelValue[channel], -128);

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.OA(" + waitForChannels + ',' + dummy2 + ')');
		}
	}

	/**
	 * Resets panels, menus, dialogs and scene state, clears all 2048 ObjectTable.table entries,
	 * and with clearEntries also drops the session, marks each entry's actor walkFlag -1 and flags
	 * 100 redraw slots dirty.
	 */
	static final void resetGlobals(boolean clearEntries) {
		boolean isClient = client.reentryGuard;
		try {
			++resetCount;
			PanelState.panel.scrollOffset = 0;
			MenuState.openMenu = null;
			DialogState.openDialog = null;
			MessageDialog.stateCode = 0;
			SceneRenderer2.lastOffset = 0;
			Preloader.pending = null;
			HintState.currentHint = null;
			InterfaceCache.panel.scrollOffset = 0;
			FillState.fillCount = 0;
			SceneBuilder.resetState((byte) -110);
			ViewportState.reset(78);

			for (int i = 0; isClient || ~i > -2049; ++i)
				ObjectTable.table[i] = null;

			if (clearEntries) {
				Login.session = null;

				for (int i = 0; isClient || i < WorldState.entryCount; ++i) {
					Actor actor = EntryTable.entries[i].actor;
					if (actor != null)
						actor.walkFlag = -1;
				}

				OverlayState.reset(-121);
				PropertyDecoder.mode = 1;
				ModelSlots2.select(9, -82);

				for (int i = 0; isClient || i < 100; ++i)
					RedrawState.dirty[i] = true;

				Texture3D.clearPanels(-78);
				WorldBound.lastUpdate = 0L;
				Projectile2.sharedMesh = null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.K(" + clearEntries + ')');
		}
	}

	/**
	 * Writes 24 header bytes into buffer, read from offset 0 of CacheFiles.idFile when that file
	 * is open.
	 */
	static final void loadHeader(byte dummy, PacketBuffer buffer) {
		boolean isClient = client.reentryGuard;
		try {
			++fileCount;
			if (dummy <= 38)
				stateFlag = 33;

			byte[] header = new byte[24];
			if (CacheFiles.idFile != null) {
				try {
					CacheFiles.idFile.seek(0, 0L);
					CacheFiles.idFile.read(10852, header);

					// Skip leading zero bytes; an all-zero header counts as missing
					int index;
					for (index = 0; index < 24 && (header[index] == 0 || isClient); ++index)
						;

					// Throwing here reuses the catch path, so an all-zero read is handled the same
					// way as a failed read.
					if (index >= 24)
						throw new IOException();
				} catch (Exception ex) {
					// Any failure leaves all 24 bytes as -1 (0xFF).
					for (int index = 0; index < 24; ++index)
						header[index] = -1;
				}
			}

			buffer.writeBytes(header, 0, 24, 18278);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"kb.O(" + dummy + ',' + (buffer != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * While flag bit 4 is set on the channel, zeros the offset of every voice on it.
	 */
	private final void resetChannelOffset(int channelIndex, int dummy) {
		boolean isClient = client.reentryGuard;
		try {
			++silenceCount;
			if (dummy >= -18)
				pendingFlag = true;

			if ((4 & channelFlags[channelIndex]) != 0) {
				ObjectTable voice = (ObjectTable) mixer.voices.head((byte) -107);

				while (true) {
					if (isClient || voice != null) {
						if (channelIndex == voice.channel)
							voice.offset = 0;

						voice = (ObjectTable) mixer.voices.following((byte) -97);
						continue;
					}

					break;
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.SA(" + channelIndex + ',' + dummy + ')');
		}
	}

	/**
	 * Per-channel value from setChannelPitch: 2097152*2^(offset*9/16384), doubling every 1820 or
	 * so of offset.
	 */
	int[] channelFrequency = new int[16];
	static int cmdCount;
	static int stepCount;
	static int advanceCount;
	private int[] channelSpeed;
	static int releaseCount;
	static int noteCount;
	static int stopChannelCount;
	static int noteOffCount;
	static int stopCount;
	/**
	 * Selector from controllers 98-101, reset to 32767; data entry writes channelGain only when it
	 * is 16384.
	 */
	private int[] channelSustain = new int[16];
	static int keyCount;
	/**
	 * 14-bit pitch bend per channel, centre 8192.
	 */
	private int[] channelBend = new int[16];
	/**
	 * Event source: each track's timer, cursor and messages live here.
	 */
	private OpcodeStream sequencer;
	static int fileCount;
	static int setVolumeCount;
	/**
	 * Bank bits per channel, set from controllers 0 and 32 or from setChannelFineTune.
	 */
	private int[] channelFineTune;
	static int volumeCount;
	private int[] channelEnvelope = new int[16];
	/**
	 * 14-bit vibrato amount per channel from controllers 1 and 33.
	 */
	private int[] channelModulation;
	static int readCount;
	static int amplitudeCount;

	/**
	 * Clears lastTag and, for dummy above -19, resets the global client state including entries.
	 */
	public static void shutdown(byte dummy) {
		try {
			lastTag = (LabelSet) null;
			if (dummy > -19)
				resetGlobals(true);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.Q(" + dummy + ')');
		}
	}

	/**
	 * Same event splitting as setDepth, but writes into outBuffer and advances outputPos.
	 */
	final synchronized void fillSamples(int[] outBuffer, int outputPos, int remainingLength) {
		boolean isClient = client.reentryGuard;
		try {
			++writeCount;
			if (sequencer.isLoaded()) {
				int rate = sequencer.delay * tickRate / Config2.sampleRate;

				while (true) {
					long endTime = (long) remainingLength * (long) rate + sampleCarry;
					// ~x <= -1 means x >= 0, the same test as in setDepth.
					if (~(nextEventTime - endTime) <= -1L) {
						sampleCarry = endTime;
						if (!isClient)
							break;
					}

					// Same ceiling as in setDepth; after each slice outputPos moves past the
					// samples just written.
					int samples = (int) ((rate + nextEventTime + (-sampleCarry + -1L))
							/ (long) rate);
					sampleCarry += (long) rate * (long) samples;
					mixer.fillSamples(outBuffer, outputPos, samples);
					outputPos += samples;
					advanceSequence((byte) 79);
					remainingLength -= samples;
					if (!sequencer.isLoaded())
						break;
				}
			}

			mixer.fillSamples(outBuffer, outputPos, remainingLength);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"kb.D(" + (outBuffer != null ? "{...}" : "null") + ',' + outputPos + ',' + remainingLength + ')');
		}
	}

	/**
	 * Calls reset(false) on every cached instrument, walking the cache with its first/next cursor.
	 */
	final synchronized void clearLoadedSounds(int dummy) {
		boolean isClient = client.reentryGuard;
		try {
			Layout instrument = (Layout) soundCache.first(-1);

			while (true) {
				if (isClient || instrument != null) {
					instrument.reset(false);
					instrument = (Layout) soundCache.next((byte) 95);
					continue;
				}

				++releaseCount;
				if (dummy != 21287)
					channelSustain = (int[]) null;
				break;
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.VA(" + dummy + ')');
		}
	}

	/**
	 * Fixed-point master gain, 256 = unity.
	 */
	private int masterVolume = 256;
	/**
	 * Per-channel volume, 256 = unity; 0 silences the channel in computeChannelAmplitude.
	 */
	private int[] channelVolume;
	static int resetOutputCount;
	/**
	 * Per-channel start offset from controllers 16/48, 0..16383; 0 means new voices start
	 * normally.
	 */
	int[] channelSlide;
	static int disableCount;
	/**
	 * Instrument cache keyed by bank<<7 plus program.
	 */
	private EntryCache soundCache;
	static int tickCount;
	static LabelSet lastTag;
	static int bendCount;
	/**
	 * Multiplied by sequencer.delay and divided by the output sample rate to give the time per
	 * sample.
	 */
	private int tickRate;
	static int activeCount;
	static int flushCount;
	static int bankCount;
	static int lastFlag;
	static int pitchCount;
	static int initCount;
	static int silenceCount;
	static int startCount;
	static int syncCount;
	/**
	 * Per channel, the current voice of each of 128 exclusive groups.
	 */
	private ObjectTable[][] channelPlayers;
	/**
	 * Per channel and note, the voice still held for that note; note-off and release paths null
	 * entries here.
	 */
	private ObjectTable[][] playerSlots;
	static int resetCounter;
	static int stateFlag;
	private int[] channelPitchBend;
	/**
	 * Last full bank/program value set per channel, restored by initChannelState.
	 */
	private int[] channelValue;
	static int clearCount;
	/**
	 * Channel flag bits: 1 from controller 64, 2 from controller 65, 4 from controller 81.
	 */
	int[] channelFlags;
	static int frequencyCount;
	static int setFreqCount;
	static int stopPlaybackCount;
	/**
	 * Timer value, track index and converted time of the next event to handle. A track index of -1
	 * with pendingEvent as the time means a queued stream switch is due.
	 */
	private int currentEventTime;
	private int currentEventIndex;
	private boolean loopFlag;
	private long nextEventTime;
	/**
	 * Sequence time already accounted for by rendered or skipped samples.
	 */
	private long sampleCarry;
	private SoundMixer mixer;
	private int pendingEvent;
	private boolean pendingFlag;
	private SoundStream pendingStream;

	final synchronized SampleStage getNextStage() {
		try {
			++getCount;
			return (SampleStage) null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.F(" + ')');
		}
	}

	/**
	 * Stores the 14-bit value and derives channelFrequency. Example: offset 0 gives 2097152, and
	 * 8192 gives 2^4.5 times that, about 47.45 million.
	 */
	private final void setChannelPitch(int dummy, int offset, int channelIndex) {
		try {
			++setFreqCount;
			channelPitchBend[channelIndex] = offset;
			if (dummy < 113)
				channelBend = (int[]) null;

			channelFrequency[channelIndex] = (int) (0.5
					+ (double) 2097152.0F * Math.pow(2.0, offset * 5.4931640625E-4));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"kb.JA(" + dummy + ',' + offset + ',' + channelIndex + ')');
		}
	}

	/**
	 * Records program as the channel's full bank/program value, unlinking all cached instruments
	 * first unless persist is set.
	 */
	final synchronized void setChannelVolume(int program, int channel, boolean persist) {
		try {
			if (!persist)
				stopAllSounds((byte) -78);

			++setVolumeCount;
			setChannelFineTune(-3, channel, program);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"kb.UA(" + program + ',' + channel + ',' + persist + ')');
		}
	}

	/**
	 * Releases held voices on one channel, or all channels when channelFilter < 0. Each clears its
	 * note slot and starts its release, so envelopes finish naturally. Any dummy2 other than 16
	 * makes this do nothing.
	 */
	private final void stopChannels(int channelFilter, int dummy2) {
		boolean isClient = client.reentryGuard;
		try {
			if (dummy2 != 16)
				return;

			ObjectTable voice = (ObjectTable) mixer.voices.head((byte) -116);

			while (true) {
				if (isClient || voice != null) {
					if ((channelFilter < 0 || ~voice.channel == ~channelFilter) && ~voice.releasePos > -1) {
						playerSlots[voice.channel][voice.note] = null;
						voice.releasePos = 0;
					}

					voice = (ObjectTable) mixer.voices.following((byte) -110);
					continue;
				}

				++stopChannelCount;
				break;
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.GA(" + channelFilter + ',' + dummy2 + ')');
		}
	}

	/**
	 * Handles every event due at the current time across all tracks, then records the next due
	 * track, time and converted time. It also handles the end of a sequence: switch to a queued
	 * stream, loop, or stop.
	 */
	private final void advanceSequence(byte dummy) {
		boolean isClient = client.reentryGuard;
		try {
			++advanceCount;
			int track = currentEventIndex;
			int time = currentEventTime;
			if (dummy < 51)
				currentEventIndex = -71;

			long eventTime = nextEventTime;
			// A queued stream whose switch time has arrived replaces the sequence, and the
			// recursive call handles the new sequence's first events.
			if (pendingStream != null && ~time == ~pendingEvent) {
				beginSequence(false, loopFlag, pendingStream, pendingFlag);
				advanceSequence((byte) 72);
			} else {
				// The outer loop repeats while the next track's timer equals the current time, so
				// events on different tracks at the same tick are all handled together.
				while (time == currentEventTime) {
					while (~time == ~sequencer.timers[track]) {
						sequencer.seekTrack(track);
						int event = sequencer.nextMessage(track);
						// Message 1 marks the end of a track. Once every track is finished, the
						// sequence either moves to the queued stream, loops, or ends.
						if (event == 1) {
							sequencer.clearPosition();
							sequencer.markTrack(track);
							if (!sequencer.isFinished()) {
								break;
							}

							if (pendingStream != null) {
								startSound(false, pendingStream, loopFlag);
								advanceSequence((byte) 63);
								return;
							}

							// ~time != -1 means time != 0, so a sequence that ends at its first
							// tick is not looped.
							if (loopFlag && ~time != -1) {
								sequencer.rewind(eventTime);
								if (!isClient) {
									break;
								}
							}

							// The sequence ends: voices are cut, channels are reset, and the
							// sequencer is released, so isLoaded turns false and the block loops
							// stop.
							initChannelState(true, (byte) 94);
							sequencer.release();
							return;
						}

						// Only values with bit 7 set are treated as MIDI messages.
						if (~(0x80 & event) != -1)
							handleMidiEvent(event, (byte) 28);
						sequencer.readDelta(track);
						sequencer.markTrack(track);
					}

					track = sequencer.nextTrack();
					time = sequencer.timers[track];
					eventTime = sequencer.toMicros(time);
				}

				currentEventIndex = track;
				currentEventTime = time;
				nextEventTime = eventTime;
				// If the queued switch falls before the next event, the switch time is made the
				// next event time, with track -1, so the check at the top fires on that call.
				if (pendingStream != null && ~pendingEvent > ~time) {
					currentEventIndex = -1;
					currentEventTime = pendingEvent;
					nextEventTime = sequencer.toMicros(currentEventTime);
				}

			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.AA(" + dummy + ')');
		}
	}

	/**
	 * Restores a channel's controllers to defaults, or all 16 when channelIndex < 0.
	 * setChannelActive and resetChannelOffset run before channelFlags is zeroed because each acts
	 * only while its flag bit is set.
	 */
	private final void resetChannel(int channelIndex, int dummy) {
		boolean isClient = client.reentryGuard;
		try {
			++pitchCount;
			if (~channelIndex > -1) {
				for (int i = 0; isClient || i < 16; ++i)
					resetChannel(i, -126);

			} else {
				// 12800 is 100<<7, 8192 the centre of a 14-bit value, and 16383 the maximum.
				channelSpeed[channelIndex] = 12800;
				channelPitch[channelIndex] = 8192;
				channelEnvelope[channelIndex] = 16383;
				channelBend[channelIndex] = 8192;
				channelModulation[channelIndex] = 0;
				channelDetune[channelIndex] = 8192;
				setChannelActive(channelIndex, -112);
				resetChannelOffset(channelIndex, -106);
				channelFlags[channelIndex] = 0;
				// 32767 selects no parameter, so data entry is ignored until 101/100 select 16384.
				channelSustain[channelIndex] = 32767;
				if (dummy > -123)
					channelModulation = (int[]) null;

				// 256 is a two-semitone bend range.
				channelGain[channelIndex] = 256;
				channelSlide[channelIndex] = 0;
				setChannelPitch(116, 8192, channelIndex);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.P(" + channelIndex + ',' + dummy + ')');
		}
	}

	/**
	 * Returns the mixer as the stage's single source.
	 */
	final synchronized SampleStage getPrevStage() {
		try {
			++streamCount;
			return mixer;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.G(" + ')');
		}
	}

	/**
	 * Stores parameter as the channel's full bank/program value, splits off its bank bits, and
	 * applies it as the current instrument id.
	 */
	private final void setChannelFineTune(int dummy2, int channelIndex, int parameter) {
		try {
			channelValue[channelIndex] = parameter;
			++cmdCount;
			channelFineTune[channelIndex] = Feature.bitAnd(parameter, -128);
			setChannelBank(channelIndex, parameter, 1849);
			if (dummy2 != -3)
				handleMidiEvent(-40, (byte) 92);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"kb.IA(" + dummy2 + ',' + channelIndex + ',' + parameter + ')');
		}
	}

	/**
	 * Allocates per-channel state for 16 channels and 128 notes or groups. Volumes are set to 256
	 * before initChannelState resets the controllers and copies the stored values into each
	 * channel's bank.
	 */
	public PacketSender() {
		channelGain = new int[16];
		tickRate = 1000000;
		channelVolume = new int[16];
		channelPitch = new int[16];
		channelSlide = new int[16];
		playerSlots = new ObjectTable[16][128];
		channelSpeed = new int[16];
		channelFineTune = new int[16];
		channelPlayers = new ObjectTable[16][128];
		channelModulation = new int[16];
		channelPitchBend = new int[16];
		channelFlags = new int[16];
		channelValue = new int[16];
		sequencer = new OpcodeStream();
		mixer = new SoundMixer(this);

		try {
			soundCache = new EntryCache(128);
			fillChannelVolumes(-1, 256, -123);
			initChannelState(true, (byte) 66);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "kb.<init>(" + ')');
		}
	}

	static {
		new AsyncLoader("Player ", "Spieler ", "Joueur ", "Jogador ");
		lastTag = new LabelSet("WTQA", 2);
		stateFlag = 0;
	}
}
