/*
 * Wraps one OpenGL texture object: the constructor generates its id, sets its filtering and adds
 * its estimated byte size to the renderer's textureMemory, and deleteTexture, reached from
 * finalize, hands the id and size back to the renderer. bind makes the texture current on the
 * renderer's active unit, switching the enabled target when another target was last used there.
 * The three upload methods send byte, packed-int or float pixels at level 0. While the smaller
 * side exceeds one, they build each next level on the CPU by averaging 2x2 blocks. Every method
 * rethrows a RuntimeException through ErrorWrapper, tagged with its arguments.
 */
import jaggl.OpenGL;

abstract class GlTexture implements BindableTexture
{
	/**
	 * Looks up the active unit's recorded target in manager.unitTargets. If it differs from this
	 * texture's glName, the old target is unbound and disabled, and glName is enabled and
	 * recorded, so each unit keeps one enabled target. The texture id is bound on every call, even
	 * when the target already matched.
	 */
	public final void bind(int i)
	{
		try
		{
			flushCount++;
			if (i != -31490) lastState = -50;
			int unit = manager.getActiveUnit((byte) 78);
			int boundTarget = manager.unitTargets[unit];
			if (glName != boundTarget)
			{
				if (boundTarget != 0)
				{
					OpenGL.glBindTexture(boundTarget, 0);
					OpenGL.glDisable(boundTarget);
				}
				OpenGL.glEnable(glName);
				manager.unitTargets[unit] = glName;
			}
			OpenGL.glBindTexture(glName, textureId);
		} catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,
					("jca.P(" + i + ')'));
		}
	}
	
	/**
	 * Requires power-of-two width and height (non-positive sizes skip the test) and pixels holding
	 * width*height*components bytes. When the smaller side is at least 4, the second reduction
	 * writes into the caller's pixels array, so its contents are overwritten.
	 */
	final void uploadByteMipmaps(int width, int height, int glTarget,
			byte[] pixels, int check)
	{
		boolean bool = client.reentryGuard;
		try
		{
			uploadCount++;
			if (width > 0 && !EntityHolder.isPowerOfTwo(1, width))
				throw new IllegalArgumentException("");
			if (height > 0 && !EntityHolder.isPowerOfTwo(1, height))
				throw new IllegalArgumentException("");
			int components = pixelFormat.components;
			int level = 0;
			// Any check of -24 or more re-applies the filter parameters first. That also re-runs
			// the memory adjustment, because 56 is not the -41 that skips it.
			if (check >= -24) applyFilter((byte) 56);
			// The chain ends when the smaller side reaches one, not at 1x1: for 8x2 the loop
			// uploads 8x2 at level 0, reduces to 4x1, uploads that at level 1 and stops.
			int minSize = height > width ? width : height;
			// Java masks an int shift distance to its low five bits, so this line and the next
			// shift by one, halving each side.
			int halfWidth = width >> -67295135;
			int halfHeight = height >> -769883615;
			byte[] source = pixels;
			// Sized for the first reduced level; every later level is smaller, so the two swapped
			// buffers never need to grow.
			byte[] target = new byte[halfWidth * halfHeight * components];
			for (;;)
			{
				// 5121 is GL_UNSIGNED_BYTE; the internal and external formats both come from this
				// texture's pixelFormat.
				OpenGL.glTexImage2Dub(glTarget, level,
						getGlInternalFormat(-1), width, height, 0,
						Archive.getGlFormat(pixelFormat, (byte) -76), 5121, source, 0);
				if (minSize <= 1) break;
				// Recomputed each level because width has just been halved; one row of the current
				// level spans this many bytes.
				int rowStride = components * width;
				// each loop skips its first bound test while the guard flag is set
				boolean skipChannelTest = bool;
				// Channels are reduced one at a time, stepping by components, so interleaved
				// channels stay in their own slots.
				for (int channel = 0; skipChannelTest || channel < components; channel++)
				{
					skipChannelTest = false;
					int dst = channel;
					int src = channel;
					// srcBelow walks the row directly under src, so each step reads a full 2x2
					// block.
					int srcBelow = src + rowStride;
					boolean skipRowTest = bool;
					for (int row = 0; skipRowTest || row < halfHeight; row++)
					{
						skipRowTest = false;
						boolean skipColumnTest = bool;
						for (int column = 0; skipColumnTest || column < halfWidth; column++)
						{
							skipColumnTest = false;
							// average of a 2x2 block of the previous level
							int sum = ((source[src] & 0xff) + (source[src + components] & 0xff)
									+ (source[srcBelow] & 0xff)
									+ (source[srcBelow + components] & 0xff));
							src += 2 * components;
							srcBelow += 2 * components;
							// The shift truncates: samples 1, 2, 3 and 4 sum to 10 and store 2.
							target[dst] = (byte) (sum >> 2);
							dst += components;
						}
						// By now src has advanced one full row; this skips the row srcBelow just
						// read, moving both down two source rows.
						srcBelow += rowStride;
						src += rowStride;
					}
				}
				// Swaps the buffers and halves the sizes; the old source becomes the next output,
				// which is how the caller's array gets written.
				byte[] swap = target;
				target = source;
				width = halfWidth;
				height = halfHeight;
				source = swap;
				level++;
				minSize >>= 1;
				halfHeight >>= 1;
				halfWidth >>= 1;
			}
		} catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper
					.wrapException(runtimeexception,
							("jca.R(" + width + ',' + height + ',' + glTarget + ','
									+ (pixels != null ? "{...}" : "null") + ','
									+ check + ')'));
		}
	}
	
	/**
	 * Nulls the three static references; the test on i only repeats the first assignment.
	 */
	public static void clearStatics(int i)
	{
		try
		{
			slots = null;
			scratchArray = null;
			cachedBuffer = null;
			if (i != -1) slots = null;
		} catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,
					("jca.BA(" + i + ')'));
		}
	}
	
	/**
	 * Returns 16 for any check other than -11716, and 0 when NamedNode.lookup finds nothing.
	 * Otherwise it sums the evaluate result at level for each id in [0,
	 * DefinitionStore.instance.count), times the matching slotIds entry when multiply is set.
	 * Example: values 3 and 5 with slotIds 2 and 4 give 26.
	 */
	static final int computeLevelSize(boolean bool, boolean multiply, int i,
			int check, int level)
	{
		boolean guard = client.reentryGuard;
		try
		{
			sizeCount++;
			if (check != -11716) return 16;
			ModelLoader3 modelloader = NamedNode.lookup(i,
					(byte) -88, bool);
			if (modelloader == null) return 0;
			int total = 0;
			boolean skipTest = guard;
			for (int index = 0; skipTest
					|| modelloader.ids.length > index; index++)
			{
				skipTest = false;
				// Out-of-range ids, negatives included, contribute nothing rather than throwing.
				if (modelloader.ids[index] >= 0
						&& modelloader.ids[index] < DefinitionStore.instance.count)
				{
					int value = (DefinitionStore.instance.get(
							modelloader.ids[index],
							(byte) 79).evaluate(
							level, (byte) -61,
							((ValueTable.shared.entry(128, level)).value)));
					if (multiply)
					{
						total += value * modelloader.slotIds[index];
						// With the guard flag set, each multiplied value is counted once more.
						if (guard) total += value;
					} else
						total += value;
				}
			}
			return total;
		} catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,
					("jca.V(" + bool + ',' + multiply + ',' + i + ','
							+ check + ',' + level + ')'));
		}
	}
	
	/**
	 * With ignore set, nothing changes and the counter is not bumped. Filter parameters are
	 * re-sent only when mode is a different object from the current one, so repeated calls with
	 * the same mode make no GL calls.
	 */
	public final void setFilterMode(boolean ignore, FilterMode mode)
	{
		try
		{
			if (ignore) return;
			if (mode != filterMode)
			{
				filterMode = mode;
				applyFilter((byte) -41);
			}
			listenerUpdates++;
		} catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,
					("jca.O(" + ignore + ',' + (mode != null ? "{...}" : "null") + ')'));
		}
	}
	
	/**
	 * Hands this texture to manager.setTexture, then sets GL_TEXTURE_MIN_FILTER (10241) and
	 * GL_TEXTURE_MAG_FILTER (10240) on the glName target. Linear mode uses GL_LINEAR_MIPMAP_LINEAR
	 * (9987) or GL_LINEAR (9729); any other mode uses GL_NEAREST_MIPMAP_NEAREST (9984) or
	 * GL_NEAREST (9728). The mipmap variants apply only when mipmaps is set.
	 */
	private final void applyFilter(byte i)
	{
		try
		{
			bindCount++;
			manager.setTexture(i ^ 0xffffffd5, this);
			// Only the argument -41, used by the constructor and setFilterMode, skips
			// adjustMemory.
			if (i != -41) adjustMemory(-88, -108);
			if (FilterModes.linear == filterMode)
			{
				OpenGL.glTexParameteri(glName, 10241,
						mipmaps ? 9987 : 9729);
				OpenGL.glTexParameteri(glName, 10240, 9729);
			} else
			{
				OpenGL.glTexParameteri(glName, 10241,
						mipmaps ? 9984 : 9728);
				OpenGL.glTexParameteri(glName, 10240, 9728);
			}
		} catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,
					("jca.W(" + i + ')'));
		}
	}
	
	/**
	 * Any code other than -28130 yields true; for -28130, only nbytes 9, 10 or 11 yield true.
	 */
	final static boolean isSupportedCode(int nbytes, int code)
	{
		try
		{
			supportCheckCount++;
			if (code != -28130) return true;
			return nbytes != 9 && nbytes != 10 && nbytes != 11 ? false
					: true;
		} catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,
					("jca.CA(" + nbytes + ',' + code + ')'));
		}
	}
	
	/**
	 * Estimates bytes as components times targetType.componentSize times textureFlags, adding a
	 * third with integer division when mipmaps is set: 4, 1 and 256 give 1024, or 1365 with
	 * mipmaps. Any i of -78 or more returns -98 instead, which is why internal callers pass -85 or
	 * -108.
	 */
	private final int getByteSize(byte i)
	{
		try
		{
			sizeCalls++;
			if (i >= -78) return -98;
			int size = (pixelFormat.components * (targetType.componentSize * textureFlags));
			// mipmap chain adds roughly a third
			return !mipmaps ? size : 4 * size / 3;
		} catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,
					("jca.AA(" + i + ')'));
		}
	}
	
	/**
	 * Accepts only PixelFormatRgba and power-of-two sizes, with one packed int per pixel, uploaded
	 * as GL_BGRA (32993) with manager.pixelType. As in the byte path, the caller's array is
	 * overwritten when the smaller side is at least 4.
	 */
	final void uploadIntMipmaps(int[] pixels, int height, byte check, int glTarget,
			int width)
	{
		boolean bool = client.reentryGuard;
		try
		{
			intUploadCount++;
			if (width > 0 && !EntityHolder.isPowerOfTwo(1, width))
				throw new IllegalArgumentException("");
			if (height > 0 && !EntityHolder.isPowerOfTwo(1, height))
				throw new IllegalArgumentException("");
			if (PixelFormatRgba.format != pixelFormat)
				throw new IllegalArgumentException("");
			int level = 0;
			// (7 - check) / 45 is zero for any check from -37 to 51, so those values throw
			// ArithmeticException here, which the catch wraps.
			int unused = -56 % ((7 - check) / 45);
			int minSize = height > width ? width : height;
			int halfWidth = width >> 124572033;
			int halfHeight = height >> 522339169;
			int[] source = pixels;
			int[] target = new int[halfWidth * halfHeight];
			for (;;)
			{
				OpenGL.glTexImage2Di(glTarget,
						level, getGlInternalFormat(-1), width, height, 0,
						32993, manager.pixelType, source, 0);
				if (minSize <= 1) break;
				int dst = 0;
				int src = 0;
				// With one int per pixel, the row below starts width entries on.
				int srcBelow = src + width;
				int[] filled = target;
				boolean skipRowTest = bool;
				for (int row = 0; skipRowTest || row < halfHeight; row++)
				{
					skipRowTest = false;
					boolean skipColumnTest = bool;
					for (int column = 0; skipColumnTest || column < halfWidth; column++)
					{
						skipColumnTest = false;
						int topLeft = source[src++];
						int topRight = source[src++];
						int bottomLeft = source[srcBelow++];
						// Unpacks bytes 0, 1 and 3 of the top-left sample; the other samples'
						// bytes are extracted inline below.
						int blue = 0xff & topLeft;
						int green = 0xff & topLeft >> -1496967000;
						int alpha = topLeft >> -1528244872 & 0xff;
						int bottomRight = source[srcBelow++];
						// averages each of the four 8-bit channels over the 2x2 block
						target[dst++] = BitCombiner.combine(BitCombiner.combine(Feature.bitAnd(65280,
								green + (topRight >> -1155890424 & 0xff) + ((bottomLeft & 0xff63) >> 757933160)
								+ ((bottomRight & 0xff36) >> 815826824) << -487400794),
								BitCombiner.combine(Feature.bitAnd(16711680,
								((topLeft & 0xffe4d8) >> -1576040112) + (0xff & topRight >> -1644670224)
								+ (0xff & bottomLeft >> -1811787568) + (bottomRight >> -965540112 & 0xff) << 859023342),
								Feature.bitAnd(1020,
								alpha + (topRight >> -1839774760 & 0xff) + (bottomLeft >> -1150899624 & 0xff)
								+ (bottomRight >> 1840197720 & 0xff)) << 59585910)),
								Feature.bitAnd(blue + (0xff & topRight) + (0xff & bottomLeft) + (0xff & bottomRight) >> 1060928482, 255));
					}
					// src and srcBelow have each moved one row; skipping another row moves both
					// down two.
					src += width;
					srcBelow += width;
				}
				// filled still refers to the buffer just written; the old source becomes the next
				// output.
				target = source;
				height = halfHeight;
				width = halfWidth;
				source = filled;
				level++;
				halfWidth >>= 1;
				minSize >>= 1;
				halfHeight >>= 1;
			}
		} catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,
					("jca.U(" + (pixels != null ? "{...}" : "null") + ',' + height
							+ ',' + check + ',' + glTarget + ',' + width + ')'));
		}
	}
	
	/**
	 * Releases the GL id through deleteTexture with 10, which leaves lastState untouched, before
	 * the superclass finalizer runs.
	 */
	protected final void finalize() throws Throwable
	{
		try
		{
			finalizeCount++;
			deleteTexture((byte) 10);
			super.finalize();
		} catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,
					("jca.finalize(" + ')'));
		}
	}
	
	/**
	 * Subtracts delta from manager.textureMemory and adds the current getByteSize estimate, so the
	 * constructor's (0, 0) call adds the size once. A nonzero first argument also nulls
	 * scratchArray.
	 */
	private final void adjustMemory(int xclusiveOr, int delta)
	{
		try
		{
			manager.textureMemory -= delta;
			tickCountT++;
			if (xclusiveOr != 0) scratchArray = null;
			manager.textureMemory += getByteSize((byte) -85);
		} catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,
					("jca.T(" + xclusiveOr + ',' + delta + ')'));
		}
	}
	
	/**
	 * Passes the id and its byte estimate to manager.releaseTexture, then zeroes textureId, so a
	 * repeated call releases nothing twice.
	 */
	private final void deleteTexture(byte i)
	{
		try
		{
			if (textureId > 0)
			{
				manager.releaseTexture(getByteSize((byte) -108),
						textureId, false);
				textureId = 0;
			}
			releaseCount++;
			if (i != 10) lastState = -68;
		} catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,
					("jca.Q(" + i + ')'));
		}
	}
	
	/**
	 * Renderer whose unitTargets, textureMemory and pixelType this texture reads and updates.
	 */
	GlRenderer manager;
	/**
	 * GL name from glGenTextures; 0 after release.
	 */
	private int textureId;
	static int flushCount;
	static int tickCountT;
	static int finalizeCount;
	static TextureSlot[] slots;
	static int listenerUpdates;
	static int lastState;
	static int floatUploadCount;
	static int bindCount;
	static int supportCheckCount;
	static int floatUnused;
	static int intUploadCount;
	/**
	 * Used as the texture target for enable, bind and parameter calls.
	 */
	int glName;
	/**
	 * Used only as a factor in the byte-size estimate.
	 */
	private int textureFlags;
	static CacheBuffer cachedBuffer;
	static int mapCount;
	static int unusedCount;
	/**
	 * Fields are assigned before applyFilter because it reads glName and mipmaps; filterMode is
	 * already linear from its field initializer. The id is read back from the shared
	 * ObjectCache.idBuffer right after glGenTextures fills it.
	 */
	GlTexture(GlRenderer manager, int glName, ArchiveIndex pixelFormat,
			Constants targetType, int textureFlags, boolean mipmaps)
	{
		try
		{
			this.pixelFormat = pixelFormat;
			this.manager = manager;
			this.targetType = targetType;
			this.textureFlags = textureFlags;
			this.glName = glName;
			this.mipmaps = mipmaps;
			OpenGL.glGenTextures(1, ObjectCache.idBuffer, 0);
			textureId = ObjectCache.idBuffer[0];
			// -41 sets the filters without touching memory accounting; the next call adds the size
			// once.
			applyFilter((byte) -41);
			adjustMemory(0, 0);
		} catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,
					("jca.<init>("
							+ (manager != null ? "{...}" : "null") + ',' + glName
							+ ',' + (pixelFormat != null ? "{...}" : "null")
							+ ','
							+ (targetType != null ? "{...}"
									: "null")
							+ ','
							+ textureFlags
							+ ','
							+ mipmaps + ')'));
		}
	}
	
	private FilterMode filterMode = FilterModes.linear;
	static int releaseCount;
	static int uploadCount;
	ArchiveIndex pixelFormat;
	static int sizeCount;
	static int sizeCalls;
	private boolean mipmaps;
	Constants targetType;
	/**
	 * Returns 81 for any i other than -1. Otherwise it maps targetType and pixelFormat to an
	 * internal format. UNSIGNED_BYTE gives GL_RGB, GL_RGBA, GL_ALPHA, GL_LUMINANCE or
	 * GL_LUMINANCE_ALPHA; HALF_FLOAT and FLOAT give their 16-bit and 32-bit float forms.
	 * PixelFormatDepth maps to 6145 under all three.
	 */
	final int getGlInternalFormat(int i)
	{
		try
		{
			mapCount++;
			if (i != -1) return 81;
			if (targetType != Constants.UNSIGNED_BYTE)
			{
				if (targetType == Constants.HALF_FLOAT)
				{
					if (Sound.progressBar == pixelFormat)
						return 34843;
					if (pixelFormat == PixelFormatRgba.format)
						return 34842;
					if (PixelFormatAlpha.format == pixelFormat)
						return 34844;
					if (pixelFormat == IntMap.dispatcher)
						return 34846;
					if (pixelFormat == ViewRenderer.listCache)
						return 34847;
					if (pixelFormat == PixelFormatDepth.format)
						return 6145;
				} else if (Constants.FLOAT == targetType)
				{
					if (Sound.progressBar == pixelFormat)
						return 34837;
					if (pixelFormat == PixelFormatRgba.format)
						return 34836;
					if (PixelFormatAlpha.format == pixelFormat)
						return 34838;
					if (pixelFormat == IntMap.dispatcher)
						return 34840;
					if (pixelFormat == ViewRenderer.listCache)
						return 34841;
					if (pixelFormat == PixelFormatDepth.format)
						return 6145;
				}
			} else
			{
				if (Sound.progressBar == pixelFormat)
					return 6407;
				if (PixelFormatRgba.format == pixelFormat)
					return 6408;
				if (PixelFormatAlpha.format == pixelFormat)
					return 6406;
				if (pixelFormat == IntMap.dispatcher)
					return 6409;
				if (ViewRenderer.listCache == pixelFormat)
					return 6410;
				if (PixelFormatDepth.format == pixelFormat)
					return 6145;
			}
			// Any other combination, or any other targetType, throws IllegalStateException.
			throw new IllegalStateException();
		} catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper.wrapException(runtimeexception,
					("jca.S(" + i + ')'));
		}
	}
	
	/**
	 * Same flow as uploadByteMipmaps for float samples uploaded as GL_FLOAT (5126), but the filter
	 * is not re-applied and averages keep their fraction.
	 */
	final void uploadFloatMipmaps(int height, int glTarget, int check, int width,
			float[] fs)
	{
		boolean bool = client.reentryGuard;
		try
		{
			floatUploadCount++;
			// (-29 - check) / 55 is zero for any check from -83 to 25, so those values throw
			// ArithmeticException here.
			int unused = -52 / ((-29 - check) / 55);
			if (width > 0 && !EntityHolder.isPowerOfTwo(1, width))
				throw new IllegalArgumentException("");
			if (height > 0 && !EntityHolder.isPowerOfTwo(1, height))
				throw new IllegalArgumentException("");
			int components = pixelFormat.components;
			int level = 0;
			int minSize = height > width ? width : height;
			int halfWidth = width >> -222584703;
			int halfHeight = height >> 1340742209;
			float[] source = fs;
			float[] target = new float[halfWidth * (halfHeight * components)];
			for (;;)
			{
				OpenGL.glTexImage2Df(glTarget, level,
						getGlInternalFormat(-1), width, height, 0,
						Archive.getGlFormat(pixelFormat, (byte) -82), 5126, source, 0);
				if (minSize <= 1) break;
				int rowStride = components * width;
				boolean skipChannelTest = bool;
				for (int channel = 0; skipChannelTest || channel < components; channel++)
				{
					skipChannelTest = false;
					int dst = channel;
					int src = channel;
					int srcBelow = src + rowStride;
					boolean skipRowTest = bool;
					for (int row = 0; skipRowTest || row < halfHeight; row++)
					{
						skipRowTest = false;
						boolean skipColumnTest = bool;
						for (int column = 0; skipColumnTest || column < halfWidth; column++)
						{
							skipColumnTest = false;
							// Exact average: 0.5, 1, 1 and 1.5 give 1.0.
							target[dst] = (0.25F
									* (source[src] + source[src + components]
											+ source[srcBelow] + source[srcBelow
											+ components]));
							dst += components;
							src += 2 * components;
							srcBelow += 2 * components;
						}
						srcBelow += rowStride;
						src += rowStride;
					}
				}
				// Same buffer swap as the byte path; from the second reduction on, the caller's fs
				// array is the output.
				float[] swap = target;
				target = source;
				width = halfWidth;
				source = swap;
				height = halfHeight;
				minSize >>= 1;
				halfHeight >>= 1;
				halfWidth >>= 1;
				level++;
			}
		} catch (RuntimeException runtimeexception)
		{
			throw ErrorWrapper
					.wrapException(runtimeexception,
							("jca.DA(" + height + ',' + glTarget + ',' + check + ','
									+ width + ','
									+ (fs != null ? "{...}" : "null") + ')'));
		}
	}
	
	static int[] scratchArray = new int[2];
    static PacketType o;
}
