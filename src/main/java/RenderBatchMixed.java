/**
 * Draws text glyphs into a SoftwareRenderer's pixel array from per-character byte bitmaps indexed
 * by char code. The constructor copies each TextureData's indices and pads into these arrays.
 * drawGlyph moves the glyph by its pads, clips the rectangle to the renderer's clip edges and
 * passes the visible part to a row drawer as start offsets plus per-row skips. A zero byte leaves
 * the pixel unchanged; any other byte writes either one solid color or its palette entry. When
 * given a Game2 bitmap, the longer drawGlyph further limits each row to the span that bitmap lists
 * for it.
 */
final class RenderBatchMixed extends Batch {
	/**
	 * Per-character index bitmaps stored row-major with widths[c] bytes per row, where 0 means
	 * transparent.
	 */
	private byte[][] indices;

	private int[] widths;

	private SoftwareRenderer target;

	private int[] offsetY;

	private int[] offsetX;

	/**
	 * One color table shared by all glyphs, taken from the first TextureData. Index bytes are
	 * looked up unsigned, so byte 200 reads palette[200].
	 */
	private int[] palette;

	private int[] heights;

	private final void drawPaletteRows(byte[] src, int[] dst, int[] palette, int srcPos, int dstPos, int width, int height, int dstSkip, int srcSkip) {
		// The width splits into four-pixel steps plus width & 3 leftover pixels; a width of 7
		// gives one step and 3 leftovers. All counters run upward from a negative value to 0.
		int quads = -(width >> 2);
		int rem = -(width & 3);
		int unused = 0;
		for (int row = -height; row < 0; row++) {
			for (int q = quads; q < 0; q++) {
				byte pixel;
				if ((pixel = src[srcPos++]) != 0) {
					dst[dstPos++] = palette[pixel & 255];
				} else {
					dstPos++;
				}
				byte pixel1;
				if ((pixel1 = src[srcPos++]) != 0) {
					dst[dstPos++] = palette[pixel1 & 255];
				} else {
					dstPos++;
				}
				byte pixel2;
				if ((pixel2 = src[srcPos++]) != 0) {
					dst[dstPos++] = palette[pixel2 & 255];
				} else {
					dstPos++;
				}
				byte pixel3;
				if ((pixel3 = src[srcPos++]) != 0) {
					dst[dstPos++] = palette[pixel3 & 255];
				} else {
					dstPos++;
				}
			}
			for (int q = rem; q < 0; q++) {
				byte pixel;
				if ((pixel = src[srcPos++]) != 0) {
					dst[dstPos++] = palette[pixel & 255];
				} else {
					dstPos++;
				}
			}
			// These skips move both positions from the end of the drawn span to its start column
			// on the next row.
			dstPos += dstSkip;
			srcPos += srcSkip;
		}
	}

	/**
	 * Walks the rows the same way as drawPaletteRows, but every non-zero byte writes the single
	 * color.
	 */
	private final void drawSolidRows(byte[] src, int[] dst, int color, int srcPos, int dstPos, int width, int height, int dstSkip, int srcSkip) {
		int quads = -(width >> 2);
		int rem = -(width & 3);
		for (int row = -height; row < 0; row++) {
			for (int q = quads; q < 0; q++) {
				if (src[srcPos++] != 0) {
					dst[dstPos++] = color;
				} else {
					dstPos++;
				}
				if (src[srcPos++] != 0) {
					dst[dstPos++] = color;
				} else {
					dstPos++;
				}
				if (src[srcPos++] != 0) {
					dst[dstPos++] = color;
				} else {
					dstPos++;
				}
				if (src[srcPos++] != 0) {
					dst[dstPos++] = color;
				} else {
					dstPos++;
				}
			}
			for (int q = rem; q < 0; q++) {
				if (src[srcPos++] != 0) {
					dst[dstPos++] = color;
				} else {
					dstPos++;
				}
			}
			dstPos += dstSkip;
			srcPos += srcSkip;
		}
	}

	private final void drawSolidMasked(byte[] src, int[] dst, int color, int srcPos, int dstPos, int width, int height, int dstSkip, int srcSkip, int x, int y, int stride, Bitmap image, int maskX, int maskY) {
		Game2 game = (Game2) image;
		int[] rowOffsets = game.rowOffsets;
		int[] rowLengths = game.rowWidths;
		// The glyph's left edge is measured from target.clipLeft, so maskX plus the row offsets
		// must use that same frame.
		int clipX = x - target.clipLeft;
		int startRow = y;
		// Glyph rows above the mask's first row are skipped in both buffers. Source rows advance
		// by stride and destination rows by target.width.
		if (maskY > startRow) {
			startRow = maskY;
			dstPos += (maskY - y) * target.width;
			srcPos += (maskY - y) * stride;
		}
		// Stops at whichever ends first: the mask's last row or the glyph's last row.
		int endRow = maskY + rowOffsets.length < y + height ? maskY + rowOffsets.length : y + height;
		for (int row = startRow; row < endRow; row++) {
			int rowStart = rowOffsets[row - maskY] + maskX;
			int spanLength = rowLengths[row - maskY];
			int spanWidth = width;
			// Here the mask span starts left of the glyph. The part before the glyph is dropped,
			// or the whole row is skipped when nothing of the span reaches the glyph.
			if (clipX > rowStart) {
				int gap = clipX - rowStart;
				if (gap >= spanLength) {
					srcPos += width + srcSkip;
					dstPos += width + dstSkip;
					continue;
				}
				spanLength -= gap;
			} else {
				int gap = rowStart - clipX;
				if (gap >= width) {
					srcPos += width + srcSkip;
					dstPos += width + dstSkip;
					continue;
				}
				srcPos += gap;
				spanWidth -= gap;
				dstPos += gap;
			}
			// Draws the overlap of the span and the glyph row, and trail is the glyph part right
			// of the span. Each row still moves by width plus skip; for width 10 with a span at
			// gap 4 of length 3, the move is 4 + 3 + 3.
			int trail = 0;
			if (spanWidth < spanLength) {
				spanLength = spanWidth;
			} else {
				trail = spanWidth - spanLength;
			}
			for (int p = -spanLength; p < 0; p++) {
				if (src[srcPos++] != 0) {
					dst[dstPos++] = color;
				} else {
					dstPos++;
				}
			}
			srcPos += trail + srcSkip;
			dstPos += trail + dstSkip;
		}
	}

	final void drawGlyph(char c, int x, int y, int color, boolean solid) {
		int dstX = x + offsetX[c];
		int dstY = y + offsetY[c];
		int w = widths[c];
		int h = heights[c];
		int stride = target.width;
		int dstIndex = dstX + dstY * stride;
		// Added after each drawn row to land on the same column of the next row.
		int dstGap = stride - w;
		int srcSkip = 0;
		int srcStart = 0;
		// clip the glyph against the renderer's bounds
		if (dstY < target.clipTop) {
			int clip = target.clipTop - dstY;
			h -= clip;
			dstY = target.clipTop;
			// Top clipping runs before the horizontal cuts, so w is still the full row length and
			// clip * w skips whole source rows.
			srcStart += clip * w;
			dstIndex += clip * stride;
		}
		if (dstY + h > target.clipBottom) {
			h -= dstY + h - target.clipBottom;
		}
		if (dstX < target.clipLeft) {
			// For example, a glyph 10 wide at dstX -3 with clipLeft 0 loses 3 columns. srcStart
			// and srcSkip both become 3, and each row's 7 drawn plus 3 skipped returns to column
			// 3.
			int clip = target.clipLeft - dstX;
			w -= clip;
			dstX = target.clipLeft;
			srcStart += clip;
			dstIndex += clip;
			srcSkip += clip;
			dstGap += clip;
		}
		if (dstX + w > target.clipRight) {
			int clip = dstX + w - target.clipRight;
			w -= clip;
			srcSkip += clip;
			dstGap += clip;
		}
		// Nothing is visible, for example when the glyph lies wholly outside the clip rectangle.
		if (w <= 0 || h <= 0) {
			return;
		}
		if (solid) {
			drawSolidRows(indices[c], target.pixels, color, srcStart, dstIndex, w, h, dstGap, srcSkip);
		} else {
			drawPaletteRows(indices[c], target.pixels, palette, srcStart, dstIndex, w, h, dstGap, srcSkip);
		}
	}

	RenderBatchMixed(SoftwareRenderer target, GraphicsContext graphics, TextureData[] textures, int[] widths, int[] heights) {
		super(target, graphics);
		this.target = target;
		this.target = target;
		this.widths = widths;
		this.heights = heights;
		indices = new byte[textures.length][];
		offsetY = new int[textures.length];
		offsetX = new int[textures.length];
		for (int i = 0; i < textures.length; i++) {
			indices[i] = textures[i].indices;
			offsetY[i] = textures[i].topPad;
			offsetX[i] = textures[i].leftPad;
		}
		// All glyphs share the first texture's palette; an empty textures array throws here.
		palette = textures[0].palette;
	}

	final void drawGlyph(char c, int x, int y, int color, boolean solid, Bitmap image, int maskX, int maskY) {
		if (image == null) {
			drawGlyph(c, x, y, color, solid);
			return;
		}
		int dstX = x + offsetX[c];
		int dstY = y + offsetY[c];
		int w = widths[c];
		int h = heights[c];
		int stride = target.width;
		int dstIndex = dstX + dstY * stride;
		int dstGap = stride - w;
		int srcSkip = 0;
		int srcStart = 0;
		// clip the glyph against the renderer's bounds
		if (dstY < target.clipTop) {
			int clip = target.clipTop - dstY;
			h -= clip;
			dstY = target.clipTop;
			srcStart += clip * w;
			dstIndex += clip * stride;
		}
		if (dstY + h > target.clipBottom) {
			h -= dstY + h - target.clipBottom;
		}
		if (dstX < target.clipLeft) {
			int clip = target.clipLeft - dstX;
			w -= clip;
			dstX = target.clipLeft;
			srcStart += clip;
			dstIndex += clip;
			srcSkip += clip;
			dstGap += clip;
		}
		if (dstX + w > target.clipRight) {
			int clip = dstX + w - target.clipRight;
			w -= clip;
			srcSkip += clip;
			dstGap += clip;
		}
		if (w <= 0 || h <= 0) {
			return;
		}
		if (solid) {
			// The clipped dstX and dstY serve as mask coordinates, and the full glyph width serves
			// as the source row stride.
			drawSolidMasked(indices[c], target.pixels, color, srcStart, dstIndex, w, h, dstGap, srcSkip, dstX, dstY, widths[c], image, maskX, maskY);
		} else {
			drawPaletteMasked(indices[c], target.pixels, palette, color, srcStart, dstIndex, w, h, dstGap, srcSkip, dstX, dstY, widths[c], image, maskX, maskY);
		}
	}

	/**
	 * Uses the same mask walk as drawSolidMasked, but writes palette colors for non-zero bytes.
	 */
	private final void drawPaletteMasked(byte[] src, int[] dst, int[] palette, int unusedColor, int srcPos, int dstPos, int width, int height, int dstSkip, int srcSkip, int x, int y, int stride, Bitmap image, int maskX, int maskY) {
		Game2 game = (Game2) image;
		int[] rowOffsets = game.rowOffsets;
		int[] rowLengths = game.rowWidths;
		int clipX = x - target.clipLeft;
		int startRow = y;
		if (maskY > startRow) {
			startRow = maskY;
			dstPos += (maskY - y) * target.width;
			srcPos += (maskY - y) * stride;
		}
		int endRow = maskY + rowOffsets.length < y + height ? maskY + rowOffsets.length : y + height;
		int unused = 0;
		for (int row = startRow; row < endRow; row++) {
			int rowStart = rowOffsets[row - maskY] + maskX;
			int spanLength = rowLengths[row - maskY];
			int spanWidth = width;
			if (clipX > rowStart) {
				int gap = clipX - rowStart;
				if (gap >= spanLength) {
					srcPos += width + srcSkip;
					dstPos += width + dstSkip;
					continue;
				}
				spanLength -= gap;
			} else {
				int gap = rowStart - clipX;
				if (gap >= width) {
					srcPos += width + srcSkip;
					dstPos += width + dstSkip;
					continue;
				}
				srcPos += gap;
				spanWidth -= gap;
				dstPos += gap;
			}
			int trail = 0;
			if (spanWidth < spanLength) {
				spanLength = spanWidth;
			} else {
				trail = spanWidth - spanLength;
			}
			for (int p = -spanLength; p < 0; p++) {
				byte pixel;
				if ((pixel = src[srcPos++]) != 0) {
					dst[dstPos++] = palette[pixel & 255];
				} else {
					dstPos++;
				}
			}
			srcPos += trail + srcSkip;
			dstPos += trail + dstSkip;
		}
	}
}
