/**
 * Caches decoded CacheEntry2 records in an IntMap keyed by id and fills misses from group 29 of
 * the PacketType loader. It also turns an entry's model id list into ModelPart geometry wrapped in
 * a LocationModel. Every read or write of the map runs inside a synchronized block on the map, and
 * every loader read inside one on the loader. The constructor calls loadGroup(29) on the loader
 * before loadEntry reads any file from that group, and the static tables stay until
 * clearStatics(-108) nulls them.
 */
final class CacheManager2 {

	static int loadCount;

	private IntMap entries;

	private PacketType loader;

	static int tickA;

	static int touchCount;

	static int createCount;

	static int tickB;

	static BoundedCache lookupTable;

	static int tickC;

	static int unusedCounter;

	static int[][] pairTable;

	static int[] scratch;

	static BoundedCache poolTable;

	static AsyncLoader labels;

	static int[] buffer;

	static float ratio;

	/**
	 * Passes arg0 to touchNodes under the map lock. An arg below -99 returns right after; any
	 * other arg also calls clearStatics(40), which changes nothing because only -108 clears.
	 */
	final void prune(byte arg, int arg0) {
		try {
			CacheManager2.touchCount++;
			synchronized (this.entries) {
				this.entries.touchNodes(arg0, -126);
			}
			if (arg < -99) {
				return;
			}
			CacheManager2.clearStatics((byte) 40);
		} catch (RuntimeException var4) {
			throw ErrorWrapper.wrapException(var4, "qg.A(" + arg + ',' + arg0 + ')');
		}
	}

	final LocationModel createModel(ArchiveSource arg, int arg0, int arg1, int arg2, int arg3, int arg4) {
		boolean altFlow = client.reentryGuard;
		try {
			CacheManager2.createCount++;
			ModelPart[] var7 = null;
			// Never null: on a miss, loadEntry creates and caches an entry even when the loader
			// has no bytes for the id.
			CacheEntry2 var8 = this.loadEntry(true, arg4);
			// An entry without model ids reaches LocationModel with a null part array; otherwise
			// part i is built from modelIds[i], so the parts keep the ids' order.
			if (var8.modelIds != null) {
				var7 = new ModelPart[var8.modelIds.length];
				// altFlow builds the first part before the bounds check
				boolean skipCheck = altFlow;
				for (int var9 = 0; skipCheck || var7.length > var9; var9++) {
					skipCheck = false;
					RawEntry var10 = arg.get(83, var8.modelIds[var9]);
					var7[var9] = new ModelPart(var10.vertexCount, var10.verticesX, var10.verticesY, var10.verticesZ, var10.faceCount, var10.facesA, var10.facesB, var10.facesC);
				}
			}
			// Any arg3 other than 4 nulls the shared static poolTable as a side effect.
			if (arg3 != 4) {
				CacheManager2.poolTable = null;
			}
			return new LocationModel(var8.type, var7, var8.settings, arg1, arg2, arg0);
		} catch (RuntimeException var11) {
			throw ErrorWrapper.wrapException(var11, "qg.E(" + (arg != null ? "{...}" : "null") + ',' + arg0 + ',' + arg1 + ',' + arg2 + ',' + arg3 + ',' + arg4 + ')');
		}
	}

	final void clear(int arg) {
		try {
			// Only an arg other than 2 reaches clearStatics, and 109 makes it return at once.
			// After the map is emptied, later loadEntry calls read from the loader again.
			if (arg != 2) {
				CacheManager2.clearStatics((byte) 109);
			}
			synchronized (this.entries) {
				this.entries.clear(0);
			}
			CacheManager2.tickC++;
		} catch (RuntimeException var4) {
			throw ErrorWrapper.wrapException(var4, "qg.B(" + arg + ')');
		}
	}

	public static void clearStatics(byte arg) {
		try {
			if (arg != -108) {
				return;
			}
			CacheManager2.labels = null;
			CacheManager2.poolTable = null;
			CacheManager2.pairTable = null;
			CacheManager2.scratch = null;
			CacheManager2.lookupTable = null;
			CacheManager2.buffer = null;
		} catch (RuntimeException var3) {
			throw ErrorWrapper.wrapException(var3, "qg.C(" + arg + ')');
		}
	}

	final void compact(int arg) {
		try {
			synchronized (this.entries) {
				this.entries.compact(false);
			}
			int var2 = 40 % ((-63 - arg) / 55);
			CacheManager2.tickA++;
		} catch (RuntimeException var4) {
			throw ErrorWrapper.wrapException(var4, "qg.F(" + arg + ')');
		}
	}

	/**
	 * The lookup and the insert take the map lock separately, and the file read holds only the
	 * loader lock, so two threads missing the same id can both decode it.
	 */
	private final CacheEntry2 loadEntry(boolean arg, int id) {
		try {
			CacheManager2.loadCount++;
			CacheEntry2 var4;
			synchronized (this.entries) {
				var4 = (CacheEntry2) this.entries.get((long) id, (byte) -71);
			}
			if (var4 != null) {
				return var4;
			}
			byte[] var5;
			synchronized (loader) {
				var5 = this.loader.getFileBytes(29, id, (byte) -124);
			}
			CacheEntry2 var7 = new CacheEntry2();
			// Without file bytes, the entry keeps its constructed defaults and is still cached
			// under the id, so later calls return it from the map.
			if (var5 != null) {
				var7.decode(new PacketBuffer(var5), 3);
			}
			if (!arg) {
				CacheManager2.pairTable = null;
			}
			synchronized (this.entries) {
				this.entries.put(var7, id, 97);
			}
			return var7;
		} catch (RuntimeException var9) {
			throw ErrorWrapper.wrapException(var9, "qg.D(" + arg + ',' + id + ')');
		}
	}

	static {
		CacheManager2.lookupTable = new BoundedCache(55, 14);
		CacheManager2.pairTable = new int[][]{{0, 2}, {0, 2}, {0, 0, 2}, {2, 0, 0}, {0, 2, 0}, {0, 0, 2}, {0, 5, 1, 4}, {0, 4, 4, 4}, {4, 4, 4, 0}, {6, 6, 6, 2, 2, 2}, {2, 2, 2, 6, 6, 6}, {0, 11, 6, 6, 6, 4}, {0, 2}, {0, 4, 4, 4}, {0, 4, 4, 4}};
		CacheManager2.labels = new AsyncLoader("yellow:", "gelb:", "jaune:", "amarelo:");
		CacheManager2.buffer = new int[1000];
		CacheManager2.poolTable = new BoundedCache(47, 4);
	}

	CacheManager2(Connection arg, int arg0, PacketType arg1) {
		try {
			this.entries = new IntMap(16);
			this.loader = arg1;
			this.loader.loadGroup(29, -126);
		} catch (RuntimeException var5) {
			throw ErrorWrapper.wrapException(var5, "qg.<init>(" + (arg != null ? "{...}" : "null") + ',' + arg0 + ',' + (arg1 != null ? "{...}" : "null") + ')');
		}
	}
    static int count;
    static int[] limitMaxZ;
}
