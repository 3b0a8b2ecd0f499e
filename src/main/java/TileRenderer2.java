/**
 * Holds three settings, scaleX, scaleY and threshold, which readConfig reads and buildOffsets uses
 * to set each entry of a row from Tables to 0 or 4096. The static methods are separate helpers:
 * queuing a MessageEvent, picking a value by the low two bits of a selector, counting how many of
 * three keys two PacketTypes contain, and reading TimeSource. Each one bumps its own static
 * counter. altFlow copies client.reentryGuard once per call and changes which steps run.
 */
final class TileRenderer2 extends BaseNode {

	private int scaleX;

	static LabelSet wtiLabel;

	private int scaleY;

	private int threshold;

	static int shiftCount;

	static int readCount;

	static int eventCount;

	static int updateCount;

	static BoundedCache colorCache;

	static int compareCount;

	static int[] resultBuffer;

	static short[] shortBuffer;

	static Attachment attachment;

	static int lookupCount;

	static int drawCount;

	public static void releaseStatics(byte arg) {
		try {
			TileRenderer2.resultBuffer = null;
			TileRenderer2.wtiLabel = null;
			TileRenderer2.shortBuffer = null;
			TileRenderer2.colorCache = null;
			TileRenderer2.attachment = null;
			int var2 = -28 % ((arg - -15) / 59);
		} catch (RuntimeException var3) {
			throw ErrorWrapper.wrapException(var3, "qi.M(" + arg + ')');
		}
	}

	/**
	 * Non-short-circuit OR of the two flags.
	 */
	static boolean either(boolean arg, boolean arg0) {
		try {
			return arg | arg0;
		} catch (RuntimeException var3) {
			throw ErrorWrapper.wrapException(var3, "qi.E(" + arg + ',' + arg0 + ')');
		}
	}

	static final long currentTime(byte arg) {
		try {
			int var1 = 73 / ((arg - 39) / 35);
			TileRenderer2.readCount++;
			return TimeSource.instance.readSeed(124);
		} catch (RuntimeException var3) {
			throw ErrorWrapper.wrapException(var3, "qi.H(" + arg + ')');
		}
	}

	/**
	 * These defaults hold until readConfig overwrites them; scaleX and scaleY are later divisors
	 * of 4096 in buildOffsets.
	 */
	public TileRenderer2() {
		super(0, true);
		this.scaleX = 1;
		this.scaleY = 1;
		this.threshold = 204;
	}

	final void readConfig(PacketBuffer arg, int arg1, int marker) {
		boolean altFlow = client.reentryGuard;
		try {
			l1: {
				l2: {
					// ~marker equals -1 - marker, so the tests select markers 0, 1 and 2. Without
					// altFlow, 0 reads scaleY, 1 reads scaleX, 2 reads threshold and other markers
					// read nothing. With altFlow the reads fall through, so 0 and 2 read all three
					// and 1 reads scaleX then threshold.
					if (-1 != ~marker) {
						if (-2 == ~marker) {
							break l2;
						}
						if (-3 != ~marker) {
							break l1;
						}
						if (!altFlow) {
							this.threshold = arg.readUnsignedShort((byte) 101);
							break l1;
						}
					}
					this.scaleY = arg.readUnsignedByte((byte) 93);
					if (!altFlow) {
						break l1;
					}
				}
				this.scaleX = arg.readUnsignedByte((byte) 39);
				if (altFlow) {
					this.threshold = arg.readUnsignedShort((byte) 101);
				}
			}
			TileRenderer2.updateCount++;
			// Any arg1 other than -5062 overwrites threshold with -61 after the read.
			if (arg1 != -5062) {
				this.threshold = -61;
			}
		} catch (RuntimeException var6) {
			throw ErrorWrapper.wrapException(var6, "qi.C(" + (arg != null ? "{...}" : "null") + ',' + arg1 + ',' + marker + ')');
		}
	}

	final int[] buildOffsets(int index, int arg1) {
		boolean altFlow = client.reentryGuard;
		try {
			TileRenderer2.lookupCount++;
			int[] var4 = Tables.getRow(index, -24728);
			if (arg1 != 0) {
				this.threshold = -67;
			}
			// When rowDirty is false, the row comes back exactly as Tables returned it.
			if (Tables.rowDirty) {
				// altFlow runs the first pass of each loop before its condition is checked
				boolean skipCheck = altFlow;
				for (int var5 = 0; skipCheck || var5 < SizeState.rowSize; var5++) {
					skipCheck = false;
					int var6 = ScaleTable.rowScale[var5];
					int var7 = ColumnTable.columnScale[index];
					// Java uses only the low five bits of an int shift count, so both shifts are
					// >> 12, a division by 4096. With scaleY 1 and rowScale 5000, var8 is 1 and
					// var10 is 904.
					int var8 = var6 * this.scaleY >> 135710540;
					int var9 = var7 * this.scaleX >> 1199829484;
					int var10 = var6 % (4096 / this.scaleY) * this.scaleY;
					int var11 = var7 % (4096 / this.scaleX) * this.scaleX;
					l: {
						// Without altFlow, when var11 is below threshold the entry is 4096 only if
						// (var8 - var9) mod 4 is 1 and var10 is at least threshold. Otherwise,
						// when var10 is below threshold it is 4096 only if that difference mod 4
						// is 0, and in every other case it is 4096. The loops below bring each
						// difference into 0..3.
						if (var11 < this.threshold) {
							var8 -= var9;
							if (altFlow) {
								var8 += 4;
							}
							while (var8 < 0) {
								var8 += 4;
							}
							if (altFlow) {
								var8 -= 4;
							}
							while (var8 > 3) {
								var8 -= 4;
							}
							if (var8 != 1) {
								var4[var5] = 0;
								if (!altFlow) {
									break l;
								}
							}
							if (this.threshold > var10) {
								var4[var5] = 0;
								if (!altFlow) {
									break l;
								}
							}
						}
						if (this.threshold > var10) {
							int var12 = var8 - var9;
							if (altFlow) {
								var12 += 4;
							}
							while (var12 < 0) {
								var12 += 4;
							}
							if (altFlow) {
								var12 -= 4;
							}
							while (var12 > 3) {
								var12 -= 4;
							}
							if (var12 > 0) {
								var4[var5] = 0;
								if (!altFlow) {
									break l;
								}
							}
						}
						var4[var5] = 4096;
					}
				}
			}
			return var4;
		} catch (RuntimeException var14) {
			throw ErrorWrapper.wrapException(var14, "qi.A(" + index + ',' + arg1 + ')');
		}
	}

	static final void addMessage(int kind, int owner, int x, int id, int data) {
		try {
			// An event is queued only for an owner other than the local player's index, a nonzero
			// kind, an id other than -1 (~id is 0 only for -1) and fewer than 50 queued events.
			// eventCount counts every call.
			if (Game2.localPlayer.index != owner && kind != 0 && MessageQueue.count < 50 && ~id != 0) {
				LineDrawer.events[MessageQueue.count++] = new MessageEvent((byte) 1, id, kind, x, data, 0);
			}
			TileRenderer2.eventCount++;
		} catch (RuntimeException var7) {
			throw ErrorWrapper.wrapException(var7, "qi.F(" + kind + ',' + owner + ',' + x + ',' + id + ',' + data + ')');
		}
	}

	static final int pickValue(int value, byte arg1, int arg2, int arg3) {
		try {
			// Only the low two bits select the result: 0 gives value, 1 gives arg3, 2 gives 1023 -
			// value (100 becomes 923), and 3 gives 1023 - arg3 when arg1 is at least 2, or -61
			// otherwise.
			arg2 &= 3;
			TileRenderer2.shiftCount++;
			if (arg2 == 0) {
				return value;
			} else if (1 == arg2) {
				return arg3;
			} else if (2 == arg2) {
				return -value + 1023;
			} else if (arg1 >= 2) {
				return -arg3 + 1023;
			}
		} catch (RuntimeException var5) {
			throw ErrorWrapper.wrapException(var5, "qi.B(" + value + ',' + arg1 + ',' + arg2 + ',' + arg3 + ')');
		}
		return -61;
	}

	/**
	 * Each of the three keys adds 1 for each PacketType that contains it, so the result runs from
	 * 0 to 6. A check other than -12305 first nulls this class's statics.
	 */
	static final int countMatches(int check, PacketType first, PacketType second) {
		try {
			if (check != -12305) {
				TileRenderer2.releaseStatics((byte) -104);
			}
			TileRenderer2.compareCount++;
			int var4 = 0;
			if (second.contains(Game2.fontId, (byte) -57)) {
				var4++;
			}
			if (second.contains(CanvasHandle.requiredKey, (byte) 75)) {
				var4++;
			}
			if (second.contains(SwitchTable.requiredKey, (byte) -64)) {
				var4++;
			}
			if (first.contains(Game2.fontId, (byte) 96)) {
				var4++;
			}
			if (first.contains(CanvasHandle.requiredKey, (byte) -73)) {
				var4++;
			}
			if (first.contains(SwitchTable.requiredKey, (byte) -88)) {
				var4++;
			}
			return var4;
		} catch (RuntimeException var5) {
			throw ErrorWrapper.wrapException(var5, "qi.D(" + check + ',' + (first != null ? "{...}" : "null") + ',' + (second != null ? "{...}" : "null") + ')');
		}
	}

	static {
		TileRenderer2.colorCache = new BoundedCache(9, 6);
		TileRenderer2.resultBuffer = new int[1];
		TileRenderer2.shortBuffer = new short[256];
		TileRenderer2.wtiLabel = new LabelSet("WTI", 5);
	}
    static short[] O;
}
