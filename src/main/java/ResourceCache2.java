/*
 * Pools decode states, makes named native libraries available from an archive, and routes a
 * toolkit to one of two handlers. acquire takes a DecodeState from the Toolkit.decodeStatePool
 * linked list, decrementing FrameRegistry.poolSize, or allocates a new one, then binds it to a
 * source and index. ensureCached returns 100 once the library is registered and -1 when it cannot
 * be provided. While the archived file is still loading it returns the archive's load figure, so a
 * caller can poll it. Instances hold two int arrays of a fixed size.
 */
import java.io.File;

final class ResourceCache2 {
	static int loadCount;
	static int lookupCount;
	int[] indexes;
	static int callCount;
	int[] timestamps;
	static byte[][] dataBlocks;
	int size;

	static final DecodeState acquire(SceneEntity source, int index, int guard) {
		try {
			++loadCount;
			DecodeState entry;
			// Reuses a pooled entry when one is available
			pooled: {
				// Pops the head of the pool and clears its next link so the returned entry carries
				// no stale chain.
				if (Toolkit.decodeStatePool != null) {
					entry = Toolkit.decodeStatePool;
					Toolkit.decodeStatePool = Toolkit.decodeStatePool.next;
					entry.next = null;
					FrameRegistry.poolSize--;
					if (!client.reentryGuard) {
						break pooled;
					}
				}

				entry = new DecodeState();
			}

			entry.entity = source;
			entry.index = index;
			if (guard != 15208) {
				ensureCached((byte) 67, (String) null);
			}

			return entry;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ji.D(" + (source != null ? "{...}" : "null") + ',' + index + ',' + guard + ')');
		}
	}

	/**
	 * indexes and timestamps both get length size. A negative size throws
	 * NegativeArraySizeException, which is wrapped.
	 */
	ResourceCache2(int size) {
		try {
			this.size = size;
			this.indexes = new int[this.size];
			this.timestamps = new int[this.size];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ji.<init>(" + size + ')');
		}
	}

	/**
	 * Only guard values below -111 clear the statics; any other value returns without changes.
	 */
	public static void clearStatics(byte guard) {
		try {
			if (guard >= -111) {
				return;
			}

			tempBuffer = null;
			dataBlocks = null;
			nameChars = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ji.B(" + guard + ')');
		}
	}

	static final void dispatch(boolean guard, Toolkit context) {
		try {
			if (guard) {
				ensureCached((byte) -21, (String) null);
			}

			++callCount;
			// EntryTable.ready decides whether ReadyHandler or FallbackHandler receives context.
			if (EntryTable.ready) {
				ReadyHandler.handle(87, context);
			} else {
				FallbackHandler.handle(55, context);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ji.C(" + guard + ',' + (context != null ? "{...}" : "null") + ')');
		}
	}

	static final int ensureCached(byte guard, String name) {
		boolean reentryGuard = client.reentryGuard;

		try {
			++lookupCount;
			// A LoaderStatus.state of 3 (~state == -4) makes every request return -1.
			if (~LoaderStatus.state == -4) {
				return -1;
			} else if (LibraryRegistry.loaded.containsKey(name)) {
				return 100;
			} else {
				if (guard != -5) {
					ensureCached((byte) -14, (String) null);
				}

				String libName = ClanChannelWidget.getNativeLibName(0, name);
				// The archive path is GlTexture2.lastLabel followed by the name returned from
				// getNativeLibName.
				String path = new StringBuffer(String.valueOf(GlTexture2.lastLabel)).append(libName).toString();
				if (!ArchiveSet.libraries.hasFileInGroup("", path, -65)) {
					return -1;
				}

				// While the archived file is not fully loaded, the load figure for that path is
				// returned.
				if (!ArchiveSet.libraries.ensureNamedFileLoaded(path, 0)) {
					return ArchiveSet.libraries.percentLoadedByName(path, true);
				}

				byte[] data = ArchiveSet.libraries.getNamedFileData("", 100, path);
				File file = Storage.files.getFile(libName, -8300);
				if (data != null && file != null) {
					boolean unchanged = true;
					byte[] existing = VersionTable.readAll(guard - 87, file);
					// Compares the stored file with the archived data
					compare: {
						// A missing or different-length local file is rewritten without a byte
						// compare. Equal lengths are compared byte by byte; for example, {1,2,3}
						// against {1,2,4} differs at position 2.
						if (existing == null || ~data.length != ~existing.length) {
							unchanged = false;
							if (!reentryGuard) {
								break compare;
							}
						}

						int position = 0;
						int phase;
						if (reentryGuard) {
							phase = 0;
						} else {
							phase = 1;
						}

						while (true) {
							if (phase == 0) {
								if (~data[position] != ~existing[position]) {
									unchanged = false;
									if (!reentryGuard) {
										break;
									}
								}

								++position;
								phase = 1;
								if (!reentryGuard) {
									continue;
								}
							}

							if (position >= existing.length) {
								break;
							}

							phase = 0;
						}
					}

					try {
						if (unchanged == false) {
							Storage.files.write(data, file, (byte) 86);
						}
					} catch (Throwable e) {
						return -1;
					}

					// The file is registered under name whether it was rewritten or already
					// matched.
					NativeLoader.register(1, file, name);
					return 100;
				}

				return -1;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ji.A(" + guard + ',' + (name != null ? "{...}" : "null") + ')');
		}
	}

	static LevelBound tempBuffer = new LevelBound();
	static int unusedCounter;

	static char[] nameChars;

	static {
		new SlotKey("", 73);
		// Holds 37 characters: underscore, a to z, then 0 to 9.
		nameChars = new char[] { '_', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
	}
    static int fileId;
    int objectCount;
    int[] objectIds;
    int[] packedPositions;
}
