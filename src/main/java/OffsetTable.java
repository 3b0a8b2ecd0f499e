/*
 * Creates and updates a GL texture of fixed width and height through the jaggl OpenGL bindings,
 * from int, float or byte pixel arrays. It also holds unrelated static helpers that unlink scene
 * entities from tiles, clear tile walls, cache font-style entries and set audio parameters. Each
 * constructor gives GlTexture a size of width*height, registers the texture with manager, and
 * uploads or allocates the full image. The upload methods later replace a sub-rectangle.
 * Row-length and alignment pixel-store state is changed around each upload and restored
 * afterwards, so later uploads start from the defaults. Static counters, scratchArray2 and
 * bufferPool are shared by all instances.
 */
import jaggl.OpenGL;

final class OffsetTable extends GlTexture implements TextureOps {

	/**
	 * Copies a width×height block of packed int pixels into the texture at (x, y), but only when
	 * check exceeds 73. Any runtime failure is rethrown through ErrorWrapper with a signature
	 * string of the arguments, where arrays show only as null or {...}.
	 */
	public void uploadSubImage(int[] pixels, int pitch, int y, byte check, int width, int height, int offset, int x) {
		try {
			uploadCount2++;
			// A pitch of zero means rows are packed back to back, so it becomes width and the
			// row-length calls below are skipped.
			if (pitch == 0) {
				pitch = width;
			}
			manager.register(2, this);
			if (check > 73) {
				// 3314 = GL_UNPACK_ROW_LENGTH
				if (width != pitch) {
					OpenGL.glPixelStorei(3314, pitch);
				}
				// The offset counts ints, but GL takes a byte offset, so it is shifted by two:
				// offset 10 becomes byte 40.
				OpenGL.glTexSubImage2Di(glName, 0, x, y, width, height, 32993, manager.intPixelType, pixels, offset << 2);
				// Row length is reset to 0 after the upload, so later uploads read tightly packed
				// rows again.
				if (width != pitch) {
					OpenGL.glPixelStorei(3314, 0);
				}
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.J(" + ((pixels != null) ? "{...}" : "null") + ',' + pitch + ',' + y + ',' + check + ',' + width + ',' + height + ',' + offset + ',' + x + ')');
		}
	}
	/**
	 * Allocates storage for a width×height texture with a null source, so no pixels are uploaded.
	 * Internal format, pixel format and type come from getGlInternalFormat,
	 * CollisionFlags.glPixelFormatOf and GlTypeMapper.glTypeOf.
	 */
	OffsetTable(GlRenderer graphics, ArchiveIndex at, Constants type, int width, int height) {
		super(graphics, 34037, at, type, width * height, false);
		try {
			this.height = height;
			this.width = width;
			manager.register(2, this);
			OpenGL.glTexImage2Dub(glName, 0, getGlInternalFormat(-1), width, height, 0, CollisionFlags.glPixelFormatOf(pixelFormat, (byte) -63), GlTypeMapper.glTypeOf(targetType, 113), null, 0);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.<init>(" + ((graphics != null) ? "{...}" : "null") + ',' + ((at != null) ? "{...}" : "null") + ',' + ((type != null) ? "{...}" : "null") + ',' + width + ',' + height + ')');
		}
	}
	/**
	 * Uploads a float image whose rows are pitch floats apart, starting at float index offset. The
	 * offset is shifted by two because each float takes four bytes. Unlike uploadSubImage, the row
	 * length is set even when pitch equals width, and it is reset to 0 afterwards.
	 */
	OffsetTable(GlRenderer graphics, ArchiveIndex at, int width, int height, float[] pixels, int offset, int pitch) {
		super(graphics, 34037, at, Constants.FLOAT, height * width, false);
		try {
			this.height = height;
			this.width = width;
			manager.register(2, this);
			OpenGL.glPixelStorei(3314, pitch);
			OpenGL.glTexImage2Df(glName, 0, getGlInternalFormat(-1), width, height, 0, CollisionFlags.glPixelFormatOf(pixelFormat, (byte) 107), 5126, pixels, offset << 2);
			OpenGL.glPixelStorei(3314, 0);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.<init>(" + ((graphics != null) ? "{...}" : "null") + ',' + ((at != null) ? "{...}" : "null") + ',' + width + ',' + height + ',' + ((pixels != null) ? "{...}" : "null") + ',' + offset + ',' + pitch + ')');
		}
	}
	/**
	 * Byte counterpart of uploadSubImage that always uploads. The manager registration id is check
	 * + 30788. That gives 2 when check is -30786, which is also the only value that leaves
	 * scratchArray2 alone.
	 */
	public void uploadSubImageBytes(byte[] data, int height, int pitch, ArchiveIndex format, int width, int check, int x, int offset, int y) {
		try {
			manager.register(check + 30788, this);
			if (pitch == 0) {
				pitch = width;
			}
			byteUploadCount++;
			// 3317 = GL_UNPACK_ALIGNMENT, 3314 = GL_UNPACK_ROW_LENGTH
			OpenGL.glPixelStorei(3317, 1);
			if (pitch != width) {
				OpenGL.glPixelStorei(3314, pitch);
			}
			// The offset is used unshifted because each element is one byte, and the pixel format
			// comes from the format argument rather than from the texture's own pixelFormat.
			OpenGL.glTexSubImage2Dub(glName, 0, x, y, width, height, CollisionFlags.glPixelFormatOf(format, (byte) -106), 5121, data, offset);
			if (check != -30786) {
				scratchArray2 = null;
			}
			if (width != pitch) {
				OpenGL.glPixelStorei(3314, 0);
			}
			OpenGL.glPixelStorei(3317, 4);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.L(" + ((data != null) ? "{...}" : "null") + ',' + height + ',' + pitch + ',' + ((format != null) ? "{...}" : "null") + ',' + width + ',' + check + ',' + x + ',' + offset + ',' + y + ')');
		}
	}
	/**
	 * Returns false for every flag; 3460 only adds a count to flagCount.
	 */
	public boolean checkFlag(int flag) {
		try {
			if (flag != 3460) {
				return false;
			}
			flagCount++;
			return false;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.K(" + flag + ')');
		}
	}
	/**
	 * Drops the shared bufferPool and scratchArray2 references. With force true, bufferPool is
	 * cleared a second time, so the result is the same either way.
	 */
	public static void clearCaches(boolean force) {
		try {
			bufferPool = null;
			scratchArray2 = null;
			if (!force)
				return;
			bufferPool = null;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.A(" + force + ')');
		}
	}
	/**
	 * Returns -10 when refresh is true; otherwise it counts the call and returns the stored
	 * height.
	 */
	public int getHeight(boolean refresh) {
		try {
			if (refresh) {
				return -10;
			}
			heightCount++;
			return height;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.M(" + refresh + ')');
		}
	}
	/**
	 * Returns the stored width, which adjustFloat may have overwritten. Any order other than 18814
	 * also drops scratchArray2.
	 */
	public int getWidth(int order) {
		try {
			widthCallCount++;
			if (order != 18814) {
				scratchArray2 = null;
			}
			return width;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.I(" + order + ')');
		}
	}
	/**
	 * Follows the same steps as the float constructor, but for one-byte samples. Alignment is 1
	 * during the upload and 4 afterwards, and offset is a byte offset used unshifted.
	 */
	OffsetTable(GlRenderer graphics, ArchiveIndex at, int width, int height, byte[] data, int offset, int pitch) {
		super(graphics, 34037, at, Constants.UNSIGNED_BYTE, width * height, false);
		try {
			this.width = width;
			this.height = height;
			manager.register(2, this);
			OpenGL.glPixelStorei(3317, 1);
			OpenGL.glPixelStorei(3314, pitch);
			OpenGL.glTexImage2Dub(glName, 0, getGlInternalFormat(-1), width, height, 0, CollisionFlags.glPixelFormatOf(pixelFormat, (byte) 101), 5121, data, offset);
			OpenGL.glPixelStorei(3314, 0);
			OpenGL.glPixelStorei(3317, 4);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.<init>(" + ((graphics != null) ? "{...}" : "null") + ',' + ((at != null) ? "{...}" : "null") + ',' + width + ',' + height + ',' + ((data != null) ? "{...}" : "null") + ',' + offset + ',' + pitch + ')');
		}
	}
	/**
	 * Visits every tile in the entity's inclusive rectangle, minX..maxX by minY..maxY, on its
	 * plane, and skips null tiles. An entity covering x 2..3 and y 5..5 visits two tiles. In each
	 * tile it unlinks the first list node that points at this entity, patching either the
	 * predecessor's next or the tile's head. The tile's flags are then recomputed, so a tile left
	 * empty ends at 0.
	 */
	static final void removeFromTiles(SceneEntity entity) {
		for (int y = entity.minY; y <= entity.maxY; y++) {
			for (int x = entity.minX; x <= entity.maxX; x++) {
				Tile tile = TileGrid.tiles[entity.plane][y][x];
				if (tile != null) {
					DecodeState node = tile.entities;
					DecodeState prev = null;
					while (node != null) {
						if (node.entity == entity) {
							if (prev != null) {
								prev.next = node.next;
							} else {
								tile.entities = node.next;
							}
							// The list pointers are patched before unlink, and break stops at the
							// first match, so a second node for the same entity stays in the list.
							node.unlink(-501);
							break;
						}
						prev = node;
						node = node.next;
					}
					// rebuild the combined flags of the remaining entries
					tile.entityFlags = 0;
					node = tile.entities;
					while (node != null) {
						tile.entityFlags |= node.flags;
						node = node.next;
					}
				}
			}
		}
	}
	/**
	 * Looks in FontRegistry.fontCache for the ReferenceEntry whose lineHeight, chunkOffset, guard
	 * and screenOffset equal chunkOffset, padding, glyphOffset and screenAlpha. If none matches,
	 * it creates one keyed by those values and stores it. The found or new entry then takes
	 * fontSize, minimum, numPacks, tag and lineHeight into its fields.
	 */
	static final void applyEntry(int minimum, int screenAlpha, int tag, int padding, int guard, int chunkOffset, int numPacks, int lineHeight, int glyphOffset, int fontSize) {
		boolean reentryGuard = client.reentryGuard;
		try {
			updateCount++;
			ReferenceEntry node = null;
			// The scan runs from takeLast through takeNext and stops at the first match or when
			// the cache yields null.
			for (ReferenceEntry current = (ReferenceEntry) FontRegistry.fontCache.takeLast((byte) -43); (reentryGuard || current != null); current = (ReferenceEntry) FontRegistry.fontCache.takeNext((byte) 90)) {
				if ((chunkOffset != current.lineHeight) || (current.chunkOffset != padding) || (glyphOffset != current.guard) || (screenAlpha != current.screenOffset)) {
					continue;
				}
				node = current;
				break;
			}
			if (node == null) {
				node = new ReferenceEntry();
				node.screenOffset = screenAlpha;
				node.chunkOffset = padding;
				node.guard = glyphOffset;
				node.lineHeight = chunkOffset;
				// (~padding) <= -1 is the same as padding >= 0. loadFrameState runs only when
				// padding is in 0..sceneWidth-1 and glyphOffset is in 0..depth-1; for example,
				// padding 5 with a sceneWidth of 104 passes.
				if (((~padding) <= -1) && (glyphOffset >= 0) && (ModelLoader2.sceneWidth > padding) && (glyphOffset < MapSize.depth)) {
					Shader.loadFrameState((byte) 1, node);
				}
				FontRegistry.fontCache.store(node, guard - 113);
			}
			node.numPacks = fontSize;
			node.fontSize = minimum;
			node.glyphOffset = numPacks;
			if (guard != 0) {
				applyEntry(3, -16, 101, 45, -25, -98, 31, -5, 110, -95);
			}
			node.unpackedSize = tag;
			node.screenAlpha = lineHeight;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.H(" + minimum + ',' + screenAlpha + ',' + tag + ',' + padding + ',' + guard + ',' + chunkOffset + ',' + numPacks + ',' + lineHeight + ',' + glyphOffset + ',' + fontSize + ')');
		}
	}
	/**
	 * Returns value unchanged; any flag other than 25485 first calls applyEntry with fixed
	 * arguments.
	 */
	public float filterFloat(int flag, float value) {
		try {
			floatCallCount++;
			if (flag != 25485) {
				applyEntry(21, -7, -118, 123, 60, -81, -71, 115, -10, -54);
			}
			return value;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.E(" + flag + ',' + value + ')');
		}
	}
	/**
	 * Counts the call and, unless e is -21501, clears the static caches through
	 * clearCaches(false).
	 */
	public void resetState(boolean flush, boolean alt, int e) {
		try {
			optionCount++;
			if (e == -21501) {
				return;
			}
			clearCaches(false);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.G(" + flush + ',' + alt + ',' + e + ')');
		}
	}
	/**
	 * Returns value unchanged; an opcode below 120 overwrites width with 102, which getWidth then
	 * returns.
	 */
	public float adjustFloat(int opcode, float value) {
		try {
			if (opcode < 120) {
				width = 102;
			}
			alphaCount++;
			return value;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.F(" + opcode + ',' + value + ')');
		}
	}
	/**
	 * Builds a texture from packed ints using PixelFormatRgba.format instead of an ArchiveIndex,
	 * with the internal and source formats given as fixed numbers. As in uploadSubImage, offset
	 * counts ints and is shifted to bytes.
	 */
	OffsetTable(GlRenderer graphics, int width, int height, int[] pixelData, int offset, int pitch) {
		super(graphics, 34037, PixelFormatRgba.format, Constants.UNSIGNED_BYTE, height * width, false);
		try {
			this.width = width;
			this.height = height;
			manager.register(2, this);
			OpenGL.glPixelStorei(3314, pitch);
			OpenGL.glTexImage2Di(glName, 0, 6408, this.width, this.height, 0, 32993, manager.intPixelType, pixelData, offset << 2);
			OpenGL.glPixelStorei(3314, 0);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "od.<init>(" + ((graphics != null) ? "{...}" : "null") + ',' + width + ',' + height + ',' + ((pixelData != null) ? "{...}" : "null") + ',' + offset + ',' + pitch + ')');
		}
	}
	/**
	 * Nulls both wall slots of the tile at [level][z][x]; a null tile is left alone, and the
	 * indices are not bounds-checked.
	 */
	static final void clearTile(int level, int z, int x) {
		Tile tile = TileGrid.tiles[level][z][x];
		if (tile != null) {
			if (tile.wall != null) {
				tile.wall = null;
			}
			if (tile.secondWall != null) {
				tile.secondWall = null;
			}
		}
	}
	/**
	 * Rejects sample rates outside 8000..48000 inclusive, before any setting changes: 44100 passes
	 * and 7999 throws. The IllegalArgumentException is wrapped like any other RuntimeException.
	 * Any check other than -1 also drops bufferPool.
	 */
	static final void setAudioParams(boolean enabled, int rate, int check, int bufferSize) {
		try {
			audioCallCount++;
			if (rate < 8000 || rate > 48000) {
				throw new IllegalArgumentException();
			}
			Settings.stereo = enabled;
			Tile.audioBufferSize = bufferSize;
			Config2.sampleRate = rate;
			if (check != -1) {
				bufferPool = null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "od.D(" + enabled + ',' + rate + ',' + check + ',' + bufferSize + ')');
		}
	}
	/**
	 * Each constructor sets width and height once; adjustFloat can later overwrite width.
	 */
	private int width;
	private int height;

	/**
	 * Shared int array that several instance and static methods set to null.
	 */
	static int scratchArray2[];

	/**
	 * Each of these counters is incremented by one method and is not read anywhere in this class.
	 */
	static int optionCount = 0;

	static int alphaCount = 0;

	static int widthCallCount = 0;

	static int updateCount = 0;

	static int flagCount = 0;

	/**
	 * Shared by all instances; clearCaches and setAudioParams drop it to null.
	 */
	static BoundedCache bufferPool = new BoundedCache(5, 6);

	static int audioCallCount = 0;

	static int floatCallCount = 0;

	static int byteUploadCount = 0;

	static int heightCount = 0;

	static int uploadCount2 = 0;
}
