/**
 * Static holder for a node cache, 32 buffered-file slots and counters. clearSlots always drops the
 * slots, and drops the cache only for 36.
 */
final class TextureCache {
	static final int advance(int amount) {
		try {
			tickCount++;
			// Amounts -79 to 45 make this divisor zero, so the ArithmeticException is wrapped and
			// rethrown. Any other amount returns 42.
			int check = 60 % ((-17 - amount) / 63);
			return 42;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gp.B(" + amount + ')');
		}
	}

	static NodeCache cache;
	static int frameCount;
	static int tickCount;
	static boolean enabled;
	static BufferedFile[] slots;
	VertexBuffer2 handler;
	public static void clearSlots(int garbage) {
		try {
			slots = null;
			if (garbage != 36) {
				return;
			}

			cache = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gp.A(" + garbage + ')');
		}
	}

	static {
		cache = new NodeCache(36, 7);
		enabled = false;
		slots = new BufferedFile[32];
	}
    static int objectOptionPacket;
}
