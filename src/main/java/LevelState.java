/**
 * Tracks one set of particle emitters and particle nodes for an owner model, and recycles itself
 * through a ring of pooled instances. obtainPooled takes from the ring at VertexBuffer.index, and
 * reset puts the instance back at Cache.dirtyValue; both cursors wrap by the same mask. Each
 * cycle, process reconciles the live World emitters and ParticleNode entries against the current
 * effects and frames, each capped at eight, and stamps startTime. update then advances every
 * emitter by the time since its previous call, and render refreshes particles at lastTime.
 */
final class LevelState extends Stats {
	final void markDirty() {
		dirty = true;
	}
	private long lastTime;
	Projectile[] slots;
	private long startTime;

	/**
	 * The read and write cursors differ only when reset has pooled an instance that has not yet
	 * been taken; otherwise a new one is built. With a mask of 15, index 15 wraps to 0.
	 */
	static final LevelState obtainPooled(int time) {
		if (Cache.dirtyValue != VertexBuffer.index) {
			LevelState level = (ShiftConstants.levelPool[VertexBuffer.index]);
			VertexBuffer.index = ((VertexBuffer.index + 1) & (ResourceLoader2.masks[SmoothNoise.version]));
			level.init(time);
			return level;
		}
		return new LevelState(time);
	}

	final boolean update(Toolkit ctx, long now) {
		// process sets startTime to the current time, so a differing value means process has run
		// since the last update and the level resumes. Equal values pause it.
		if (startTime != lastTime) {
			resume();
		} else {
			pause();
		}
		// A gap of more than 750 since process last stamped startTime retires the level through
		// reset. The false result tells the caller the level has been returned to the pool.
		if (now - startTime > 750L) {
			reset();
			return false;
		}
		int elapsed = (int) (now - lastTime);
		// After init or markDirty, each emitter first gets one unit-time emission per entry in its
		// template count, before the normal elapsed-time step below.
		if (dirty) {
			for (World world = ((World) entityList.first(16)); world != null; world = ((World) entityList.next(16))) {
				for (int i = 0; i < world.template.count; i++) {
					world.emitParticle(1, now, ctx, 0, !running);
				}
			}
			dirty = false;
		}
		for (World world = ((World) entityList.first(16)); world != null; world = ((World) entityList.next(16))) {
			world.emitParticle(elapsed, now, ctx, 0, !running);
		}
		lastTime = now;
		return true;
	}

	final void setBounds(int mode, int boundsH, int boundsW, int boundsY, int boundsX) {
		this.mode = mode;
		this.boundsH = boundsH;
		this.boundsW = boundsW;
		this.boundsY = boundsY;
		this.boundsX = boundsX;
	}

	private final void pause() {
		running = false;
	}

	final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	final void resume() {
		running = true;
	}

	/**
	 * Setting startTime and lastTime equal makes the first update pause until process moves
	 * startTime on.
	 */
	private final void init(int time) {
		ActiveLevels.list.add(this, Integer.MAX_VALUE);
		finished = false;
		startTime = time;
		lastTime = time;
		dirty = true;
	}
	private boolean running;
	private ParticleQueue entityList;

	/**
	 * usedFlags has eight entries, so effects is expected to hold at most eight. A World matches
	 * an effect when its scene is that effect or the effect's parent. When keep is false, an
	 * unmatched World is removed if it emitted nothing, or hidden otherwise so its particles can
	 * remain.
	 */
	private final void updateTargets(Toolkit ctx, Effect[] effects, boolean keep) {
		for (int i = 0; i < 8; i++) {
			usedFlags[i] = false;
		}
		while_167_: for (World world = (World) entityList.first(16); world != null; world = (World) entityList.next(16)) {
			if (effects != null) {
				for (int i = 0; i < effects.length; i++) {
					if (world.scene == effects[i] || world.scene == effects[i].parent) {
						usedFlags[i] = true;
						world.updateOrientation(-120);
						world.isHidden = false;
						continue while_167_;
					}
				}
			}
			if (!keep) {
				if (world.emittedCount == 0) {
					world.remove(79);
					activeCount--;
				} else {
					world.isHidden = true;
				}
			}
		}
		if (effects != null) {
			for (int i = 0; i < effects.length; i++) {
				if (activeCount == 8) {
					break;
				}
				if (!usedFlags[i]) {
					World world = (new World(ctx, effects[i], this, startTime));
					entityList.add(world, 2147483647);
					activeCount++;
					usedFlags[i] = true;
				}
			}
		}
	}

	/**
	 * Only nodes whose definition kind is 1 are unregistered. The shared registeredCount drops
	 * only for nodes that were registered, which keeps it in step with the increments in
	 * updateEntries.
	 */
	final void reset() {
		finished = true;
		for (ParticleNode node = (ParticleNode) entryList
				.first((byte) -88); node != null; node = (ParticleNode) entryList.next((byte) 125)) {
			if (node.definition.kind == 1) {
				if (node.isRegistered(false)) {
					BitMasks.registeredCount--;
				}
				node.unregister(0);
			}
		}
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				slots[i].recycle();
				slots[i] = null;
			}
		}
		pendingCount = 0;
		entityList = new ParticleQueue();
		activeCount = 0;
		entryList = new TaskQueue();
		entryCount = 0;
		unlink(68);
		// Writing at Cache.dirtyValue and then advancing it makes this instance the next one
		// obtainPooled can return.
		ShiftConstants.levelPool[Cache.dirtyValue] = this;
		Cache.dirtyValue = ((Cache.dirtyValue + 1) & (ResourceLoader2.masks[SmoothNoise.version]));
	}
	private static boolean[] usedFlags = new boolean[8];

	final void render(Toolkit ctx) {
		owner.cache.clear((byte) -116);
		for (World world = (World) entityList.first(16); world != null; world = (World) entityList.next(16)) {
			world.updateParticles(ctx, lastTime, 124);
		}
	}

	final void process(Toolkit ctx, long now, Effect[] effects, VertexEffector[] frames, boolean keep) {
		// finished is set by reset and cleared by init, so pooled instances ignore process until
		// they are obtained again.
		if (finished) {
			return;
		}
		updateTargets(ctx, effects, keep);
		updateEntries(frames, keep);
		startTime = now;
	}
	private static boolean[] usedEntries = new boolean[8];
	int pendingCount;

	final Model getOwner() {
		return owner;
	}
	boolean finished;
	TaskQueue entryList;
	private int activeCount;
	int boundsX;
	int boundsY;
	int boundsW;
	int boundsH;
	Model owner;
	int mode;
	private int entryCount;
	private boolean dirty;

	private final void updateEntries(VertexEffector[] frames, boolean keep) {
		for (int i = 0; i < 8; i++) {
			usedEntries[i] = false;
		}
		while_168_: for (ParticleNode node = (ParticleNode) entryList
				.first((byte) -58); node != null; node = (ParticleNode) entryList.next((byte) -110)) {
			if (frames != null) {
				for (int i = 0; i < frames.length; i++) {
					if (node.frame == frames[i] || node.frame == frames[i].parent) {
						usedEntries[i] = true;
						node.keepAlive((byte) -81);
						continue while_168_;
					}
				}
			}
			if (!keep) {
				node.expire(0);
				entryCount--;
				if (node.isRegistered(false)) {
					node.unregister(0);
					BitMasks.registeredCount--;
				}
			}
		}
		if (frames != null) {
			for (int i = 0; i < frames.length; i++) {
				if (entryCount == 8) {
					break;
				}
				if (!usedEntries[i]) {
					ParticleNode node = null;
					// At most 32 kind-1 nodes are registered across all levels at once. Each one
					// is stored in LookupCache.pool under its frame id, and any node beyond the
					// limit is added as a plain unregistered node.
					if (frames[i].getDefinition((byte) 32).kind == 1 && BitMasks.registeredCount < 32) {
						node = new ParticleNode(frames[i], this);
						LookupCache.pool.put(-106, node, frames[i].id);
						BitMasks.registeredCount++;
					}
					if (node == null) {
						node = new ParticleNode(frames[i], this);
					}
					entryList.add(node, -113);
					entryCount++;
					usedEntries[i] = true;
				}
			}
		}
	}

	/**
	 * Both arrays are shared by every instance, so after this call updateTargets and updateEntries
	 * can no longer run.
	 */
	public static void clearFlags() {
		usedFlags = null;
		usedEntries = null;
	}

	private LevelState(int time) {
		finished = false;
		pendingCount = 0;
		running = false;
		entityList = new ParticleQueue();
		activeCount = 0;
		entryList = new TaskQueue();
		entryCount = 0;
		dirty = false;
		owner = new Model();
		slots = new Projectile[8192];
		init(time);
	}
}
