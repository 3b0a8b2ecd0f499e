/**
 * Keeps the animation state of one placed scene object and turns it into a model when asked. The
 * constructor and pickTrack choose a frame sequence (hints) from the object's definition or its
 * active child. advance steps cursor through that sequence, using ClientState.state as the clock
 * and playing each frame it passes. loadTrack resolves the definition, advances, then builds or
 * reuses a model and attaches or flushes its async request. Fields such as lastTrackId,
 * lastCursor, startAtTick and offset carry results from one loadTrack call to the next, and
 * restart replays the last call with them.
 */
final class MidiPlayer {
	int trackIdField;
	/**
	 * Four-entry array handed to AsyncLoader.attach and ModelFlusher.flush with request; allocated
	 * only on the hinted animated path of loadTrack and cleared whenever request is dropped.
	 */
	private boolean[] flags;
	private ModelRequest request;
	/**
	 * Pivot of the last model loadTrack produced, 0 after a failed build, and -32768 until the
	 * first build.
	 */
	private int volume;
	private int startAtTick;
	/**
	 * Cursor as of the last loadTrack call; loadTrack compares it with cursor to detect a frame
	 * change.
	 */
	private int lastCursor;
	int rotation;
	/**
	 * Definition id from the last loadTrack call; -1 means none, so the next load treats the
	 * definition as changed.
	 */
	private int lastTrackId;
	private boolean alternate;
	/**
	 * Set by the constructor only; loadTrack requires it for animate, and isMuted returns it for
	 * small arguments.
	 */
	private boolean canSkip;
	/**
	 * Index of the current frame in hints.durations and hints.weights.
	 */
	private int cursor;
	/**
	 * When true, advance never picks a new sequence on its own and loadTrack does not reselect
	 * when the definition changes; set by queueTrack or a constructor pack other than -1.
	 */
	private boolean pending;
	int subtype;
	/**
	 * Tick at which the current frame began, so ClientState.state minus nextTick is the time
	 * already spent in it.
	 */
	private int nextTick;
	/**
	 * Ticks already spent in the current frame; pickTrack seeds it and advance stores the leftover
	 * deltaTick here.
	 */
	private int repeatCount;
	private int offset;
	/**
	 * Frame that follows cursor, wrapped back by hints.loopCount at the end, or -1 when there is
	 * none.
	 */
	private int nextIndex;
	LevelState level;
	private RenderHints hints;
	private ModelHandle handle;
	/**
	 * Index into Constants.scenes; loadTrack also uses the next entry when slot is below 3.
	 */
	private byte slot;
	private byte mode;
	static boolean paused;
	static float fadeRate;
	static BoundedCache cache;
	static Config config;
	static AsyncLoader loader;
	static int[] scratch;
	static DefaultBuffer buffer;
	static int[] slots;
	static int playCount;
	static int restartCount;
	static int volumeCount;
	static int checkCount;
	static int playTrackCount;
	static int lookupCount;
	static int advanceCount;
	static int stopCount;
	static int flushCount;
	static int finalizeCount;
	static int seekCount;
	static int tickCount;
	static int copyCount;
	static {
		buffer = new DefaultBuffer(60, 4);
		fadeRate = 0.25F;
		// The loader carries the same title-screen loading message in four languages.
		loader = new AsyncLoader("Loading title screen - ", "Lade Titelbild - ", "Chargement de l'\u00e9cran-titre - ",
				"Carregando tela t\u00edtulo - ");
		paused = false;
		cache = new BoundedCache(33, 0);
		slots = new int[32];
		scratch = new int[8];
	}

	/**
	 * Any b above -76 returns true; smaller values return canSkip. For example, 0 gives true, and
	 * -100 gives the field.
	 */
	final boolean isMuted(byte b) {
		try {
			volumeCount++;
			if (b > -76)
				return true;
			return this.canSkip;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "wc.M(" + b + ')');
		}
	}

	/**
	 * Obtains a pooled LevelState when none is held or the held one is finished, and only if the
	 * handle has models or textures. It then restarts or processes it and sets its bounds from
	 * this.mode rather than the mode parameter.
	 */
	final void playTrack(int x, int y, ModelHandle model, Toolkit ctx, int subType, boolean keepTime, int offset, byte mode) {
		try {
			tickCount++;
			// Any mode of -9 or more overwrites startAtTick with -44, which the next loadTrack or
			// restart will use.
			if (mode >= -9)
				startAtTick = -44;
			Effect[] modeledEntity = model.getModels();
			VertexEffector[] overlays = model.getTextures();
			if (((this.level == null) || (this.level.finished))
					&& ((modeledEntity != null) || (overlays != null))) {
				ModelDefinition2 def = ModelRegistry.definitions.get((byte) -85, trackIdField);
				if (def.childIds != null)
					def = def.selectChildDef(true, PaletteTable.activeState);
				if (def != null)
					this.level = LevelState.obtainPooled(ClientState.state);
			}
			if (this.level == null)
				return;
			// Without keepTime the level's clock restarts at the current tick and is processed
			// only under reentryGuard; with keepTime it is always processed.
			if (!keepTime) {
				this.level.setStartTime((long) ClientState.state);
				if (client.reentryGuard)
					this.level.process(ctx, ClientState.state, modeledEntity, overlays, false);
			} else
				this.level.process(ctx, ClientState.state, modeledEntity, overlays, false);
			this.level.setBounds(this.mode, x, offset, subType, y);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("wc.G(" + x + ',' + y + ',' + (model != null ? "{...}" : "null") + ','
					+ (ctx != null ? "{...}" : "null") + ',' + subType + ',' + keepTime + ',' + offset + ',' + mode + ')'));
		}
	}

	/**
	 * Flushes the outstanding request once and then drops it with its flags, so a second call does
	 * nothing. loadTrack passes 8821, which leaves the shared loader in place; any other check
	 * nulls it.
	 */
	final void stopTrack(Toolkit ctx, int check) {
		try {
			if (check != 8821)
				MidiPlayer.loader = null;
			flushCount++;
			if (this.request == null)
				return;
			ModelFlusher.flush(this.request, this.slot, this.startAtTick, this.offset, this.flags);
			this.flags = null;
			this.request = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "wc.E(" + (ctx != null ? "{...}" : "null") + ',' + check + ')');
		}
	}

	/**
	 * Nulls every shared static except the counters. It is called by loadTrack whenever that
	 * method's offset argument is nonzero. dummy divided by 61 must not be zero, so values from
	 * -60 to 60 raise ArithmeticException, which is wrapped.
	 */
	public static void releaseAll(byte dummy) {
		try {
			buffer = null;
			int guard = -127 % (dummy / 61);
			cache = null;
			scratch = null;
			config = null;
			loader = null;
			slots = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "wc.B(" + dummy + ')');
		}
	}

	/**
	 * Returns a fresh array of the same length with source's bytes, or null for null input. (dummy
	 * - 3) / 60 must be nonzero: -84 works because -87 / 60 is -1, but dummy 3 would throw.
	 */
	static final byte[] copyBytes(byte[] source, byte dummy) {
		try {
			int guard = -47 % ((dummy - 3) / 60);
			copyCount++;
			if (source == null)
				return null;
			byte[] dest = new byte[source.length];

			ArrayUtil.copy(source, 0, dest, 0, source.length);

			return dest;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "wc.C(" + (source != null ? "{...}" : "null") + ',' + dummy + ')');
		}
	}

	/**
	 * Selects the animation to play; -1 resolves it from the object definition.
	 */
	private final void pickTrack(int trackId, int minIndex) {
		// reentryGuard changes control flow throughout: when false, every break lookup stops at
		// the first candidate found and the random start below is skipped unless canSkip is set.
		boolean flowFlag = client.reentryGuard;
		try {
			seekCount++;
			int resolvedId = trackId;
			// Local flag that shadows the field of the same name; it only decides whether the
			// sequence starts at a random frame.
			boolean canSkip = false;
			lookup: {
				if (resolvedId == -1) {
					ModelDefinition2 def = ModelRegistry.definitions.get((byte) -116, trackIdField);
					ModelDefinition2 baseDef = def;
					if (def.childIds != null)
						def = def.selectChildDef(true, PaletteTable.activeState);
					if (def == null)
						return;
					if (baseDef == def)
						baseDef = null;
					if (def.weightedIds != null) {
						// If the sequence already playing is one of the weighted choices, it is
						// kept unchanged.
						if ((this.hints != null) && (def.containsId(false, this.hints.id)))
							return;
						resolvedId = def.pickRandomId(90);
						// An unchanged definition keeps the random pick without setting canSkip; a
						// new one takes the definition's hidden flag.
						if (this.lastTrackId == def.id)
							break lookup;
						canSkip = def.hidden;
						if (!flowFlag)
							break lookup;
					}
					// With no mapArea of its own, the child falls back to the base definition's
					// weighted ids, then its mapArea, as long as the base differs from the child
					// and from lastTrackId.
					if (def.mapArea == -1) {
						if ((baseDef != null) && (baseDef.weightedIds != null)) {
							if ((this.hints != null) && (baseDef.containsId(false, this.hints.id)))
								return;
							resolvedId = baseDef.pickRandomId(114);
							if (this.lastTrackId == baseDef.id)
								break lookup;
							canSkip = baseDef.hidden;
							if (!flowFlag)
								break lookup;
						}
						if ((baseDef == null) || (baseDef.mapArea == -1) || (baseDef.id == this.lastTrackId))
							break lookup;
						canSkip = baseDef.hidden;
						resolvedId = baseDef.mapArea;
						if (!flowFlag)
							break lookup;
					}
					if (this.lastTrackId != def.id) {
						canSkip = def.hidden;
						resolvedId = def.mapArea;
					}
				}
			}
			if (resolvedId == -1) {
				this.hints = null;
				return;
			}
			this.handle = null;
			// Reselecting the sequence that is already loaded returns early when its flag is 0, so
			// cursor and timing are not reset.
			if ((this.hints != null) && (resolvedId == this.hints.id)) {
				if ((this.hints.flag == 0))
					return;
			} else
				this.hints = BaseNode.H.get(resolvedId, (byte) 13);
			if (this.hints.durations == null) {
				this.hints = null;
				return;
			}
			// A non-random start begins at frame 0 with 1 tick elapsed. A random start picks, for
			// example, with 4 frames and Math.random 0.6, cursor 2; then with weights[2] 10 and
			// Math.random 0.35, repeatCount is 1 + 3 = 4.
			if (!canSkip) {
				this.repeatCount = 1;
				this.cursor = 0;
				if (flowFlag) {
					this.cursor = (int) (Math.random() * this.hints.durations.length);
					this.repeatCount = 1 + (int) (this.hints.weights[this.cursor] * Math.random());
				}
			} else {
				this.cursor = (int) (Math.random() * this.hints.durations.length);
				this.repeatCount = 1 + (int) (this.hints.weights[this.cursor] * Math.random());
			}
			this.nextIndex = this.cursor + 1;
			// The negated comparison means nextIndex >= durations.length. Past the end, or below
			// minIndex, there is no next frame.
			if ((minIndex > this.nextIndex) || (-(this.nextIndex) <= -(this.hints.durations.length)))
				this.nextIndex = -1;
			// Backdates the frame start so advance sees repeatCount ticks already elapsed.
			this.nextTick = ClientState.state + -(this.repeatCount);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					("wc.K(" + trackId + ',' + minIndex + ')'));
		}
	}

	/**
	 * Always marks the player pending, but only checks above 18 go on to select trackId.
	 */
	final void queueTrack(int check, int trackId) {
		try {
			stopCount++;
			this.pending = true;
			if (check <= 18)
				return;
			this.pickTrack(trackId, 0);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"wc.H(" + check + ',' + trackId + ')');
		}
	}

	/**
	 * Any b of 43 or less also nulls the shared scratch array.
	 */
	final int getVolume(byte b) {
		try {
			if (b <= 43)
				MidiPlayer.scratch = null;
			playCount++;
			return this.volume;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "wc.L(" + b + ')');
		}
	}

	/**
	 * A nonzero check makes a copyBytes(null, -84) call, which only counts and returns null. The
	 * non-short-circuit & evaluates both Flags.test and Bits.check every time.
	 */
	static final boolean checkFlags(int dataPos, int data, int check) {
		try {
			if (check != 0)
				copyBytes(null, (byte) -84);
			checkCount++;
			return Flags.test(data, dataPos, 16) & (Bits.check(data, dataPos, 74));
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "wc.A(" + dataPos + ',' + data + ',' + check + ')');
		}
	}

	/**
	 * Steps the animation forward to the current cycle, looping or picking a new one when it ends.
	 */
	private final void advance(int check, int subType, int offset) {
		boolean flowFlag = client.reentryGuard;
		try {
			advanceCount++;
			if (check != -10314)
				MidiPlayer.loader = null;

			// Each pass either returns once the current frame still has time left, or loops back
			// after the sequence ran out. It then picks a new one unless pending is set or nothing
			// can be chosen.
			while (true) {
				if (hints == null) {
					if (this.pending)
						return;

					pickTrack(-1, 0);
					if (hints == null)
						return;
				}

				int deltaTick = -(nextTick) + ClientState.state;
				boolean checkTick;
				// After more than 100 elapsed ticks on a looping sequence, frames are skipped
				// without playing. Frames before the loop start (limit = durations.length -
				// loopCount) are consumed by weight. Once inside the loop, deltaTick is reduced
				// modulo the loop's total weight: loop weights 5, 5, 10 and deltaTick 150 leave
				// 10.
				if ((deltaTick > 100) && (this.hints.loopCount > 0)) {
					int limit = hints.durations.length
							+ -(this.hints.loopCount);
					boolean testSkip = !flowFlag;
					while (true) {
						if (testSkip) {
							if ((limit > cursor) && (hints.weights[cursor] < deltaTick)) {
								testSkip = false;
								continue;
							}
							if (limit <= cursor) {
								int totalWeight = 0;
								int index = limit;
								boolean testEnd = !flowFlag;
								while (true) {
									if (testEnd) {
										if (index >= hints.durations.length) {
											deltaTick %= totalWeight;
											break;
										}
										testEnd = false;
									} else {
										totalWeight += hints.weights[index];
										index++;
										testEnd = true;
									}
								}
							}
							nextIndex = 1 + cursor;
							if (nextIndex >= hints.durations.length) {
								nextIndex -= hints.loopCount;
								if ((nextIndex >= 0) && (nextIndex < hints.durations.length)) {
									checkTick = true;
									break;
								}
								nextIndex = -1;
								checkTick = !flowFlag;
								break;
							}
							checkTick = true;
							break;
						}
						deltaTick -= hints.weights[cursor];
						cursor++;
						testSkip = true;
					}
				} else
					checkTick = true;

				while (true) {
					if (checkTick) {
						// The current frame still runs, so the leftover becomes its elapsed time
						// and nextTick is moved to match.
						if (hints.weights[cursor] >= deltaTick) {
							nextTick = -deltaTick + ClientState.state;
							repeatCount = deltaTick;
							return;
						}
						checkTick = false;
						continue;
					}
					// A frame whose duration has passed is played before its weight is subtracted
					// and the cursor moves on.
					TrackPlayer.play(subType, this.mode, false,
							(byte) 109, cursor, hints, offset);
					deltaTick -= hints.weights[cursor];
					cursor++;
					// Past the last frame the cursor steps back loopCount frames: 6 frames and
					// loopCount 2 send cursor 6 to 4. Any loopCount that lands outside the array
					// ends the sequence.
					if (cursor >= hints.durations.length) {
						cursor -= hints.loopCount;
						if ((cursor < 0)
								|| (cursor >= this.hints.durations.length)) {
							this.hints = null;
							if (!flowFlag)
								break;
						}
					}
					nextIndex = cursor + 1;
					if (nextIndex >= hints.durations.length) {
						nextIndex -= hints.loopCount;
						if ((nextIndex >= 0)
								&& (nextIndex < this.hints.durations.length)) {
							checkTick = true;
							continue;
						}
						nextIndex = -1;
						checkTick = true;
						continue;
					}
					checkTick = true;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					("wc.D(" + check + ',' + subType
							+ ',' + offset + ')'));
		}
	}

	/**
	 * Returns the held LevelState to its pool when the player is collected.
	 */
	protected final void finalize() {
		try {
			if (this.level != null)
				this.level.release();
			finalizeCount++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "wc.finalize(" + ')');
		}
	}

	/**
	 * Returns null when the definition resolves to nothing, or when cacheOnly is set and nothing
	 * needs animating. Either way the bookkeeping fields are updated, so the next call compares
	 * against this one.
	 */
	final ModelHandle loadTrack(int tickIndex, int flags, boolean animate,
			Toolkit ctx, int subtype, int offset, boolean cacheOnly) {
		boolean flowFlag = client.reentryGuard;
		try {
			playTrackCount++;
			ModelDefinition2 def = ModelRegistry.definitions.get((byte) -105, trackIdField);
			if (def.childIds != null)
				def = def.selectChildDef(true, PaletteTable.activeState);
			if (def == null) {
				stopTrack(ctx, 8821);
				this.lastCursor = cursor;
				this.lastTrackId = -1;
				return null;
			}
			// A different definition id means the active child changed, so the sequence is chosen
			// again unless pending.
			if ((!this.pending) && (this.lastTrackId != def.id)) {
				this.handle = null;
				pickTrack(-1, 0);
			}
			advance(-10314, subtype, tickIndex);

			// Because & binds looser than !=, this reads canSkip & (quality != 0), as ~v equals -1
			// only when v is 0.
			animate &= this.canSkip
					& ~Game2.options.getValue(ModelOptions.quality, (byte) 43) != -1;
			// || binds looser than &&, so animate survives a definition change at any quality. A
			// frame change needs quality 2 or more, as does a tweened sequence (or
			// Settings.tweenAll) whose cursor differs from nextIndex.
			animate &= this.lastTrackId != def.id
					|| (this.cursor != this.lastCursor
							|| this.hints != null && (this.hints.tweened || Settings.tweenAll)
									&& this.cursor != this.nextIndex)
							&& Game2.options.getValue(ModelOptions.quality, (byte) 31) >= 2;
			if (offset != 0)
				releaseAll((byte) -109);
			if ((cacheOnly) && (!animate)) {
				this.lastTrackId = def.id;
				this.lastCursor = this.cursor;
				return null;
			}
			if (animate)
				ModelFlusher.flush(this.request, this.slot,
						this.startAtTick, this.offset,
						this.flags);
			SceneBase sceneA = Constants.scenes[this.slot];
			SceneBase sceneB;
			// sceneB is the next scene entry for slots 0 to 2 and null for higher slots. The
			// alternate setting or reentryGuard use entry 0 instead.
			if (!this.alternate)
				sceneB = this.slot < 3 ? Constants.scenes[1 + this.slot] : null;
			else
				sceneB = Constants.scenes[0];
			if (flowFlag)
				sceneB = Constants.scenes[0];
			ModelHandle result = null;
			build: {
				// A playing sequence always rebuilds through the definition's cache and drops the
				// static handle. Subtype 11 is built as subtype 10 with rotation raised by 4.
				if (this.hints != null) {
					// Bit 262144 (0x40000) is added only for animated builds; restart always
					// passes it.
					if (animate)
						flags |= 262144;
					result = def
							.getCachedModel(this.repeatCount, this.startAtTick, -99,
									sceneA, (this.subtype == 11 ? 10
											: this.subtype),
									flags, this.offset, this.nextIndex, ctx,
									sceneA.indexOfX(this.startAtTick, this.offset),
									(this.subtype == 11 ? 4 + this.rotation
											: this.rotation),
									this.cursor, this.hints, sceneB);
					store: {
						if (result == null) {
							this.request = null;
							this.volume = 0;
							this.flags = null;
							if (!flowFlag)
								break store;
						}
						if (animate) {
							if (this.flags == null)
								this.flags = new boolean[4];
							// The request returned by applyMatrix replaces the previous one before
							// it is attached under this slot.
							this.request = result.applyMatrix(this.request);
							AsyncLoader.attach(this.request, this.slot,
									tickIndex, subtype, this.flags);
						}
						this.volume = result.getPivot();
					}
					this.handle = null;
				} else if ((this.handle != null)
						&& (flags == (this.handle.getOffsetX() & flags))
						&& (def.id == this.lastTrackId)) {
					result = this.handle;
				} else {
					if (this.handle != null)
						flags |= this.handle.getOffsetX();
					ModelData data = def
							.buildModel((this.subtype == 11 ? 10
									: this.subtype),
									ctx, this.startAtTick, sceneA,
									(this.subtype != 11 ? this.rotation
											: 4 + this.rotation),
									animate, this.offset, sceneB, -333,
									sceneA.indexOfX(this.startAtTick, this.offset),
									flags);
					if (data == null) {
						this.volume = 0;
						this.handle = null;
						this.request = null;
						this.flags = null;
						if (!flowFlag)
							break build;
					}
					this.handle = result = data.model;
					if (animate) {
						this.flags = null;
						this.request = data.request;
						AsyncLoader.attach(this.request, this.slot,
								tickIndex, subtype, null);
					}
					this.volume = result.getPivot();
				}
			}
			// Remembered for restart: startAtTick takes tickIndex and the offset field takes the
			// subtype argument.
			this.startAtTick = tickIndex;
			this.lastTrackId = def.id;
			this.lastCursor = this.cursor;
			this.offset = subtype;
			return result;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					("wc.J(" + tickIndex + ',' + flags
							+ ',' + animate + ','
							+ (ctx != null ? "{...}"
									: "null")
							+ ',' + subtype + ',' + offset
							+ ',' + cacheOnly + ')'));
		}
	}

	/**
	 * Repeats the last load with cacheOnly set, so a model is produced and attached only when
	 * animate still holds.
	 */
	final void restart(boolean animate, Toolkit ctx) {
		try {
			this.loadTrack(this.startAtTick, 262144, animate, ctx, this.offset, 0, true);
			restartCount++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					("wc.F(" + animate + ','
							+ (ctx != null ? "{...}" : "null")
							+ ')'));
		}
	}

	/**
	 * Returns an empty TrackRows for an unknown group name. It also returns null for any dummy of
	 * 73 or less, even though the rows were already allocated.
	 */
	static final TrackRows loadTrackData(String name, int dummy, boolean flag, PacketType requester) {
		boolean flowFlag = client.reentryGuard;
		try {
			lookupCount++;
			int archiveIndex = requester.getGroupId((byte) 69, name);
			if (archiveIndex == -1)
				return new TrackRows(0);
			int[] sub = requester.getFileIds((byte) 72, archiveIndex);
			TrackRows audioTracks = new TrackRows(sub.length);
			if (dummy <= 73)
				return null;
			int row = 0;
			int fileIndex = 0;
			boolean checkEnd = !flowFlag;
			// Every file either fills the next row or lowers count, so each file is read exactly
			// once. For example, 3 files with the middle one of kind 1 and flag false give count
			// 2, with ids[0] and ids[1] filled.
			while (true) {
				if (checkEnd) {
					if (row >= audioTracks.count)
						return audioTracks;
					checkEnd = false;
					continue;
				}
				PacketBuffer packet = new PacketBuffer(requester.getFileBytes(archiveIndex, sub[fileIndex++], (byte) -124));
				int trackId = packet.readId(-113);
				int cursorPos = packet.readPosition((byte) 98);
				int weight = packet.readKind((byte) 100);
				if ((flag) || (weight != 1)) {
					audioTracks.ids[row] = trackId;
					audioTracks.positions[row] = cursorPos;
					row++;
					if (!flowFlag) {
						checkEnd = true;
						continue;
					}
				}
				audioTracks.count--;
				checkEnd = true;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					("wc.I("
							+ (name != null ? "{...}"
									: "null")
							+ ',' + dummy + ',' + flag + ','
							+ (requester != null ? "{...}"
									: "null") + ')'));
		}
	}

	MidiPlayer(Toolkit ctx, ModelDefinition2 def, int subType, int rotation, int priority, int slot, int mode, int offset, boolean alternate, int pack) {
		// These defaults mark that nothing has been built or loaded yet.
		this.volume = -32768;
		this.lastTrackId = -1;
		this.alternate = false;
		this.pending = false;
		this.lastCursor = -1;
		try {
			// The priority argument is stored in mode, and the mode argument in startAtTick.
			this.slot = (byte) slot;
			this.mode = (byte) priority;
			this.alternate = alternate;
			this.subtype = subType;
			this.offset = offset;
			this.trackIdField = def.id;
			this.startAtTick = mode;
			this.rotation = rotation;
			this.canSkip = (ctx.isReady()) && (def.movable)
					&& !this.alternate;
			// An explicit pack sets pending before the selection, so later calls do not replace it
			// on their own.
			if (pack != -1)
				this.pending = true;
			this.pickTrack(pack, 0);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper
					.wrapException(runtimeexception,
							("wc.<init>("
									+ (ctx != null ? "{...}"
											: "null")
									+ ','
									+ (def != null ? "{...}"
											: "null")
									+ ',' + subType + ','
									+ rotation + ',' + priority
									+ ',' + slot + ','
									+ mode + ',' + offset
									+ ',' + alternate
									+ ',' + pack + ')'));
		}
	}
    int baseSize;
    static int cameraOpcode;
    static int[] changedSettings;
    int count;
    static boolean enabled;
    int index;
    int planeCount;
    int rank;
    Sequence sequence;
    ModelDefinition2 source;
    int status;
    int trackId;
    int volumeLevel;
    int width;

    /** The name its callers use for restart. */
    void clearState(boolean arg0, Toolkit arg1) {
        this.restart(arg0, arg1);
    }

    /** The name its callers use for restart. */
    void flush(boolean arg0, Toolkit arg1) {
        this.restart(arg0, arg1);
    }

    /** The name its callers use for isMuted. */
    boolean isVisible(byte arg0) {
        return this.isMuted(arg0);
    }

    /** The name its callers use for restart. */
    void pause(boolean arg0, Toolkit arg1) {
        this.restart(arg0, arg1);
    }

    /** The name its callers use for restart. */
    void stopTrack(boolean arg0, Toolkit arg1) {
        this.restart(arg0, arg1);
    }

    /** The name its callers use for stopTrack. */
    void updateTrack(Toolkit arg0, int arg1) {
        // An argument of 8821 flushes without nulling the shared loader.
        this.stopTrack(arg0, arg1);
    }
    static int[] O;
}
