/*
 * Uploads six square faces of pixel data as one OpenGL cube-map texture, either as one image level
 * per face or through mipmap generation. Alongside it sit static client helpers for sprite
 * drawing, radix string validation, clipboard setup, menu sizing and cache clearing. These helpers
 * share the class's static fields and mostly wrap any RuntimeException with their argument values
 * before rethrowing.
 */
import jaggl.OpenGL;

final class CubeMapTexture extends GlTexture implements CubeMap {
	/**
	 * Nothing is drawn when the cache entry's keyBase is -1 or no attachment exists. Interactive
	 * definitions use (rotation + animFrames) & 3, e.g. 3 + 2 gives 1; others use 0 while the
	 * guard is clear.
	 */
	static final void drawSprite(int y, int x, ModelDefinition2 modelDefinition, Toolkit renderContext, int rotation, int check) {
		try {
			frameCounter++;
			ModelCache3 modelCache = SineTable.modelCaches.get(modelDefinition.ambientSub, (byte) 23);
			if (modelCache.keyBase == -1)
				return;
			if (check <= 37)
				cubeState = null;
			if (!modelDefinition.interactive) {
				rotation = 0;
				if (client.reentryGuard)
					rotation = rotation + modelDefinition.animFrames & 0x3;
			} else
				rotation = rotation + modelDefinition.animFrames & 0x3;
			Attachment attachment = modelCache.getModel(0, rotation, modelDefinition.hasAnimCycle, renderContext);
			if (attachment == null)
				return;
			int tilesX = modelDefinition.sizeZ;
			int tilesY = modelDefinition.priority;
			// True for odd rotations (1 or 3), which swap the footprint's tile width and height.
			if (~(rotation & 0x1) == -2) {
				tilesX = modelDefinition.priority;
				tilesY = modelDefinition.sizeZ;
			}
			int drawWidth = attachment.getWidth();
			int drawHeight = attachment.getHeight();
			// A dirty entry ignores the attachment's size and stretches to 4 pixels per tile, e.g.
			// 3 by 2 tiles gives 12 by 8.
			if (modelCache.dirty) {
				drawWidth = tilesX * 4;
				drawHeight = 4 * tilesY;
			}
			// True when flags is 0; both branches start at y - 4 * tilesY + 4, e.g. y 100 with 3
			// tiles gives 92.
			if (~modelCache.flags == -1)
				attachment.drawScaled(x, 4 + (-(4 * tilesY) + y), drawWidth, drawHeight);
			else
				attachment.drawTexturedScanline(x, -(4 * (-1 + tilesY)) + y, drawWidth, drawHeight, 0, modelCache.flags | 0xff000000, 1);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "dda.D(" + y + ',' + x + ',' + (modelDefinition != null ? "{...}" : "null") + ',' + (renderContext != null ? "{...}" : "null") + ',' + rotation
					+ ',' + check + ')');
		}
	}

	/**
	 * True for a non-empty run of radix digits that fits an int, with an optional leading '-' or,
	 * if allowPlus, '+'; a lone sign gives false. A radix outside 2..36 throws, and a check other
	 * than 16 then returns false.
	 */
	static final boolean isValidRadixString(int check, boolean allowPlus, String string, int radix) {
		boolean reentryGuard = client.reentryGuard;
		try {
			parseCounter++;
			if (~radix > -3 || ~radix < -37)
				throw new IllegalArgumentException("Invalid radix:" + radix);
			if (check != 16)
				return false;
			int signMultiplier = 0;
			boolean validInput = false;
			int result = 0;
			int length = string.length();
			int index = 0;
			// with the guard set the first pass skips the bound check
			boolean checkBound = !reentryGuard;
			while (true) {
				if (checkBound && length <= index)
					return validInput;
				int digit = string.charAt(index);
				sign: {
					if (~index == -1) {
						if (~digit == -46) {
							signMultiplier = 1;
							if (!reentryGuard)
								break sign;
						}
						if (digit == '+' && allowPlus && !reentryGuard)
							break sign;
					}
					value: {
						// Digits map '0'..'9' to 0..9, and 'A'..'Z' and 'a'..'z' to 10 and up,
						// e.g. 'F' - 55 and 'f' - 87 both give 15.
						if (digit >= '0' && ~digit >= -58) {
							digit -= '0';
							if (!reentryGuard)
								break value;
						}
						if (digit < 'A' || ~digit < -91) {
							if (~digit > -98 || ~digit < -123)
								return false;
							digit -= 87;
							if (reentryGuard)
								digit -= 55;
						} else
							digit -= 55;
					}
					// A digit not below the radix rejects the string, e.g. '8' in radix 8.
					if (radix <= digit)
						return false;
					// Accumulating negatively lets Integer.MIN_VALUE, which has no positive
					// counterpart, still parse.
					if (signMultiplier != 0)
						digit = -digit;
					int newResult = digit + radix * result;
					// Wrap-around test: with radix 10, result 214748364 and digit 8 wrap negative,
					// so dividing back no longer matches and the string is rejected.
					if (~(newResult / radix) != ~result)
						return false;
					result = newResult;
					validInput = true;
				}
				index++;
				checkBound = true;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "dda.E(" + check + ',' + allowPlus + ',' + (string != null ? "{...}" : "null") + ',' + radix + ')');
		}
	}

	/**
	 * Expects faces to hold six arrays of size * size pixels; the total passed up is size * size *
	 * 6, e.g. 24576 for size 64.
	 */
	CubeMapTexture(GlRenderer graphicsContext, int size, boolean mipmap, int[][] faces) {
		super(graphicsContext, 34067, PixelFormatRgba.format, Constants.UNSIGNED_BYTE, size * size * 6, mipmap);
		boolean reentryGuard = client.reentryGuard;
		try {
			toolkit.bindTexture(2, this);
			if (!mipmap) {
				int face = 0;
				// with the guard set the first pass skips the bound check
				boolean checkBound = !reentryGuard;
				while (true) {
					if (checkBound && ~face <= -7)
						return;
					// Targets run from 34069 plus the face index, giving six consecutive values.
					OpenGL.glTexImage2Di(34069 - -face, 0, getGlInternalFormat(-1), size, size, 0, Archive.toGlFormat(format, (byte) 124), toolkit.pixelType, faces[face], 0);
					face++;
					checkBound = true;
				}
			}
			int face = 0;
			boolean checkBound = !reentryGuard;
			while (true) {
				if (checkBound && ~face <= -7)
					return;
				uploadIntMipmaps(faces[face], size, (byte) -92, face + 34069, size);
				face++;
				checkBound = true;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "dda.<init>(" + (graphicsContext != null ? "{...}" : "null") + ',' + size + ',' + mipmap + ','
					+ (faces != null ? "{...}" : "null") + ')');
		}
	}

	static final void cacheClipboard(int check) {
		try {
			if (ActionState.isActive(true)) {
				if (ResourceHolder.instance == null)
					TargetValue.create(false);
				MidiPlayer.enabled = true;
				Config3.pendingCount = 0;
				// Failures are ignored, leaving Crypto.clipboard unchanged.
				try {
					Crypto.clipboard = AppletHost.component.getToolkit().getSystemClipboard();
				} catch (Exception exception) {
				}
			}
			// The divisor is 0 for any check from -69 to 19, which throws here before
			// clipboardCounter is incremented.
			int guard = -37 % ((-25 - check) / 45);
			clipboardCounter++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "dda.C(" + check + ')');
		}
	}

	/**
	 * Needs a check of at least 104. Flushes the entries that NormalMapper.shouldRemove accepts,
	 * then, unless exactly one option is left, marks the current menu area and resizes the menu
	 * from the remaining entries.
	 */
	static final void processNodeList(int check) {
		boolean reentryGuard = client.reentryGuard;
		try {
			clipCounter++;
			if (check < 104)
				return;
			ContextHolder toolkit = (ContextHolder) EntityList.entries.getFirst((byte) -62);
			// with the guard set the first pass skips the end check
			boolean checkEnd = !reentryGuard;
			while (true) {
				if (checkEnd && toolkit == null)
					break;
				if (NormalMapper.shouldRemove(toolkit.type, 1))
					ResourceLevelCodec.flush(5, toolkit);
				toolkit = (ContextHolder) EntityList.entries.getNext((byte) 105);
				checkEnd = true;
			}
			if (ActionState.optionCount == 1) {
				LineBuffer.reset(255);
				return;
			}
			TileRenderer3.markVisibleRects(-121, ClipState.menuX, TextureCache2.textureIndex, Entity2.menuHeight, CharCodec.menuWidth);
			// Starting from the header's width keeps the menu at least that wide.
			int maxWidth = (ClientFlags.font.stringWidth(ViewLayout.chooseOptionText.forLanguage(LaunchOptions.language, 95), (byte) 124));
			ContextHolder entry = (ContextHolder) EntityList.entries.getFirst((byte) -60);
			checkEnd = !reentryGuard;
			while (true) {
				if (checkEnd && entry == null)
					break;
				int width = WidthCalculator.measure(entry, -95);
				if (maxWidth < width)
					maxWidth = width;
				entry = (ContextHolder) EntityList.entries.getNext((byte) -94);
				checkEnd = true;
			}
			CharCodec.menuWidth = maxWidth + 8;
			// E.g. 3 options, not ready: 22 + 3 * 16 = 70.
			Entity2.menuHeight = ((CacheManager.ready ? 26 : 22) + ActionState.optionCount * 16);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "dda.A(" + check + ')');
		}
	}

	public static void clearStaticCaches(int check) {
		try {
			bufferPool = null;
			sharedBuffer = null;
			if (check != 22)
				bufferPool = null;
			radixTable = null;
			cubeState = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "dda.B(" + check + ')');
		}
	}

	static ByteBuffer bufferPool = new ByteBuffer();
	/**
	 * Call counters; clipboardCounter skips calls that throw at the divisor step.
	 */
	static int frameCounter;
	static int clipCounter;
	static int parseCounter;
	static int clipboardCounter;
	/**
	 * Set to null by drawSprite when check is 37 or less, and by clearStaticCaches.
	 */
	static BoundedCache cubeState = new BoundedCache(52, 2);
	static int[] radixTable = {-1, 8192, 0, -1, 12288, 10240, 14336, -1, 4096, 6144, 2048};
	static Entity sharedBuffer;
    int format;
    /**
     * Binds the texture and supplies the pixel type for the constructor's face uploads.
     */
    CubeMapTextureToolkit toolkit;
    /** The name its callers use for cacheClipboard. */
    static void b(int arg0) {
        cacheClipboard(arg0);
    }
}
