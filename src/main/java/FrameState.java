/**
 * Holds a frame's placement values (origin, depth, plane offset) plus a kind and a type, which can
 * be copied from another instance or cloned into a new one. originX and depth start at 128 unless
 * a constructor or copy overwrites them. The static loadSprites appends byte chunks to a shared
 * buffer. Once told to load, it reads the buffer's header and fills ServerTable.values with each
 * non-null value found across the id range.
 */
final class FrameState {
	int originX = 128;
	int originY;
	int tileRows;
	int layerCount;
	static int loadCount;
	static int copyCount;
	int frameIndex;
	static int maxCount;

	/**
	 * Copies only originX, originY, kind, type, planeOffset and depth. tileRows, layerCount,
	 * frameIndex and bitmask keep this object's own values.
	 */
	final void copyFrom(FrameState other, boolean keep) {
		try {
			originX = other.originX;
			originY = other.originY;
			kind = other.kind;
			if (!keep) {
				type = 73;
			}
			type = other.type;
			copyCount++;
			planeOffset = other.planeOffset;
			depth = other.depth;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "js.A(" + (other != null ? "{...}" : "null") + ',' + keep + ')');
		}
	}
	int depth = 128;
	int planeOffset;
	static int duplicateCount;
	int bitmask;
	int type;
	static Model2[] cachedLayers = new Model2[4];

	FrameState(int type) {
		try {
			this.type = type;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "js.<init>(" + type + ')');
		}
	}
	int kind;

	private FrameState(int type, int originX, int depth, int planeOffset, int originY, int kind) {
		try {
			this.originX = originX;
			this.depth = depth;
			this.kind = kind;
			this.type = type;
			this.planeOffset = planeOffset;
			this.originY = originY;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "js.<init>(" + type + ',' + originX + ',' + depth + ',' + planeOffset + ',' + originY + ',' + kind + ')');
		}
	}

	final FrameState duplicate(int check) {
		try {
			duplicateCount++;
			// Any check of -122 or higher sets this object's kind to -88 before the copy is made,
			// so both objects carry -88. For example, -100 does this, while -123 leaves kind
			// alone.
			if (check >= -122) {
				kind = -88;
			}
			return new FrameState(type, originX, depth, planeOffset, originY, kind);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "js.B(" + check + ')');
		}
	}

	public static void clearCache(int check) {
		try {
			cachedLayers = null;
			if (check == 4) {
			} else {
				clearCache(-84);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "js.C(" + check + ')');
		}
	}

	static final void loadSprites(byte[] data, boolean load, int guard) {
		boolean reentryGuard = client.reentryGuard;
		try {
			loadCount++;
			// The divisor (42 - guard) / 45 is zero for guard from -2 to 86, which throws
			// ArithmeticException and is rewrapped. A guard of -3 gives 45 / 45 = 1 and passes.
			int unused = 0 / ((42 - guard) / 45);
			// The buffer is made lazily and outlives the call, so calls with load false keep
			// appending chunks until a call with load true reads them and drops the buffer.
			if (Effect.loadBuffer == null) {
				Effect.loadBuffer = new PacketBuffer(20000);
			}
			Effect.loadBuffer.putBytes(data, 0, data.length, 18278);
			if (load) {
				Interpolator.readHeader(Effect.loadBuffer.data, -29213);
				// Only non-null values are packed from index 0 upward, so any slots past count
				// stay null.
				ServerTable.values = new ScriptValue[LocEntity.valueCount];
				int count = 0;
				int start = SlotKey.createCount;
				// with the guard set, the first pass runs before the bound is checked
				for (int id = start; id <= Preferences.maxId || reentryGuard && id == start; id++) {
					ScriptValue value = (TeleportHelper.findWidget(id, (byte) -86));
					if (value != null) {
						ServerTable.values[count++] = value;
					}
				}
				AppletHost.loadPending = false;
				StatCounter.loadTime = Clock.now(30160);
				Effect.loadBuffer = null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "js.D(" + (data != null ? "{...}" : "null") + ',' + load + ',' + guard + ')');
		}
	}
    static int cycle;
}
