/**
 * Holds a palette-indexed sprite: width by height index bytes, with an optional matching alpha
 * plane, placed inside a larger canvas by four padding values. The static loaders fetch a file
 * from a PacketType and return null when no bytes come back. Otherwise they run decode, which
 * unpacks every sprite in the file and gives them one shared palette array. Instance methods then
 * edit the sprite in place, moving pixels and keeping the pads consistent so the full canvas size
 * is preserved. toArgb renders the whole canvas as ARGB ints.
 */
final class TextureData {
	/**
	 * Row-major, width*height entries, and each byte is read unsigned as a palette index.
	 */
	byte[] indices;	
	int height;
	/**
	 * Index 0 holds 0, which toArgb and the outline methods treat as transparent.
	 */
	int[] palette;
	int width;
	/**
	 * The four pads give the blank space between the stored pixels and each canvas edge, so the
	 * full size on an axis is the stored size plus both of its pads.
	 */
	int topPad;
	int leftPad;
	int bottomPad;
	int rightPad;
	/**
	 * Either null or one byte per pixel in the same order as indices. decode leaves it null when
	 * every byte is 0xFF.
	 */
	byte[] alpha; 

	final int getFullWidth() {
		return width + leftPad + rightPad;
	}

	/**
	 * Builds the full canvas and leaves pad pixels 0. For stored row i the write starts at leftPad
	 * + (topPad + i) * fullWidth; for example, leftPad 2, topPad 1 and full width 10 put row 0 at
	 * 12.
	 */
	final int[] toArgb() {
		int pw = getFullWidth();
		int phght = getFullHeight();
		int[] pixels = new int[pw * phght];
		if (alpha != null) {
			for (int i = 0; i < height; i++) {
				int j = i * width;
				int pixel = (leftPad) + (topPad + i) * pw;
				// The alpha byte shifted left by 24 becomes the top byte whatever its sign, since
				// its sign-extension bits fall off the int.
				for (int x = 0; x < width; x++)
					pixels[pixel++] = (alpha[j] << 24)
							| palette[indices[j++] & 0xFF];

			}

		} else {
			for (int i = 0; i < height; i++) {
				int j = i * width;
				int pix = (leftPad) + (topPad + i) * pw;
				for (int x = 0; x < width; x++) {
					// Without alpha, a palette 0 stays fully transparent and every other colour
					// gets alpha 0xFF.
					int colour = palette[indices[j++] & 0xFF];
					if (colour != 0)
						pixels[pix++] = 0xff000000 | colour;
					else
						pixels[pix++] = 0;
				}

			}

		}
		return pixels;
	}

	/**
	 * Returns only the first sprite of the file, or null when the file yields no bytes.
	 */
	static final TextureData loadSprite(PacketType packetType, int spriteId) {
		byte[] buffer = packetType.getFileBytesChecked(spriteId, (byte) -120);
		if (buffer == null) {
			return null;
		} else {
			return decode(buffer)[0];
		}
	}

	static final TextureData[] loadSprites(PacketType packetType, int id,
			int spriteId) {
		byte[] buffer = packetType.getFileBytes(id, spriteId, (byte) -124);
		if (buffer == null) {
			return null;
		} else {
			return decode(buffer);
		}
	}

	/**
	 * Picks a palette slot for color, then marks each transparent pixel whose neighbour one up and
	 * one left is opaque, giving a copy of the shape's edge offset one pixel right and down.
	 */
	final void addColor(int color) {
		int colr = -1;
		// Below 255 entries, an equal colour is reused or the palette grows by one in a fresh
		// array, so other sprites that shared the old array keep it unchanged.
		if (palette.length < 255) {
			for (int index = 0; index < palette.length; index++) {
				if (palette[index] == color) {
					colr = index;
					break;
				}
			}

			if (colr == -1) {
				colr = palette.length;
				int[] newPalette = new int[palette.length + 1];
				ArrayUtil.copy(palette, 0, newPalette, 0,
						palette.length);
				palette = newPalette;
				newPalette[colr] = color;
			}
		} else {
			// palette is full: use the closest existing colour
			int x = Integer.MAX_VALUE;
			int r = (color >> 16) & 0xFF;
			int g = (color >> 8) & 0xFF;
			int b = color & 0xFF;
			for (int index = 0; index < palette.length; index++) {
				int c = palette[index];
				int rf = (c >> 16) & 0xFF;
				int gf = (c >> 8) & 0xFF;
				int bf = c & 0xFF;
				int s = (rf-r);
				if (s < 0)
					s = -s;
				int n = (gf-g);
				if (n < 0)
					n = -n;
				int y = (bf - b);
				if (y < 0)
					y = -y;
				// Distance is the sum of absolute red, green and blue differences; for example,
				// 0x102030 against 0x0F2232 scores 1 + 2 + 2 = 5. The first lowest score wins.
				int se = s + n + y;
				if (se < x) {
					x = se;
					colr = index;
				}
			}

		}
		// Walking bottom-up and right-to-left means a pixel set in this pass is never read again
		// as an up-left source, so the mark does not spread. Row 0 and column 0 are skipped
		// because they have no such neighbour.
		for (int y = height - 1; y > 0; y--) {
			int rowStart = y * width;
			for (int x = width - 1; x > 0; x--) {
				if (palette[indices[x + rowStart] & 0xff] == 0
						&& palette[indices[x + rowStart - 1 - width] & 0xff] != 0) {
					indices[x + rowStart] = (byte) colr;
				}
			}

		}

	}

	static final TextureData loadSprite(PacketType packetType, int id,
			int spriteId) {
		byte[] buffer = packetType.getFileBytes(id, spriteId, (byte) -124);
		if (buffer == null) {
			return null;
		} else {
			return decode(buffer)[0];
		}
	}

	/**
	 * Chooses the slot as addColor does, then gives it to every transparent pixel with an opaque
	 * left, upper, right or lower neighbour, tracing a one-pixel outline.
	 */
	final void addColorWithFill(int color) {
		int index = -1;
		if (palette.length < 255) {
			for (int colr = 0; colr < palette.length; colr++) {
				if (palette[colr] == color) {
					index = colr;
					break;
				}
			}

			if (index == -1) {
				index = palette.length;
				int[] n = new int[palette.length + 1];
				ArrayUtil.copy(palette, 0, n, 0, palette.length);
				palette = n;
				n[index] = color;
			}
		} else {
			int xd = Integer.MAX_VALUE;
			int red = (color >> 16) & 0xFF;
			int green = (color >> 8) & 0xFF;
			int blue = color & 0xFF;
			for (int r = 0; r < palette.length; r++) {
				int c = palette[r];
				int rf = (c >> 16) & 0xFF;
				int gf = (c >> 8) & 0xFF;
				int bf = c & 0xFF;
				int s = (rf-red);
				if (s < 0)
					s = -s;
				int n = (gf-green);
				if (n < 0)
					n = -n;
				int y = (bf - blue);
				if (y < 0)
					y = -y;
				int se = s + n + y;
				if (se < xd) {
					xd = se;
					index = r;
				}
			}

		}
		int k = 0;
		// Results go to a new array so that newly filled pixels are not seen as opaque neighbours.
		// The bounds checks keep edge pixels from reading outside their row or the image.
		byte n[] = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int pixel = indices[k] & 0xFF;
				if (palette[pixel] == 0)
					if (x > 0 && palette[indices[k - 1] & 0xFF] != 0)
						pixel = index;
					else if (y > 0
							&& palette[indices[k - width] & 0xFF] != 0)
						pixel = index;
					else if (x < width - 1
							&& palette[indices[k + 1] & 0xFF] != 0)
						pixel = index;
					else if (y < height - 1
							&& palette[indices[k + width] & 0xFF] != 0)
						pixel = index;
				n[k++] = (byte) pixel;
			}

		}
		indices = n;
	}

	/**
	 * Rotates clockwise: each old column, read from bottom to top, becomes a new row, so a sprite
	 * 3 wide and 2 high ends up 2 wide and 3 high.
	 */
	final void rotate90() {
		byte[] buf = new byte[width * height];
		int pos = 0;
		if (alpha == null) {
			for (int x = 0; x < width; x++) {
				for (int y = height - 1; y >= 0; y--) {
					buf[pos++] = indices[x + y * width];
				}
			}

			indices = buf;
		} else {
			byte[] abuf = new byte[width * height];
			for (int x = 0; x < width; x++) {
				for (int y = height - 1; y >= 0; y--) {
					buf[pos] = indices[x + y * width];
					abuf[pos++] = alpha[x + y * width];
				}
			}
			indices = buf;
			alpha = abuf;
		}
		// The pads turn with the pixels: old left becomes top, old bottom becomes left, old right
		// becomes bottom and old top becomes right.
		int offset0 = topPad;
		topPad = leftPad;
		leftPad = bottomPad;
		bottomPad = rightPad;
		rightPad = offset0;
		int oldHeight = height;
		height = width;
		width = oldHeight;
	}

	/**
	 * Reverses each row in place, with start and end moving toward each other; on an odd width the
	 * middle pixel stays where it is.
	 */
	final void flipHorizontal() {
		byte pixels[] = indices;
		if (alpha == null) {
			for (int ay = height - 1; ay >= 0; ay--) {
				int start = ay * width;
				int end = (ay + 1) * width;
				for (; start < end; start++) {
					end--;
					byte tmp = pixels[start];
					pixels[start] = pixels[end];
					pixels[end] = tmp;
				}
			}

		} else {
			byte alphas[] = alpha;
			for (int ay = height - 1; ay >= 0; ay--) {
				int start = ay * width;
				int end = (ay + 1) * width;
				for (; start < end; start++) {
					end--;
					byte tmp = pixels[start];
					pixels[start] = pixels[end];
					pixels[end] = tmp;
					byte tmpAlpha = alphas[start];
					alphas[start] = alphas[end];
					alphas[end] = tmpAlpha;
				}

			}

		}
		// Mirroring swaps the sides that the left and right padding are on.
		int oldLeft = leftPad;
		leftPad = rightPad;
		rightPad = oldLeft;
	}

	static final TextureData[] loadSprites(PacketType packetType, int spriteId) {
		byte[] buffer = packetType.getFileBytesChecked(spriteId, (byte) -125);
		if (buffer == null) {
			return null;
		} else {
			return decode(buffer);
		}
	}

	final int getFullHeight() {
		return height + topPad + bottomPad;
	}

	/**
	 * The file keeps pixel data from offset 0 and a trailer at the end. The last two bytes hold
	 * the sprite count. Before them, starting 7 + count*8 bytes from the end, come canvas width
	 * and height, palette size minus one, then one array each of left pads, top pads, widths and
	 * heights.
	 */
	private static final TextureData[] decode(byte[] buffer) {
		PacketBuffer in = new PacketBuffer(buffer);
		// sprite count, sizes and palette are stored at the end of the buffer
		in.position = buffer.length - 2;
		int length = in.readUnsignedShort((byte) 92);
		TextureData[] sprites = new TextureData[length];
		for (int i = 0; i < length; i++) {
			sprites[i] = new TextureData();
		}
		// The 7 is the two-byte count plus two two-byte canvas sizes and the one-byte palette
		// size, and each sprite adds four two-byte values.
		in.position = (buffer.length - 7 - length * 8);
		int canvasWidth = in.readUnsignedShort((byte) 105);
		int canvasHeight = in.readUnsignedShort((byte) 92);
		int paletteLength = (in.readUnsignedByte((byte) 25) & 0xff) + 1;
		for (int i = 0; i < length; i++)
			sprites[i].leftPad = in.readUnsignedShort((byte) 109);
		for (int i = 0; i < length; i++)
			sprites[i].topPad = in.readUnsignedShort((byte) 116);
		for (int i = 0; i < length; i++)
			sprites[i].width = in.readUnsignedShort((byte) 95);
		for (int i = 0; i < length; i++)
			sprites[i].height = in.readUnsignedShort((byte) 91);
		for (int i = 0; i < length; i++) {
			TextureData sprite = sprites[i];
			sprite.rightPad = canvasWidth - sprite.width - sprite.leftPad;
			sprite.bottomPad = canvasHeight - sprite.height - sprite.topPad;
		}

		// Palette entries sit 3 bytes apart just before that header. For example, one sprite and a
		// palette of 3 put the header at length - 15 and the palette at length - 21.
		in.position = (buffer.length - 7 - length * 8 - (paletteLength - 1) * 3);
		int[] palette = new int[paletteLength];
		// Entry 0 is never read and stays 0, and a stored 0 becomes 1, so only index 0 is
		// transparent.
		for (int i = 1; i < paletteLength; i++) {
			palette[i] = in.readShortValue((byte) -20);
			if (palette[i] == 0)
				palette[i] = 1;
		}

		for (int i = 0; i < length; i++)
			sprites[i].palette = palette;
		in.position = (0);
		for (int i = 0; i < length; i++) {
			TextureData sprite = sprites[i];
			int count = sprite.width * sprite.height;
			sprite.indices = new byte[count];
			// bit 2: has alpha channel, bit 1: stored column by column
			int flags = in.readUnsignedByte((byte) 26);
			if ((flags & 2) == 0) {
				if ((flags & 1) == 0) {
					for (int j = 0; j < count; j++)
						sprite.indices[j] = in.readMaskedByte(65280);

				} else {
					// Column-ordered values are placed back at j + row * width, so indices always
					// end up row-major.
					for (int j = 0; j < sprite.width; j++) {
						for (int row = 0; row < sprite.height; row++)
							sprite.indices[j + row * sprite.width] = in
									.readMaskedByte(65280);
					}

				}
			} else {
				// The alpha plane follows all of the indices in the same order. The flag records
				// whether any byte differs from 0xFF, which is -1 as a byte.
				boolean alpha = false;
				sprite.alpha = new byte[count];
				if ((flags & 1) == 0) {
					for (int j = 0; j < count; j++)
						sprite.indices[j] = in.readMaskedByte(65280);
					for (int j = 0; j < count; j++) {
						sprite.alpha[j] = in.readMaskedByte(65280);
						boolean opaque = (sprite.alpha[j] == -1);
						alpha |= !opaque;
					}
				} else {
					for (int j = 0; j < sprite.width; j++) {
						for (int row = 0; row < sprite.height; row++)
							sprite.indices[j + row * sprite.width] = in
									.readMaskedByte(65280);

					}
					for (int j = 0; j < sprite.width; j++) {
						for (int row = 0; row < sprite.height; row++) {
							sprite.alpha[j + row * sprite.width] = in
									.readMaskedByte(65280);
							boolean opaque = (sprite.alpha[j + row
									* sprite.width] == -1);
							alpha |= !opaque;
						}
					}
				}
				// A fully opaque plane is dropped so that later code takes the no-alpha paths.
				if (!alpha)
					sprite.alpha = null;
			}
		}
		return sprites;
	}

	/**
	 * Swaps row y with row height - 1 - y for the top half only. For height 5, rows 1 and 0 trade
	 * places with rows 3 and 4, and row 2 stays.
	 */
	final void flipVertical() {
		byte pixels[] = indices;
		if (alpha == null) {
			for (int y = (height >> 1) - 1; y >= 0; y--) {
				int tl = y * width;
				int dl = (height - y - 1) * width;
				int count = -width;
				while (count < 0) {
					byte tmp = pixels[tl];
					pixels[tl] = pixels[dl];
					pixels[dl] = tmp;
					count++;
					tl++;
					dl++;
				}
			}
		} else {
			byte alphas[] = alpha;
			for (int y = (height >> 1) - 1; y >= 0; y--) {
				int tl = y * width;
				int dl = (height - y - 1) * width;
				int count = -width;
				for (; count < 0; dl++) {
					byte tmp = pixels[tl];
					pixels[tl] = pixels[dl];
					pixels[dl] = tmp;
					byte tmpAlpha = alphas[tl];
					alphas[tl] = alphas[dl];
					alphas[dl] = tmpAlpha;
					count++;
					tl++;
				}

			}

		}
		int oldTop = topPad;
		topPad = bottomPad;
		bottomPad = oldTop;
	}

	/**
	 * Grows the stored area by up to pad pixels on each side, taking space only from the matching
	 * pad so the full size never changes; for example, leftPad 1 with pad 3 adds one column on the
	 * left. New pixels get index 0 and alpha 0.
	 */
	final void pad(int pad) {
		int fullWidth = getFullWidth();
		int fullHeight = getFullHeight();
		if (width == fullWidth && height == fullHeight) {
			return;
		}
		int padLeft = pad;
		if (padLeft > leftPad) {
			padLeft = leftPad;
		}
		int padRight = pad;
		// This test is padRight > rightPad written another way, so padRight is clamped to
		// rightPad.
		if (padRight + leftPad + width > fullWidth) {
			padRight = fullWidth - leftPad - width;
		}
		int padTop = pad;
		if (padTop > topPad) {
			padTop = topPad;
		}
		int padBottom = pad;
		if (padBottom + topPad + height > fullHeight) {
			padBottom = fullHeight - topPad - height;
		}
		int newWidth = width + padLeft + padRight;
		int newHeight = height + padTop + padBottom;
		byte[] newIndices = new byte[newWidth * newHeight];
		if (alpha == null) {
			for (int y = 0; y < height; y++) {
				int oldIndex = y * width;
				int newIndex = (y + padTop) * newWidth + padLeft;
				for (int x = 0; x < width; x++) {
					newIndices[newIndex++] = indices[oldIndex++];
				}
			}
		} else {
			byte[] newAlpha = new byte[newWidth * newHeight];
			for (int y = 0; y < height; y++) {
				int oldIndex = y * width;
				int newIndex = (y + padTop) * newWidth + padLeft;
				for (int x = 0; x < width; x++) {
					newAlpha[newIndex] = alpha[oldIndex];
					newIndices[newIndex++] = indices[oldIndex++];
				}
			}
			alpha = newAlpha;
		}
		leftPad -= padLeft;
		topPad -= padTop;
		rightPad -= padRight;
		bottomPad -= padBottom;
		width = newWidth;
		height = newHeight;
		indices = newIndices;
	}

	/**
	 * Does the same copy as pad with no limit: the stored area becomes the whole canvas and every
	 * pad becomes 0.
	 */
	final void expandToFull() {
		int fullWidth = getFullWidth();
		int fullHeight = getFullHeight();
		if (width == fullWidth && height == fullHeight) {
			return;
		}
		byte[] newIndices = new byte[fullWidth * fullHeight];
		if (alpha != null) {
			byte[] newAlpha = new byte[fullWidth * fullHeight];
			for (int y = 0; y < height; y++) {
				int oldIndex = y * width;
				int newIndex = (y + topPad) * fullWidth + leftPad;
				for (int x = 0; x < width; x++) {
					newIndices[newIndex] = indices[oldIndex];
					newAlpha[newIndex++] = alpha[oldIndex++];
				}
			}
			alpha = newAlpha;
		} else {
			for (int y = 0; y < height; y++) {
				int oldIndex = y * width;
				int newIndex = (y + topPad) * fullWidth + leftPad;
				for (int x = 0; x < width; x++) {
					newIndices[newIndex++] = indices[oldIndex++];
				}
			}
		}
		leftPad = topPad = rightPad = bottomPad = 0;
		width = fullWidth;
		height = fullHeight;
		indices = newIndices;
	}
	public TextureData() {
	}
    static Object baseLayers;
}
