/*
 * Holds a slot number per label and hosts two static routines. uploadMipmaps sends an image to
 * OpenGL at level 0, then keeps halving it with a 2x2 box filter and uploads each smaller level
 * until its shorter side is 1. findObjectAt looks up one tile in TileGrid and scans its entity
 * chain for the Actor that covers the queried cell with the largest area left toward its far
 * corner. The static block creates an AsyncLoader holding one message in four languages.
 */
import jaggl.OpenGL;

final class LabelSet {
	static int toStringCalls;

	static int baseIndex = 0;

	static int findCalls;

	int slot;

	static int uploadCalls;

	public final String toString() {
		try {
			toStringCalls++;
			throw new IllegalStateException();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "tl.toString(" + ')');
		}
	}

	LabelSet(String text, int slot) {
		try {
			this.slot = slot;
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "tl.<init>(" + (text != null ? "{...}" : "null") + ',' + slot + ')');
		}
	}

	static final void uploadMipmaps(int height, byte[] data, int seed, int target, int internalFormat, int format, int width) {
		boolean reentryGuard = client.reentryGuard;
		try {
			uploadCalls++;
			// Positive sizes must pass EntityHolder.isValidSize; zero or negative sizes are not
			// checked.
			if (~width < -1 && !EntityHolder.isValidSize(1, width)) {
				throw new IllegalArgumentException("");
			}
			if (~height < -1 && !EntityHolder.isValidSize(1, height)) {
				throw new IllegalArgumentException("");
			}
			int bpp = BaseModel.bytesPerPixel(2941, format);
			int level = 0;
			int check = -93 % ((-70 - seed) / 55);
			int size = ~width <= ~height ? height : width;
			int halfWidth = width >> 1;
			int halfHeight = height >> 1;
			byte[] current = data;
			// The two buffers swap roles after every level. After level 0 the caller's data array
			// becomes the destination, so from the third level on its contents are overwritten.
			byte[] next = new byte[bpp * (halfHeight * halfWidth)];
			// upload each level, then average 2x2 blocks per channel into the next one
			while (true) {
				OpenGL.glTexImage2Dub(target, level, internalFormat, width, height, 0, format, 5121, current, 0);
				// size starts as the smaller of width and height and halves per level. An 8x4
				// image therefore uploads 8x4, 4x2 and 2x1 as levels 0 to 2, then returns.
				if (~size >= -2) {
					return;
				}
				int rowBytes = bpp * width;
				byte[] tmp = next;
				int row = 0;
				int flag;
				if (reentryGuard) {
					flag = 0;
				} else {
					flag = 1;
				}
				// Each channel offset row in 0..bpp-1 is filtered in its own pass. dstIndex steps
				// by bpp, which keeps the channels interleaved in the output.
				while (true) {
					if (flag != 0) {
						if (bpp <= row) {
							next = current;
							height = halfHeight;
							width = halfWidth;
							current = tmp;
							size >>= 1;
							halfWidth >>= 1;
							halfHeight >>= 1;
							level++;
							break;
						}
						flag = 0;
						continue;
					}
					int dstIndex = row;
					int srcIndex = row;
					int srcIndex2 = srcIndex + rowBytes;
					int yIndex = 0;
					int flag2;
					if (reentryGuard) {
						flag2 = 0;
					} else {
						flag2 = 1;
					}
					while (true) {
						if (flag2 != 0) {
							if (~halfHeight >= ~yIndex) {
								row++;
								flag = 1;
								break;
							}
							flag2 = 0;
							continue;
						}
						int xCount = 0;
						int flag3;
						if (reentryGuard) {
							flag3 = 0;
						} else {
							flag3 = 1;
						}
						while (true) {
							if (flag3 != 0) {
								if (xCount >= halfWidth) {
									// For an even width, srcIndex has already crossed one full
									// source row during the pair loop. Adding rowBytes skips the
									// second row of the pair, which srcIndex2 has read.
									srcIndex += rowBytes;
									srcIndex2 += rowBytes;
									yIndex++;
									flag2 = 1;
									break;
								}
								flag3 = 0;
								continue;
							}
							byte sample = current[srcIndex];
							int secondIdx = srcIndex + bpp;
							int sum = (sample & 0xff) + (current[secondIdx] & 0xff) + (current[srcIndex2] & 0xff);
							srcIndex = secondIdx + bpp;
							int thirdIdx = srcIndex2 + bpp;
							// Takes the mean of a 2x2 block. For example, bytes 10, 20, 30 and 41
							// sum to 101, and 101 >> 2 gives 25.
							next[dstIndex] = (byte) (sum + (current[thirdIdx] & 0xff) >> 2);
							srcIndex2 = thirdIdx + bpp;
							dstIndex += bpp;
							xCount++;
							flag3 = 1;
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "tl.A(" + height + ',' + (data != null ? "{...}" : "null") + ',' + seed + ',' + target + ',' + internalFormat + ',' + format + ',' + width + ')');
		}
	}

	static int emptySlot = -1;

	static {
		new AsyncLoader("The channel you tried to join does not exist.", "Der von dir gew\u00fcnschte Chatraum existiert nicht.", "Le canal que vous essayez de rejoindre n'existe pas.", "O canal que voc\u00ea tentou acessar n\u00e3o existe.");
	}

	static final Actor findObjectAt(int x, byte mask, int plane, int y) {
		try {
			findCalls++;
			Tile tile = TileGrid.tiles[plane][y][x];
			if (tile == null) {
				return null;
			}
			Actor best = null;
			int bestDist = -1;
			// pick the actor covering this tile with the largest remaining footprint
			for (DecodeState node = tile.entities; node != null; node = node.next) {
				SceneEntity renderable = node.entity;
				if (renderable instanceof Actor) {
					Actor actor = (Actor) renderable;
					// The half-extent in world units is size*64 - 4, so a size-1 actor reaches 60
					// units either side. Shifting right by 7 turns world units into cells.
					int offset = 60 + (actor.getSize(mask ^ -73) * 64 - 64);
					int minX = actor.posX - offset >> 7;
					int minY = -offset + actor.posZ >> 7;
					int maxX = offset + actor.posX >> 7;
					int maxY = offset + actor.posZ >> 7;
					// y is tested against the posX cell range and x against the posZ range. A
					// size-1 actor at posX 640 covers cells 580>>7 = 4 through 700>>7 = 5.
					if (~minX >= ~y && x >= minY && ~y >= ~maxX && x <= maxY) {
						// Counts the cells from the query cell to the far corner, inclusive; y 4
						// against maxX 5 gives a factor of 2. The first covering actor always
						// beats the starting -1, and on a tie the earlier actor is kept.
						int dist = (-y + maxX - -1) * (-x + (1 + maxY));
						if (~dist < ~bestDist) {
							bestDist = dist;
							best = actor;
						}
					}
				}
			}
			if (mask != -73) {
				uploadMipmaps(62, null, 64, 54, -107, 88, -43);
			}
			return best;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "tl.B(" + x + ',' + mask + ',' + plane + ',' + y + ')');
		}
	}
    static int current;
    static int b;
}
