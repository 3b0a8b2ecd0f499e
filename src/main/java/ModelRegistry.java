/**
 * Caches two kinds of per-id objects: RenderHints decoded from files in the archive, and
 * AnimationSet objects that load themselves. Each cache is an IntMap that the methods lock by
 * synchronizing on the map itself. The archive is locked the same way while file bytes are read.
 * getModel returns a cached entry or reads, decodes, finishes and caches a new one, while
 * getAnimation caches an entry first and returns it only once its loadTiles call succeeds. The
 * other methods with try blocks release one id or expire or reset the caches, and they rethrow any
 * RuntimeException through ErrorWrapper with their arguments appended.
 */
final class ModelRegistry {
	static int clearCount = 0;
	private PacketType archive;
	static int matrixCount = 0;
	/**
	 * Keyed by model id and filled only by getModel, so a cached entry may be an empty model whose
	 * file was absent.
	 */
	private IntMap modelCache = new IntMap(64);
	static int id = 0;
	static int releaseCount = 0;
	static DefaultBuffer matrix = new DefaultBuffer(22, 7);
	static int lookupCount = 0;
	static float scale = 1024F;
	static int fetchCount = 0;
	static boolean flags[] = new boolean[100];
	static LocDefinitionLoader canvas;
	private IntMap animationCache;

	

	/**
	 * Drops id from both caches, taking the two locks one after the other rather than nested.
	 */
	final void remove(int id, boolean flag) {
		try {
			synchronized (modelCache) {
				modelCache.releaseNode(id, -126);
			}
			matrixCount++;
			synchronized (animationCache) {
				animationCache.releaseNode(id, -119);
				if (!flag) {
					animationCache = null;
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "bu.A(" + id + ',' + flag + ')');
		}
	}

	public static void clearAll(byte b) {
		try {
			flags = null;
			canvas = null;
			if (b != -17) {
				clearState(-35);
			}
			matrix = null;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "bu.E(" + b + ')');
		}
	}

	/**
	 * Returns null at once when flag is true. A new AnimationSet is stored before it has loaded,
	 * so later calls for the same id reuse it and retry loadTiles. Null comes back until loadTiles
	 * reports true.
	 */
	final AnimationSet getAnimation(int id, boolean flag) {
		try {
			if (flag) {
				return null;
			}
			fetchCount++;
			AnimationSet model;
			synchronized (animationCache) {
				model = (AnimationSet) animationCache.get(id, (byte) -66);
				if (model == null) {
					model = new AnimationSet(id);
					animationCache.put(model, id, 110);
				}
			}
			boolean loaded;
			synchronized (model) {
				loaded = model.loadTiles(127);
			}
			if (loaded) {
				return model;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "bu.G(" + id + ',' + flag + ')');
		}
		return null;
	}

	/**
	 * LevelBound.bounds and Stats.current are always cleared, but canvas only when state is 82 or
	 * less, so the -35 that clearAll passes clears it.
	 */
	final static void clearState(int state) {
		try {
			LevelBound.bounds = null;
			Stats.current = null;
			releaseCount++;
			if (state > 82) {
				return;
			}
			canvas = null;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "bu.F(" + state + ')');
		}
	}

	/**
	 * A miss reads the file under the archive lock and builds a RenderHints owned by this
	 * registry. Decoding runs only when bytes came back, but finish runs and the result is cached
	 * either way, so a missing file is not read again. With b of 13 the extra getAnimation call is
	 * skipped and read receives 0.
	 */
	final RenderHints getModel(int modelId, byte b) {
		try {
			lookupCount++;
			RenderHints model;
			synchronized (modelCache) {
				model = (RenderHints) modelCache.get(modelId, (byte) 64);
			}
			if (b != 13) {
				getAnimation(-51, false);
			}
			if (model != null) {
				return model;
			}
			byte[] data;
			synchronized (archive) {
				data = archive.getFileBytes(ArchiveIndex.indexFor((byte) -50, modelId), MaskInputStream.maskLow7(modelId, b ^ 0x7a), (byte) -124);
			}
			model = new RenderHints();
			model.owner = this;
			model.id = modelId;
			if (data != null) {
				model.read(new PacketBuffer(data), b - 13);
			}
			model.finish((byte) -108);
			synchronized (modelCache) {
				modelCache.put(model, modelId, -112);
			}
			return model;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "bu.C(" + modelId + ',' + b + ')');
		}
	}

	/**
	 * modelCache is always expired, and animationCache only when b is 29.
	 */
	final void clearModelCache(byte b) {
		try {
			synchronized (modelCache) {
				modelCache.expireNodes(0);
			}
			if (b != 29) {
				return;
			}
			clearCount++;
			synchronized (animationCache) {
				animationCache.expireNodes(0);
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "bu.D(" + b + ')');
		}
	}

	/**
	 * Also drops the archive reference when i is above -109, while modelCache is locked.
	 */
	final void clearCaches(int i) {
		try {
			synchronized (modelCache) {
				if (i > -109) {
					archive = null;
				}
				modelCache.reset(false);
			}
			id++;
			synchronized (animationCache) {
				animationCache.reset(false);
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "bu.B(" + i + ')');
		}
	}

	/**
	 * connection and version appear only in the error text. When an archive is given, the file
	 * count of its last group (group size minus one) is requested and the result is discarded.
	 */
	ModelRegistry(Connection connection, int version, PacketType archive, PacketType models, PacketType extra) {
		try {
			animationCache = new IntMap(100);
			this.archive = archive;
			if (this.archive != null) {
				int lastGroup = -1 + this.archive.getGroupSize(-33);
				this.archive.getFileCount(lastGroup, -118);
			}
			FloorLoader.setContexts(models, extra, (byte) -82);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "bu.<init>(" + (connection != null ? "{...}" : "null") + ',' + version + ',' + (archive != null ? "{...}" : "null") + ',' + (models != null ? "{...}" : "null") + ',' + (extra != null ? "{...}" : "null") + ')');
		}
	}
    static int cameraDistance;
    static ModelRegistryDefinitions definitions;
    static int yaw;


    void clearCache(byte arg0) {
        // No caller shows more.
    }


    void flush(int arg0) {
        // No caller shows more.
    }

    /** The name its callers use for getModel. */
    RenderHints get(int arg0, byte arg1) {
        return getModel(arg0, arg1);
    }

    /** The name its callers use for getModel. */
    RenderHints load(int arg0, byte arg1) {
        return getModel(arg0, arg1);
    }

    /** The name its callers use for getModel. */
    RenderHints lookup(int arg0, byte arg1) {
        return getModel(arg0, arg1);
    }

    MapRegion lookup(int arg0, boolean arg1) {
        // No caller shows more.
        return null;
    }
    SpriteBuilder c(int arg0) {
        // No caller shows more.
        return null;
    }
    SpriteBuilder d(int arg0) {
        // No caller shows more.
        return null;
    }
}
