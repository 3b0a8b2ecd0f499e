// Caches entries read from an archive, alongside a second cache that is flushed with it.

final class CacheManager3 {

	private PacketType archive;
	/**
	 * Maps file ids to decoded entries; each access locks the map instance itself, and resetCaches
	 * swaps in a new instance.
	 */
	private IntMap fileCache = new IntMap(64);
	PacketType indexArchive;
	IntMap pinnedCache = new IntMap(64);

	/**
	 * Only guard 19857 clears the statics; any other value returns with them untouched.
	 */
	public static void clearStatics(int guard) {
		try {
			if (guard != 19857)
				return;
			currentStream = null;
			currentName = null;
			cacheSlots = null;
			pendingArchive = null;
		} catch (RuntimeException rte) {
			throw ErrorWrapper.wrapException(rte, "ua.B(" + guard + ')');
		}
	}

	/**
	 * Builds both maps with the given capacities, but only guard -1 keeps the new file map; any
	 * other guard leaves fileCache null.
	 */
	final void resetCaches(int fileCap, int pinnedCap, int guard) {
		try {
			fileCache = new IntMap(fileCap);
			if (guard != -1)
				fileCache = null;
			loadCounter++;
			pinnedCache = new IntMap(pinnedCap);
		} catch (RuntimeException rte) {
			throw ErrorWrapper.wrapException(rte, "ua.F(" + fileCap + ',' + pinnedCap + ',' + guard + ')');
		}
	}

	/**
	 * Only guard 23 does work; other values return null. A hit is returned directly. A miss reads
	 * the archive with 34, builds an entry that points back here, decodes the bytes if there are
	 * any and caches it under fileId, so a file with no bytes still yields a cached empty entry.
	 */
	final ModelCache3 loadFile(int fileId, byte guard) {
		try {
			if (guard == 23) {
				fileCounter++;
				Object synchObj = this.fileCache;

				ModelCache3 entry;
				synchronized (synchObj) {
					entry = (ModelCache3) this.fileCache.get((long) fileId, (byte) 95);
				}

				if (entry != null)
					return entry;
				else {
					synchObj = archive;
					byte[] rawData;
					synchronized (synchObj) {
						rawData = archive.getFileBytes(34, fileId, (byte) -124);
					}

					entry = new ModelCache3();
					entry.cacheManager = this;

					if (rawData != null)
						entry.decodeEntries(new PacketBuffer(rawData), (byte) -79);
					synchObj = fileCache;
					synchronized (synchObj) {
						fileCache.put(entry, fileId, guard - 129);
					}

					return entry;
				}
			} else
				return null;
		} catch (RuntimeException rte) {
			throw ErrorWrapper.wrapException(rte, "ua.H(" + fileId + ',' + guard + ')');
		}
	}

	/**
	 * enabled false does nothing; otherwise the id leaves both maps, so the next loadFile reads
	 * and decodes it again.
	 */
	final void unpinFile(int fileId, boolean enabled) {
		try {
			if (!enabled)
				return;
			pinCounter++;
			Object lock = fileCache;

			synchronized (lock) {
				fileCache.remove(fileId, -124);
			}

			lock = pinnedCache;
			synchronized (lock) {
				pinnedCache.remove(fileId, -125);
			}

		} catch (RuntimeException rte) {
			throw ErrorWrapper.wrapException(rte, "ua.A(" + fileId + ',' + enabled + ')');
		}
	}

	/**
	 * Acts only for guard -90 or lower (-90 resets, -89 does nothing); the maps are emptied, not
	 * replaced, so the objects locked on stay the same.
	 */
	final void flushFiles(int guard) {
		try {
			if (guard <= -90) {
				Object lock = this.fileCache;
				synchronized (lock) {
					this.fileCache.reset(false);
				}

				flushCounter++;
				lock = this.pinnedCache;
				synchronized (lock) {
					this.pinnedCache.reset(false);
				}
			}
		} catch (RuntimeException rte) {
			throw ErrorWrapper.wrapException(rte, "ua.G(" + guard + ')');
		}
	}

	/**
	 * Any guard other than -1 also nulls pendingArchive while the store lock is held.
	 */
	static final void flushPending(int guard) {
		try {
			clearCounter++;
			synchronized (SceneCache.store) {
				SceneCache.store.clear(false);
				if (guard != -1)
					pendingArchive = null;
			}

			synchronized (Capabilities.cache) {
				Capabilities.cache.clear(false);
			}

		} catch (RuntimeException rte) {
			throw ErrorWrapper.wrapException(rte, "ua.C(" + guard + ')');
		}
	}

	/**
	 * The file map gets twice the argument, e.g. 50 gives a limit of 100; the pinned map's limit
	 * is set to 0 whatever is passed.
	 */
	final void setPinnedLimit(int limit) {
		try {
			synchronized (this.fileCache) {
				fileCache.setLimit(limit + limit);
			}

			redrawCounter++;
			synchronized (pinnedCache) {
				pinnedCache.setLimit(0);
			}

		} catch (RuntimeException rte) {
			throw ErrorWrapper.wrapException(rte, "ua.D(" + limit + ')');
		}
	}

	/**
	 * Returns 0 for an entity whose moving is 0 and -58 when guard is true; otherwise it turns the
	 * entity toward its target and returns its tick result.
	 */
	static final int updateEntityAngle(boolean guard, Actor entity) {
		try {
			readCounter++;
			if (entity.moving == 0) {
				return 0;
			} else if (guard)
				return -58;
			else {
				if (entity.targetIndex != -1) {
					Location loc = null;
					// Indexes below 32768 name an NPC definition; 32768 and up index the location
					// table from zero, e.g. 32770 reads locations[2].
					if (~entity.targetIndex > -32769) {
						NpcDefinition npc = (NpcDefinition) DefinitionTable.entries.get(0, entity.targetIndex);
						if (npc != null)
							loc = npc.location;
					} else if (~entity.targetIndex <= -32769)
						loc = LocationTable.locations[entity.targetIndex - 32768];

					if (loc != null) {
						int x = entity.x - loc.x;
						int y = -loc.y + entity.y;
						// Skipped when both differences are 0, as there is no direction to face;
						// the angle is masked to 0..16383.
						if (~x != -1 || y != 0)
							entity.turnTowards((byte) 28, (int) (2607.5945876176133 * Math.atan2(x, y)) & 0x3fff);
					}
				}

				if (entity instanceof PlayerActor) {
					PlayerActor pe = (PlayerActor) entity;
					// No turn when no angle is pending (-1), or when hasTarget is nonzero and
					// timer is 0 or less.
					if (~pe.pendingAngle == 0 || ~pe.hasTarget != -1 && pe.timer <= 0)
						return entity.tick(-119);
					pe.setAngle((byte) 28, pe.pendingAngle);
					pe.pendingAngle = -1;
					if (!client.reentryGuard)
						return entity.tick(-119);
				}

				if (entity instanceof NodeState) {
					NodeState node = (NodeState) entity;
					if (~node.targetX != 0 && (node.hasTarget == 0 || node.timer > 0)) {
						// The offset is targetX minus twice Bounds.baseX, times 64; baseX 10 and
						// targetX 25 give 320 taken from node.x.
						int x = node.x + -(64 * (-Bounds.baseX + node.targetX - Bounds.baseX));
						int y = -(64 * (-Bounds2.baseY + node.targetY - Bounds2.baseY)) + node.y;
						if (~x != -1 || y != 0)
							node.setAngle((byte) 28, 0x3fff & (int) (Math.atan2(x, y) * 2607.5945876176133));
						// Reset to -1 so this turn is applied once per target.
						node.targetX = -1;
					}
				}

				return entity.tick(-119);
			}
		} catch (RuntimeException rte) {
			throw ErrorWrapper.wrapException(rte, "ua.E(" + guard + ',' + (entity != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * The archive is opened with 34, the same value loadFile passes to getFileBytes.
	 */
	CacheManager3(Connection connection, int index, PacketType archive, PacketType indexArchive) {
		try {
			this.archive = archive;
			this.indexArchive = indexArchive;
			this.archive.open(34, -118);
		} catch (RuntimeException rte) {
			throw ErrorWrapper.wrapException(rte, "ua.<init>(" + (connection != null ? "{...}" : "null") + ',' + index + ','
					+ (archive != null ? "{...}" : "null") + ',' + (indexArchive != null ? "{...}" : "null") + ')');
		}
	}


	static String currentName = null;
	static int[] cacheSlots = new int[32];
	static Attachment currentStream;
	static PacketType pendingArchive;


	static int clearCounter;
	static int readCounter;
	static int redrawCounter;
	static int loadCounter;
	static int fileCounter;
	static int flushCounter;
	static int pinCounter;
    CacheManager3ImageCache imageCache;
    static Object a(boolean arg0, NodeState arg1) {
        // No caller shows more.
        return null;
    }
    /** The name its callers use for clearStatics. */
    static void a(int arg0) {
        clearStatics(arg0);
    }
}
