/*
 * Extends Base with key-checked overrides that count calls and delegate to the base buffer
 * operations, alongside static helpers that play tracks at a volume scaled by Game2.settings,
 * attempt a video-ad call, and build padded CollisionMap grids. Many methods take a key that only
 * selects a side effect, such as clearing a static, rather than shaping the result.
 */
import jaclib.memory.Buffer;
import jaclib.memory.Source;

final class VertexBuffer extends Base implements BufferSlot {

	static int boolCallCount = 0;
	static int checkCount = 0;
	static int unbindCount = 0;
	static int getCount = 0;
	static int stateCount = 0;
	static int attribCount = 0;
	static int drawCount = 0;
	static byte[][][] frameData;
	static int bindCount = 0;
	static int setCount = 0;

	/**
	 * + binds tighter than >>, and Java keeps only the low five bits of the shift count, which are
	 * 8, e.g. 128 * 255 >> 8 = 127. A nonzero result plays trackId unless it is -1 and sets
	 * RenderFlags2.busy; keys below 68 call clearCaches(-12), which only drops frameData.
	 */
	static final void updateFrame(int trackId, int key, int volume,
			int extra) {
		try {
			volume = (volume * Game2.settings.volume) >> 364134704 + 24;
			bindCount++;
			if (volume != 0 && trackId != -1) {
				Renderer.play(trackId, volume, Layout.archive, 15325,
						0, false);
				RenderFlags2.busy = true;
			}
			if (key < 68)
				clearCaches(-12);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"ps.E(" + trackId + ',' + key + ',' + volume + ','
							+ extra + ')');
		}
	}

	/**
	 * Returns true only when Feature.available is set and the showVideoAd call completes; any
	 * Throwable from it is swallowed and reported as false.
	 */
	static final boolean tryShowVideoAd(int key) {
		try {
			checkCount++;
			if (Feature.available) {
				try {
					AdHelper.call((byte) 56, Ads.current.host,
							"showVideoAd");
					return true;
				} catch (Throwable throwable) {
					/* empty */
				}
			}
			int guard = -40 % ((18 - key) / 39);
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					("ps.I(" + key + ')'));
		}
	}

	/**
	 * Only key -25838 reaches the base implementation; any other key yields null without counting.
	 */
	public final Buffer createBuffer(boolean flag, int key) {
		try {
			if (key != -25838)
				return null;
			showCount++;
			return super.createBuffer(flag, key);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ps.G(" + flag + ',' + key + ')');
		}
	}

	/**
	 * Executes the entry from GraphicsContext.lookup with 11 and id; keys below 8 also drop
	 * sampleBuffer.
	 */
	static final void bind(int id, int key) {
		try {
			lockCount++;
			GraphicsContext.lookup(11, id, 21303).execute((byte) 0);
			if (key < 8)
				sampleBuffer = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"ps.H(" + id + ',' + key + ')');
		}
	}

	/**
	 * frameData is cleared for every key; the other statics only for key -1.
	 */
	public static void clearCaches(int key) {
		try {
			frameData = null;
			if (key != -1)
				return;
			sampleBuffer = null;
			cache = null;
			active = null;
			emptyText = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ps.C(" + key + ')');
		}
	}

	public final boolean checkVideoAd(byte key) {
		try {
			if (key > -65)
				return true;
			boolCallCount++;
			// Keys of -65 and below recurse once with 0, which takes the first branch and returns
			// true.
			return checkVideoAd((byte) 0);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("ps.L(" + key + ')'));
		}
	}

	/**
	 * Returns true whenever the upload of count items from source does not throw.
	 */
	public final boolean fillFromSource(int key, int start, int count, Source source) {
		try {
			drawCount++;
			int guard = 63 % ((-1 - key) / 41);
			super.upload(count, source, (byte) 69);
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					("ps.K(" + key + ',' + start + ',' + count + ','
							+ (source != null ? "{...}" : "null") + ')'));
		}
	}

	/**
	 * The base unbind always runs first; keys below 11 also drop emptyText.
	 */
	public final void unbind(byte key) {
		try {
			super.unbind((byte) 74);
			unbindCount++;
			if (key < 11)
				emptyText = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"ps.B(" + key + ')');
		}
	}

	public final boolean enableAttribute(int attribute, int key, int size) {
		try {
			int guard = 29 / ((key - -35) / 47);
			super.configure(-18855, size);
			attribCount++;
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					("ps.D(" + attribute + ',' + key + ',' + size
							+ ')'));
		}
	}

	VertexBuffer(GlContext context, boolean flag) {
		super(context, 34962, flag);
	}

	/**
	 * Any key from -120 up first unbinds with -20, which also drops emptyText, before the base
	 * length is returned.
	 */
	public final int getLength(int key) {
		try {
			getCount++;
			if (key >= -120)
				unbind((byte) -20);
			return super.getLength(-123);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("ps.F(" + key + ')'));
		}
	}

	/**
	 * The grid is padded to width + 6 by height + 6 cells, e.g. 10 by 4 becomes 16 by 10, with
	 * flags stored as [height][width] and the origin at -1. With discard set the grid is still
	 * built and initialised, but null is returned.
	 */
	static final CollisionMap createGrid(int width, int height,
			boolean discard) {
		try {
			createCount++;
			CollisionMap s = new CollisionMap();
			s.width = 5 + (width + 1);
			s.height = 5 + height + 1;
			s.offsetX = -1;
			s.offsetY = -1;
			s.flags = new int[s.height][s.width];
			s.initFlags(113);
			if (discard)
				s = null;
			return s;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					("ps.A(" + width + ',' + height + ',' + discard
							+ ')'));
		}
	}

	/**
	 * volume is scaled as in updateFrame. With id -1 and nothing busy Game2.stop runs; otherwise
	 * Shader.start needs a changed id or inactive ModelCache, nonzero volume and no busy flag.
	 * Keys above 75 record id as LabelSet.current, which the next call compares against.
	 */
	static final void bindTexture(int offset, int volume, int id,
			byte key) {
		try {
			setCount++;
			volume = (volume * Game2.settings.volume) >> 1506935664 + 24;
			if (id == -1 && !RenderFlags2.busy)
				Game2.stop(-26978);
			if (id != -1 && (LabelSet.current != id || !ModelCache.isActive(-1))
					&& volume != 0 && !RenderFlags2.busy)
				Shader.start(0, (byte) -98, false, offset, volume,
						id, Assets.store);
			if (key > 75)
				LabelSet.current = id;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"ps.J(" + offset + ',' + volume + ',' + id + ','
							+ key + ')');
		}
	}

	static SlotKey emptyText = new SlotKey("", 16);
	static int createCount;
	static int showCount;
	static int lockCount;
	static DefaultBuffer cache;
	static byte[] sampleBuffer = new byte[] { 1, 1, 0, 0,
			0, 8, 0, 0, 8 };
	static Attachment active;
	static int index = 0;
	static boolean enabled = true;

	static {
		cache = new DefaultBuffer(33, 4);
	}
    Light[] blockers;
    static int a(int arg0, int arg1, boolean arg2) {
        // No caller shows more.
        return 0;
    }
}
