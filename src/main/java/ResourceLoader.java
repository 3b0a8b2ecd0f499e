/**
 * Loads one archive's reference table and its entries, reading a local file store when it can and
 * falling back to network requests through the fetcher, and checks each entry against the table's
 * CRC, optional 64-byte digest and version. loadIndex fetches and keeps the table, loadEntry
 * fetches and verifies one entry, and validFlags records per entry whether its local copy has
 * passed those checks. flushRequests must be polled repeatedly: while hasQueue is set it checks
 * every local copy, and after clearPending it refetches entries that are not verified;
 * requestPending serves ids added by queueRequest. The static methods act on global state and none
 * uses a loader instance.
 */
final class ResourceLoader extends ArchiveProvider {
	static int eCalls;
	/**
	 * Number of entries newly marked verified since validFlags was last allocated in loadIndex;
	 * reset to 0 there.
	 */
	private int readyCount = 0;
	/**
	 * Id of this archive; also used as the group id when the reference table is requested from
	 * archive 255.
	 */
	private int archiveIndex;
	/**
	 * Passed to the ReferenceTable constructor together with archiveId when the table is parsed.
	 */
	private byte[] key;
	private int archiveId;
	private ArchiveFetcher fetcher;
	private ReferenceTable index;
	private LocRegistry cacheStore;
	private FileStore indexStore;
	private FileStore secondaryIndex;
	/**
	 * Live entry handles keyed by entry id; loadEntry stores each new request here so a later call
	 * can pick up the finished result.
	 */
	private EntryCache entryTable;
	static int nCalls;
	static int loadIndexCalls;
	static int fCalls;
	/**
	 * A cached reference table is accepted only if its revision equals this value; otherwise it is
	 * requested again over the network.
	 */
	private int expectedVersion;
	static int dByteCalls;
	static int cIntCalls;
	static int aCalls;
	static int aStaticCalls;
	static int kCalls;
	static int bCalls;
	static Holder holder = null;
	static IntMap recentCache = new IntMap(32);
	/**
	 * Ids added by queueRequest, each at most once, and drained by requestPending.
	 */
	private TaskQueue pendingQueue;
	/**
	 * In-flight request for the reference table itself; cleared to null once the table is parsed.
	 */
	private ResourceSource pendingEntry;
	/**
	 * Ids still awaiting a usable result during the scans in flushRequests; set to null once no
	 * scan is active.
	 */
	private TaskQueue resultQueue;
	/**
	 * Next entry id to examine in the flushRequests scans, so a scan stopped by a full queue
	 * resumes where it left off.
	 */
	private int scanCursor;
	private boolean retryEnabled;
	private long retryDeadline;
	static int resetCalls;
	/**
	 * Set by clearPending; makes flushRequests rescan all entries and refetch those not verified.
	 */
	private boolean flushPending;
	static AsyncLoader waitMessage = new AsyncLoader("Please wait...", "Bitte warte...",
					"Veuillez patienter...", "Aguarde...");
	static int dCalls;
	static int getterCalls;
	static int bBoolCalls;
	/**
	 * True while the first pass over local copies is unfinished; only set when a local index store
	 * exists.
	 */
	private boolean hasQueue;
	static int decodeCalls;
	// per entry: 0 unchecked, 1 verified, -1 failed
	private byte[] validFlags;
	static int readCalls;
	static int cByteCalls;

	final void requestPending(byte b){
		boolean guard = client.reentryGuard;
		try{
			cByteCalls++;
			if(resultQueue == null)
				return;
			ReferenceTable ref = loadIndex(false);
			if(ref == null)
				return;
			// Any b of 85 or less also clears the static caches first.
			if(b <= 85){
				clearCaches((byte) -47);
			}
			CanvasHandle entry = pendingQueue.head((byte) -58);
			boolean checkEnd = !guard;
			while(true){
				if(checkEnd){
					if(entry == null){
						return;
					}
					checkEnd = false;
				} else{
					int n = (int) entry.key;
					check: {
						// Ids outside the table, or whose group size is zero, are removed from the
						// queue without loading.
						if(n < 0 || index.capacity <= n || index.groupSizes[n] == 0){
							entry.unlink(0);
							if(!guard){
								break check;
							}
						}
						// Unchecked entries (flag 0) are first tried from the local store with
						// mode 1; if that marks them failed, the next test refetches them over the
						// network with mode 2.
						if(~validFlags[n] == -1){
							loadEntry(121, 1, n);
						}
						if(validFlags[n] == -1){
							loadEntry(118, 2, n);
						}
						// Verified entries leave the queue; others stay and are retried on the
						// next call.
						if(validFlags[n] == 1){
							entry.unlink(0);
						}
					}
					entry = pendingQueue.next((byte) -123);
					checkEnd = true;
				}
			}
		}
		catch(RuntimeException t){
			throw ErrorWrapper.wrapException(t, "iw.J(" + b + ')');
		}
	}

	final int getVersion(int n){
		try{
			getterCalls++;
			// Any n other than 4 gets -107; otherwise the result is 0 until the table is loaded,
			// then its crc.
			if(n != 4)
				return -107;
			if(index == null)
				return 0;
			return index.crc;
		}
		catch(RuntimeException t){
			throw ErrorWrapper.wrapException(t, "iw.L(" + n + ')');
		}
	}

	static final boolean updateLoginState(int n, boolean enable){
		try{
			if(n != 0)
				return false;
			nCalls++;
			boolean wasActive = PaletteData.instance.isActive();
			// Already in the requested state counts as success and nothing is saved.
			if(wasActive == enable)
				return true;
			if(enable){
				// If activation fails the request is treated as a disable, so the result below
				// becomes false when it was inactive before.
				if(!PaletteData.instance.activate()){
					enable = false;
					if(client.reentryGuard)
						PaletteData.instance.deactivate();
				}
			} else
				PaletteData.instance.deactivate();
			if(enable == wasActive) {
				return false;
			}
			// The new state is saved to the preferences store only when it really changed.
			Game2.preferences.active = enable;
			Game2.preferences.save((byte) -94, Ads.store);
			return true;
		}
		catch(RuntimeException t){
			throw ErrorWrapper.wrapException(t, "iw.N(" + n + ',' + enable + ')');
		}
	}

	final void clearPending(int n){
		try{
			cIntCalls++;
			if(indexStore == null)
				return;
			// Marks a full rescan for the next flushRequests call; resultQueue is recreated if a
			// finished scan dropped it.
			flushPending = true;
			if(resultQueue == null)
				resultQueue = new TaskQueue();
			if(n == 0)
				return;
			// Any nonzero n also detaches the local index store, so later entries are neither read
			// from nor written to it.
			indexStore = null;
		}
		catch(RuntimeException t){
			throw ErrorWrapper.wrapException(t, "iw.M(" + n + ')');
		}
	}

	private final ResourceSource loadEntry(int n, int mode, int entryId){
		boolean guard = client.reentryGuard;
		try{
			kCalls++;
			ResourceSource ref = (ResourceSource) entryTable.lookup(0, entryId);
			// An n of 108 or less also clears the static pendingSlot.
			if(n <= 108){
				pendingSlot = null;
			}
			// ~mode == -1 means mode == 0. A mode-0 entry that is still pending and not dirty is
			// dropped here, so it is requested again below.
			if(ref != null && ~mode == -1 && !ref.dirty && ref.pending){
				ref.unlink(0);
				ref = null;
			}
			if(ref == null){
				fetch: {
					if(mode == 0){
						// Mode 0 reads the local copy unless the entry is marked failed, and
						// otherwise sends an urgent network request; a full urgent queue yields
						// null so the caller retries later.
						if(indexStore != null && validFlags[entryId] != -1){
							ref = cacheStore.readCached(indexStore, entryId, -91);
							if(!guard)
								break fetch;
						}
						if(fetcher.isUrgentQueueFull(true))
							return null;
						ref = fetcher.request(true, archiveIndex, 7126, (byte) 2, entryId);
						if(guard)
							return null;
					} else{
						// Mode 1 (~mode == -2) reads the local store directly and needs one to
						// exist.
						if(~mode == -2){
							if(indexStore == null)
								throw new RuntimeException();
							ref = cacheStore.readDirect(indexStore, entryId, 85);
							if(!guard)
								break fetch;
						}
						// Mode 2 is the only other accepted mode; it needs a local store and an
						// entry already flagged -1, and sends a non-urgent prefetch request.
						if(~mode != -3)
							throw new RuntimeException();
						if(indexStore == null)
							throw new RuntimeException();
						if(~validFlags[entryId] != 0)
							throw new RuntimeException();
						if(fetcher.isPrefetchQueueFull(-21))
							return null;
						ref = fetcher.request(false, archiveIndex, 7126, (byte) 2, entryId);
						if(guard)
							return null;
					}
				}
				entryTable.store(ref, entryId, -108);
			}
			// Nothing is verified until the fetch completes; null means poll again.
			if(ref.pending)
				return null;
			byte[] data = ref.readBytes(14);
			// Network data: a CRC over all but the last two bytes must equal the table checksum,
			// e.g. a 10-byte payload is checked over bytes 0 to 7, and bytes 8 and 9 are left for
			// the version trailer.
			if(!(ref instanceof CachedResource)){
				try{
					if(data == null || data.length <= 2)
						throw new RuntimeException();
					ModelDefinition.crc.reset();
					ModelDefinition.crc.update(data, 0, -2 + data.length);
					if((int) ModelDefinition.crc.getValue() != index.checksums[entryId])
						throw new RuntimeException();
					// When the table holds a digest for this entry, all 64 digest bytes must
					// match.
					if(index.digests != null && index.digests[entryId] != null){
						byte[] expected = index.digests[entryId];
						byte[] actual = FileStore.digest(0, data.length - 2, false, data);
						int i = 0;
						boolean checkEnd = !guard;
						while(true){
							if(checkEnd){
								if(i >= 64)
									break;
								checkEnd = false;
							} else{
								if(actual[i] != expected[i])
									throw new RuntimeException();
								i++;
								checkEnd = true;
							}
						}
					}
					// A good download resets the fetcher's error counters.
					fetcher.errorCount = 0;
					fetcher.errorState = 0;
				}
				catch(RuntimeException ex){
					// A bad download is reported, the handle is dropped and, if it was dirty, an
					// urgent request replaces it in entryTable.
					fetcher.reportFailure(false);
					ref.unlink(0);
					if(ref.dirty && !fetcher.isUrgentQueueFull(true)){
						TextureLoader retry = fetcher.request(true, archiveIndex, 7126, (byte) 2, entryId);
						entryTable.store(retry, entryId, -116);
					}
					return null;
				}
				// The two trailer bytes are overwritten with the table version before the data is
				// stored locally, so a later mode-1 read can check it.
				data[-2 + data.length] = (byte) (index.versions[entryId] >>> -1544868088);
				data[-1 + data.length] = (byte) index.versions[entryId];
				if(indexStore != null){
					cacheStore.write(indexStore, entryId, false, data);
					// readyCount only grows the first time an entry turns verified.
					if(validFlags[entryId] != 1){
						readyCount++;
						validFlags[entryId] = (byte) 1;
					}
				}
				// Dirty handles stay in entryTable; others are removed once their data has been
				// taken.
				if(!ref.dirty)
					ref.unlink(0);
			} else{
				try{
					// Local data gets the same CRC and digest checks; ~length >= -3 means length
					// is 2 or less.
					if(data == null || ~data.length >= -3)
						throw new RuntimeException();
					ModelDefinition.crc.reset();
					ModelDefinition.crc.update(data, 0, data.length - 2);
					if(~(int) ModelDefinition.crc.getValue() != ~index.checksums[entryId])
						throw new RuntimeException();
					if(index.digests != null && index.digests[entryId] != null){
						byte[] expected = index.digests[entryId];
						byte[] actual = FileStore.digest(0, data.length - 2, false, data);
						int i = 0;
						boolean checkEnd = !guard;
						while(true){
							if(checkEnd){
								if(~i <= -65)
									break;
								checkEnd = false;
							} else{
								if(~expected[i] != ~actual[i])
									throw new RuntimeException();
								i++;
								checkEnd = true;
							}
						}
					}
					// The trailer is read big-endian and compared with the low 16 bits of the
					// table version, e.g. trailer bytes 0x01, 0x2C give 300, matching a version of
					// 0x1012C.
					int storedVersion = (data[-1 + data.length] & 0xff)
							+ ((data[-2 + data.length] & 0xff) << 8);
					if(~(0xffff & index.versions[entryId]) != ~storedVersion)
						throw new RuntimeException();
					if(~validFlags[entryId] != -2){
						readyCount++;
						validFlags[entryId] = (byte) 1;
					}
					if(!ref.dirty)
						ref.unlink(0);
				}
				catch(Exception ex){
					// Any failure on a local copy marks the entry -1, so a mode-2 call can later
					// refetch it over the network.
					validFlags[entryId] = (byte) -1;
					ref.unlink(0);
					if(ref.dirty && !fetcher.isUrgentQueueFull(true)){
						TextureLoader retry = fetcher.request(true, archiveIndex, 7126, (byte) 2, entryId);
						entryTable.store(retry, entryId, -113);
					}
					return null;
				}
			}
			return ref;
		}
		catch(RuntimeException ex){
			throw ErrorWrapper.wrapException(ex, "iw.K(" + n + ',' + mode + ',' + entryId + ')');
		}
	}

	static final void clearValidFlags(byte b){
		boolean guard = client.reentryGuard;
		try{
			dByteCalls++;
			// Runs only for b == -27.
			if(b != -27)
				return;
			int i = 0;
			boolean checkOuter = !guard;
			outer: while(true){
				if(checkOuter){
					if(VertexBuffer.frameData.length <= i)
						return;
					checkOuter = false;
					continue;
				}
				int j = 0;
				boolean checkMiddle = !guard;
				while(true){
					if(checkMiddle){
						// Every row is bounded by the lengths of frameData[0] and frameData[0][0],
						// so all rows must be at least that long.
						if(~VertexBuffer.frameData[0].length >= ~j){
							i++;
							checkOuter = true;
							continue outer;
						}
						checkMiddle = false;
						continue;
					}
					int k = 0;
					boolean checkInner = !guard;
					while(true){
						if(checkInner){
							if(~VertexBuffer.frameData[0][0].length >= ~k){
								j++;
								checkMiddle = true;
								break;
							}
							checkInner = false;
							continue;
						}
						// Every element in range is set to zero.
						VertexBuffer.frameData[i][j][k] = 0;
						k++;
						checkInner = true;
					}
				}
			}
		}
		catch(RuntimeException ex){
			throw ErrorWrapper.wrapException(ex, "iw.V(" + b + ')');
		}
	}

	static final void sendLocationUpdate(byte b, int x, int y, long l) {
		try {
			aStaticCalls++;
			// Unpacks l: bits 14 to 18 give a type of 0 to 31, bits 20 and 21 an orientation of 0
			// to 3, and the high 32 bits without the sign bit give the definition id.
			int xHash = ((int) l & 0x7efad) >> 14;
			int yHash = ((int) l >> 20) & 3;
			int z = 0x7fffffff & (int) (l >>> 32);
			// Any b other than -81 first resets the session with flag true.
			if (b != -81) {
				resetSession(true);
			}
			// Types 10, 11 and 22 route to the definition's footprint; all other types route by
			// type and orientation only.
			if (xHash == 10 || xHash == 11 || xHash == 22) {
				ModelDefinition2 locDef = ModelRegistry.canvas.getDefinition((byte) -121, z);
				int locX;
				int locY;
				// For orientations 0 and 2 the two footprint sizes keep their order; for 1 and 3
				// they are swapped.
				if (~yHash == -1 || ~yHash == -3) {
					locX = locDef.priority;
					locY = locDef.sizeZ;
					if (client.reentryGuard) {
						locX = locDef.sizeZ;
						locY = locDef.priority;
					}
				} else {
					locX = locDef.sizeZ;
					locY = locDef.priority;
				}
				int w = locDef.faceMask;
				// Rotates the 4-bit face mask left by the orientation, e.g. 0b1000 with
				// orientation 1 gives 0 + (8 >> 3) = 0b0001.
				if (~yHash != -1)
					w = ((w << yHash) & 0xf) - -(w >> 4 + -yHash);
				ModelSlots2.routeTo(locX, x, 0, y, 0, 119, true, w, locY);
			} else {
				ModelSlots2.routeTo(0, x, xHash, y, yHash, 96, true, 0, 0);
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "iw.T(" + b + "," + x + "," + y + "," + l + ')');
		}
	}

	final void flushRequests(byte b){
		boolean guard = client.reentryGuard;
		try{
			eCalls++;
			process: {
				if(resultQueue != null){
					ReferenceTable ref = loadIndex(false);
					if(ref == null)
						return;
					// With the first pass done, a rescan runs only when clearPending set
					// flushPending; otherwise resultQueue is dropped.
					if(!hasQueue){
						if(flushPending){
							boolean complete = true;
							CanvasHandle entry = resultQueue.head((byte) -45);
							boolean checkEnd = !guard;
							while(true){
								if(checkEnd){
									if(entry == null){
										boolean checkScan = !guard;
										while(true){
											if(!checkScan){
												// Entries whose group size is zero are skipped
												// without loading.
												if(~index.groupSizes[scanCursor] == -1){
													scanCursor++;
													if(!guard){
														checkScan = true;
														continue;
													}
												}
												// The scan stops once the prefetch queue is full;
												// scanCursor keeps its place and complete stays
												// false.
												if(fetcher.isPrefetchQueueFull(-21)){
													complete = false;
													if(!guard){
														break;
													}
												}
												// Entries not verified are requested over the
												// network with mode 2; any still unverified are
												// queued in resultQueue for the next call.
												if(~validFlags[scanCursor] != -2)
													loadEntry(123, 2, scanCursor);
												if(validFlags[scanCursor] != 1){
													CanvasHandle request = new CanvasHandle();
													request.key = scanCursor;
													resultQueue.addLast(request, -106);
													complete = false;
												}
												scanCursor++;
												checkScan = true;
												continue;
											}
											if(~scanCursor <= ~index.groupSizes.length)
												break;
											checkScan = false;
										}
										// Only a scan that reached the end with nothing left
										// queued ends the rescan and rewinds the cursor.
										if(complete){
											scanCursor = 0;
											flushPending = false;
											if(guard)
												break;
										}
										break process;
									}
									checkEnd = false;
								} else{
									int n = (int) entry.key;
									if(validFlags[n] != 1)
										loadEntry(118, 2, n);
									if(~validFlags[n] != -2){
										complete = false;
										if(guard)
											entry.unlink(0);
									} else
										entry.unlink(0);
									entry = resultQueue.next((byte) -113);
									checkEnd = true;
								}
							}
						}
						resultQueue = null;
						if(!guard)
							break process;
					}
					// First pass: every entry's local copy is checked once with mode 1, starting
					// with ids queued on earlier calls.
					boolean complete = true;
					CanvasHandle entry = resultQueue.head((byte) -87);
					boolean checkEnd = !guard;
					while(true){
						if(checkEnd){
							if(entry == null){
								boolean checkScan = !guard;
								while(true){
									if(!checkScan){
										if(index.groupSizes[scanCursor] == 0){
											scanCursor++;
											if(!guard){
												checkScan = true;
												continue;
											}
										}
										// At 250 or more pending local operations the scan pauses,
										// to resume from scanCursor on a later call.
										if(cacheStore.pendingCount >= 250){
											complete = false;
											if(!guard){
												break;
											}
										}
										if(validFlags[scanCursor] == 0)
											loadEntry(124, 1, scanCursor);
										if(validFlags[scanCursor] == 0){
											CanvasHandle request = new CanvasHandle();
											request.key = scanCursor;
											resultQueue.addLast(request, -102);
											complete = false;
										}
										scanCursor++;
										checkScan = true;
										continue;
									}
									if(~index.groupSizes.length >= ~scanCursor)
										break;
									checkScan = false;
								}
								// When every entry has been checked the first pass ends and
								// hasQueue is cleared.
								if(complete){
									scanCursor = 0;
									hasQueue = false;
								}
								break;
							}
							checkEnd = false;
						} else{
							int n = (int) entry.key;
							if(validFlags[n] == 0)
								loadEntry(b ^ 0xffffff85, 1, n);
							if(~validFlags[n] == -1){
								complete = false;
								if(guard)
									entry.unlink(0);
							} else
								entry.unlink(0);
							entry = resultQueue.next((byte) 92);
							checkEnd = true;
						}
					}
				}
			}
			// Any b other than -1 discards validFlags.
			if(b != -1)
				validFlags = null;
			// This runs at most once per 1000 ms. A finished entry is marked loaded on its first
			// pass. If it is still there on the next pass, it is dropped when dirty.
			if(retryEnabled && retryDeadline <= Clock.now(30160)){
				ResourceSource ref = (ResourceSource) entryTable.firstEntry(b);
				boolean checkEnd = !guard;
				while(true){
					if(checkEnd){
						if(ref == null){
							retryDeadline = Clock.now(30161 + b) - -1000L;
							return;
						}
						checkEnd = false;
					} else{
						if(!ref.pending){
							if(ref.loaded){
								if(!ref.dirty)
									throw new RuntimeException();
								ref.unlink(0);
								if(guard)
									ref.loaded = true;
							} else
								ref.loaded = true;
						}
						ref = (ResourceSource) entryTable.nextEntry((byte) 95);
						checkEnd = true;
					}
				}
			}
		}
		catch(RuntimeException ex){
			throw ErrorWrapper.wrapException(ex, "iw.I(" + b + ')');
		}
	}

	final void queueRequest(int n, int id){
		boolean guard = client.reentryGuard;
		try{
			bCalls++;
			if(indexStore == null)
				return;
			if(n != 3)
				return;
			CanvasHandle entry = pendingQueue.head((byte) -97);
			boolean checkEnd = !guard;
			while(true){
				if(checkEnd){
					if(entry == null){
						break;
					}
					checkEnd = false;
				} else{
					// An id already queued is not added again, so each id appears at most once.
					if(~(long) id == ~entry.key)
						return;
					entry = pendingQueue.next((byte) -86);
					checkEnd = true;
				}
			}
			entry = new CanvasHandle();
			entry.key = (long) id;
			pendingQueue.addLast(entry, -111 ^ n);
		}
		catch(RuntimeException ex){
			throw ErrorWrapper.wrapException(ex, "iw.A(" + n + ',' + id + ')');
		}
	}

	final int getReadyCount(int n){
		try{
			// (n + 30) / 51 is zero for n from -80 to 20, so those values throw an
			// ArithmeticException, wrapped like any other failure.
			int i = -10 % ((n - -30) / 51);
			dCalls++;
			return readyCount;
		}
		catch(RuntimeException ex){
			throw ErrorWrapper.wrapException(ex, "iw.O(" + n + ')');
		}
	}

	final int getNextPending(byte b){
		try{
			fCalls++;
			if(index == null)
				return 0;
			// Before the first pass has finished this returns the table crc; after it, the head id
			// of resultQueue, or 0 when that queue is empty.
			if(!hasQueue)
				return index.crc;
			CanvasHandle entry = resultQueue.head((byte) -49);
			// A b of 115 or less also sets readyCount to 2.
			if(b <= 115)
				readyCount = 2;
			if(entry == null)
				return 0;
			return (int) entry.key;
		}
		catch(RuntimeException ex){
			throw ErrorWrapper.wrapException(ex, "iw.S(" + b + ')');
		}
	}

	public static void clearCaches(byte b){
		try{
			// Any b below 35 leaves the static fields as they are.
			if(b < 35)
				return;
			recentCache = null;
			pendingSlot = null;
			waitMessage = null;
		}
		catch(RuntimeException ex){
			throw ErrorWrapper.wrapException(ex, "iw.U(" + b + ')');
		}
	}

	final int getEntryValue(byte b, int n){
		try{
			// (-26 - b) / 59 is zero for b from -84 to 32, so those values throw.
			int i = -54 % ((-26 - b) / 59);
			aCalls++;
			ResourceSource ref = (ResourceSource) entryTable.lookup(0, n);
			// Only a handle already in entryTable is measured; no request is started.
			if(ref != null)
				return ref.readSize(102);
			return 0;
		}
		catch(RuntimeException ex){
			throw ErrorWrapper.wrapException(ex, "iw.C(" + b + ',' + n + ')');
		}
	}

	final int getPendingValue(boolean check){
		try{
			if(!check)
				return -65;
			bBoolCalls++;
			ReferenceTable ref = loadIndex(false);
			// While the table is not yet loaded this reports the size read so far of the pending
			// table request; once loaded it reports 100.
			if(ref == null){
				if(pendingEntry == null)
					return 0;
				return pendingEntry.readSize(102);
			}
			return 100;
		}
		catch(RuntimeException ex){
			throw ErrorWrapper.wrapException(ex, "iw.Q(" + check + ')');
		}
	}

	final byte[] getEntryData(int id, int mode){
		try{
			readCalls++;
			// Returns null whenever loadEntry does, e.g. while the fetch is still pending or after
			// a failed check.
			ResourceSource ref = loadEntry(122, mode, id);
			if(ref == null)
				return null;
			byte[] data = ref.readBytes(14);
			ref.unlink(mode);
			return data;
		}
		catch(RuntimeException ex){
			throw ErrorWrapper.wrapException(ex, "iw.H(" + id + ',' + mode + ')');
		}
	}

	static final void decodeData(int[] values, long[] keys, boolean count){
		try{
			// Sorts over the full key range 0 to length - 1 with values as the parallel array;
			// empty keys give the range 0 to -1.
			PropertyDecoder.sortByKey(keys, keys.length - 1, 0, 12, values);
			if(!count)
				return;
			decodeCalls++;
		}
		catch(RuntimeException ex){
			throw ErrorWrapper.wrapException(ex, "iw.P(" + (values != null ? "{...}" : "null") + ',' + (keys != null ? "{...}" : "null") + ',' + count + ')');
		}
	}

	final ReferenceTable loadIndex(boolean refresh){
		boolean guard = client.reentryGuard;
		try{
			loadIndexCalls++;
			if(index != null)
				return index;
			// The table is requested as group archiveIndex of archive 255, as an urgent request; a
			// full urgent queue yields null.
			if(pendingEntry == null){
				if(fetcher.isUrgentQueueFull(true))
					return null;
				pendingEntry = fetcher.request(true, 255, 7126, (byte) 0, archiveIndex);
			}
			// While the request is pending, the index data is not read and null is returned.
			// Callers poll again later.
			if(pendingEntry.pending)
				return null;
			if(refresh)
				clearPending(-94);
			byte[] data = pendingEntry.readBytes(14);
			// A locally cached table must also match expectedVersion; a mismatch or parse failure
			// discards it and requests a network copy.
			if(pendingEntry instanceof CachedResource){
				try{
					if(data == null)
						throw new RuntimeException();
					index = new ReferenceTable(data, archiveId, key);
					if(expectedVersion != index.revision)
						throw new RuntimeException();
				}
				catch(RuntimeException ex){
					index = null;
					if(fetcher.isUrgentQueueFull(true)){
						pendingEntry = null;
						if(!guard)
							return null;
					}
					pendingEntry = fetcher.request(true, 255, 7126, (byte) 0, archiveIndex);
					return null;
				}
			} else{
				try{
					if(data == null)
						throw new RuntimeException();
					// A network copy is only parsed; a failure is reported and the request is sent
					// again when the urgent queue has room.
					index = new ReferenceTable(data, archiveId, key);
				}
				catch(RuntimeException ex){
					fetcher.reportFailure(refresh);
					index = null;
					if(!fetcher.isUrgentQueueFull(true)){
						pendingEntry = fetcher.request(true, 255, 7126, (byte) 0, archiveIndex);
						if(!guard)
							return null;
					}
					pendingEntry = null;
					return null;
				}
				// A good network copy is written to the secondary index store so the next start
				// can read it locally.
				if(secondaryIndex != null)
					cacheStore.write(secondaryIndex, archiveIndex, refresh, data);
			}
			// validFlags is sized to the table capacity with every entry unchecked, and readyCount
			// starts over.
			if(indexStore != null){
				validFlags = new byte[index.capacity];
				readyCount = 0;
			}
			pendingEntry = null;
			return index;
		}
		catch(RuntimeException ex){
			throw ErrorWrapper.wrapException(ex, "iw.G(" + refresh + ')');
		}
	}

	static final void resetSession(boolean flag){
		try{
			resetCalls++;
			// Does nothing unless ModelCache3 is enabled; then clears two caches and sets enabled
			// to flag.
			if(!ModelCache3.enabled)
				return;
			TileOffsetX.cache = null;
			FrameTable.entries = null;
			ModelCache3.enabled = flag;
		}
		catch(RuntimeException ex){
			throw ErrorWrapper.wrapException(ex, "iw.R(" + flag + ')');
		}
	}

	ResourceLoader(int archive, FileStore store, FileStore indexSource, ArchiveFetcher loader, LocRegistry registry, int id, byte[] keyBytes, int version, boolean retry){
		entryTable = new EntryCache(16);
		scanCursor = 0;
		pendingQueue = new TaskQueue();
		retryDeadline = 0L;
		try{
			archiveIndex = archive;
			indexStore = store;
			// A local index store enables the first-pass check in flushRequests; without one,
			// entries are only fetched over the network.
			if(indexStore != null){
				hasQueue = true;
				resultQueue = new TaskQueue();
				if(client.reentryGuard)
					hasQueue = false;
			} else
				hasQueue = false;
			key = keyBytes;
			retryEnabled = retry;
			fetcher = loader;
			archiveId = id;
			cacheStore = registry;
			secondaryIndex = indexSource;
			expectedVersion = version;
			// With a secondary index store, reading the cached reference table starts at once, and
			// loadIndex picks it up as pendingEntry.
			if(secondaryIndex == null)
				return;
			pendingEntry = cacheStore.readCached(secondaryIndex, archiveIndex, -117);
		}
		catch(RuntimeException ex){
			throw ErrorWrapper.wrapException(ex, "iw.<init>(" + archive + ',' + (store != null ? "{...}" : "null") + ',' + (indexSource != null ? "{...}" : "null") + ',' + (loader != null ? "{...}" : "null") + ',' + (registry != null ? "{...}" : "null") + ',' + id + ',' + (keyBytes != null ? "{...}" : "null") + ',' + version + ',' + retry + ')');
		}
	}
	static SlotEntry pendingSlot;
}
