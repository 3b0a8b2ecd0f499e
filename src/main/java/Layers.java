/*
 * Builds layered, repeating gradient noise over a grid of sample points and hands each layer's
 * value to a subclass. The constructor stores the seed, the layer count and three per-axis
 * coefficients. It then fills powersOfTwo with 1, 2, 4 and so on, and builds a seeded 256-entry
 * permutation stored twice in shuffleTable. resample calls reset once, then visits every sample
 * point, calling step once per layer and flush once per point. The static pushMessage and
 * resetSession work on shared client state and read no instance field.
 */
import java.util.Random;

abstract class Layers {
	private int seed = 0;
	static int initCount;
	static int shuffleCount;
	/**
	 * Per-axis scale for z: along z, layer i repeats every 2^i times coefD lattice cells; coefJ
	 * and coefF do the same for x and y.
	 */
	private int coefD;
	static int resampleCount;
	private int coefF;
	static int initPowersCount;
	private short[] powersOfTwo;
	static int flushCount;
	private int coefJ;
	int sampleCount = 4;
	static String pendingText = "";
	/**
	 * The permutation is held twice, in slots 0-255 and 256-511, so a hash of up to 255 plus a
	 * cell of up to 255 can index it without masking.
	 */
	private short[] shuffleTable = new short[512];
	static int pushCount;

	/**
	 * Puts a chat line at the front of the 100-slot PacketBuffer.messages history, with the newest
	 * at slot 0. When slot 99 holds a ChatLine, that object is updated and reused instead of
	 * allocating a new one.
	 */
	static final void pushMessage(int type, String sender, int extra, int id, String text, String channel, int check, String prefix) {
		boolean guard = client.reentryGuard;
		try {
			pushCount++;
			// Slot 99 is read before the shift, because the loop overwrites it with slot 98.
			ChatLine line = PacketBuffer.messages[99];
			int index = 99;
			// shift the history down by one; the oldest line is reused
			while (index > 0 || (guard && index == 99)) {
				PacketBuffer.messages[index] = PacketBuffer.messages[-1 + index];
				index--;
			}
			if (check != -1)
				pendingText = null;
			if (line != null) {
				line.update(-53, type, id, sender, prefix, channel, text, extra);
				if (guard)
					line = new ChatLine(id, type, sender, prefix, text, extra, channel);
			} else
				line = new ChatLine(id, type, sender, prefix, text, extra, channel);
			Stats.chatCycle = IconDefinition.cycle;
			PacketBuffer.messages[0] = line;
			FontSet.messageCount++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bg.L(" + type + ',' + (sender != null ? "{...}" : "null") + ',' + extra + ',' + id + ',' + (text != null ? "{...}" : "null") + ',' + (channel != null ? "{...}" : "null") + ',' + check + ',' + (prefix != null ? "{...}"
					: "null") + ')');
		}
	}

	abstract void step(byte check, int octave, int value);

	abstract void reset(int check);

	/**
	 * Rebuilds the permutation from seed, so the same seed gives the same table; a check of 108 or
	 * lower also clears pendingText.
	 */
	private final void shuffleTable(int check) {
		boolean guard = client.reentryGuard;
		try {
			shuffleCount++;
			Random random = new Random(seed);
			if (check <= 108)
				pendingText = null;
			// client.reentryGuard forces one pass before the bound is checked
			for (int index = 0; index < 256 || (guard && check <= 108 && index == 0); index++)
				shuffleTable[index] = (short) index;
			// Shuffles from the top down: round r swaps slot 255-r with a slot picked by
			// RandomUtil.nextInt with bound 255-r, then copies the settled value into slot
			// 255-r+256.
			for (int round = 0; round < 256 || (guard && round == 0); round++) {
				int last = 255 + -round;
				int swapIndex = RandomUtil.nextInt((byte) -66, random, last);
				short value = shuffleTable[swapIndex];
				shuffleTable[swapIndex] = shuffleTable[last];
				short[] table = shuffleTable;
				int target = last;
				table[target]
						= shuffleTable[last + 256] = value;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bg.Q(" + check + ')');
		}
	}

	/**
	 * Works only when doResample is true. It visits a yFactor by xFactor by zFactor grid with y
	 * outermost and z innermost, and passes each layer's noise value for a point to step.
	 */
	final void resample(int xFactor, int yFactor, boolean doResample, int zFactor) {
		boolean guard = client.reentryGuard;
		try {
			resampleCount++;
			if (doResample) {
				int[] ratioZ = new int[zFactor];
				int[] ratioX = new int[xFactor];
				int[] ratioY = new int[yFactor];
				for (int i = 0; i < zFactor || (guard && i == 0); i++) {
					// Java uses only the low five bits of an int shift count, so this shift, like
					// the two below, is 12. ratioZ[i] is i/zFactor in 12-bit fixed point; for
					// example, zFactor 4 and i 1 give 4096/4 = 1024, a quarter.
					int shift = 1992629420;
					ratioZ[i] = (i << shift) / zFactor;
				}
				for (int i = 0; i < xFactor || (guard && i == 0); i++) {
					int shift = 1678151116;
					ratioX[i] = (i << shift) / xFactor;
				}
				for (int i = 0; i < yFactor || (guard && i == 0); i++) {
					int shift = -1528813300;
					ratioY[i] = (i << shift) / yFactor;
				}
				reset(-28503);
				for (int offset = 0; offset < yFactor || (guard && offset == 0); offset++) {
					for (int sx = 0; sx < xFactor || (guard && sx == 0); sx++) {
						for (int sz = 0; sz < zFactor || (guard && sz == 0); sz++) {
							for (int i = 0; i < sampleCount || (guard && i == 0); i++) {
								// fixed-point values with 12 fractional bits
								int power = powersOfTwo[i] << 12;
								// Layer 1 with coefJ 4 gives 8192 * 4 >> 12 = 8 cells before x
								// repeats.
								int periodX = power * coefJ >> 12;
								int periodY = power * coefF >> 12;
								int scaledX = ratioX[sx] * power >> 12;
								int periodZ = coefD * power >> 12;
								int scaledY = power * ratioY[offset] >> 12;
								int scaledZ = power * ratioZ[sz] >> 12;
								int posY = scaledY * coefF;
								// Positions are in lattice cells with 12 fractional bits. Example:
								// xFactor 8, sx 3, layer 1 and coefJ 4 give ratioX 1536, scaledX
								// 3072 and posX 12288, so cellX is 3 and fracX is 0.
								int posX = scaledX * coefJ;
								int posZ = scaledZ * coefD;
								int cellZ = posZ >> 12;
								int nextZ = cellZ + 1;
								int cellX = posX >> 12;
								int maskedZ = cellZ & 0xff;
								int nextX = 1 + cellX;
								int maskedX = cellX & 0xff;
								int cellY = posY >> 12;
								int nextY = 1 + cellY;
								int fracX = posX & 0xfff;
								int maskedY = cellY & 0xff;
								// Setting the next cell to 0 at the period makes the pattern
								// repeat: with period 8, cell 7 blends toward cell 0, not 8.
								if (nextX >= periodX)
									nextX = 0;
								else
									nextX &= 0xff;
								int fracZ = posZ & 0xfff;
								int fracY = posY & 0xfff;
								if (nextZ >= periodZ)
									nextZ = 0;
								else
									nextZ &= 0xff;
								int wrappedY;
								if (nextY < periodY) {
									wrappedY = nextY & 0xff;
									if (guard)
										wrappedY = 0;
								} else
									wrappedY = 0;
								int fadeX = FileStore.fade[fracX];
								int hashY = shuffleTable[maskedY];
								int fadeZ = FileStore.fade[fracZ];
								int hashNextY = shuffleTable[wrappedY];
								int fracYBack = -4096 + fracY;
								int fadeY = FileStore.fade[fracY];
								int fracXBack = -4096 + fracX;
								int fracZBack = -4096 + fracZ;
								// Corner hashes chain through the permutation, y first and then x,
								// and z is added at each gradient call; every sum stays below 512.
								int hashNextYX = shuffleTable[hashNextY + maskedX];
								int hashNextYNextX = shuffleTable[nextX + hashNextY];
								int hashYX = shuffleTable[hashY + maskedX];
								int hashYNextX = shuffleTable[nextX + hashY];
								// Each blend has the form a + (fade * (b - a) >> 12), running
								// first along z, then x, and last along y; the far corners use the
								// fraction minus 4096.
								int corner = Interpolator.gradient(fracY,
										shuffleTable[hashYX + maskedZ], fracZ, (byte) 64,
										fracX);
								int lerpNear = corner + (fadeZ * (Interpolator.gradient(fracY,
										shuffleTable[nextZ + hashYX], fracZBack, (byte) 64,
										fracX) - corner) >> 12);
								int cornerNextX = Interpolator.gradient(fracY,
										shuffleTable[hashYNextX + maskedZ], fracZ, (byte) 64,
										fracXBack);
								int lerpFirst = (fadeX * (((Interpolator.gradient(fracY,
										shuffleTable[nextZ + hashYNextX], fracZBack, (byte) 64,
										fracXBack) - cornerNextX) * fadeZ >> 12) + cornerNextX
										- lerpNear) >> 12) + lerpNear;
								int cornerNextY = Interpolator.gradient(fracYBack,
										shuffleTable[maskedZ + hashNextYX], fracZ, (byte) 64,
										fracX);
								int lerpFar = cornerNextY + (fadeZ * (Interpolator.gradient(fracYBack,
										shuffleTable[nextZ + hashNextYX], fracZBack, (byte) 64,
										fracX) - cornerNextY) >> 12);
								int cornerNextXY = Interpolator.gradient(fracYBack,
										shuffleTable[hashNextYNextX + maskedZ], fracZ, (byte) 64,
										fracXBack);
								step((byte) -104, i,
										lerpFirst + (((((fadeZ * (Interpolator.gradient(fracYBack,
												shuffleTable[hashNextYNextX + nextZ], fracZBack,
												(byte) 64, fracXBack) - cornerNextXY) >> 12)
												+ cornerNextXY - lerpFar) * fadeX >> 12)
												+ lerpFar - lerpFirst) * fadeY >> 12));
							}
							flush((byte) 96);
						}
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bg.N(" + xFactor + ',' + yFactor + ',' + doResample + ',' + zFactor + ')');
		}
	}

	/**
	 * With shuffle true, shuffleTable is rebuilt first with a check value that also clears
	 * pendingText.
	 */
	private final void initPowers(boolean shuffle) {
		boolean guard = client.reentryGuard;
		try {
			powersOfTwo = new short[sampleCount];
			initPowersCount++;
			if (shuffle)
				shuffleTable(91);
			for (int i = 0; i < sampleCount || (guard && shuffle && i == 0); i++)
				powersOfTwo[i] = (short) (int) Math.pow(2.0, i);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bg.O(" + shuffle + ')');
		}
	}

	abstract void flush(byte check);

	static final void resetSession(byte check, String name, String password) {
		try {
			flushCount++;
			RenderFlags.state = -1;
			ClientFlags.mode = 1;
			if (check > -89)
				pendingText = null;
			MessageDialog.login(false, (byte) 83, name, password);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bg.M(" + check + ',' + (name != null ? "{...}" : "null") + ',' + (password != null ? "{...}" : "null") + ')');
		}
	}

	public static void clearPending(int check) {
		try {
			// Integer division makes the divisor 0 for check 35 through 103, so those values throw
			// an ArithmeticException, which is wrapped like any other failure.
			int probe = -104 / ((69 - check) / 35);
			pendingText = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bg.P(" + check + ')');
		}
	}

	/**
	 * The fields are set before initPowers and shuffleTable because both read them; the check
	 * value 122 leaves pendingText as it is.
	 */
	Layers(int seed, int sampleCount, int coefD, int coefJ, int coefF) {
		try {
			this.sampleCount = sampleCount;
			this.coefF = coefF;
			this.seed = seed;
			this.coefJ = coefJ;
			this.coefD = coefD;
			initPowers(false);
			shuffleTable(122);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bg.<init>(" + seed + ',' + sampleCount + ',' + coefD + ',' + coefJ + ',' + coefF + ')');
		}
	}
    static int count;
    static String value;
}
