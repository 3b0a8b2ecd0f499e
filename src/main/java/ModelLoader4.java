/**
 * Caches EntryReader objects by id in an IntMap created with 64, and fills misses by parsing file
 * bytes fetched from the PacketType source with 16 as the first argument. The constructor stores
 * the source's file count in size, or 0 when there is no source. Cache access is synchronized on
 * the map and the fetch on source. The static updateRegion sets MapRegion.mode from the local
 * player's tile position.
 */
final class ModelLoader4 {

	static DefaultBuffer layout = new DefaultBuffer(26, 7);

	static boolean dirty = true;

	static int spareCount;
	int size;
	private PacketType source;
	private IntMap cache = new IntMap(64);

	public static void reset(int code) {
		try {
			if (code <= 39) {
				updateRegion((byte) 81);
			}

			layout = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "in.A(" + code + ')');
		}
	}

	/**
	 * A hit returns at once. On a miss the bytes are loaded and parsed outside the cache lock, so
	 * two threads missing on the same id may each load it and each put a reader.
	 */
	final EntryReader loadItem(int level, int id) {
		try {
			loadCalls++;
			EntryReader cached;
			synchronized (this.cache) {
				cached = (EntryReader) this.cache.get((long) id, (byte) 108);
			}

			if (cached != null) {
				return cached;
			} else {
				// Any level other than 1 clears source before the lock on it is taken. The call
				// then throws NullPointerException, rethrown through ErrorWrapper, and later
				// misses fail the same way.
				if (level != 1) {
					this.source = null;
				}

				byte[] bytes;
				synchronized (this.source) {
					bytes = this.source.getFileBytes(16, id, (byte) -124);
				}

				EntryReader reader = new EntryReader();
				// Missing bytes still produce an empty reader, which is cached like any other.
				if (bytes != null) {
					reader.readEntries(new PacketBuffer(bytes), false);
				}

				synchronized (this.cache) {
					this.cache.put(reader, id, 103);
					return reader;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "in.E(" + level + ',' + id + ')');
		}
	}

	final void touchEntry(int id, int slot) {
		try {
			storeCalls++;
			// Any slot other than 3056 also sets the static dirty flag. touchNodes receives slot -
			// 3179.
			if (slot != 3056) {
				dirty = true;
			}

			synchronized (this.cache) {
				this.cache.touchNodes(id, slot - 3179);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "in.B(" + id + ',' + slot + ')');
		}
	}

	final void clearEntries(byte mode) {
		try {
			synchronized (this.cache) {
				// Only mode 54 resets the cache and counts in releaseCalls. Any other mode returns
				// without effect.
				if (mode != 54) {
					return;
				}

				this.cache.reset(false);
			}

			releaseCalls++;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "in.F(" + mode + ')');
		}
	}

	final void expireEntries(byte mode) {
		try {
			clearCalls++;
			synchronized (this.cache) {
				// (mode - 58) / 50 is zero for mode 9 through 107, so the modulo throws
				// ArithmeticException before expireNodes runs. Other byte values expire the nodes.
				int probe = -62 % ((mode - 58) / 50);
				this.cache.expireNodes(0);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "in.D(" + mode + ')');
		}
	}

	ModelLoader4(Connection connection, int level, PacketType packetType) {
		try {
			this.source = packetType;
			if (this.source != null) {
				this.size = this.source.getFileCount(16, -119);
			} else {
				this.size = 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "in.<init>(" + (connection != null ? "{...}" : "null") + ',' + level + ',' + (packetType != null ? "{...}" : "null") + ')');
		}
	}

	static final void updateRegion(byte mode) {
		try {
			MapRegion.mode = 0;
			regionCalls++;

			int tileX = (Login.localPlayer.fineX >> -373652249) + Config3.baseX;
			// - -baseY adds baseY.
			int tileY = (Login.localPlayer.fineY >> -2090316793) - -Settings2.baseY;
			// The mode is set inside the two areas below and cleared again inside the excluded area
			if (~tileX <= -3054 && ~tileX >= -3157 && tileY >= 3056 && ~tileY >= -3137) {
				MapRegion.mode = 1;
			}

			if (tileX >= 3072 && tileX <= 3118 && tileY >= 9492 && ~tileY >= -9536) {
				MapRegion.mode = 1;
			}

			// reset passes 81, so a call through reset always sets dirty.
			if (mode >= -25) {
				dirty = true;
			}

			// The excluded area is tileX 3139..3199 with tileY 3008..3062. Tile (3150, 3060) lies
			// in both the first area and this one, so it ends with mode 0.
			if (MapRegion.mode == 1 && ~tileX <= -3140 && tileX <= 3199 && ~tileY <= -3009 && tileY <= 3062) {
				MapRegion.mode = 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "in.C(" + mode + ')');
		}
	}

	static int releaseCalls;
	static int clearCalls;
	static int storeCalls;
	static int loadCalls;
	static int regionCalls;
    int count;

    AbstractBuffer get(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    /** The name its callers use for clearEntries. */
    void purge(byte arg0) {
        this.clearEntries(arg0);
    }
}
