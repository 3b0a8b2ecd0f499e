/**
 * Holds a single long value, plus static helpers for scene state. refreshEntries refreshes the
 * per-slot animation references of a NodeState from parallel id, mask and value arrays. initScene
 * sets up the scene-wide tables and palette, resetStatics clears statics, and hasFlag tests bit
 * 0x10 of a flags word. SceneManager.processPending refills the static entries array via copyTo.
 */
final class SceneCache extends CanvasHandle {
	long value;
	static String lastMessage = "";

	static int mode = 0;

	static int spare = 0;

	static int refreshCount = 0;

	static int initCount = 0;
	static int bCount = 0;

	public SceneCache() {
	}
	SceneCache(long value) {
		try {
			this.value = value;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "oh.<init>(" + value + ')');
		}
	}
	/**
	 * For each index i from start, ids[i], masks[i] and values[i] describe one update. Each set
	 * bit of the mask, lowest first, selects a slot in state.frameRefs, so mask 0b101 touches
	 * slots 0 and 2. An id of -1 clears the selected slots; any other id fetches its definition
	 * and keeps, restarts or replaces the slot's entry.
	 */
	static final void refreshEntries(int[] masks, int[] values, int[] ids, NodeState state, int start) {
		boolean reentryGuard = client.reentryGuard;
		try {
			for (int i = start; (reentryGuard || (i < ids.length)); i++) {
				int id = ids[i];
				int mask = masks[i];
				int value = values[i];
				int slot = 0;
				// ~slot > ~length means slot < length. The unsigned shift brings the mask to zero
				// even when its sign bit is set, so the loop always ends.
				for (; (reentryGuard || ((mask != 0) && (~slot > ~state.frameRefs.length))); mask >>>= 1) {
					if ((mask & 1) != 0) {
						if (id != -1) {
							AnimationDefinition def = SceneRenderer2.cache.getModel(id, (byte) 13);
							int kind = def.replayMode;
							FrameRef entry = state.frameRefs[slot];
							if (entry != null) {
								// a different animation only replaces this one by equal or higher priority
								boolean checkPriority = ~id != ~entry.id;
								if (!checkPriority) {
									// Same id: replayMode 0 drops the entry so a fresh one is
									// built below, and 1 restarts it in place with the new delay
									// and plays its sound. Mode 2 only zeroes loopCount and lets
									// it run on, and any other mode leaves it untouched.
									if (kind == 0) {
										state.frameRefs[slot] = null;
										entry = null;
									} else if (kind == 1 || kind == 2) {
										if (kind == 2) {
											entry.loopCount = 0;
										}
										if (kind == 1 || reentryGuard) {
											entry.delay = value;
											entry.frame = 0;
											entry.frameCycle = 0;
											entry.step = 1;
											entry.loopCount = 0;

											Animator.playSound(state.sceneX, state.sceneY, false, (byte) 30, 0, def, state.level);
										}
										checkPriority = reentryGuard;
									}
								}
								// Ties in priority go to the incoming animation.
								if (checkPriority && (def.priority >= SceneRenderer2.cache.lookup(entry.id, (byte) 13).priority)) {
									state.frameRefs[slot] = null;
									entry = null;
								}
							}
							// A new entry starts at frame 0 and step 1 with the caller's delay,
							// and its sound plays at the state's scene position.
							if (entry == null) {
								entry = state.frameRefs[slot] = new FrameRef();
								entry.frame = 0;
								entry.delay = value;
								entry.frameCycle = 0;
								entry.id = id;
								entry.step = 1;
								entry.loopCount = 0;
								Animator.playSound(state.sceneX, state.sceneY, false, (byte) -126, 0, def, state.level);
								if (reentryGuard) {
									state.frameRefs[slot] = null;
								}
							}
						} else {
							state.frameRefs[slot] = null;
						}
					}
					slot++;
				}
			}
			refreshCount++;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "oh.D(" + ((masks != null) ? "{...}" : "null") + ',' + ((values != null) ? "{...}" : "null") + ',' + ((ids != null) ? "{...}" : "null") + ',' + ((state != null) ? "{...}" : "null") + ',' + start + ')');
		}
	}
	/**
	 * Stores scene as the UI target and allocates a fresh rows×cols accumulator grid plus a new
	 * shared LocAccumulator. When ClientCounter.settings exists, it rebuilds the palette from six
	 * of its entries, then calls FrameLoader.load.
	 */
	static final void initScene(QueueTarget scene, int cols, byte z, int rows) {
		try {
			UiRoot.target = scene;
			int v = 8 / ((-39 - z) / 55);
			LineBuffer.accumulators = new LocAccumulator[rows][cols];
			initCount++;
			if (ClientCounter.settings != null)
				SceneRenderer3.palette = PaletteFactory.create(ClientCounter.settings[0], ClientCounter.settings[5], ClientCounter.settings[4], ClientCounter.settings[3], 10556, ClientCounter.settings[1], ClientCounter.settings[2]);
			SceneEntity.accumulator = new LocAccumulator();
			FrameLoader.load((byte) -126);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "oh.B(" + ((scene != null) ? "{...}" : "null") + ',' + cols + ',' + z + ',' + rows + ')');
		}
	}
	/**
	 * Drops entries and lastMessage to null; a mode above -46 also sets the static mode to -15.
	 */
	public static void resetStatics(byte mode) {
		try {
			if (mode > -46)
				SceneCache.mode = -15;
			entries = null;
			lastMessage = null;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "oh.C(" + mode + ')');
		}
	}
	static FlatTileRenderer[] entries = new FlatTileRenderer[1024];
	/**
	 * Returns whether bit 0x10 of flags is set, so 0x13 gives true and 0x0F gives false. A check
	 * of 73 or less also clears lastMessage.
	 */
	static final boolean hasFlag(int flags, int check, int located) {
		try {
			bCount++;
			if (check <= 73) {
				lastMessage = null;
			}
			if ((flags & 0x10) == 0)
				return false;
			return true;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "oh.A(" + flags + ',' + check + ',' + located + ')');
		}
	}
}
