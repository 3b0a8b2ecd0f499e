/**
 * Decodes a list of typed entries from a PacketBuffer. readEntries reads type codes until it meets
 * a 0 code and passes each one to readEntry. readEntry stores the buffer's next value in
 * entryValue, but only for type 5. Static counters tally the calls, and reset, or readEntries with
 * clearSlots, drops the shared static slots array.
 */
final class EntryReader {
	static BufferCache cache;

	private final void readEntry(PacketBuffer buffer, int type, byte marker) {
		try {
			decodeCount++;
			if (marker != -35) {
				mode = -102;
			}
			if (type != 5) {
				return;
			}
			this.entryValue = buffer.readValue((byte) 86);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "to.D(" + (buffer != null ? "{...}" : "null") + ',' + type + ',' + marker + ')');
		}
	}

	/**
	 * Returns true without counting when threshold is below 48. Otherwise it returns true only if
	 * bit 0x8000 of flags is set, so flags 0x8001 gives true and 0x0001 gives false.
	 */
	static final boolean isVisible(int index, int threshold, int flags) {
		try {
			if (threshold < 48) {
				return true;
			}
			readCount++;
			if (~(flags & 32768) == -1) {
				return false;
			}
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "to.B(" + index + ',' + threshold + ',' + flags + ')');
		}
	}

	int entryValue = 0;

	static int readCount;

	static int decodeCount;

	static int entryCount;

	public static void reset(byte b) {
		try {
			if (b < 18) {
				reset((byte) 18);
			}
			cache = null;
			slots = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "to.C(" + b + ')');
		}
	}

	public EntryReader() {
	}

	final void readEntries(PacketBuffer buffer, boolean clearSlots) {
		boolean reentryGuard = client.reentryGuard;
		try {
			// a type code of 0 ends the list
			do {
				int type = buffer.readType((byte) 67);
				if (type == 0) {
					break;
				}
				readEntry(buffer, type, (byte) -35);
			} while (!reentryGuard);
			entryCount++;
			if (clearSlots) {
				slots = null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "to.A(" + (buffer != null ? "{...}" : "null") + ',' + clearSlots + ')');
		}
	}

	static int[] slots = new int[3];

	static int mode = 0;

	static {
		cache = new BufferCache(128);
	}
}
