/**
 * Holds two static caches built when the class loads, a BoundedCache from 64 and 7 and an
 * EntryCache from 16, plus static flags and counts; clearCaches drops both cache references only
 * when passed -32747, and wraps any runtime failure with its argument.
 */
abstract class CacheManager4 {
	public static void clearCaches(int i) {
		try {
			if (i != -32747) {
				return;
			}
			primaryCache = null;
			secondaryCache = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("si.A(" + i + ')'));
		}
	}

	abstract Node convert(Node node, byte tag);

	static BoundedCache primaryCache;
	static EntryCache secondaryCache;
	static int pendingCount = 0;
	static boolean ready;
	static boolean active;

	static {
		primaryCache = new BoundedCache(64, 7);
		active = false;
		ready = false;
		secondaryCache = new EntryCache(16);
	}
    static boolean dragActive;
    static int npcCount;

    static int b;
    static boolean d;
}
