/*
 * Box-blurs tables of channel values in fixed point: blurChannels handles three channels per entry
 * and blurSamples handles one. Each first averages every input row over a horizontal window of
 * 2*radius+1 entries using a running sum, then averages 2*spread+1 of those rows entry by entry.
 * radius and spread start at 1 and are set by readConfig from a PacketBuffer, though the blur
 * calls can force spread to fixed values. createBuffer builds a CacheManager for a slot and falls
 * back to FallbackBuffer, then to a bare CacheManager, when construction fails.
 */
import java.awt.Component;

final class blurFilter extends BaseNode {

	private int radius;
	static int updateCount;
	static int blurCount;
	static int createCount;
	static int lastMode;
	static BoundedCache sampleCache = new BoundedCache(48, 3);
	private int spread;
	static int callCount;

	/**
	 * Returns the table loaded for row, blurred only when ColorTables.enabled is set; otherwise
	 * the table comes back as loaded. Passing reset forces spread to 73, which makes the vertical
	 * window 147 rows.
	 */
	final int[][] blurChannels(int row, boolean reset) {
		try {
			++callCount;
			int[][] result = ColorTables.loadTable((byte) -123, row);
			if (reset) {
				spread = 73;
			}
			if (ColorTables.enabled) {
				int kernelSize = 1 + (spread + spread);
				// radius - -radius - -1 is 2*radius+1. Both divisors hold a reciprocal scaled by
				// 65536, so multiplying a sum and shifting right by 16 averages it: with radius 1,
				// invWeight is 65536/3 = 21845, and a window summing to 300 gives 300*21845 >> 16
				// = 99 because the reciprocal truncates.
				int invKernel = 65536 / kernelSize;
				int invWeight = 65536 / (radius - -radius - -1);
				int[][][] rows = new int[kernelSize][][];
				// Each neighbouring row y is wrapped through ColumnMask.columnMask, so windows at
				// the edges read rows from the other end; rows stores each horizontal result at
				// index y - row + spread, from 0 to 2*spread.
				for (int y = row - spread; y <= row + spread; ++y) {
					int[][] windowRows = computeRows(0, y & ColumnMask.columnMask, 5);
					int[][] outRows = new int[3][SizeState.rowSize];
					int accR = 0;
					int accG = 0;
					int accB = 0;
					int[] inR = windowRows[0];
					int[] inG = windowRows[1];
					int[] inB = windowRows[2];
					// Prime the running sum with the full window around x = 0. Indices wrap
					// through MaskState.rowMask, so negative offsets read from the far end.
					for (int x = -radius; radius >= x; ++x) {
						int x2 = x & MaskState.rowMask;
						accR += inR[x2];
						accG += inG[x2];
						accB += inB[x2];
					}
					int[] outR = outRows[0];
					int[] outG = outRows[1];
					int[] outB = outRows[2];
					// Slides the window one step per entry by dropping the entry at x - radius and
					// adding the one at x + radius + 1, so each sum costs two updates whatever the
					// radius. Java masks an int shift count to its low five bits, so each of these
					// large shift constants shifts by 16.
					for (int x = 0; x < SizeState.rowSize; ++x) {
						outR[x] = accR * invWeight >> -1307583792;
						outG[x] = accG * invWeight >> -1988220592;
						outB[x] = accB * invWeight >> -1877655728;
						int idxA = -radius + x & MaskState.rowMask;
						int idxB = radius + (x + 1) & MaskState.rowMask;
						accR -= inR[idxA];
						accG -= inG[idxA];
						accB -= inB[idxA];
						accR += inR[idxB];
						accG += inG[idxB];
						accB += inB[idxB];
					}
					rows[y - row + spread] = outRows;
				}
				// Vertical pass: averages the 2*spread+1 horizontally blurred rows for each entry
				// and writes the result into the loaded table.
				for (int i = 0; i < SizeState.rowSize; ++i) {
					int sumR = 0;
					int sumG = 0;
					int sumB = 0;
					for (int y = row + -spread; y <= row + spread; ++y) {
						int[][] windowRows = rows[y - row + spread];
						sumR += windowRows[0][i];
						sumG += windowRows[1][i];
						sumB += windowRows[2][i];
					}
					result[0][i] = sumR * invKernel >> -668591792;
					result[1][i] = sumG * invKernel >> 712383504;
					result[2][i] = sumB * invKernel >> -294026224;
				}
			}
			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "qr.J(" + row + ',' + reset + ')');
		}
	}

	/**
	 * Drops the shared sampleCache only when b is -2; any other value leaves it in place.
	 */
	public static void clearCache(byte b) {
		try {
			if (b == -2) {
				sampleCache = null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "qr.D(" + b + ')');
		}
	}

	/**
	 * Slots other than 0 and 1, or Config2.state 0, throw before the inner try, so the outer
	 * handler wraps them. A size below 256 is raised to 256.
	 */
	static final CacheManager createBuffer(BuildMode mode, int slot, int size, byte priority, Component component) {
		try {
			++createCount;
			if (Config2.state == 0) {
				throw new IllegalStateException();
			}
			if (slot < 0 || slot >= 2) {
				throw new IllegalArgumentException();
			}
			if (size < 256) {
				size = 256;
			}
			try {
				// The class is loaded by name and must be a CacheManager. Any Throwable in this
				// block, including the occupied-slot IllegalArgumentException below, leads to the
				// FallbackBuffer path.
				CacheManager buffer = (CacheManager) Class.forName("sl").newInstance();
				buffer.offset = size;
				buffer.workQueue = new int[256 * (Settings.stereo ? 2 : 1)];
				if (priority <= 98) {
					lastMode = -99;
				}
				buffer.attach(component);
				// The budget is 1024 plus size rounded down to a multiple of 1024, capped at
				// 16384: size 3000 gives 1024 + 2048 = 3072, and size 256 gives 1024.
				buffer.budget = 1024 + (size & ~0x3ff);
				if (buffer.budget > 16384) {
					buffer.budget = 16384;
				}
				buffer.prepare(buffer.budget);
				// ~Tile.level < -1 holds exactly when Tile.level is above 0; only then is a shared
				// SlotRegistry created, once, owned by mode and registered with it.
				if (~Tile.level < -1 && Game.pendingB == null) {
					Game.pendingB = new SlotRegistry();
					Game.pendingB.owner = mode;
					mode.register(-10, Game.pendingB, Tile.level);
				}
				// A slot already filled in the registry is refused, so each slot can be claimed
				// only once per registry.
				if (Game.pendingB != null) {
					if (Game.pendingB.slots[slot] != null) {
						throw new IllegalArgumentException();
					}
					Game.pendingB.slots[slot] = buffer;
				}
				return buffer;
			} catch (Throwable e) {
				// The fallback repeats the same setup with a fixed 16384 budget. If it fails too,
				// for example on the same occupied slot, a bare CacheManager is returned without
				// being registered.
				try {
					CacheManager buffer = new FallbackBuffer(mode, slot);
					buffer.workQueue = new int[(Settings.stereo ? 2 : 1) * 256];
					buffer.offset = size;
					buffer.attach(component);
					buffer.budget = 16384;
					buffer.prepare(buffer.budget);
					if (~Tile.level < -1 && Game.pendingB == null) {
						Game.pendingB = new SlotRegistry();
						Game.pendingB.owner = mode;
						mode.register(-10, Game.pendingB, Tile.level);
					}
					if (Game.pendingB != null) {
						if (Game.pendingB.slots[slot] != null) {
							throw new IllegalArgumentException();
						}
						Game.pendingB.slots[slot] = buffer;
					}
					return buffer;
				} catch (Throwable e1) {
					return new CacheManager();
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "qr.B(" + (mode != null ? "{...}" : "null") + ',' + slot + ',' + size + ',' + priority + ',' + (component != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Single-channel counterpart of blurChannels: reads the column from Tables, forces spread to
	 * 35 when reset is nonzero, and blurs only when Tables.enabled is set.
	 */
	final int[] blurSamples(int column, int reset) {
		try {
			++blurCount;
			int[] result = Tables.loadColumn(column, -24728);
			if (reset != 0) {
				spread = 35;
			}
			if (Tables.enabled) {
				int kernelSize = 1 + (spread + spread);
				int invKernel = 65536 / kernelSize;
				int invWeight = 65536 / (radius - -radius - -1);
				int[][] columns = new int[kernelSize][];
				for (int x = column + -spread; x <= column + spread; ++x) {
					int[] window = computeColumns(0, x & ColumnMask.columnMask, 2);
					int[] out = new int[SizeState.rowSize];
					int acc = 0;
					for (int offset = -radius; radius >= offset; ++offset) {
						acc += window[MaskState.rowMask & offset];
					}
					for (int idx = 0; SizeState.rowSize > idx; ++idx) {
						out[idx] = acc * invWeight >> -293674800;
						int idxA = -radius + idx & MaskState.rowMask;
						int idxB = radius + (idx + 1) & MaskState.rowMask;
						acc -= window[idxA];
						acc += window[idxB];
					}
					columns[x - column + spread] = out;
				}
				for (int i = 0; i < SizeState.rowSize; ++i) {
					int sum = 0;
					// Sums the window by array position rather than by y, which covers the same
					// 2*spread+1 rows.
					for (int idx = 0; kernelSize > idx; ++idx) {
						sum += columns[idx][i];
					}
					result[i] = invKernel * sum >> -217199216;
				}
			}
			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "qr.A(" + column + ',' + reset + ')');
		}
	}

	/**
	 * Starts with radius and spread both 1, which gives a 3 by 3 box.
	 */
	public blurFilter() {
		super(1, false);
		radius = 1;
		spread = 1;
	}

	/**
	 * Acts only when opcode is -5062, and value chooses the setting: 0 reads radius, 1 reads
	 * spread, 2 sets flag when the byte equals 1, and any other value reads nothing. Every path
	 * past the opcode check increments updateCount.
	 */
	final void readConfig(PacketBuffer buffer, int opcode, int value) {
		try {
			if (opcode != -5062) {
				return;
			}
			int v = value;
			do {
				// ~v != -1 means v is not 0, and ~v == -2 means v is 1; breaking out of the
				// one-pass do loop leads to the spread read below it.
				if (~v != -1) {
					if (~v == -2) {
						break;
					}
					if (v != 2) {
						++updateCount;
						return;
					}
					flag = buffer.readUnsignedByte((byte) 35) == 1;
				} else {
					radius = buffer.readUnsignedByte((byte) 42);
				}
				++updateCount;
				return;
			} while (false);
			spread = buffer.readUnsignedByte((byte) 110);
			++updateCount;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "qr.C(" + (buffer != null ? "{...}" : "null") + ',' + opcode + ',' + value + ')');
		}
	}
    /** The count in ce.D over the last 50 cycles, copied there every 50 cycles. */
    static int K;
}
