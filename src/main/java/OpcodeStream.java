/**
 * Reads a byte array of track chunks and steps through each track's events in time order. load
 * takes the track count and delay from the header at offset 10, records where each track chunk's
 * body starts and sizes the per-track arrays; rewind then reads each track's first delta. All
 * tracks share one reader: seekTrack loads a track's saved cursor into it, nextMessage and
 * readDelta move it, and markTrack saves it back, so each track needs that order. A negative
 * cursor marks a finished track (clearPosition then markTrack stores -1), and nextTrack and
 * isFinished treat such tracks as done.
 */
final class OpcodeStream {

	private PacketBuffer reader = new PacketBuffer(null);

	/**
	 * Saved read position per track; negative once the track is done.
	 */
	private int[] cursors;

	private int scale;

	/**
	 * Tick time per track, summed from the deltas read since rewind.
	 */
	int[] timers;

	/**
	 * Last status per track, reused when an event's first byte has its top bit clear.
	 */
	private int[] lastOps;

	private long baseTime;

	int delay;

	private static byte[] typeTable;

	private int[] startPos;

	final void load(byte[] arg0) {
		this.reader.data = arg0;
		this.reader.position = 10;
		int var2 = this.reader.readUnsignedShort((byte) 126);
		this.delay = reader.readUnsignedShort((byte) 90);
		this.scale = 500000;
		this.startPos = new int[var2];
		int var3 = 0;
		// Chunks with other ids are skipped by their length; the loop stops only after var2 track
		// chunks are found.
		while (var3 < var2) {
			int var4 = reader.readInt(-107);
			int var5 = reader.readInt(-26);
			// "MTrk" chunk id
			if (var4 == 1297379947) {
				this.startPos[var3] = reader.position;
				var3++;
			}
			this.reader.position += var5;
		}
		this.baseTime = 0L;
		this.cursors = new int[var2];
		for (int var6 = 0; var6 < var2; var6++) {
			this.cursors[var6] = this.startPos[var6];
		}
		this.timers = new int[var2];
		this.lastOps = new int[var2];
	}

	final boolean isLoaded() {
		if (this.reader.data == null) {
			return false;
		}
		return true;
	}

	private final int readMessage(int arg0) {
		int var2;
		// A negative byte has its top bit set and starts a new status, which is consumed and
		// remembered. Otherwise the event reuses the track's last status, and this byte stays in
		// place for decodeMessage to read as data.
		if (this.reader.data[this.reader.position] < 0) {
			var2 = this.reader.data[this.reader.position] & 0xff;
			this.lastOps[arg0] = var2;
			this.reader.position++;
		} else {
			var2 = this.lastOps[arg0];
		}
		// Statuses 240 and 247 carry a varint length and their body is skipped with result 0. The
		// exception is a 247 whose first body byte is one of the listed statuses, which is decoded
		// as that status instead.
		if (var2 != 240 && var2 != 247) {
			return this.decodeMessage(arg0, var2);
		}
		int var3 = this.reader.readVarInt(-82);
		if (var2 == 247 && var3 > 0) {
			int var4 = this.reader.data[this.reader.position] & 0xff;
			if (var4 >= 241 && var4 <= 243 || var4 == 246 || var4 == 248 || var4 >= 250 && var4 <= 252 || var4 == 254) {
				this.reader.position++;
				var2 = var4;
				this.lastOps[arg0] = var4;
				return this.decodeMessage(arg0, var2);
			}
		}
		this.reader.position += var3;
		return 0;
	}

	final void clearPosition() {
		this.reader.position = -1;
	}

	/**
	 * Returns -1 when every track is done; the strict < gives ties to the lowest index.
	 */
	final int nextTrack() {
		int var1 = this.cursors.length;
		int var2 = -1;
		int var3 = Integer.MAX_VALUE;
		for (int var4 = 0; var4 < var1; var4++) {
			if (this.cursors[var4] >= 0 && this.timers[var4] < var3) {
				var2 = var4;
				var3 = this.timers[var4];
			}
		}
		return var2;
	}

	private final int decodeMessage(int arg0, int arg1) {
		int var2;
		if (arg1 == 255) {
			int var3 = this.reader.readUnsignedByte((byte) 44);
			int var4 = this.reader.readVarInt(-110);
			if (var3 == 47) {
				this.reader.position += var4;
				return 1;
			} else if (var3 == 81) {
				// Folding the old scale into baseTime keeps toMicros continuous at the change.
				// With timer 100 and scale going from 500000 to 400000, baseTime gains 100*100000,
				// so toMicros(100) is still 50000000.
				int var5 = this.reader.readMedium((byte) -17);
				// The three bytes just read count against the declared length.
				var4 -= 3;
				int var6 = this.timers[arg0];
				this.baseTime += (long) var6 * (long) (this.scale - var5);
				this.scale = var5;
				this.reader.position += var4;
				return 2;
			} else {
				this.reader.position += var4;
				return 3;
			}
		} else {
			// typeTable gives how many more bytes follow, and they are packed above the status.
			// For example, status 144 (entry 2) with bytes 60 and 100 returns 144 | 60<<8 |
			// 100<<16. Whenever arg1 is at least 128, so is the result, which keeps these results
			// apart from the codes 0 to 3.
			int var7 = OpcodeStream.typeTable[arg1 - 128];
			var2 = arg1;
			if (var7 >= 1) {
				var2 |= this.reader.readUnsignedByte((byte) 81) << 8;
			}
			if (var7 >= 2) {
				var2 |= this.reader.readUnsignedByte((byte) 30) << 16;
			}
			return var2;
		}
	}

	final int trackCount() {
		return this.cursors.length;
	}

	public static void clearTable() {
		OpcodeStream.typeTable = null;
	}

	final void seekTrack(int arg) {
		this.reader.position = this.cursors[arg];
	}

	final int nextMessage(int arg1) {
		return this.readMessage(arg1);
	}

	/**
	 * Multiplies in long, so large tick counts times the scale don't overflow int.
	 */
	final long toMicros(int arg) {
		return (long) arg * (long) this.scale + this.baseTime;
	}

	final void release() {
		this.reader.data = null;
		this.startPos = null;
		this.cursors = null;
		this.timers = null;
		this.lastOps = null;
	}

	final boolean isFinished() {
		int var1 = this.cursors.length;
		for (int var2 = 0; var2 < var1; var2++) {
			if (this.cursors[var2] >= 0) {
				return false;
			}
		}
		return true;
	}

	final void readDelta(int arg) {
		int var2 = this.reader.readVarInt(-107);
		this.timers[arg] += var2;
	}

	/**
	 * Needed after load, which leaves each cursor on the track's first delta rather than on its
	 * first event.
	 */
	final void rewind(long arg0) {
		this.baseTime = arg0;
		int var3 = this.cursors.length;
		for (int var4 = 0; var4 < var3; var4++) {
			this.timers[var4] = 0;
			this.lastOps[var4] = 0;
			this.reader.position = this.startPos[var4];
			this.readDelta(var4);
			this.cursors[var4] = this.reader.position;
		}
	}

	final void markTrack(int arg) {
		this.cursors[arg] = this.reader.position;
	}

	OpcodeStream(byte[] var1) {
		this.load(var1);
	}

	public OpcodeStream() {
	}

	static {
		// Indexed by status minus 128; entries left at 0 pack no extra bytes.
		byte[] var1 = new byte[128];
		var1[0] = 2;
		var1[1] = 2;
		var1[2] = 2;
		var1[3] = 2;
		var1[4] = 2;
		var1[5] = 2;
		var1[6] = 2;
		var1[7] = 2;
		var1[8] = 2;
		var1[9] = 2;
		var1[10] = 2;
		var1[11] = 2;
		var1[12] = 2;
		var1[13] = 2;
		var1[14] = 2;
		var1[15] = 2;
		var1[16] = 2;
		var1[17] = 2;
		var1[18] = 2;
		var1[19] = 2;
		var1[20] = 2;
		var1[21] = 2;
		var1[22] = 2;
		var1[23] = 2;
		var1[24] = 2;
		var1[25] = 2;
		var1[26] = 2;
		var1[27] = 2;
		var1[28] = 2;
		var1[29] = 2;
		var1[30] = 2;
		var1[31] = 2;
		var1[32] = 2;
		var1[33] = 2;
		var1[34] = 2;
		var1[35] = 2;
		var1[36] = 2;
		var1[37] = 2;
		var1[38] = 2;
		var1[39] = 2;
		var1[40] = 2;
		var1[41] = 2;
		var1[42] = 2;
		var1[43] = 2;
		var1[44] = 2;
		var1[45] = 2;
		var1[46] = 2;
		var1[47] = 2;
		var1[48] = 2;
		var1[49] = 2;
		var1[50] = 2;
		var1[51] = 2;
		var1[52] = 2;
		var1[53] = 2;
		var1[54] = 2;
		var1[55] = 2;
		var1[56] = 2;
		var1[57] = 2;
		var1[58] = 2;
		var1[59] = 2;
		var1[60] = 2;
		var1[61] = 2;
		var1[62] = 2;
		var1[63] = 2;
		var1[64] = 1;
		var1[65] = 1;
		var1[66] = 1;
		var1[67] = 1;
		var1[68] = 1;
		var1[69] = 1;
		var1[70] = 1;
		var1[71] = 1;
		var1[72] = 1;
		var1[73] = 1;
		var1[74] = 1;
		var1[75] = 1;
		var1[76] = 1;
		var1[77] = 1;
		var1[78] = 1;
		var1[79] = 1;
		var1[80] = 1;
		var1[81] = 1;
		var1[82] = 1;
		var1[83] = 1;
		var1[84] = 1;
		var1[85] = 1;
		var1[86] = 1;
		var1[87] = 1;
		var1[88] = 1;
		var1[89] = 1;
		var1[90] = 1;
		var1[91] = 1;
		var1[92] = 1;
		var1[93] = 1;
		var1[94] = 1;
		var1[95] = 1;
		var1[96] = 2;
		var1[97] = 2;
		var1[98] = 2;
		var1[99] = 2;
		var1[100] = 2;
		var1[101] = 2;
		var1[102] = 2;
		var1[103] = 2;
		var1[104] = 2;
		var1[105] = 2;
		var1[106] = 2;
		var1[107] = 2;
		var1[108] = 2;
		var1[109] = 2;
		var1[110] = 2;
		var1[111] = 2;
		var1[113] = 1;
		var1[114] = 2;
		var1[115] = 1;
		OpcodeStream.typeTable = var1;
	}
}
