/**
 * Decodes a definition from a PacketBuffer as opcode records and then uses the result to format
 * text and write values. Opcode 1 gives text parts split on '<', opcode 2 an int flag array,
 * opcode 3 frame ids each with its own parameter ints, and opcode 4 clears cacheable. Until opcode
 * 3 has been read, ids is null, so the lookups return -1, 0 or null and applyValues does nothing.
 * buildString interleaves the parts with one decoded value per frame, and applyValues writes given
 * values to each frame's target index.
 */
final class SequenceDefinition extends BaseDefinition {

	/**
	 * Example: parts {"HP: ", "/", ""} with two ids gives "HP: " + value0 + "/" + value1; there
	 * must be at least one more part than ids, or the index throws and is wrapped.
	 */
	final String buildString(boolean keepDecoder, PacketBuffer packetbuffer) {
		try {
			buildCalls++;
			StringBuffer stringbuffer = new StringBuffer(80);
			if (ids != null) {
				for (int i = 0; i < ids.length; i++) {
					stringbuffer.append(parts[i]);
					stringbuffer.append(decoder.decode(getFrame(true, i), extras[i], (byte) -33,
							packetbuffer.getValue(FrameDefLoader.get(ids[i], 30824).valueType, (byte) 108)));
				}
			}
			// Always appended, so with no ids the result is just the last part; parts must already
			// be non-null.
			stringbuffer.append(parts[parts.length - 1]);
			if (!keepDecoder) {
				// Clearing happens after the loop, so this call still decodes with the old
				// decoder.
				decoder = null;
			}
			return stringbuffer.toString();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					("sf.I(" + keepDecoder + ',' + (packetbuffer != null ? "{...}" : "null") + ')'));
		}
	}

	/**
	 * When disabled, returns true without evaluating or counting either check.
	 */
	static final boolean passesChecks(int first, int second, boolean enabled) {
		try {
			if (!enabled) {
				return true;
			}
			testCalls++;
			// both checks are always evaluated
			return ConditionCheck.holds(second, 96, first) & StateCheck.holds(first, second, -17342);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					("sf.G(" + first + ',' + second + ',' + enabled + ')'));
		}
	}

	/**
	 * Pairs ids and values up to the shorter of the two, and writes only target indices above 0;
	 * any b of -80 or more then discards ids.
	 */
	final void applyValues(byte b, PacketBuffer packetbuffer, int[] values) {
		try {
			applyCalls++;
			if (ids == null) {
				return;
			}
			for (int i = 0; (i < ids.length && i < values.length); i++) {
				int targetIndex = (getFrame(true, i)).targetIndex;
				if ((targetIndex > 0)) {
					packetbuffer.setValue(targetIndex, values[i], true);
				}
			}
			if (b >= -80) {
				ids = null;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					(("sf.B(" + b + ',') + (packetbuffer != null ? "{...}" : "null") + ',')
							+ (values != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Returns -1 for a missing or out-of-range row or column; discardExtras drops every row's
	 * extras after the read, so later calls return -1.
	 */
	final int getValue(boolean discardExtras, int column, int row) {
		try {
			valueLookups++;
			if ((ids == null || row < 0 || (ids.length <= row))) {
				return -1;
			}
			if ((extras == null || extras[row] == null || (column < 0 || column >= extras[row].length))) {
				return -1;
			}
			int value = extras[row][column];
			if (discardExtras) {
				extras = null;
			}
			return value;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					("sf.F(" + discardExtras + ',' + column + ',' + row + ')'));
		}
	}

	/**
	 * Combines each flag with 32768; a false argument recurses with true, so the combine runs
	 * twice and the counter rises by two.
	 */
	final void adjustFlags(boolean bool) {
		try {
			if ((flags != null)) {
				for (int i = 0; i < flags.length; i++) {
					flags[i] = BitUtils.combine(flags[i], 32768);
				}
			}
			if (!bool) {
				adjustFlags(true);
			}
			adjustCalls++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("sf.N(" + bool + ')'));
		}
	}

	/**
	 * Joins the parts with "...", e.g. {"a","b","c"} gives "a...b...c"; null parts return ""
	 * before the cacheable check runs.
	 */
	final String describeParts(int i) {
		try {
			describeCalls++;
			StringBuffer stringbuffer = new StringBuffer(80);
			if (parts == null) {
				return "";
			}
			stringbuffer.append(parts[0]);
			if (i != 17611) {
				cacheable = false;
			}
			for (int index = 1; index < parts.length; index++) {
				stringbuffer.append("...");
				stringbuffer.append(parts[index]);
			}
			return stringbuffer.toString();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("sf.H(" + i + ')'));
		}
	}

	/**
	 * A nonzero argument makes an extra lookup of frame 28 whose result is discarded.
	 */
	final int getLength(int i) {
		try {
			lengthCalls++;
			if (i != 0) {
				getFrame(true, 28);
			}
			if (ids == null) {
				return 0;
			}
			return ids.length;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("sf.D(" + i + ')'));
		}
	}

	/**
	 * Reads records until opcode 0, or after one record when client.reentryGuard is set. The
	 * divisor afterwards is zero for b from 35 to 101, which throws after the records are already
	 * stored.
	 */
	final void readEntries(byte b, PacketBuffer buf) {
		try {
			entryCalls++;
			do {
				int opcode = buf.readUnsignedByte((byte) 79);
				// opcode 0 ends the definition
				if (opcode == 0) {
					break;
				}
				readDefinition(opcode, 110, buf);
			} while (!client.reentryGuard);
			int seed = -112 % ((68 - b) / 34);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					("sf.A(" + b + ',' + (buf != null ? "{...}" : "null") + ')'));
		}
	}

	/**
	 * Single letters B, I, S, J, Z, F and D map to primitive classes whatever i is, while "C" and
	 * full class names resolve only when i < -38. Example: (-50, "C") gives char.class, but (0,
	 * "C") gives null.
	 */
	final static Class findClass(int i, String string) throws ClassNotFoundException {
		try {
			classLookups++;
			if (string.equals("B")) {
				return byte.class;
			}
			if (string.equals("I")) {
				return int.class;
			}
			if (string.equals("S")) {
				return short.class;
			}
			if (string.equals("J")) {
				return long.class;
			}
			if (string.equals("Z")) {
				return boolean.class;
			}
			if (string.equals("F")){
				return float.class;
			}
			if (string.equals("D")){
				return double.class;
			}
			if (i >= -38) {
				return null;
			}
			if (string.equals("C")) {
				return char.class;
			}
			return Class.forName(string);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					("sf.C(" + i + ',' + (string != null ? "{...}" : "null") + ')'));
		}
	}

	/**
	 * Opcodes other than 1 to 4 read no payload, so the next byte in the buffer is taken as the
	 * next opcode. The read counter rises only when arg is at least 59, and readEntries passes
	 * 110.
	 */
	private final void readDefinition(int opcode, int arg, PacketBuffer buf) {
		try {
			if (opcode == 1) {
				parts = TextUtils.split(1, buf.readString((byte) 69), '<');
			} else if (opcode == 2) {
				int count = buf.readUnsignedByte((byte) 116);
				flags = new int[count];
				for (int i = 0; i < count; i++) {
					flags[i] = buf.readInt((byte) 119);
				}
			} else if (opcode == 3) {
				int count = buf.readUnsignedByte((byte) 55);
				// The count comes from one unsigned byte, so at most 255 frames.
				ids = new int[count];
				extras = new int[count][];
				for (int i = 0; i < count; i++) {
					int id = buf.readInt((byte) 116);
					FrameDef frame = FrameDefLoader.get(id, 30824);
					// unknown frame ids leave their slot empty
					if (frame != null) {
						// A skipped slot keeps id 0 and null extras, which getValue reports as -1.
						ids[i] = id;
						extras[i] = new int[frame.paramCount];
						for (int j = 0; frame.paramCount > j; j++) {
							extras[i][j] = buf.readInt((byte) 117);
						}
					}
				}
			} else if (opcode == 4) {
				cacheable = false;
			}
			if (arg >= 59) {
				readCalls++;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, ("sf.E(" + opcode + ',' + arg + ',' + (
					buf != null ? "{...}" : "null") + ')'));
		}
	}

	/**
	 * A false keepFlags discards the flag array even when the index is out of range.
	 */
	final FrameDef getFrame(boolean keepFlags, int i) {
		try {
			if (!keepFlags) {
				flags = null;
			}
			frameLookups++;
			if (ids == null || i < 0 || i >= ids.length) {
				return null;
			}
			return FrameDefLoader.get(ids[i], 30824);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("sf.J(" + keepFlags + ',' + i + ')'));
		}
	}

	public SequenceDefinition() {
	}

	/**
	 * ids, extras, flags and parts are all filled by readDefinition and stay null until their
	 * opcode appears.
	 */
	private int[] ids;
	private int[][] extras;
	int[] flags;
	StringDecoder decoder;
	private String[] parts;
	boolean cacheable = true;
	static int readCalls;
	static int buildCalls;
	static int applyCalls;
	static int entryCalls;
	static int classLookups;
	static int frameLookups;
	static int valueLookups;
	static int lengthCalls;
	static int adjustCalls;
	static int describeCalls;
	static int testCalls;

    /** The name its callers use for describeParts. */
    String getName(int arg0) {
        return describeParts(arg0);
    }
}
