/**
 * Holds shared cache state: a TaskQueue of entries, an IntMap table, counters and attachment
 * arrays. clearAll drops the queue, the table and buffers, and clears enabled unless it is passed
 * 16384.
 */
final class StaticCaches {

	public static void clearAll(int i) {
		try {
			buffers = null;
			if (i != 16384) {
				enabled = false;
			}
			cacheTable = null;
			cacheEntries = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"na.A(" + i + ')');
		}
	}

	static TaskQueue			cacheEntries	= new TaskQueue();
	static int					cacheCount;
	static int					cacheSize;
	static IntMap				cacheTable		= new IntMap(4);
	static boolean				enabled;
	static Attachment[]	buffers;
    static Attachment[] defaultHealthBars;
    static StaticCachesHealthBarCache healthBarCache;
}
