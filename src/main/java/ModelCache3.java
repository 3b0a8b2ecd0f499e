/**
 * Decodes a small definition from an opcode stream, made of an archive id in keyBase, flags and a
 * dirty mark. getModel then turns that archive entry into a toolkit texture: it checks the shared
 * image cache first, loads and unpads the sprite, applies the flip and quarter turns, and caches
 * the result under a packed key. isReady reports whether the archive entry is available.
 * resetCaches clears the static tables and caches, and fade also triggers it for any first
 * argument other than 9.
 */
final class ModelCache3 {

	final void decodeEntries(PacketBuffer buffer, byte delta) {
		try {
			for (;;) {
				int field = buffer.readUnsignedShort((byte) 58);
				// ~field == -1 holds only for field 0, which ends the stream. Every other value
				// goes to decodeField with skipCheck true, so isReady is never reached while
				// decoding.
				if (~field == -1)
					break;
				decodeField(true, field, buffer);
			}
			reloadCount++;
			if (delta != -79)
				modelCacheStore = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "vu.C(" + (buffer != null ? "{...}" : "null") + ',' + delta + ')');
		}
	}

	/**
	 * Field 1 reads an int archive id and field 4 resets it to -1. Field 2 reads flags and field 3
	 * sets dirty without reading. Any other field consumes nothing from the buffer.
	 */
	private final void decodeField(boolean skipCheck, int field, PacketBuffer buffer) {
		try {
			if (~field == -2) {
				keyBase = buffer.readInt((byte) 83);
			} else if (field == 2) {
				this.flags = buffer.readFlags((byte) -105);
			} else if (field == 3)
				dirty = true;
			else if (~field == -5) {
				keyBase = -1;
			}
			fieldDecodeCount++;
			if (!skipCheck)
				isReady(true);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "vu.F(" + skipCheck + ',' + field + ',' + (buffer != null ? "{...}" : "null") + ')');
		}
	}

	final Attachment getModel(int i, int rotations, boolean xFlip, Toolkit context) {
		try {
			modelCount++;
			// Shift counts are masked to five bits, so keyBase is combined with bit 18 for the
			// flip, rotations shifted by 16 and contextId shifted by 19. For example, keyBase 5,
			// one rotation, no flip and context 0 give key 65541.
			long l = (xFlip ? 262144 : 0) | keyBase | rotations << -1689035600 | context.contextId << 1890548371;
			Attachment cached = (Attachment) cacheManager.imageCache.get(l, (byte) 36);
			if (cached != null)
				return cached;
			// When the entry is not available yet, nothing is loaded or cached and null is
			// returned.
			if (!cacheManager.indexArchive.isAvailable(keyBase, (byte) -72))
				return null;
			TextureData data = TextureData.loadSprite(cacheManager.indexArchive, keyBase, i);
			if (data != null) {
				data.topPad = 0;
				data.rightPad = 0;
				data.leftPad = 0;
				data.bottomPad = 0;
				if (xFlip)
					data.flipVertical();
				for (int r = 0; r < rotations; r++)
					data.rotate90();
			}
			Attachment attachment = context.createTexture(data, true);
			// Only non-null textures are cached, so a failed creation is tried again on the next
			// call.
			if (attachment != null)
				cacheManager.imageCache.put(attachment, l, 84);
			return attachment;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "vu.B(" + i + ',' + rotations + ',' + xFlip + ',' + (context != null ? "{...}" : "null") + ')');
		}
	}

	public static void resetCaches(byte delta) {
		try {
			buffer = null;
			emptyText = null;
			sinTable = null;
			modelCacheStore = null;
			tileSizes = null;
			// The inner call passes 40, so the recursion goes only one level deep.
			if (delta < 40)
				resetCaches((byte) 40);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "vu.E(" + delta + ')');
		}
	}

	final boolean isReady(boolean unused) {
		try {
			callCount++;
			// Passing false runs fade with a first argument other than 9, which clears the static
			// caches as a side effect.
			if (!unused)
				fade(-81, -1.4782442F);
			return cacheManager.indexArchive.isAvailable(keyBase, (byte) 73);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "vu.D(" + unused + ')');
		}
	}

	public ModelCache3() {
		dirty = false;
	}

	// quintic fade curve 6f^5 - 15f^4 + 10f^3
	final static float fade(int i, float f) {
		try {
			if (i != 9)
				resetCaches((byte) 71);
			staticCalls++;
			// f = 0.5 gives (0.5 * (3 - 15) + 10) * 0.125 = 0.5, while f = 0 and f = 1 give 0 and
			// 1.
			return (f * (6.0F * f - 15.0F) + 10.0F) * (f * (f * f));
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "vu.A(" + i + ',' + f + ')');
		}
	}

	static int[][] tileSizes = {{ 12, 12, 12, 12 }, { 12, 12, 12, 12 }, { 5, 5, 5 }, { 5, 5, 5 }, { 5, 5, 5 }, { 5, 5, 5 }, { 12, 12, 12, 12, 12, 12 }, { 1, 1, 1, 7 }, { 1, 1, 7, 1 }, { 8, 9, 9, 8, 8, 9 }, { 8, 8, 9, 8, 9, 9 }, { 10, 10, 11, 11, 11, 10 }, { 12, 12, 12, 12 } };
	static int callCount = 0;
	static int reloadCount;
	static DefaultBuffer buffer = new DefaultBuffer(18, -1);
	boolean dirty;
	int keyBase;
	static SlotKey emptyText;
	static int fieldDecodeCount = 0;
	static int[] sinTable = new int[2048];
	static int modelCount = 0;
	CacheManager3 cacheManager;
	static int staticCalls;
	static BoundedCache modelCacheStore;
	static boolean enabled;
	int flags;

	static {
		reloadCount = 0;
		staticCalls = 0;
		enabled = false;
		// TileGroup.dispatchEvent uses this key for event type 1001.
		emptyText = new SlotKey("", 12);
		modelCacheStore = new BoundedCache(44, 28);
	}
}
