/*
 * Produces noise rows in 12-bit fixed point, 4096 being one cell width. readParams sets the tuning
 * fields from a PacketBuffer by version code, then reset rebuilds buffer from seed and fills table
 * with random feature-point offsets, so reset must follow readParams for those to reflect the read
 * seed and sampleRange. buildFilter maps a row to per-column samples from distances to the points
 * in the 3x3 surrounding cells, keeping the four smallest in static fields of other classes that
 * it resets for each column. Static helpers pick a level value from a NodeState, test modes, clear
 * a ContextHolder and shift an int.
 */
import java.util.Random;

final class ResourceLevelCodec extends BaseNode {

	/**
	 * Picks colorA, colorB, colorC or texIndexB after following linked models, with -1 when the
	 * link resolves to nothing. With the guard false: overrideFlag gives colorA; a key equal to
	 * modelIndex, ambientIndex, noteIndex or skinIndex gives texIndexB; otherwise a key equal to
	 * actionIndex, headIndex, emoteIndex or idleIndex gives colorB; anything else gives colorC.
	 */
	static final int resolveLevel(NodeState nodeState, boolean flag) {
		boolean guard = client.reentryGuard;
		try {
			resolveCalls++;
			ModelDefinition3 def = nodeState.definition;
			if (def.linkedModels != null) {
				def = def.getLinkedModel(PaletteTable.activeState, 107);
				if (def == null)
					return -1;
			}

			int level = def.colorC;
			PropertyDecoder propertyDecoder = nodeState.lookup(flag);
			if (nodeState.overrideFlag) {
				level = def.colorA;
				if (!guard)
					return level;
			}

			if (propertyDecoder.modelIndex != nodeState.key && propertyDecoder.ambientIndex != nodeState.key
					&& nodeState.key != propertyDecoder.noteIndex && nodeState.key != propertyDecoder.skinIndex) {
				// ~a != ~b holds exactly when a != b, so these are plain inequality tests.
				if (~propertyDecoder.actionIndex != ~nodeState.key && nodeState.key != propertyDecoder.headIndex
						&& propertyDecoder.emoteIndex != nodeState.key && ~nodeState.key != ~propertyDecoder.idleIndex)
					return level;

				level = def.colorB;
				if (!guard)
					return level;
			}

			level = def.texIndexB;
			return level;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"raa.B(" + (nodeState != null ? "{...}" : "null") + ',' + flag + ')');
		}
	}

	/**
	 * With the guard false each version code sets one field: 6 gain, 0 both stepSize and gain, 1
	 * seed, 2 sampleRange by a wide read, 3 phase, 4 gainFilterMode, 5 stepSize; other codes read
	 * nothing. With the guard true the cases fall through and read every later field as well.
	 */
	final void readParams(PacketBuffer packetBuffer, int i, int version) {
		boolean guard = client.reentryGuard;
		try {
			readCalls++;
			switch(version) {
			case 6 :
				if (!guard) {
					gain = packetBuffer.readValue((byte) 122);
					break;
				}
			case 0 :
				stepSize = gain = packetBuffer.readValue((byte) 74);
				if (!guard)
					break;
			case 1 :
				seed = packetBuffer.readValue((byte) 98);
				if (!guard)
					break;
			case 2 :
				sampleRange = packetBuffer.readWideValue((byte) 90);
				if (!guard)
					break;
			case 3 :
				phase = packetBuffer.readValue((byte) 112);
				if (!guard)
					break;
			case 4 :
				gainFilterMode = packetBuffer.readValue((byte) 62);
				if (!guard)
					break;
			case 5 :
				stepSize = packetBuffer.readValue((byte) 92);
				if (guard)
					gain = packetBuffer.readValue((byte) 122);
				break;
			default :
				break;
			}

			// An i of -5062 returns here; any other i also calls isValidMode and discards its
			// answer.
			if (i == -5062)
				return;

			isValidMode(-63, (byte) 95);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"raa.C(" + (packetBuffer != null ? "{...}" : "null") + ',' + i + ',' + version + ')');
		}
	}

	/**
	 * True only for mode 6 or 8.
	 */
	static final boolean isValidMode(int mode, byte check) {
		try {
			validCalls++;
			int value = check;
			int divisor = 59;
			int offset = value - -17;
			int remainder = -34 % (offset / divisor);
			if (mode == 6 || mode == 8)
				return true;

			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					new StringBuffer().append("raa.D(").append(mode).append(',').append(check).append(')').toString());
		}
	}

	/**
	 * Once GraphicsContext.ready is set this returns without touching anything; otherwise it
	 * clears hostHolder and decrements the shared ActionState.count.
	 */
	static final void flush(int i, ContextHolder hostHolder) {
		try {
			releaseCalls++;
			if (i != 5)
				flush(-75, null);

			if (GraphicsContext.ready)
				return;

			hostHolder.clear(0);
			ActionState.count--;
		} catch (RuntimeException e) {
			throw ErrorWrapper
					.wrapException(e,
							new StringBuffer().append("raa.E(").append(i).append(',')
									.append(hostHolder != null ? "{...}" : "null").append(')').toString());
		}
	}

	/**
	 * Random is seeded before the i check, so an i other than 13605 changes seed only for later
	 * calls.
	 */
	private final void fillRandomTable(int i) {
		try {
			fillCalls++;
			Random random = new Random(seed);
			table = new short[512];
			if (i != 13605)
				seed = -46;

			// A sampleRange of zero or less leaves the freshly allocated table all zero, placing
			// every feature point on its cell corner.
			if (sampleRange <= 0)
				return;

			int index = 0;
			while (true) {
				// ~index > -513 is index < 512, so all 512 entries, 256 x/y pairs, are drawn
				// through RandomUtil.nextValue with sampleRange.
				if (~index > -513) {
					table[index] = (short) RandomUtil.nextValue((byte) -126, random, sampleRange);
					index++;
				} else
					break;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuffer().append("raa.H(").append(i).append(')').toString());
		}
	}

	/**
	 * Passing -806066388 hands fillRandomTable 13605 (-806066388 + 806079993), which keeps seed;
	 * buffer is rebuilt from seed before the table.
	 */
	final void reset(int i) {
		try {
			if (i != -806066388)
				readParams(null, 59, -107);

			resetCalls++;
			buffer = RawEntry.createBuffer(511, seed);
			fillRandomTable(i + 806079993);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					new StringBuffer().append("raa.G(").append(i).append(')').toString());
		}
	}

	// Cellular noise row: keeps the four nearest feature-point distances per sample and outputs the one chosen by phase
	final int[] buildFilter(int filterSize, int check) {
		boolean guard = client.reentryGuard;
		try {
			buildCalls++;
			int[] samples = Tables.lookup(filterSize, -24728);
			if (check != 0)
				flush(119, null);

			// With Tables.enabled false the array from Tables.lookup comes back untouched.
			if (Tables.enabled) {
				int row = filterSize;
				// Adding 2048, half a cell, then shifting right by 12 (the low five bits of the
				// count) gives the cell row: a scale of 2048 with gain 5 gives 12288, cell 3.
				int scaledY = ColumnTable.columnScale[row] * gain + 2048;
				int cellY = scaledY >> 1476789452;
				int column = 0;
				// ~rowSize < ~column is column < rowSize, so columns 0 to rowSize-1 are filled;
				// with the guard set, column 0 also runs regardless of rowSize.
				while (guard && column == 0 || ~SizeState.rowSize < ~column) {
					// Each column starts with all four distances at Integer.MAX_VALUE so the first
					// computed distance becomes the smallest.
					ResourceLoader2.fourth = Integer.MAX_VALUE;
					SpriteRenderer.third = Integer.MAX_VALUE;
					SpriteRenderer2.second = Integer.MAX_VALUE;
					Model.smallest = Integer.MAX_VALUE;
					int scaledX = ScaleTable.rowScale[column] * stepSize + 2048;
					int cellX = scaledX >> 573450188;
					int neighbourY = cellY - 1;
					while (~neighbourY >= ~(cellY + 1)) {
						// A neighbour row at or past gain is moved back by gain, so row gain
						// reuses row 0's hash, and & 255 keeps every index, including -1, within
						// 0..255.
						int hash = (buffer[(~neighbourY <= ~gain ? neighbourY - gain : neighbourY) & 255] & 255);
						int neighbourX = cellX - 1;
						while (neighbourX <= cellX + 1) {
							// Doubling the hashed byte selects an x/y offset pair in table (index
							// 0..510); columns wrap by stepSize the same way rows wrap by gain.
							int tableIndex = (0xff & (buffer[(neighbourX < stepSize ? neighbourX : neighbourX - stepSize) + hash & 0xff] & 0xff)) * 2;
							// Shifting by 12 puts the neighbour cell's corner in fixed point, so
							// dx and dy are the sample's offset from that cell's feature point.
							int dx = -(neighbourX << -1678179636) - (table[tableIndex++] - scaledX);
							int dy = scaledY + -(neighbourY << 982882988) + (-table[tableIndex]);
							int distance = 0;
							// With the guard false: 2 Manhattan, 1 squared Euclidean rescaled by
							// 12 bits, 3 the larger of |dx| and |dy|, 4 (sqrt|dx| + sqrt|dy|)
							// squared and rescaled, 5 the square root of the Euclidean length,
							// others Euclidean. 1.6777216E7 is 4096 squared, so dx 4096, dy 0
							// gives 4096 by default.
							switch (gainFilterMode) {
							case 2 :
								if (!guard) {
									distance = (dx < 0 ? -dx : dx) + (~dy <= -1 ? dy : -dy);
									break;
								}
							case 1 :
								distance = dx * dx - -(dy * dy) >> -1958703124;
								if (!guard)
									break;
							case 3 :
								dx = (~dx <= -1 ? dx : -dx);
								dy = (dy < 0 ? -dy : dy);
								distance = (~dy > ~dx ? dx : dy);
								if (!guard)
									break;
							case 4 :
								dx = (int) (4096.0 * Math.sqrt(dx >= 0 ? dx / 4096.0F : -dx / 4096.0F));
								dy = (int) (4096.0 * Math.sqrt(dy < 0 ? -dy / 4096.0F : dy / 4096.0F));
								distance = (dx + dy) * (dx + dy) >> -1956047988;
								if (!guard)
									break;
							case 5 :
								dy *= dy;
								dx *= dx;
								distance = (int) (Math.sqrt(Math.sqrt((dy + dx) / 1.6777216E7F)) * 4096.0);
								if (!guard)
									break;
							default :
								distance = (int) (Math.sqrt((dy * dy + dx * dx) / 1.6777216E7F) * 4096.0);
							}
							// Keeps smallest <= second <= third <= fourth: a new minimum shifts
							// all down, otherwise the distance takes the first slot it beats and
							// pushes later ones down; one not below fourth is dropped.
							nearest: {
								if (Model.smallest <= distance) {
									if (SpriteRenderer2.second > distance) {
										ResourceLoader2.fourth = SpriteRenderer.third;
										SpriteRenderer.third = SpriteRenderer2.second;
										SpriteRenderer2.second = distance;
										if (!guard)
											break nearest;
									}
									if (~SpriteRenderer.third < ~distance) {
										ResourceLoader2.fourth = SpriteRenderer.third;
										SpriteRenderer.third = distance;
										if (!guard)
											break nearest;
									}
									if (ResourceLoader2.fourth <= distance)
										break nearest;
									ResourceLoader2.fourth = distance;
									if (!guard)
										break nearest;
								}
								ResourceLoader2.fourth = SpriteRenderer.third;
								SpriteRenderer.third = SpriteRenderer2.second;
								SpriteRenderer2.second = Model.smallest;
								Model.smallest = distance;
							}
							neighbourX++;
						}
						neighbourY++;
					}
					// With the guard false phase selects 0 smallest, 1 second, 2 second minus
					// smallest, 3 third, 4 fourth; other phases leave the looked-up sample in
					// place.
					switch (phase) {
					case 2 :
						if (!guard) {
							samples[column] = -Model.smallest + SpriteRenderer2.second;
							break;
						}
					case 0 :
						samples[column] = Model.smallest;
						if (!guard)
							break;
					case 1 :
						samples[column] = SpriteRenderer2.second;
						if (!guard)
							break;
					case 3 :
						samples[column] = SpriteRenderer.third;
						if (!guard)
							break;
					case 4 :
						samples[column] = ResourceLoader2.fourth;
						if (guard)
							samples[column] = -Model.smallest + SpriteRenderer2.second;
						break;
					default :
						break;
					}
					column++;
				}
			}

			return samples;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					new StringBuffer().append("raa.A(").append(filterSize).append(',').append(check).append(')').toString());
		}
	}

	static int validCalls = 0;
	static int buildCalls = 0;
	/**
	 * Row scale and row wrap count in cells; set by version codes 6 and 0.
	 */
	private int gain = 5;
	/**
	 * Feature-point offsets stored as x/y pairs and refilled by fillRandomTable.
	 */
	private short[] table = new short[512];
	static int readCalls = 0;
	private int gainFilterMode = 1;
	private int sampleRange = 2048;
	/**
	 * Column scale and column wrap count in cells; set by version codes 0 and 5.
	 */
	private int stepSize = 5;
	static int resolveCalls = 0;
	static int resetCalls = 0;
	/**
	 * Hash bytes indexed through & 255, rebuilt from seed by reset.
	 */
	private byte[] buffer = new byte[512];
	static int spareCalls = 0;
	private int seed = 0;
	static int releaseCalls = 0;
	static int shiftCalls = 0;
	private int phase = 2;
	static int fillCalls = 0;

	/**
	 * The count 373903080 keeps only its low five bits, 8, so this is an unsigned shift by 8:
	 * 0x1234 gives 0x12. A false enabled returns -59 without counting.
	 */
	static final int shiftRight(int value, boolean enabled) {
		try {
			if (!enabled)
				return -59;

			shiftCalls++;
			return value >>> 373903080;
		} catch (RuntimeException e) {
			throw ErrorWrapper
					.wrapException(e, new StringBuffer().append("raa.F(").append(value).append(',').append(enabled).append(')').toString());
		}
	}

	public ResourceLevelCodec() {
		super(0, true);
	}
}
