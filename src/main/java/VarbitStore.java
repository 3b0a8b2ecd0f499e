/**
 * Keeps two int arrays, current values and defaults, with one word per archive entry. It reads and
 * writes bit fields in them at the index and bit range that BitLayouts.cache gives for a varbit
 * id. Each write also records a timed entry in timedNodes, 500 units of Clock.now ahead. Entries
 * written through storeDefault also carry bit 62. allocateSlot later drops expired entries; for
 * flagged ones it first copies the default back into values and returns the index.
 */
final class VarbitStore implements ColorSet {
	int[] values;

	static int getCalls;
	static int setCalls;
	static int resetCalls;

	/**
	 * Does the same bit-field merge as writeVarbit, but into defaults, and stores the result
	 * through storeDefault.
	 */
	final void setVarbit(byte check, int varbitId, int value) {
		try {
			VarbitStore.bitSetCalls++;
			BitLayout layout = BitLayouts.cache.lookup(varbitId, -95);
			int index = layout.index;
			int startBit = layout.startBit;
			int bitRange = -startBit + layout.endBit;
			int probe = 73 % ((-26 - check) / 61);
			int mask = BitMasks.masks[bitRange];
			// Values below 0 or above the field mask become 0: ~value > -1 means value < 0, and
			// ~mask > ~value means value > mask.
			if (~value > -1 || ~mask > ~value)
				value = 0;
			mask <<= startBit;
			storeDefault(value << startBit & mask | ~mask & defaults[index], -128, index);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bf.E(" + check + ',' + varbitId + ',' + value + ')');
		}
	}

	final void storeDefault(int value, int check, int index) {
		try {
			// Integer division makes the divisor 0 for check -68 through 24, which throws.
			int probe = 7 % ((check - -22) / 47);
			storeDefaultCalls++;
			defaults[index] = value;
			SceneCache node = (SceneCache) timedNodes.get(0, index);
			if (node == null) {
				// 4611686018427387905 is 0x4000000000000001, the flag bit with a time of 1. It
				// counts as expired at once, so the next allocateSlot scan that reaches it
				// restores the default.
				node = new SceneCache(4611686018427387905L);
				timedNodes.put(node, index, -106);
				return;
			} else if (node.value == 4611686018427387905L)
				return;
			// + binds tighter than |, so this sets the flag bit on now + 500; the entry left alone
			// above keeps its immediate expiry.
			node.value = 0x4000000000000000L | 500L + Clock.now(30160);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bf.D(" + value + ',' + check + ',' + index + ')');
		}
	}

	private EntryCache timedNodes = new EntryCache(128);
	static int bitSetCalls;
	private int[] defaults;
	static int storeCalls;
	static int lookupCalls;
	static int storeDefaultCalls;
	static int readCalls;

	final void writeVarbit(int value, int varbitId, int check) {
		try {
			VarbitStore.setCalls++;
			BitLayout layout = BitLayouts.cache.lookup(varbitId, -96);
			int index = layout.index;
			int startBit = layout.startBit;
			int bitRange = -startBit + layout.endBit;
			int mask = BitMasks.masks[bitRange];
			if (value < 0 || ~value < ~mask)
				value = 0;
			mask <<= startBit;
			if (check != 128)
				readVarbit(true, 56);
			// Only the field's bits change: startBit 4, mask 0xF and value 3 turn the word 0x1FF
			// into 0x13F.
			storeValue(index,
					value << startBit & mask | values[index] & ~mask, check - 128);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bf.F(" + value + ',' + varbitId + ',' + check + ')');
		}
	}

	public final int readVarbit(boolean valid, int varbitId) {
		try {
			readCalls++;
			BitLayout layout = BitLayouts.cache.lookup(varbitId, -108);
			int index = layout.index;
			if (!valid)
				return -110;
			int startBit = layout.startBit;
			int bitRange = -startBit + layout.endBit;
			int mask = BitMasks.masks[bitRange];
			return values[index] >> startBit & mask;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bf.A(" + valid + ',' + varbitId + ')');
		}
	}

	public VarbitStore() {
		try {
			values = new int[TileSet.archive.count];
			defaults = new int[TileSet.archive.count];
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bf.<init>(" + ')');
		}
	}

	final int allocateSlot(byte check, boolean restart) {
		boolean guard = client.reentryGuard;
		try {
			lookupCalls++;
			long now = Clock.now(30160);
			if (check > -75)
				timedNodes = null;
			// With restart the scan begins at timedNodes.first; otherwise it goes on with
			// timedNodes.next.
			SceneCache node = ((!restart) ? ((SceneCache) timedNodes.next((byte) 95))
					: ((SceneCache) timedNodes.first(-1)));
			// client.reentryGuard skips the first end-of-list check
			boolean skipNullCheck = guard;
			for (;;) {
				if (!skipNullCheck && node == null)
					return -1;
				skipNullCheck = false;
				// expired entries are dropped; a flagged one restores its default value
				if (~now < ~(node.value & 0x3fffffffffffffffL)) {
					if ((node.value & 0x4000000000000000L) != 0L) {
						int index = (int) node.key;
						values[index] = defaults[index];
						node.unlink(0);
						return index;
					}
					node.unlink(0);
					if (guard) {
						int index = (int) node.key;
						values[index] = defaults[index];
						node.unlink(0);
						return index;
					}
				}
				node = (SceneCache) timedNodes.next((byte) 95);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bf.C(" + check + ',' + restart + ')');
		}
	}

	/**
	 * Each write moves the entry's expiry to now + 500. An entry made here has no flag, so when it
	 * expires allocateSlot only drops it.
	 */
	final void storeValue(int index, int value, int check) {
		try {
			VarbitStore.storeCalls++;
			values[index] = value;
			SceneCache node = (SceneCache) timedNodes.get(check, index);
			if (node != null)
				node.value = Clock.now(30160) + 500L;
			else {
				node = new SceneCache(500L + Clock.now(30160));
				timedNodes.put(node, index, -109);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bf.H(" + index + ',' + value + ',' + check + ')');
		}
	}

	public final int getValue(int index, int check) {
		try {
			if (check != 0)
				storeDefault(-20, -39, -16);
			getCalls++;
			return values[index];
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bf.B(" + index + ',' + check + ')');
		}
	}

	final void resetAll(byte check) {
		boolean guard = client.reentryGuard;
		try {
			// client.reentryGuard forces one pass before the bound is checked
			for (int index = 0; index < TileSet.archive.count || (guard && index == 0); index++) {
				AbstractBuffer definition = TileSet.archive.get(1, index);
				// Only entries whose definition has entryValue 0 are zeroed; the others keep their
				// current and default values.
				if (definition != null && definition.entryValue == 0) {
					defaults[index] = 0;
					values[index] = 0;
				}
			}
			resetCalls++;
			// The cache is replaced with an empty one; a check above -89 nulls it instead.
			timedNodes = new EntryCache(128);
			if (check > -89)
				timedNodes = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bf.G(" + check + ')');
		}
	}
}
