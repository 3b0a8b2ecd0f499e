/*
 * Wraps one OpenGL texture name and keeps the render context's textureMemory total in step with
 * its estimated size. The constructor generates the name and adds its size. generateMipmaps and
 * setFilter change the mipmapped state, reapply filtering through applyFilter, and let
 * adjustMemory swap the old size for the new one. flushPending, also run from finalize, deletes
 * the name and sets textureId to 0. computeSize reads context, maxLevel, levelBase and mipmapped,
 * so those must be set before it runs.
 */
import jaggl.OpenGL;

abstract class GlTexture2 implements GlResource {

	final void flushPending(byte i) {
		try {
			// ~textureId < -1 holds exactly when textureId > 0. The size is computed before the id
			// is zeroed, and zeroing it makes a repeat call, such as the one from finalize, skip
			// the delete.
			if (~this.textureId < -1) {
				this.context.deleteTexture(this.textureId, (byte) 78, computeSize(4));
				this.textureId = 0;
			}
			bindCount++;
			int x = (-68 - i) / 43;
			x = 29 % x;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"mw.I(" + i + ')');
		}
	}

	private final void applyFilter(byte i) {
		try {
			// Calls context.bind before glTexParameteri, which acts on whatever texture is bound
			// to glTarget. wrapRepeat true gives linear min and mag filters, with linear mipmap
			// blending when mipmapped; false gives nearest.
			this.context.bind(32886, this);
			statA++;
			int x = (72 - i) / 35;
			x = 115 / x;
			if (wrapRepeat) {
				OpenGL.glTexParameteri(this.glTarget, 10241,
						this.mipmapped ? 9987 : 9729);
				OpenGL.glTexParameteri(this.glTarget, 10240, 9729);
			} else {
				OpenGL.glTexParameteri(this.glTarget, 10241,
						this.mipmapped ? 9984 : 9728);
				OpenGL.glTexParameteri(this.glTarget, 10240, 9728);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"mw.J(" + i + ')');
		}
	}

	protected final void finalize() throws Throwable {
		try {
			flushPending((byte) -112);
			finalizeCount++;
			super.finalize();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "mw.finalize("
					+ ')');
		}
	}

	public abstract void refresh(byte i);

	final int getTextureId(byte i) {
		try {
			// Any argument other than 20 first repeats the call with 20, so useCount rises twice.
			// Either way the result is textureId, which is 0 after flushPending.
			if (i != 20) {
				getTextureId((byte) 20);
			}
			useCount++;
			return textureId;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"mw.E(" + i + ')');
		}
	}

	final void setFilter(int i, boolean flag) {
		try {
			// Only 10240 has any effect, and it makes the call computeSize(4). The old size is
			// taken before mipmapped flips so adjustMemory can replace it: a 3000-byte base that
			// becomes mipmapped subtracts 3000 and adds 4000.
			if (i == 10240) {
				if (this.mipmapped != flag) {
					int i_1_ = computeSize(i - 10236);
					this.mipmapped = flag;
					applyFilter((byte) 115);
					adjustMemory(false, i_1_);
				}
				filterCount++;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"mw.F(" + i + ',' + flag + ')');
		}
	}

	final boolean generateMipmaps(byte i) {
		try {
			creationCount++;
			if (i != -98) {
				lastLabel = null;
			}
			// Without mipmap generation it returns false and changes nothing; on success the size
			// is read before mipmapped is set, as in setFilter.
			if (this.context.supportsMipmapGeneration) {
				int size = computeSize(4);
				this.context.bind(32886, this);
				OpenGL.glGenerateMipmapEXT(this.glTarget);
				this.mipmapped = true;
				applyFilter((byte) -20);
				adjustMemory(false, size);
				return true;
			}
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"mw.G(" + i + ')');
		}
	}

	private final int computeSize(int i) {
		try {
			statB++;
			// Base size is formatSize(3553, maxLevel) times levelBase. The mipmapped case uses
			// integer division, so 1000 becomes 1333.
			int size = this.context.formatSize(3553, maxLevel) * levelBase;
			if (i != 4) {
				cachedStream = null;
			}
			// A full mipmap chain adds a third to the base size
			if (this.mipmapped) {
				return size * 4 / 3;
			}
			return size;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"mw.C(" + i + ')');
		}
	}

	public static void clearStatics(int i) {
		try {
			cachedStream = null;
			lastLabel = null;
			if (i >= 10) {
				sizeTable = null;
				dayNames = null;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"mw.D(" + i + ')');
		}
	}

	final void setWrap(boolean flag, boolean flag_4_) {
		try {
			if (flag) {
				cachedStream = null;
			}
			// Filtering is reapplied only when the new value differs from wrapRepeat, so repeating
			// the same value issues no GL calls.
			if ((flag_4_ ? 0 : 1) != (this.wrapRepeat ? 0 : 1)) {
				this.wrapRepeat = flag_4_;
				applyFilter((byte) 10);
			}
			statC++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "mw.H(" + flag
					+ ',' + flag_4_ + ')');
		}
	}

	private final void adjustMemory(boolean flag, int i) {
		try {
			// Subtracts the old size i, then adds the current computeSize result. The constructor
			// passes 0, so its call only adds the new texture's size.
			this.context.textureMemory -= i;
			if (flag) {
				adjustMemory(true, -7);
			}
			flagCount++;
			this.context.textureMemory += computeSize(4);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "mw.A(" + flag
					+ ',' + i + ')');
		}
	}

	GlTexture2(RenderContext context, int target, int maxLevel, int i,
			boolean mipmapped) {
		try {
			// Fields are stored before adjustMemory because computeSize reads them. glGenTextures
			// fills index 0 of the shared ObjectCache.idBuffer, which is read back at once.
			this.levelBase = i;
			this.glTarget = target;
			this.context = context;
			this.mipmapped = mipmapped;
			this.maxLevel = maxLevel;
			OpenGL.glGenTextures(1, ObjectCache.idBuffer, 0);
			this.textureId = ObjectCache.idBuffer[0];
			adjustMemory(false, 0);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(
					runtimeexception,
					"mw.<init>("
							+ (context != null ? "{...}" : "null") + ','
							+ target + ',' + maxLevel + ',' + i + ','
							+ mipmapped + ')');
		}
	}

	int textureId;
	private boolean wrapRepeat = false;
	private boolean mipmapped;
	private int levelBase;
	static boolean bindingLock;
	RenderContext context;
	int maxLevel;
	static int creationCount;
	int glTarget;
	static int flagCount;
	static int finalizeCount;
	static int bindCount;
	static int useCount;
	static int filterCount;
	static int statA;
	static int statB;
	static int statC;
	static PacketType cachedStream;
	static String[] dayNames = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri",
			"Sat" };
	static int[][] sizeTable = new int[128][128];
	static String lastLabel;
    static IntMap cache;
    static PacketType m;
}
