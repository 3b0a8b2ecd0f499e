/*
 * Drives a mixing loop: update first catches lastTime up to the clock by consuming fixed
 * 256-sample steps, then fills workQueue in 256-sample chunks through evict, growing budget in
 * 1024 steps up to 16384 when the target does not fit. evict periodically rebuilds an ordering of
 * SampleStage nodes from root, bucketing them by depth into eight linked lists through insert,
 * before root.process writes the chunk. close detaches the instance from Game.audioThread and sets
 * released, after which update returns at once. close, update, reset and setHead are synchronized,
 * and evict, insert and consume are reached only from update, so root and the bucket lists change
 * under one lock.
 */
import java.awt.Component;

class CacheManager {

	static int closeCount;

	/**
	 * Removes this from whichever of the two audioThread player slots holds it; if both slots are
	 * then empty the thread is asked to stop and waited for. Afterwards released makes every later
	 * update return immediately, and workQueue is dropped so the fill half of update stops.
	 */
	final synchronized void close(int key) {
		boolean bool = client.reentryGuard;
		try {
			if (Game.audioThread != null) {
				boolean allReleased = true;
				for (int i = 0; i < 2; i++) {
					if (this == Game.audioThread.players[i])
						Game.audioThread.players[i] = null;
					if (Game.audioThread.players[i] != null)
						allReleased = false;
				}
				if (allReleased) {
					Game.audioThread.stopRequested = true;
					boolean first = bool;
					// The first flag only forces one pass when client.reentryGuard is set; otherwise
					// this waits in 50 ms steps until the audio thread clears running, so the
					// thread is never dropped while it is still mixing.
					while (first || Game.audioThread.running) {
						first = false;
						PacketType.putLong(0, 50L);
					}
					Game.audioThread = null;
				}
			}
			syncCount++;
			flush();
			released = true;
			workQueue = null;
			int guard = -36 % ((-44 - key) / 53);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"pr.O(" + key + ')');
		}
	}

	/**
	 * The base version only counts ticks; reset calls it for key 13670 and treats any exception
	 * from an override as a failure that pauses the fill for 2000.
	 */
	void advance() throws Exception {
		try {
			tickCount++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "pr.D(" + ')');
		}
	}

	/**
	 * Prepares one chunk of offset samples in buf: ArrayUtil.clear gets the head of buf (twice
	 * offset entries when Settings.stereo is set), then, once pending has run out, the stage
	 * ordering is rebuilt from root before root.process writes the chunk.
	 */
	private final void evict(int[] buf, int offset) {
		int remaining = offset;
		if (Settings.stereo)
			remaining <<= 1;
		ArrayUtil.clear(buf, 0, remaining);
		pending -= offset;
		if (root != null && pending <= 0) {
			// Schedules the next rebuild a sixteenth of the sample rate ahead, e.g. 22050 >> 4 =
			// 1378 samples.
			pending += Config2.sampleRate >> 4;
			NodeUtil.reset(root, 0);
			// Seeds the buckets with root at its maximum value; insert needs a value below 256 so
			// that value >> 5 picks one of the eight lists.
			insert(root, root.getMaxValue(), (byte) -23);
			int slot = 0;
			int mask = 255;
			int shift = 7;
			// walk the eight stage queues, re-queueing children scaled by their parent's depth
			scan: while (mask != 0) {
				int unit;
				int level;
				// While shift counts down from 7 to 0, each bucket is visited at level 0; below
				// zero, unit is shift & 3 and level grows, e.g. shift -1 gives unit 3, level 1 and
				// shift -5 gives unit 3, level 2, so stages held back earlier are retried with a
				// looser load limit.
				if (shift < 0) {
					unit = shift & 3;
					level = -(shift >> 2);
				} else {
					unit = shift;
					level = 0;
				}
				for (int usedBits = mask >>> unit & 286331153; usedBits != 0; usedBits >>>= 4) {
					if ((usedBits & 1) != 0) {
						// Clearing the bucket's bit lets the walk end once every bucket is
						// drained; a held-back stage sets it again below.
						mask = mask & ~(1 << unit);
						SampleStage node = null;
						SampleStage inner = slots[unit];
						while (inner != null) {
							Resource peer = inner.ref;
							// A stage is taken only when it has no ref or its ref's load is at
							// most the current level; its length is added both to the running
							// total in slot and to the ref's load.
							if (peer == null
									|| peer.load <= level) {
								inner.fastPath = true;
								int net = inner.getLength();
								slot += net;
								if (peer != null)
									peer.load += net;
								// Stops the whole walk once the summed lengths reach limit (32 by
								// default); whatever is still bucketed is discarded by the loop
								// after the walk.
								if (slot >= limit)
									break scan;
								SampleStage outer = inner
										.getPrevStage();
								if (outer != null) {
									// Related stages are queued with their maximum value scaled by
									// this stage's depth out of 256, e.g. depth 128 and maximum
									// 200 give 128 * 200 >> 8 = 100.
									int scale = inner.depth;
									while (outer != null) {
										insert(outer,
												scale
														* outer
																.getMaxValue()
														>> 8,
												(byte) -23);
										outer = inner
												.getNextStage();
									}
								}
								// Unlinks the taken stage, repairing the head or the predecessor's
								// next, and moves the tail back when it was the last node.
								SampleStage next = inner.next;
								inner.next = null;
								if (node == null)
									slots[unit] = next;
								else
									node.next = next;
								if (next == null)
									tails[unit] = node;
								inner = next;
							} else {
								// A stage whose ref is over the level stays in place and re-marks
								// its bucket for a later pass.
								mask |= 1 << unit;
								node = inner;
								inner = inner.next;
							}
						}
					}
					unit += 4;
					level++;
				}
				shift--;
			}

			// Empties every bucket and breaks each next link, so stages left after an early stop
			// carry no chain into the next rebuild.
			for (int j = 0; j < 8; j++) {
				SampleStage reader = slots[j];
				tails[j] = null;
				slots[j] = null;
				while (reader != null) {
					SampleStage nextTmp = reader.next;
					reader.next = null;
					reader = nextTmp;
				}
			}
		}
		if (pending < 0)
			pending = 0;
		if (root != null)
			root.process(buf, 0, offset);
		// update measures its time catch-up from this value.
		lastTime = Clock.currentTime(30160);
	}

	/**
	 * Appends stage to bucket value >> 5 (Java keeps only the low five bits of the shift count,
	 * which here are 5) and stores value in depth, which evict uses as the scale for related
	 * stages. The -23 passed in this file keeps slots intact.
	 */
	private final void insert(SampleStage stage, int value, byte key) {
		boolean bool = client.reentryGuard;
		try {
			writeCount++;
			if (key > -17)
				slots = null;
			int i = value >> 1091866533;
			SampleStage tail = tails[i];
			if (tail != null) {
				tail.next = stage;
				if (bool)
					slots[i] = stage;
			} else
				slots[i] = stage;
			tails[i] = stage;
			stage.depth = value;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper
					.wrapException(runtimeexception,
							"pr.N("
									+ (stage != null ? "{...}" : "null")
									+ ','
									+ value + ',' + key + ')');
		}
	}

	/**
	 * Runs one mixer pass: a catch-up against Clock, then a fill of workQueue up to a target; an
	 * exception in either half is absorbed, the fill half by flushing and pausing for 2000.
	 */
	final synchronized void update(int key) {
		boolean bool = client.reentryGuard;
		try {
			callCount++;
			if (released)
				return;
			long now = Clock.currentTime(30160);
			try {
				boolean first = false;
				// ~a > ~b means a < b: when more than 500000 has passed, lastTime is pulled to now
				// - 500000 so the catch-up loop is bounded.
				if (~(500000L + lastTime) > ~now) {
					lastTime = -500000L + now;
					first = bool;
				}
				// Each step consumes 256 samples and advances lastTime by 256000 / sampleRate,
				// e.g. 11 at 22050, until lastTime is within 5000 of now.
				while (first || lastTime - -5000L < now) {
					first = false;
					consume(-9941, 256);
					lastTime += (256000 / Config2.sampleRate);
				}
			} catch (Exception exception) {
				// If the catch-up throws, lastTime jumps to now so the next pass does not retry
				// the backlog.
				lastTime = now;
			}
			if (workQueue == null)
				return;
			try {
				// While resetTime is set the fill waits until the clock passes it, then prepare
				// runs again with the current budget.
				if (resetTime != 0L) {
					if (resetTime > now)
						return;
					prepare(budget);
					dirty = true;
					resetTime = 0L;
				}
				int guard = 60 % ((-33 - key) / 49);
				int unit = getBudget();
				// Keeps deferred at the largest lastValue - unit seen since the last evaluation.
				if (~(-unit + lastValue) < ~deferred)
					deferred = -unit + lastValue;
				// The fill target is offset + extra, capped at 16128 so that it plus 256 stays
				// within 16384.
				int limit = offset - -extra;
				if (~(limit - -256) < -16385)
					limit = 16128;
				boolean first = false;
				// When budget lacks 256 spare beyond the target it grows by 1024 up to 16384, the
				// fill restarts from zero, and a target that still does not fit is cut to budget -
				// 256 with extra adjusted; e.g. offset 1024, extra 0, budget 512 gives budget 1536
				// and four chunks.
				if (budget < 256 + limit) {
					budget += 1024;
					if (~budget < -16385)
						budget = 16384;
					flush();
					unit = 0;
					prepare(budget);
					if (~budget > ~(limit + 256)) {
						limit = -256 + budget;
						extra = -offset + limit;
					}
					dirty = true;
					first = bool;
				}
				// unit rises by 256 per chunk, so it can pass the target by up to 255.
				while (first || unit < limit) {
					first = false;
					evict(workQueue, 256);
					unit += 256;
					poll();
				}
				// At most once per 2000: with nothing dirty and both deferred and queued zero, the
				// output is flushed and paused; otherwise extra becomes min(queued, deferred) and
				// queued takes the new deferred.
				if (~now < ~deadline) {
					if (!dirty) {
						if (~deferred == -1 && queued == 0) {
							flush();
							resetTime = now - -2000L;
							return;
						}
						extra = Math.min(queued, deferred);
						queued = deferred;
						if (bool)
							dirty = false;
					} else
						dirty = false;

					deferred = 0;
					deadline = 2000L + now;
				}
				lastValue = unit;
			} catch (Exception exception) {
				flush();
				resetTime = 2000L + now;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"pr.P(" + key + ')');
		}
	}

	/**
	 * Only codes below -47 act: the entry from GraphicsContext.lookup with 7 and code2 is
	 * executed.
	 */
	static final void dispatch(int code, int code2) {
		try {
			if (code < -47) {
				closeCount++;
				GraphicsContext.lookup(7, code2, 21303).execute((byte) 0);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("pr.Q(" + code + ',' + code2 + ')'));
		}
	}

	private boolean released = false;
	static int touchCount;
	static int tickCount;
	static int flushCount;
	int[] workQueue;
	static int callCount;
	/**
	 * Head of the stage graph; replaced through setHead and read by evict and consume.
	 */
	private SampleStage root;
	static int rebuildCount;
	static int subtractCount;
	static int detachCount;
	static int componentCount;
	static int syncCount;
	static int writeCount;
	private long lastTime;

	/**
	 * Does nothing while ActiveFlags.active is false. Otherwise, when loc has a listener and
	 * Resources.find returns an entity for the selected id and index, a Packet from loc to it
	 * carrying loc.listener is queued; then a sound plays and loc's key, value and state plus the
	 * selected id and index are copied into ScrollBar.pageCache.
	 */
	static final void handleUpdate(boolean bool, Entity loc) {
		try {
			refreshCount++;
			if (!ActiveFlags.active)
				return;
			if (!bool)
				pool = null;
			Stats.count++;
			if (loc.listener != null) {
				Entity source = Resources
						.find(Constants.selectedId, ModelOptions.selectedIndex, (byte) 115);
				if (source != null) {
					Packet pkt = new Packet();
					pkt.source = loc;
					pkt.target = source;
					pkt.items = loc.listener;
					Queue.push(pkt);
				}
			}
			Sound.play(BoundedCache.current, -10511);
			ScrollBar.pageCache.setKey(-127, loc.key);
			ScrollBar.pageCache.setMode(Defaults.mode, 255);
			ScrollBar.pageCache.setValue(loc.value, (byte) 81);
			ScrollBar.pageCache.setId(125, Constants.selectedId);
			ScrollBar.pageCache.setIndex((byte) 88, ModelOptions.selectedIndex);
			ScrollBar.pageCache.setState(loc.state, (byte) -102);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper
					.wrapException(runtimeexception,
							"pr.K(" + bool + ',' + (loc != null ? "{...}" : "null") + ')');
		}
	}

	void flush() {
		try {
			flushesCount++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "pr.E(" + ')');
		}
	}

	void poll() throws Exception {
		try {
			pollCount++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "pr.G(" + ')');
		}
	}

	/**
	 * Marks the mixer dirty; only key 13670 goes on to advance, and an exception there flushes and
	 * pauses the fill for 2000.
	 */
	final synchronized void reset(int key) {
		try {
			touchCount++;
			dirty = true;
			try {
				if (key != 13670)
					return;
				advance();
			} catch (Exception exception) {
				flush();
				resetTime = 2000L + Clock.currentTime(30160);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "pr.H(" + key + ')');
		}
	}

	void prepare(int size) throws Exception {
		try {
			CacheManager.flushCount++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper
					.wrapException(runtimeexception, "pr.A(" + size + ')');
		}
	}

	/**
	 * The base version returns budget unchanged; update takes it as the starting fill count.
	 */
	int getBudget() throws Exception {
		try {
			readCount++;
			return budget;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "pr.B(" + ')');
		}
	}

	/**
	 * Being synchronized keeps root from being swapped in the middle of an update pass.
	 */
	final synchronized void setHead(byte key, SampleStage head) {
		try {
			root = head;
			if (key < -114)
				detachCount++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper
					.wrapException(runtimeexception,
							"pr.M("
									+ key
									+ ','
									+ (head != null ? "{...}" : "null") + ')');
		}
	}

	void attach(Component component) throws Exception {
		try {
			componentCount++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"pr.F("
							+ (component != null ? "{...}" : "null") + ')');
		}
	}

	public static void resetArrays(int key) {
		try {
			if (key == -11310) {
				shortTable = null;
				pool = null;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"pr.J(" + key + ')');
		}
	}

	static boolean ready = false;
	static int pollCount;
	/**
	 * Upper bound on the summed stage lengths taken in one rebuild walk in evict.
	 */
	private int limit = 32;
	static int readCount;
	static Palette pool = new Palette(4, 1, 1, 1);
	static int flushesCount;
	static int refreshCount;
	/**
	 * Eight singly linked buckets indexed by depth >> 5; tails holds each bucket's last node so
	 * insert appends without walking the list.
	 */
	private SampleStage[] slots;
	private boolean dirty;
	private int lastValue;
	private long deadline;
	int budget;
	int offset;

	/**
	 * Accounts for capacity samples skipped during catch-up: pending drops but not below zero, and
	 * root gets the capacity through setDepth. Keys other than -9941 also run a nested update;
	 * update itself passes -9941.
	 */
	private final void consume(int key, int capacity) {
		try {
			pending -= capacity;
			subtractCount++;
			if (pending < 0)
				pending = 0;
			if (root != null)
				root.setDepth(capacity);
			if (key != -9941)
				update(-100);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"pr.I(" + key + ',' + capacity + ')');
		}
	}

	static short[] shortTable = new short[] { -10304,
			9104, -1, -1, -1 };
	private int extra;
	/**
	 * Samples left before evict rebuilds the stage ordering; kept at zero or above.
	 */
	private int pending;
	private SampleStage[] tails;
	private int queued;
	private int deferred;
	private long resetTime;

	/**
	 * Starting lastTime at the current clock gives the first update no backlog.
	 */
	public CacheManager() {
		lastTime = Clock.currentTime(30160);
		lastValue = 0;
		slots = new SampleStage[8];
		pending = 0;
		queued = 0;
		tails = new SampleStage[8];
		deferred = 0;
		deadline = 0L;
		dirty = true;
		resetTime = 0L;
	}
    static int C;
}
