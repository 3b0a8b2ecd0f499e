/**
 * Draws a palette-indexed image, one byte per texel mapped through an int color table, into
 * graphics.pixels within the graphics clip bounds. drawScanline draws it at stored size,
 * drawTexturedScanline scales it in 16.16 fixed point, and drawImage and blendRows confine writes
 * to per-row mask spans. drawSpan and blendRows read their whole setup from TriangleRasterizer
 * static fields, step texture coordinates with 12 fractional bits, and advance dstPos and,
 * depending on the branch, texU and texV as they go. colorMode selects palette copy, channel
 * shading, constant-color mixing or saturating tint; blendMode selects overwrite, index-0-skipping
 * or alpha-blended writes, or saturating addition onto the background.
 */
final class AlphaTexture extends TriangleRasterizer {

	/**
	 * Texel bytes stored row by row, this.width per row, so texel (col, row) is indices[row·width
	 * + col]. Lookups that mask with 0xff read bytes 128 to 255 as palette entries 128 to 255.
	 * Index 0 is the value that the skipping paths leave undrawn.
	 */
	private byte[] indices;
	/**
	 * Colors indexed by the texel byte, with red in bits 16 to 23, green in 8 to 15 and blue in 0
	 * to 7 as the channel masks below read them; it needs an entry for every index byte that
	 * occurs in indices.
	 */
	private int[] palette;

	/**
	 * Throws IllegalStateException on every call without reading any argument.
	 */
	final void grabPixels(int x, int y, int drawWidth, int drawHeight, int mode, int color) {
		throw new IllegalStateException();
	}

	/**
	 * Draws the whole image scaled so that its full size, margins included (left + width + padLeft by
	 * top + height + padRight), covers scaledWidth by scaledHeight pixels at (x, y). Only stored
	 * pixels are sampled, each pixel taking the texel its sample position falls in. A zero or
	 * negative size draws nothing. Otherwise unknown modes throw IllegalArgumentException, even
	 * when clipping leaves nothing visible. Throws IllegalStateException if the graphics is
	 * locked.
	 */
	final void drawTexturedScanline(int x, int y, int scaledWidth, int scaledHeight, int colorMode, int color, int blendMode) {
		// The lock test runs before the size test, so a locked graphics throws even for a zero or
		// negative size.
		if(graphics.isLocked()) {
			throw new IllegalStateException();
		}
		if(scaledWidth > 0 && scaledHeight > 0) {
			// texX and texY are 16.16 positions measured from the first stored pixel, not from the
			// margin; they stay 0 unless a margin skip below leaves a fraction.
			int texX = 0;
			int texY = 0;
			int pitch = graphics.width;
			int fullWidth = this.left + this.width + this.padLeft;
			int fullHeight = this.top + this.height + this.padRight;
			// 16.16 fixed-point source steps per destination pixel
			int stepX = (fullWidth << 16) / scaledWidth;
			int stepY = (fullHeight << 16) / scaledHeight;
			// Worked: left 2, width 16, padLeft 2 make fullWidth 20; at scaledWidth 40, stepX is
			// 20·65536/40 = 32768, half a texel per pixel. skip = (131072 + 32767) / 32768 = 4,
			// the margin rounded up to whole destination pixels, so x moves right by 4.
			if(this.left > 0) {
				int skip = ((this.left << 16) + stepX - 1) / stepX;
				x += skip;
				// texX keeps the overshoot of the first drawn pixel past the margin edge, always
				// between 0 and stepX − 1; in the example 4·32768 − 131072 = 0, so sampling starts
				// exactly at stored column 0.
				texX += skip * stepX - (this.left << 16);
			}
			if(this.top > 0) {
				// Same rounded-up skip for the top margin: top 3 at stepY 65536, one texel per
				// row, skips exactly 3 rows and leaves texY at 0.
				int skip = ((this.top << 16) + stepY - 1) / stepY;
				y += skip;
				texY += skip * stepY - (this.top << 16);
			}
			if(this.width < fullWidth) {
				// Keeps only the pixels whose sample still falls inside the stored width, after
				// the start fraction: in the example ((16 << 16) − 0 + 32767) / 32768 = 32 pixels,
				// so nothing is drawn for the right margin.
				scaledWidth = ((this.width << 16) - texX + stepX - 1) / stepX;
			}
			if(this.height < fullHeight) {
				// The same cut for rows, so samples past the stored height are never read from
				// indices.
				scaledHeight = ((this.height << 16) - texY + stepY - 1) / stepY;
			}
			// dest indexes the first destination pixel with rows graphics.width ints apart.
			// destSkip starts as the gap from the end of a drawn row to the start of the next and
			// grows by every column clipped away, so each row still advances by exactly pitch.
			int dest = x + y * pitch;
			int destSkip = pitch - scaledWidth;
			// The bottom clip runs first and the top clip after it; both work from the unclipped
			// y, so a picture crossing both edges ends up clipBottom − clipTop rows tall.
			if(y + scaledHeight > graphics.clipBottom) {
				scaledHeight -= y + scaledHeight - graphics.clipBottom;
			}
			if(y < graphics.clipTop) {
				// Clipped top rows move dest by whole pitches and texY by one stepY each, so the
				// first visible row samples the texel it would have had without clipping.
				int clip = graphics.clipTop - y;
				scaledHeight -= clip;
				dest += clip * pitch;
				texY += stepY * clip;
			}
			// Right-clipped columns only widen destSkip; texX needs no change because each row is
			// sampled from its left end.
			if(x + scaledWidth > graphics.clipRight) {
				int clip = x + scaledWidth - graphics.clipRight;
				scaledWidth -= clip;
				destSkip += clip;
			}
			// Left clipping moves both the buffer start and texX, and it runs before rowStartX is
			// saved below, so every row restarts at the clipped column rather than the unclipped
			// one.
			if(x < graphics.clipLeft) {
				int clip = graphics.clipLeft - x;
				scaledWidth -= clip;
				dest += clip;
				texX += stepX * clip;
				destSkip += clip;
			}
			// If clipping leaves no width or height the row loops run zero times, yet the mode
			// checks below still run and can throw.
			int[] pixels = graphics.pixels;
			// blendMode 0 writes every covered pixel, index 0 included, so the image lands as an
			// opaque rectangle.
			if(blendMode == 0) {
				if(colorMode == 1) {
					// Counters run from minus the size up to 0. rowStartX restores texX at each
					// row start while texY only grows; texY >> 16 selects the stored row and
					// rowOffset is the index of its first byte.
					int rowStartX = texX;
					for(int row = -scaledHeight; row < 0; row++) {
						int rowOffset = (texY >> 16) * this.width;
						for(int col = -scaledWidth; col < 0; col++) {
							// The & 0xff turns the signed byte into 0 to 255 before the palette
							// lookup, and texX >> 16 drops the fraction to pick the column.
							pixels[dest++] = this.palette[this.indices[(texX >> 16) + rowOffset] & 0xff];
							texX += stepX;
						}
						texY += stepY;
						texX = rowStartX;
						dest += destSkip;
					}
					return;
				}
				if(colorMode == 0) {
					// colorMode 0 shades: each palette channel is multiplied by the matching
					// channel of color and divided by 256, so red 0x80 with color red 0x80 gives
					// 0x40, and color 0xFFFFFF lowers every nonzero channel by one, e.g. 255 to
					// 254.
					int red = (color & 0xff0000) >> 16;
					int green = (color & 0xff00) >> 8;
					int blue = color & 0xff;
					int rowStartX = texX;
					for(int row = -scaledHeight; row < 0; row++) {
						int rowOffset = (texY >> 16) * this.width;
						for(int col = -scaledWidth; col < 0; col++) {
							int texelColor = this.palette[this.indices[(texX >> 16) + rowOffset] & 0xff];
							// Each channel is multiplied in its own position and masked to the top
							// byte of its product so neighbouring channels do not mix, then all
							// three move down 8 bits; the red product can reach bit 31, e.g.
							// 0xFF0000·0xFF = 0xFE010000, which is why the shift is unsigned.
							pixels[dest++] = ((texelColor & 0xff0000) * red & ~0xffffff | (texelColor & 0xff00) * green & 0xff0000
									| (texelColor & 0xff) * blue & 0xff00) >>> 8;
							texX += stepX;
						}
						texY += stepY;
						texX = rowStartX;
						dest += destSkip;
					}
					return;
				}
				if(colorMode == 3) {
					int rowStartX = texX;
					for(int row = -scaledHeight; row < 0; row++) {
						int rowOffset = (texY >> 16) * this.width;
						for(int col = -scaledWidth; col < 0; col++) {
							// Tint paths read the byte unmasked here: an index byte that is not
							// positive gives texel color 0, so only color itself is written for
							// it.
							byte index = this.indices[(texX >> 16) + rowOffset];
							int texelColor = index > 0 ? this.palette[index] : 0;
							// per-channel add with saturation
							int sum = texelColor + color;
							// low holds the red and blue sums in separate 16-bit lanes, where a
							// channel past 255 sets bit 24 or bit 8; sum − low leaves the green
							// sum, whose overflow shows at bit 16.
							int low = (texelColor & 0xff00ff) + (color & 0xff00ff);
							int carry = (low & 0x1000100) + (sum - low & 0x10000);
							// Worked: red 0xF0 + 0x20 = 0x110 sets bit 24, so carry is 0x1000000;
							// sum − carry drops that bit leaving 0x10, and carry − (carry >>> 8) =
							// 0xFF0000 ORs red up to 255 while green and blue keep their plain
							// sums.
							pixels[dest++] = sum - carry | carry - (carry >>> 8);
							texX += stepX;
						}
						texY += stepY;
						texX = rowStartX;
						dest += destSkip;
					}
					return;
				}
				if(colorMode == 2) {
					// colorMode 2 mixes texel and color by color's top byte a: each channel
					// becomes texel·a/256 + color·(256 − a)/256. The color half is the same for
					// every pixel, so it is computed once here rather than in the loop.
					int srcAlpha = color >>> 24;
					int dstAlpha = 256 - srcAlpha;
					// Red and blue are scaled by one multiply: an 8-bit value times at most 256
					// fits its 16-bit lane, and ~0xff00ff keeps each lane's high byte. Worked: a
					// 64 and color red 0xFF give 0xFF·192/256 = 191 here; a texel red 0x80 later
					// adds 0x80·64/256 = 32, for red 223.
					int premultiplied = ((color & 0xff00ff) * dstAlpha & ~0xff00ff | (color & 0xff00) * dstAlpha & 0xff0000) >>> 8;
					int rowStartX = texX;
					for(int row = -scaledHeight; row < 0; row++) {
						int rowOffset = (texY >> 16) * this.width;
						for(int col = -scaledWidth; col < 0; col++) {
							int texelColor = this.palette[this.indices[(texX >> 16) + rowOffset] & 0xff];
							// The two halves are added without saturation; no channel passes 255
							// because the weights a and 256 − a sum to 256.
							pixels[dest++] = (((texelColor & 0xff00ff) * srcAlpha & ~0xff00ff | (texelColor & 0xff00) * srcAlpha & 0xff0000) >>> 8)
									+ premultiplied;
							texX += stepX;
						}
						texY += stepY;
						texX = rowStartX;
						dest += destSkip;
					}
					return;
				}
				throw new IllegalArgumentException();
			}
			// blendMode 1: in colorModes 1, 0 and 2 an index-0 texel leaves the destination pixel
			// as it was; dest still steps past it so the columns stay aligned with the texture.
			if(blendMode == 1) {
				if(colorMode == 1) {
					int rowStartX = texX;
					for(int row = -scaledHeight; row < 0; row++) {
						int rowOffset = (texY >> 16) * this.width;
						for(int col = -scaledWidth; col < 0; col++) {
							byte index = this.indices[(texX >> 16) + rowOffset];
							if(index != 0) {
								pixels[dest++] = this.palette[index & 0xff];
							} else {
								dest++;
							}
							texX += stepX;
						}
						texY += stepY;
						texX = rowStartX;
						dest += destSkip;
					}
					return;
				}
				if(colorMode == 0) {
					int rowStartX = texX;
					// When color's RGB is exactly 0xFFFFFF the shading multiply is skipped and the
					// palette color is blended straight over the background, weighted by color's
					// top byte against 256 minus it.
					if((color & 0xffffff) == 16777215) {
						int srcAlpha = color >>> 24;
						int dstAlpha = 256 - srcAlpha;
						for(int row = -scaledHeight; row < 0; row++) {
							int rowOffset = (texY >> 16) * this.width;
							for(int col = -scaledWidth; col < 0; col++) {
								byte index = this.indices[(texX >> 16) + rowOffset];
								if(index != 0) {
									int texelColor = this.palette[index & 0xff];
									int background = pixels[dest];
									// Blend per channel is (texel·a + background·(256 − a)) / 256,
									// red and blue sharing one multiply. Worked: a 128, texel red
									// 255, background red 0: the red lane holds 255·128 = 0x7F80
									// and the mask keeps 0x7F, so red becomes 127.
									pixels[dest++] = ((texelColor & 0xff00ff) * srcAlpha + (background & 0xff00ff) * dstAlpha & ~0xff00ff)
											+ ((texelColor & 0xff00) * srcAlpha + (background & 0xff00) * dstAlpha & 0xff0000) >> 8;
								} else {
									dest++;
								}
								texX += stepX;
							}
							texY += stepY;
							texX = rowStartX;
							dest += destSkip;
						}
						return;
					}
					// Any other color first shades the texel by color's channels, as colorMode 0
					// does under blendMode 0.
					int red = (color & 0xff0000) >> 16;
					int green = (color & 0xff00) >> 8;
					int blue = color & 0xff;
					int srcAlpha = color >>> 24;
					int dstAlpha = 256 - srcAlpha;
					for(int row = -scaledHeight; row < 0; row++) {
						int rowOffset = (texY >> 16) * this.width;
						for(int col = -scaledWidth; col < 0; col++) {
							byte index = this.indices[(texX >> 16) + rowOffset];
							if(index != 0) {
								int texelColor = this.palette[index & 0xff];
								// At srcAlpha 255 the shaded color overwrites the pixel; any lower
								// alpha blends it over the background with weight srcAlpha.
								if(srcAlpha != 255) {
									int shaded = ((texelColor & 0xff0000) * red & ~0xffffff | (texelColor & 0xff00) * green & 0xff0000
											| (texelColor & 0xff) * blue & 0xff00) >>> 8;
									int background = pixels[dest];
									pixels[dest++] = ((shaded & 0xff00ff) * srcAlpha + (background & 0xff00ff) * dstAlpha & ~0xff00ff)
											+ ((shaded & 0xff00) * srcAlpha + (background & 0xff00) * dstAlpha & 0xff0000) >> 8;
								} else {
									pixels[dest++] = ((texelColor & 0xff0000) * red & ~0xffffff | (texelColor & 0xff00) * green & 0xff0000
											| (texelColor & 0xff) * blue & 0xff00) >>> 8;
								}
							} else {
								dest++;
							}
							texX += stepX;
						}
						texY += stepY;
						texX = rowStartX;
						dest += destSkip;
					}
					return;
				}
				// Tint under blendMode 1 writes every pixel, index 0 included, and reads the
				// background only for the blended case below.
				if(colorMode == 3) {
					int rowStartX = texX;
					int srcAlpha = color >>> 24;
					int dstAlpha = 256 - srcAlpha;
					for(int row = -scaledHeight; row < 0; row++) {
						int rowOffset = (texY >> 16) * this.width;
						for(int col = -scaledWidth; col < 0; col++) {
							byte index = this.indices[(texX >> 16) + rowOffset];
							int texelColor = index > 0 ? this.palette[index] : 0;
							int sum = texelColor + color;
							int low = (texelColor & 0xff00ff) + (color & 0xff00ff);
							int carry = (low & 0x1000100) + (sum - low & 0x10000);
							int result = sum - carry | carry - (carry >>> 8);
							// Only pixels whose texel color came out 0, whether from the index
							// byte or from a palette entry equal to 0, are blended: they become
							// the tint color mixed over the background by color's alpha. Every
							// other pixel takes the saturated sum outright.
							if(texelColor == 0 && srcAlpha != 255) {
								int background = pixels[dest];
								result = ((result & 0xff00ff) * srcAlpha + (background & 0xff00ff) * dstAlpha & ~0xff00ff)
										+ ((result & 0xff00) * srcAlpha + (background & 0xff00) * dstAlpha & 0xff0000) >> 8;
							}
							pixels[dest++] = result;
							texX += stepX;
						}
						texY += stepY;
						texX = rowStartX;
						dest += destSkip;
					}
					return;
				}
				// Same constant-color mix as under blendMode 0, but an index-0 texel keeps the
				// background.
				if(colorMode == 2) {
					int srcAlpha = color >>> 24;
					int dstAlpha = 256 - srcAlpha;
					int premultiplied = ((color & 0xff00ff) * dstAlpha & ~0xff00ff | (color & 0xff00) * dstAlpha & 0xff0000) >>> 8;
					int rowStartX = texX;
					for(int row = -scaledHeight; row < 0; row++) {
						int rowOffset = (texY >> 16) * this.width;
						for(int col = -scaledWidth; col < 0; col++) {
							byte index = this.indices[(texX >> 16) + rowOffset];
							if(index != 0) {
								int texelColor = this.palette[index & 0xff];
								pixels[dest++] = (((texelColor & 0xff00ff) * srcAlpha & ~0xff00ff | (texelColor & 0xff00) * srcAlpha & 0xff0000)
										>>> 8) + premultiplied;
							} else {
								dest++;
							}
							texX += stepX;
						}
						texY += stepY;
						texX = rowStartX;
						dest += destSkip;
					}
					return;
				}
				throw new IllegalArgumentException();
			}
			// blendMode 2 adds the computed color onto the background with the same per-channel
			// saturation, so repeated draws brighten toward 255 rather than carrying into the next
			// channel.
			if(blendMode == 2) {
				if(colorMode == 1) {
					int rowStartX = texX;
					for(int row = -scaledHeight; row < 0; row++) {
						int rowOffset = (texY >> 16) * this.width;
						for(int col = -scaledWidth; col < 0; col++) {
							byte index = this.indices[(texX >> 16) + rowOffset];
							if(index != 0) {
								int texelColor = this.palette[index & 0xff];
								int background = pixels[dest];
								// Worked: texel 0x606060 onto background 0xC08000: red 0xC0 + 0x60
								// = 0x120 saturates to 0xFF, green 0x80 + 0x60 = 0xE0 and blue
								// 0x60, giving 0xFFE060.
								int sum = texelColor + background;
								int low = (texelColor & 0xff00ff) + (background & 0xff00ff);
								int carry = (low & 0x1000100) + (sum - low & 0x10000);
								pixels[dest++] = sum - carry | carry - (carry >>> 8);
							} else {
								dest++;
							}
							texX += stepX;
						}
						texY += stepY;
						texX = rowStartX;
						dest += destSkip;
					}
					return;
				}
				if(colorMode == 0) {
					int rowStartX = texX;
					int red = (color & 0xff0000) >> 16;
					int green = (color & 0xff00) >> 8;
					int blue = color & 0xff;
					for(int row = -scaledHeight; row < 0; row++) {
						int rowOffset = (texY >> 16) * this.width;
						for(int col = -scaledWidth; col < 0; col++) {
							byte index = this.indices[(texX >> 16) + rowOffset];
							if(index != 0) {
								int texelColor = this.palette[index & 0xff];
								// The texel is shaded first and the result added; a color with 0
								// in all three channels adds nothing and leaves the background as
								// it was.
								int shaded = ((texelColor & 0xff0000) * red & ~0xffffff | (texelColor & 0xff00) * green & 0xff0000
										| (texelColor & 0xff) * blue & 0xff00) >>> 8;
								int background = pixels[dest];
								int sum = shaded + background;
								int low = (shaded & 0xff00ff) + (background & 0xff00ff);
								int carry = (low & 0x1000100) + (sum - low & 0x10000);
								pixels[dest++] = sum - carry | carry - (carry >>> 8);
							} else {
								dest++;
							}
							texX += stepX;
						}
						texY += stepY;
						texX = rowStartX;
						dest += destSkip;
					}
					return;
				}
				// Two saturating adds in a row, tint onto texel and then that result onto the
				// background. This path has no index-0 skip, so a texel that gives 0 still adds
				// the tint color.
				if(colorMode == 3) {
					int rowStartX = texX;
					for(int row = -scaledHeight; row < 0; row++) {
						int rowOffset = (texY >> 16) * this.width;
						for(int col = -scaledWidth; col < 0; col++) {
							byte index = this.indices[(texX >> 16) + rowOffset];
							int texelColor = index > 0 ? this.palette[index] : 0;
							int tintSum = texelColor + color;
							int tintLow = (texelColor & 0xff00ff) + (color & 0xff00ff);
							int tintCarry = (tintLow & 0x1000100) + (tintSum - tintLow & 0x10000);
							int tinted = tintSum - tintCarry | tintCarry - (tintCarry >>> 8);
							int background = pixels[dest];
							int sum = tinted + background;
							int low = (tinted & 0xff00ff) + (background & 0xff00ff);
							int carry = (low & 0x1000100) + (sum - low & 0x10000);
							pixels[dest++] = sum - carry | carry - (carry >>> 8);
							texX += stepX;
						}
						texY += stepY;
						texX = rowStartX;
						dest += destSkip;
					}
					return;
				}
				// The colorMode 2 mix is built as under blendMode 0 and then added onto the
				// background; index 0 leaves the pixel untouched.
				if(colorMode == 2) {
					int srcAlpha = color >>> 24;
					int dstAlpha = 256 - srcAlpha;
					int premultiplied = ((color & 0xff00ff) * dstAlpha & ~0xff00ff | (color & 0xff00) * dstAlpha & 0xff0000) >>> 8;
					int rowStartX = texX;
					for(int row = -scaledHeight; row < 0; row++) {
						int rowOffset = (texY >> 16) * this.width;
						for(int col = -scaledWidth; col < 0; col++) {
							byte index = this.indices[(texX >> 16) + rowOffset];
							if(index != 0) {
								int texelColor = this.palette[index & 0xff];
								int mixed = (((texelColor & 0xff00ff) * srcAlpha & ~0xff00ff | (texelColor & 0xff00) * srcAlpha & 0xff0000) >>> 8)
										+ premultiplied;
								int background = pixels[dest];
								int sum = mixed + background;
								int low = (mixed & 0xff00ff) + (background & 0xff00ff);
								int carry = (low & 0x1000100) + (sum - low & 0x10000);
								pixels[dest++] = sum - carry | carry - (carry >>> 8);
							} else {
								dest++;
							}
							texX += stepX;
						}
						texY += stepY;
						texX = rowStartX;
						dest += destSkip;
					}
					return;
				}
				throw new IllegalArgumentException();
			}
			// Reached only for a blendMode other than 0, 1 or 2.
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Throws IllegalStateException whatever the arguments.
	 */
	final void captureAlpha(int x, int y, int angle) {
		throw new IllegalStateException();
	}

	/**
	 * Every draw indexes indices as row·width + column and the palette by its byte, so indices
	 * needs at least width·height entries. Both arrays are stored by reference, so later changes
	 * to them show in later draws.
	 */
	AlphaTexture(SoftwareRenderer renderer, byte[] indices, int[] palette, int width, int height) {
		super(renderer, width, height);
		this.indices = indices;
		this.palette = palette;
	}

	// Draws only the pixels that fall inside the mask's per-row spans
	final void drawImage(int x, int y, Bitmap mask, int maskX, int maskY) {
		// Same lock check as the other draws. The image lands at (x + left, y + top) and index 0
		// is never drawn; there is no color or blend mode here.
		if(graphics.isLocked()) {
			throw new IllegalStateException();
		}
		int destX = x + this.left;
		int destY = y + this.top;
		int src = 0;
		int pitch = graphics.width;
		int drawWidth = this.width;
		int drawHeight = this.height;
		// Clipping below keeps two per-row invariants: src advances drawWidth + srcSkip =
		// this.width and dest advances drawWidth + destSkip = pitch.
		int destSkip = pitch - drawWidth;
		int srcSkip = 0;
		int dest = destX + destY * pitch;
		// The top clip updates destY, so the bottom test after it measures from the clipped top
		// row.
		if(destY < graphics.clipTop) {
			int clip = graphics.clipTop - destY;
			drawHeight -= clip;
			destY = graphics.clipTop;
			src += clip * drawWidth;
			dest += clip * pitch;
		}
		if(destY + drawHeight > graphics.clipBottom) {
			drawHeight -= destY + drawHeight - graphics.clipBottom;
		}
		// The left clip moves both cursors and widens both skips by the cut; the right clip after
		// it only widens the skips.
		if(destX < graphics.clipLeft) {
			int clip = graphics.clipLeft - destX;
			drawWidth -= clip;
			destX = graphics.clipLeft;
			src += clip;
			dest += clip;
			srcSkip += clip;
			destSkip += clip;
		}
		if(destX + drawWidth > graphics.clipRight) {
			int clip = destX + drawWidth - graphics.clipRight;
			drawWidth -= clip;
			srcSkip += clip;
			destSkip += clip;
		}
		// Nothing is drawn when clipping leaves no width or height.
		if(drawWidth > 0 && drawHeight > 0) {
			// mask must be a Game2 or the cast throws ClassCastException. Its rowOffsets and
			// rowWidths give each mask row's span start, relative to maskX, and its length;
			// rowWidths needs at least as many entries as rowOffsets, whose length bounds the
			// rows.
			Game2 shape = (Game2) mask;
			int[] rowOffsets = shape.rowOffsets;
			int[] rowWidths = shape.rowWidths;
			int[] pixels = graphics.pixels;
			// Rows above maskY are skipped by moving dest whole pitches and src whole image rows:
			// a clipped destY of 5 with maskY 8 skips 3 rows.
			int startRow = destY;
			if(maskY > startRow) {
				startRow = maskY;
				dest += (maskY - destY) * pitch;
				src += (maskY - destY) * this.width;
			}
			// endRow is the lower of one past the mask's last row and the clipped bottom; when it
			// is not past startRow, no row is drawn.
			int endRow = maskY + rowOffsets.length < destY + drawHeight ? maskY + rowOffsets.length : destY + drawHeight;
			for(int row = startRow; row < endRow; row++) {
				// spanStart is a buffer column; each branch below cuts the span against the
				// clipped left edge destX.
				int spanStart = rowOffsets[row - maskY] + maskX;
				int spanWidth = rowWidths[row - maskY];
				int remaining = drawWidth;
				// The span begins left of destX, so its part before destX is cut from spanWidth; a
				// span ending at or before destX skips the row, still advancing both cursors by a
				// full row.
				if(destX > spanStart) {
					int cut = destX - spanStart;
					if(cut >= spanWidth) {
						src += drawWidth + srcSkip;
						dest += drawWidth + destSkip;
						continue;
					}
					spanWidth -= cut;
				} else {
					// The span begins at or right of destX: both cursors jump to spanStart and
					// remaining shrinks by the same amount, or the row is skipped when the span
					// starts at or past the clipped right edge.
					int cut = spanStart - destX;
					if(cut >= drawWidth) {
						src += drawWidth + srcSkip;
						dest += drawWidth + destSkip;
						continue;
					}
					src += cut;
					remaining -= cut;
					dest += cut;
				}
				// The run is the shorter of span and remaining width, and tail is what is left of
				// the clipped row after it. Worked: destX 10, drawWidth 8, span at 12 with width
				// 4: cut 2, remaining 6, run 4, tail 2, and 2 + 4 + 2 = 8.
				int tail = 0;
				if(remaining < spanWidth) {
					spanWidth = remaining;
				} else {
					tail = remaining - spanWidth;
				}
				// Index 0 is passed over without a write; dest still steps.
				for(int col = -spanWidth; col < 0; col++) {
					byte index = this.indices[src++];
					if(index != 0) {
						pixels[dest++] = this.palette[index & 0xff];
					} else {
						dest++;
					}
				}
				// tail plus the skip brings src and dest to the next row's start whichever branch
				// ran, keeping the invariants above.
				src += tail + srcSkip;
				dest += tail + destSkip;
			}
			return;
		}
	}

	/**
	 * Draws texture-mapped rows from TriangleRasterizer static state: rowStart and colStart are
	 * minus the row and column counts, texU and texV a row's start coordinates with 12 fractional
	 * bits, colDu and colDv the step per column, rowDu and rowDv the step per row, and dstPos the
	 * buffer index of a row's first pixel. The signs of colDu and colDv pick one of nine loops;
	 * each cuts every row so u and v stay inside the texture. Shading comes from shadeR, shadeG,
	 * shadeB, tint, alpha, invAlpha and addColor, not from arguments.
	 */
	final void drawSpan(int colorMode, int blendMode) {
		// pixels is read once; only the statics move between rows.
		int[] pixels = graphics.pixels;
		// colDu 0: u is constant along a row, so it is tested once per row instead of being
		// clipped per column.
		if(TriangleRasterizer.colDu == 0) {
			if(TriangleRasterizer.colDv == 0) {
				// Neither coordinate moves along a row, so each row repeats one texel, or draws
				// nothing if that texel is outside. Between rows only dstPos moves; texU and texV
				// stay as they are.
				int row = TriangleRasterizer.rowStart;
				while(row < 0) {
					int pos = TriangleRasterizer.dstPos;
					int u = TriangleRasterizer.texU;
					int v = TriangleRasterizer.texV;
					int count = TriangleRasterizer.colStart;
					// u − (width << 12) < 0 means u < width·4096, one texture width in 12-bit
					// fixed point.
					if(u >= 0 && v >= 0 && u - (this.width << 12) < 0 && v - (this.height << 12) < 0) {
						for(; count < 0; count++) {
							// u >> 12 and v >> 12 drop the fraction: u 0x5800 is column 5.
							int texel = (v >> 12) * this.width + (u >> 12);
							int dest = pos++;
							// Modes are tested per pixel, so under blendMode 0 and 1 an unknown
							// colorMode throws at the first pixel in range, and a row with none in
							// range never checks it.
							if(blendMode == 0) {
								if(colorMode == 1) {
									pixels[dest] = this.palette[this.indices[texel] & 0xff];
								} else if(colorMode == 0) {
									int texelColor = this.palette[this.indices[texel] & 0xff];
									// Shading multiplies by the statics shadeR, shadeG and shadeB
									// in place of a color argument.
									pixels[dest] = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
								} else if(colorMode == 3) {
									int texelColor = this.palette[this.indices[texel] & 0xff];
									// The tint to add comes from the static tint and saturates per
									// channel.
									int tintColor = TriangleRasterizer.tint;
									int sum = texelColor + tintColor;
									int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
									int carry = (low & 0x1000100) + (sum - low & 0x10000);
									pixels[dest] = sum - carry | carry - (carry >>> 8);
								} else {
									if(colorMode != 2) {
										throw new IllegalArgumentException();
									}
									int texelColor = this.palette[this.indices[texel] & 0xff];
									// alpha scales the texel and addColor is added without
									// saturation, so each addColor channel plus the scaled texel
									// channel has to stay at most 255 to keep channels apart.
									pixels[dest] = (((texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
											>>> 8) + TriangleRasterizer.addColor;
								}
							} else if(blendMode == 1) {
								if(colorMode == 1) {
									// Palette copy with index 0 transparent.
									byte index = this.indices[texel];
									if(index != 0) {
										pixels[dest] = this.palette[index & 0xff];
									}
								} else if(colorMode == 0) {
									byte index = this.indices[texel];
									if(index != 0) {
										int texelColor = this.palette[index & 0xff];
										// This branch weights by tint's top byte against 256 minus
										// it; the general branches below use the alpha and
										// invAlpha statics instead.
										if((TriangleRasterizer.tint & 0xffffff) == 16777215) {
											int srcAlpha = TriangleRasterizer.tint >>> 24;
											int dstAlpha = 256 - srcAlpha;
											int background = pixels[dest];
											pixels[dest] = ((texelColor & 0xff00ff) * srcAlpha + (background & 0xff00ff) * dstAlpha & ~0xff00ff)
													+ ((texelColor & 0xff00) * srcAlpha + (background & 0xff00) * dstAlpha & 0xff0000) >> 8;
										} else if(TriangleRasterizer.alpha != 255) {
											// Shaded texel blended by alpha against invAlpha; at
											// alpha 255 the branch after writes the shaded color
											// outright.
											int shaded = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff
													| (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000 | (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00)
													>>> 8;
											int background = pixels[dest];
											pixels[dest] = ((shaded & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
													+ ((shaded & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
										} else {
											pixels[dest] = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff
													| (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000 | (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00)
													>>> 8;
										}
									}
								} else if(colorMode == 3) {
									// A texel byte that is not positive gives color 0 and so only
									// the tint; such pixels, and any whose palette entry is 0, are
									// blended by alpha when alpha is not 255.
									byte index = this.indices[texel];
									int texelColor = index > 0 ? this.palette[index] : 0;
									int tintColor = TriangleRasterizer.tint;
									int sum = texelColor + tintColor;
									int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
									int carry = (low & 0x1000100) + (sum - low & 0x10000);
									int result = sum - carry | carry - (carry >>> 8);
									if(texelColor == 0 && TriangleRasterizer.alpha != 255) {
										int background = pixels[dest];
										result = ((result & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
												+ ((result & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
									}
									pixels[dest] = result;
								} else {
									if(colorMode != 2) {
										throw new IllegalArgumentException();
									}
									// Index 0 leaves the pixel; otherwise the scaled texel plus
									// addColor overwrites it without reading the background.
									byte index = this.indices[texel];
									if(index != 0) {
										int texelColor = this.palette[index & 0xff];
										int redBlue = (texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff;
										int green = (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000;
										pixels[dest++] = ((redBlue | green) >>> 8) + TriangleRasterizer.addColor;
									}
								}
							} else {
								// Any blendMode other than 0, 1 or 2 throws here, at the first
								// pixel in range.
								if(blendMode != 2) {
									throw new IllegalArgumentException();
								}
								// blendMode 2: the palette color is added onto the background with
								// per-channel saturation; index 0 adds nothing.
								if(colorMode == 1) {
									byte index = this.indices[texel];
									if(index != 0) {
										int texelColor = this.palette[index & 0xff];
										int background = pixels[dest];
										int sum = texelColor + background;
										int low = (texelColor & 0xff00ff) + (background & 0xff00ff);
										int carry = (low & 0x1000100) + (sum - low & 0x10000);
										pixels[dest] = sum - carry | carry - (carry >>> 8);
									}
								} else if(colorMode == 0) {
									// Shaded color added onto the background; index 0 adds
									// nothing.
									byte index = this.indices[texel];
									if(index != 0) {
										int texelColor = this.palette[index & 0xff];
										int shaded = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
												| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
										int background = pixels[dest];
										int sum = shaded + background;
										int low = (shaded & 0xff00ff) + (background & 0xff00ff);
										int carry = (low & 0x1000100) + (sum - low & 0x10000);
										pixels[dest] = sum - carry | carry - (carry >>> 8);
									}
								} else if(colorMode == 3) {
									// Same as the blendMode 1 tint path: the result is written
									// over the pixel, not added onto the background.
									byte index = this.indices[texel];
									int texelColor = index > 0 ? this.palette[index] : 0;
									int tintColor = TriangleRasterizer.tint;
									int sum = texelColor + tintColor;
									int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
									int carry = (low & 0x1000100) + (sum - low & 0x10000);
									int result = sum - carry | carry - (carry >>> 8);
									if(texelColor == 0 && TriangleRasterizer.alpha != 255) {
										int background = pixels[dest];
										result = ((result & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
												+ ((result & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
									}
									pixels[dest] = result;
								} else if(colorMode == 2) {
									// The alpha and addColor mix, added onto the background with
									// saturation.
									byte index = this.indices[texel];
									if(index != 0) {
										int texelColor = this.palette[index & 0xff];
										int mixed = (((texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff
												| (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000) >>> 8) + TriangleRasterizer.addColor;
										int background = pixels[dest];
										int sum = mixed + background;
										int low = (mixed & 0xff00ff) + (background & 0xff00ff);
										int carry = (low & 0x1000100) + (sum - low & 0x10000);
										pixels[dest] = sum - carry | carry - (carry >>> 8);
									}
								}
							}
						}
					}
					// Only dstPos moves on, by dstStride; rowStart itself is never written.
					row++;
					TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
				}
				return;
			}
			// colDu 0, colDv < 0: v falls along the row, so columns are skipped while v is at or
			// above height·4096 and the run stops before v drops below 0.
			if(TriangleRasterizer.colDv < 0) {
				int row = TriangleRasterizer.rowStart;
				while(row < 0) {
					int pos = TriangleRasterizer.dstPos;
					int u = TriangleRasterizer.texU;
					// vBias is added to the row's start v only in branches where v moves along the
					// row; texV itself keeps no bias.
					int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
					int count = TriangleRasterizer.colStart;
					// u is fixed, so a row with u outside the width draws nothing.
					if(u >= 0 && u - (this.width << 12) < 0) {
						int overflowV = v - (this.height << 12);
						if(overflowV >= 0) {
							// Worked: colDv −4096, one texel per column, height 16 so the limit is
							// 65536, v 65636: overflow 100, skip = (−4096 − 100) / −4096 = 1 by
							// truncation, and v becomes 61540, inside.
							int skip = (TriangleRasterizer.colDv - overflowV) / TriangleRasterizer.colDv;
							count += skip;
							v += TriangleRasterizer.colDv * skip;
							pos += skip;
						}
						// limitV is minus the columns that keep v ≥ 0: (61540 + 4096) / −4096
						// truncates to −16, the last column at v 61540 − 15·4096 = 100. count only
						// rises to a limit, never falls, so the shorter run wins.
						int limitV = (v - TriangleRasterizer.colDv) / TriangleRasterizer.colDv;
						if(limitV > count) {
							count = limitV;
						}
						// count runs from the clipped start up to 0; pos has advanced with every
						// skipped column.
						for(; count < 0; count++) {
							int texel = (v >> 12) * this.width + (u >> 12);
							int dest = pos++;
							if(blendMode == 0) {
								if(colorMode == 1) {
									pixels[dest] = this.palette[this.indices[texel] & 0xff];
								} else if(colorMode == 0) {
									int texelColor = this.palette[this.indices[texel] & 0xff];
									pixels[dest] = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
								} else if(colorMode == 3) {
									int texelColor = this.palette[this.indices[texel] & 0xff];
									int tintColor = TriangleRasterizer.tint;
									int sum = texelColor + tintColor;
									int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
									int carry = (low & 0x1000100) + (sum - low & 0x10000);
									pixels[dest] = sum - carry | carry - (carry >>> 8);
								} else {
									if(colorMode != 2) {
										throw new IllegalArgumentException();
									}
									int texelColor = this.palette[this.indices[texel] & 0xff];
									pixels[dest] = (((texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
											>>> 8) + TriangleRasterizer.addColor;
								}
							} else if(blendMode == 1) {
								if(colorMode == 1) {
									byte index = this.indices[texel];
									if(index != 0) {
										pixels[dest] = this.palette[index & 0xff];
									}
								} else if(colorMode == 0) {
									byte index = this.indices[texel];
									if(index != 0) {
										int texelColor = this.palette[index & 0xff];
										if((TriangleRasterizer.tint & 0xffffff) == 16777215) {
											int srcAlpha = TriangleRasterizer.tint >>> 24;
											int dstAlpha = 256 - srcAlpha;
											int background = pixels[dest];
											pixels[dest] = ((texelColor & 0xff00ff) * srcAlpha + (background & 0xff00ff) * dstAlpha & ~0xff00ff)
													+ ((texelColor & 0xff00) * srcAlpha + (background & 0xff00) * dstAlpha & 0xff0000) >> 8;
										} else if(TriangleRasterizer.alpha != 255) {
											int shaded = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff
													| (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000 | (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00)
													>>> 8;
											int background = pixels[dest];
											pixels[dest] = ((shaded & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
													+ ((shaded & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
										} else {
											pixels[dest] = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff
													| (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000 | (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00)
													>>> 8;
										}
									}
								} else if(colorMode == 3) {
									byte index = this.indices[texel];
									int texelColor = index > 0 ? this.palette[index] : 0;
									int tintColor = TriangleRasterizer.tint;
									int sum = texelColor + tintColor;
									int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
									int carry = (low & 0x1000100) + (sum - low & 0x10000);
									int result = sum - carry | carry - (carry >>> 8);
									if(texelColor == 0 && TriangleRasterizer.alpha != 255) {
										int background = pixels[dest];
										result = ((result & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
												+ ((result & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
									}
									pixels[dest] = result;
								} else {
									if(colorMode != 2) {
										throw new IllegalArgumentException();
									}
									byte index = this.indices[texel];
									if(index != 0) {
										int texelColor = this.palette[index & 0xff];
										int redBlue = (texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff;
										int green = (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000;
										pixels[dest++] = ((redBlue | green) >>> 8) + TriangleRasterizer.addColor;
									}
								}
							} else {
								if(blendMode != 2) {
									throw new IllegalArgumentException();
								}
								if(colorMode == 1) {
									byte index = this.indices[texel];
									if(index != 0) {
										int texelColor = this.palette[index & 0xff];
										int background = pixels[dest];
										int sum = texelColor + background;
										int low = (texelColor & 0xff00ff) + (background & 0xff00ff);
										int carry = (low & 0x1000100) + (sum - low & 0x10000);
										pixels[dest] = sum - carry | carry - (carry >>> 8);
									}
								} else if(colorMode == 0) {
									byte index = this.indices[texel];
									if(index != 0) {
										int texelColor = this.palette[index & 0xff];
										int shaded = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
												| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
										int background = pixels[dest];
										int sum = shaded + background;
										int low = (shaded & 0xff00ff) + (background & 0xff00ff);
										int carry = (low & 0x1000100) + (sum - low & 0x10000);
										pixels[dest] = sum - carry | carry - (carry >>> 8);
									}
								} else if(colorMode == 3) {
									byte index = this.indices[texel];
									int texelColor = index > 0 ? this.palette[index] : 0;
									int tintColor = TriangleRasterizer.tint;
									int sum = texelColor + tintColor;
									int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
									int carry = (low & 0x1000100) + (sum - low & 0x10000);
									int result = sum - carry | carry - (carry >>> 8);
									if(texelColor == 0 && TriangleRasterizer.alpha != 255) {
										int background = pixels[dest];
										result = ((result & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
												+ ((result & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
									}
									pixels[dest] = result;
								} else if(colorMode == 2) {
									byte index = this.indices[texel];
									if(index != 0) {
										int texelColor = this.palette[index & 0xff];
										int mixed = (((texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff
												| (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000) >>> 8) + TriangleRasterizer.addColor;
										int background = pixels[dest];
										int sum = mixed + background;
										int low = (mixed & 0xff00ff) + (background & 0xff00ff);
										int carry = (low & 0x1000100) + (sum - low & 0x10000);
										pixels[dest] = sum - carry | carry - (carry >>> 8);
									}
								}
							}
							// Only v steps per column; u stays fixed for the row.
							v += TriangleRasterizer.colDv;
						}
					}
					row++;
					// This branch steps texU by rowDu and dstPos by dstStride; texV is not
					// stepped.
					TriangleRasterizer.texU += TriangleRasterizer.rowDu;
					TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
				}
				return;
			}
			// colDu 0, colDv > 0: v rises, so columns before v reaches 0 are skipped and the run
			// ends before v reaches height·4096.
			int row = TriangleRasterizer.rowStart;
			while(row < 0) {
				int pos = TriangleRasterizer.dstPos;
				int u = TriangleRasterizer.texU;
				int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
				int count = TriangleRasterizer.colStart;
				if(u >= 0 && u - (this.width << 12) < 0) {
					if(v < 0) {
						// skip is the ceiling of −v / colDv: v −5000 with colDv 4096 gives (4095 +
						// 5000) / 4096 = 2, moving v to 3192.
						int skip = (TriangleRasterizer.colDv - 1 - v) / TriangleRasterizer.colDv;
						count += skip;
						v += TriangleRasterizer.colDv * skip;
						pos += skip;
					}
					// Continuing with height 16: (1 + 3192 − 65536 − 4096) / 4096 truncates to
					// −16, so at most 16 columns, the last at v 3192 + 15·4096 = 64632 < 65536.
					int limitV = (1 + v - (this.height << 12) - TriangleRasterizer.colDv) / TriangleRasterizer.colDv;
					if(limitV > count) {
						count = limitV;
					}
					for(; count < 0; count++) {
						int texel = (v >> 12) * this.width + (u >> 12);
						int dest = pos++;
						if(blendMode == 0) {
							if(colorMode == 1) {
								pixels[dest] = this.palette[this.indices[texel] & 0xff];
							} else if(colorMode == 0) {
								int texelColor = this.palette[this.indices[texel] & 0xff];
								pixels[dest] = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
										| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
							} else if(colorMode == 3) {
								int texelColor = this.palette[this.indices[texel] & 0xff];
								int tintColor = TriangleRasterizer.tint;
								int sum = texelColor + tintColor;
								int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
								int carry = (low & 0x1000100) + (sum - low & 0x10000);
								pixels[dest] = sum - carry | carry - (carry >>> 8);
							} else {
								if(colorMode != 2) {
									throw new IllegalArgumentException();
								}
								int texelColor = this.palette[this.indices[texel] & 0xff];
								pixels[dest] = (((texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
										>>> 8) + TriangleRasterizer.addColor;
							}
						} else if(blendMode == 1) {
							if(colorMode == 1) {
								byte index = this.indices[texel];
								if(index != 0) {
									pixels[dest] = this.palette[index & 0xff];
								}
							} else if(colorMode == 0) {
								byte index = this.indices[texel];
								if(index != 0) {
									int texelColor = this.palette[index & 0xff];
									if((TriangleRasterizer.tint & 0xffffff) == 16777215) {
										int srcAlpha = TriangleRasterizer.tint >>> 24;
										int dstAlpha = 256 - srcAlpha;
										int background = pixels[dest];
										pixels[dest] = ((texelColor & 0xff00ff) * srcAlpha + (background & 0xff00ff) * dstAlpha & ~0xff00ff)
												+ ((texelColor & 0xff00) * srcAlpha + (background & 0xff00) * dstAlpha & 0xff0000) >> 8;
									} else if(TriangleRasterizer.alpha != 255) {
										int shaded = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff
												| (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000 | (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00)
												>>> 8;
										int background = pixels[dest];
										pixels[dest] = ((shaded & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
												+ ((shaded & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
									} else {
										pixels[dest] = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff
												| (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000 | (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00)
												>>> 8;
									}
								}
							} else if(colorMode == 3) {
								byte index = this.indices[texel];
								int texelColor = index > 0 ? this.palette[index] : 0;
								int tintColor = TriangleRasterizer.tint;
								int sum = texelColor + tintColor;
								int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
								int carry = (low & 0x1000100) + (sum - low & 0x10000);
								int result = sum - carry | carry - (carry >>> 8);
								if(texelColor == 0 && TriangleRasterizer.alpha != 255) {
									int background = pixels[dest];
									result = ((result & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
											+ ((result & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
								}
								pixels[dest] = result;
							} else {
								if(colorMode != 2) {
									throw new IllegalArgumentException();
								}
								byte index = this.indices[texel];
								if(index != 0) {
									int texelColor = this.palette[index & 0xff];
									int redBlue = (texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff;
									int green = (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000;
									pixels[dest++] = ((redBlue | green) >>> 8) + TriangleRasterizer.addColor;
								}
							}
						} else {
							if(blendMode != 2) {
								throw new IllegalArgumentException();
							}
							if(colorMode == 1) {
								byte index = this.indices[texel];
								if(index != 0) {
									int texelColor = this.palette[index & 0xff];
									int background = pixels[dest];
									int sum = texelColor + background;
									int low = (texelColor & 0xff00ff) + (background & 0xff00ff);
									int carry = (low & 0x1000100) + (sum - low & 0x10000);
									pixels[dest] = sum - carry | carry - (carry >>> 8);
								}
							} else if(colorMode == 0) {
								byte index = this.indices[texel];
								if(index != 0) {
									int texelColor = this.palette[index & 0xff];
									int shaded = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
									int background = pixels[dest];
									int sum = shaded + background;
									int low = (shaded & 0xff00ff) + (background & 0xff00ff);
									int carry = (low & 0x1000100) + (sum - low & 0x10000);
									pixels[dest] = sum - carry | carry - (carry >>> 8);
								}
							} else if(colorMode == 3) {
								byte index = this.indices[texel];
								int texelColor = index > 0 ? this.palette[index] : 0;
								int tintColor = TriangleRasterizer.tint;
								int sum = texelColor + tintColor;
								int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
								int carry = (low & 0x1000100) + (sum - low & 0x10000);
								int result = sum - carry | carry - (carry >>> 8);
								if(texelColor == 0 && TriangleRasterizer.alpha != 255) {
									int background = pixels[dest];
									result = ((result & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
											+ ((result & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
								}
								pixels[dest] = result;
							} else if(colorMode == 2) {
								byte index = this.indices[texel];
								if(index != 0) {
									int texelColor = this.palette[index & 0xff];
									int mixed = (((texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff
											| (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000) >>> 8) + TriangleRasterizer.addColor;
									int background = pixels[dest];
									int sum = mixed + background;
									int low = (mixed & 0xff00ff) + (background & 0xff00ff);
									int carry = (low & 0x1000100) + (sum - low & 0x10000);
									pixels[dest] = sum - carry | carry - (carry >>> 8);
								}
							}
						}
						// v steps by colDv; u keeps its row value.
						v += TriangleRasterizer.colDv;
					}
				}
				row++;
				// texU steps by rowDu each row here, texV does not.
				TriangleRasterizer.texU += TriangleRasterizer.rowDu;
				TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
			}
			return;
		}
		// colDu < 0: u falls along the row, so its start is pulled below width·4096 and the run
		// ends before u drops below 0; uBias is added to the start u in every branch where u
		// moves.
		if(TriangleRasterizer.colDu < 0) {
			if(TriangleRasterizer.colDv == 0) {
				int row = TriangleRasterizer.rowStart;
				while(row < 0) {
					int pos = TriangleRasterizer.dstPos;
					int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
					int v = TriangleRasterizer.texV;
					int count = TriangleRasterizer.colStart;
					// v is fixed for the row, so one test decides whether the row is drawn at all.
					if(v >= 0 && v - (this.height << 12) < 0) {
						int overflowU = u - (this.width << 12);
						if(overflowU >= 0) {
							// Worked: colDu −2048, half a texel per column, width 8 so the limit
							// is 32768, u 33000: overflow 232, skip = (−2048 − 232) / −2048 = 1,
							// and u becomes 30952.
							int skip = (TriangleRasterizer.colDu - overflowU) / TriangleRasterizer.colDu;
							count += skip;
							u += TriangleRasterizer.colDu * skip;
							pos += skip;
						}
						// (30952 + 2048) / −2048 truncates to −16, the last column at u 30952 −
						// 15·2048 = 232; at this step each texel column fills two pixels.
						int limitU = (u - TriangleRasterizer.colDu) / TriangleRasterizer.colDu;
						if(limitU > count) {
							count = limitU;
						}
						for(; count < 0; count++) {
							int texel = (v >> 12) * this.width + (u >> 12);
							int dest = pos++;
							if(blendMode == 0) {
								if(colorMode == 1) {
									pixels[dest] = this.palette[this.indices[texel] & 0xff];
								} else if(colorMode == 0) {
									int texelColor = this.palette[this.indices[texel] & 0xff];
									pixels[dest] = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
								} else if(colorMode == 3) {
									int texelColor = this.palette[this.indices[texel] & 0xff];
									int tintColor = TriangleRasterizer.tint;
									int sum = texelColor + tintColor;
									int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
									int carry = (low & 0x1000100) + (sum - low & 0x10000);
									pixels[dest] = sum - carry | carry - (carry >>> 8);
								} else {
									if(colorMode != 2) {
										throw new IllegalArgumentException();
									}
									int texelColor = this.palette[this.indices[texel] & 0xff];
									pixels[dest] = (((texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
											>>> 8) + TriangleRasterizer.addColor;
								}
							} else if(blendMode == 1) {
								if(colorMode == 1) {
									byte index = this.indices[texel];
									if(index != 0) {
										pixels[dest] = this.palette[index & 0xff];
									}
								} else if(colorMode == 0) {
									byte index = this.indices[texel];
									if(index != 0) {
										int texelColor = this.palette[index & 0xff];
										if((TriangleRasterizer.tint & 0xffffff) == 16777215) {
											int srcAlpha = TriangleRasterizer.tint >>> 24;
											int dstAlpha = 256 - srcAlpha;
											int background = pixels[dest];
											pixels[dest] = ((texelColor & 0xff00ff) * srcAlpha + (background & 0xff00ff) * dstAlpha & ~0xff00ff)
													+ ((texelColor & 0xff00) * srcAlpha + (background & 0xff00) * dstAlpha & 0xff0000) >> 8;
										} else if(TriangleRasterizer.alpha != 255) {
											int shaded = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff
													| (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000 | (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00)
													>>> 8;
											int background = pixels[dest];
											pixels[dest] = ((shaded & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
													+ ((shaded & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
										} else {
											pixels[dest] = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff
													| (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000 | (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00)
													>>> 8;
										}
									}
								} else if(colorMode == 3) {
									byte index = this.indices[texel];
									int texelColor = index > 0 ? this.palette[index] : 0;
									int tintColor = TriangleRasterizer.tint;
									int sum = texelColor + tintColor;
									int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
									int carry = (low & 0x1000100) + (sum - low & 0x10000);
									int result = sum - carry | carry - (carry >>> 8);
									if(texelColor == 0 && TriangleRasterizer.alpha != 255) {
										int background = pixels[dest];
										result = ((result & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
												+ ((result & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
									}
									pixels[dest] = result;
								} else {
									if(colorMode != 2) {
										throw new IllegalArgumentException();
									}
									byte index = this.indices[texel];
									if(index != 0) {
										int texelColor = this.palette[index & 0xff];
										int redBlue = (texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff;
										int green = (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000;
										pixels[dest++] = ((redBlue | green) >>> 8) + TriangleRasterizer.addColor;
									}
								}
							} else {
								if(blendMode != 2) {
									throw new IllegalArgumentException();
								}
								if(colorMode == 1) {
									byte index = this.indices[texel];
									if(index != 0) {
										int texelColor = this.palette[index & 0xff];
										int background = pixels[dest];
										int sum = texelColor + background;
										int low = (texelColor & 0xff00ff) + (background & 0xff00ff);
										int carry = (low & 0x1000100) + (sum - low & 0x10000);
										pixels[dest] = sum - carry | carry - (carry >>> 8);
									}
								} else if(colorMode == 0) {
									byte index = this.indices[texel];
									if(index != 0) {
										int texelColor = this.palette[index & 0xff];
										int shaded = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
												| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
										int background = pixels[dest];
										int sum = shaded + background;
										int low = (shaded & 0xff00ff) + (background & 0xff00ff);
										int carry = (low & 0x1000100) + (sum - low & 0x10000);
										pixels[dest] = sum - carry | carry - (carry >>> 8);
									}
								} else if(colorMode == 3) {
									byte index = this.indices[texel];
									int texelColor = index > 0 ? this.palette[index] : 0;
									int tintColor = TriangleRasterizer.tint;
									int sum = texelColor + tintColor;
									int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
									int carry = (low & 0x1000100) + (sum - low & 0x10000);
									int result = sum - carry | carry - (carry >>> 8);
									if(texelColor == 0 && TriangleRasterizer.alpha != 255) {
										int background = pixels[dest];
										result = ((result & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
												+ ((result & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
									}
									pixels[dest] = result;
								} else if(colorMode == 2) {
									byte index = this.indices[texel];
									if(index != 0) {
										int texelColor = this.palette[index & 0xff];
										int mixed = (((texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff
												| (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000) >>> 8) + TriangleRasterizer.addColor;
										int background = pixels[dest];
										int sum = mixed + background;
										int low = (mixed & 0xff00ff) + (background & 0xff00ff);
										int carry = (low & 0x1000100) + (sum - low & 0x10000);
										pixels[dest] = sum - carry | carry - (carry >>> 8);
									}
								}
							}
							// u steps by colDu; v keeps its row value.
							u += TriangleRasterizer.colDu;
						}
					}
					row++;
					// This branch steps texV by rowDv, not texU.
					TriangleRasterizer.texV += TriangleRasterizer.rowDv;
					TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
				}
				return;
			}
			// Both coordinates fall. The u clip runs first and the v clip after it, each skip
			// moving u, v and pos together so they stay in step; since count only rises, the
			// tighter limit wins.
			if(TriangleRasterizer.colDv < 0) {
				int row = TriangleRasterizer.rowStart;
				while(row < 0) {
					int pos = TriangleRasterizer.dstPos;
					int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
					int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
					int count = TriangleRasterizer.colStart;
					// No range test precedes these cuts; they alone remove the columns with u or v
					// outside.
					int overflowU = u - (this.width << 12);
					if(overflowU >= 0) {
						int skip = (TriangleRasterizer.colDu - overflowU) / TriangleRasterizer.colDu;
						count += skip;
						u += TriangleRasterizer.colDu * skip;
						v += TriangleRasterizer.colDv * skip;
						pos += skip;
					}
					// A u already below 0 gives limitU 0: u −5000 with colDu −4096 yields (−5000 +
					// 4096) / −4096 = 0 by truncation, so the row draws nothing.
					int limitU = (u - TriangleRasterizer.colDu) / TriangleRasterizer.colDu;
					if(limitU > count) {
						count = limitU;
					}
					// overflowV is measured after the u skip has already moved v.
					int overflowV = v - (this.height << 12);
					if(overflowV >= 0) {
						int skip = (TriangleRasterizer.colDv - overflowV) / TriangleRasterizer.colDv;
						count += skip;
						u += TriangleRasterizer.colDu * skip;
						v += TriangleRasterizer.colDv * skip;
						pos += skip;
					}
					int limitV = (v - TriangleRasterizer.colDv) / TriangleRasterizer.colDv;
					if(limitV > count) {
						count = limitV;
					}
					for(; count < 0; count++) {
						int texel = (v >> 12) * this.width + (u >> 12);
						int dest = pos++;
						if(blendMode == 0) {
							if(colorMode == 1) {
								pixels[dest] = this.palette[this.indices[texel] & 0xff];
							} else if(colorMode == 0) {
								int texelColor = this.palette[this.indices[texel] & 0xff];
								pixels[dest] = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
										| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
							} else if(colorMode == 3) {
								int texelColor = this.palette[this.indices[texel] & 0xff];
								int tintColor = TriangleRasterizer.tint;
								int sum = texelColor + tintColor;
								int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
								int carry = (low & 0x1000100) + (sum - low & 0x10000);
								pixels[dest] = sum - carry | carry - (carry >>> 8);
							} else {
								if(colorMode != 2) {
									throw new IllegalArgumentException();
								}
								int texelColor = this.palette[this.indices[texel] & 0xff];
								pixels[dest] = (((texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
										>>> 8) + TriangleRasterizer.addColor;
							}
						} else if(blendMode == 1) {
							if(colorMode == 1) {
								byte index = this.indices[texel];
								if(index != 0) {
									pixels[dest] = this.palette[index & 0xff];
								}
							} else if(colorMode == 0) {
								byte index = this.indices[texel];
								if(index != 0) {
									int texelColor = this.palette[index & 0xff];
									if((TriangleRasterizer.tint & 0xffffff) == 16777215) {
										int srcAlpha = TriangleRasterizer.tint >>> 24;
										int dstAlpha = 256 - srcAlpha;
										int background = pixels[dest];
										pixels[dest] = ((texelColor & 0xff00ff) * srcAlpha + (background & 0xff00ff) * dstAlpha & ~0xff00ff)
												+ ((texelColor & 0xff00) * srcAlpha + (background & 0xff00) * dstAlpha & 0xff0000) >> 8;
									} else if(TriangleRasterizer.alpha != 255) {
										int shaded = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff
												| (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000 | (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00)
												>>> 8;
										int background = pixels[dest];
										pixels[dest] = ((shaded & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
												+ ((shaded & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
									} else {
										pixels[dest] = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff
												| (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000 | (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00)
												>>> 8;
									}
								}
							} else if(colorMode == 3) {
								byte index = this.indices[texel];
								int texelColor = index > 0 ? this.palette[index] : 0;
								int tintColor = TriangleRasterizer.tint;
								int sum = texelColor + tintColor;
								int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
								int carry = (low & 0x1000100) + (sum - low & 0x10000);
								int result = sum - carry | carry - (carry >>> 8);
								if(texelColor == 0 && TriangleRasterizer.alpha != 255) {
									int background = pixels[dest];
									result = ((result & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
											+ ((result & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
								}
								pixels[dest] = result;
							} else {
								if(colorMode != 2) {
									throw new IllegalArgumentException();
								}
								byte index = this.indices[texel];
								if(index != 0) {
									int texelColor = this.palette[index & 0xff];
									int redBlue = (texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff;
									int green = (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000;
									pixels[dest++] = ((redBlue | green) >>> 8) + TriangleRasterizer.addColor;
								}
							}
						} else {
							if(blendMode != 2) {
								throw new IllegalArgumentException();
							}
							if(colorMode == 1) {
								byte index = this.indices[texel];
								if(index != 0) {
									int texelColor = this.palette[index & 0xff];
									int background = pixels[dest];
									int sum = texelColor + background;
									int low = (texelColor & 0xff00ff) + (background & 0xff00ff);
									int carry = (low & 0x1000100) + (sum - low & 0x10000);
									pixels[dest] = sum - carry | carry - (carry >>> 8);
								}
							} else if(colorMode == 0) {
								byte index = this.indices[texel];
								if(index != 0) {
									int texelColor = this.palette[index & 0xff];
									int shaded = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
									int background = pixels[dest];
									int sum = shaded + background;
									int low = (shaded & 0xff00ff) + (background & 0xff00ff);
									int carry = (low & 0x1000100) + (sum - low & 0x10000);
									pixels[dest] = sum - carry | carry - (carry >>> 8);
								}
							} else if(colorMode == 3) {
								byte index = this.indices[texel];
								int texelColor = index > 0 ? this.palette[index] : 0;
								int tintColor = TriangleRasterizer.tint;
								int sum = texelColor + tintColor;
								int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
								int carry = (low & 0x1000100) + (sum - low & 0x10000);
								int result = sum - carry | carry - (carry >>> 8);
								if(texelColor == 0 && TriangleRasterizer.alpha != 255) {
									int background = pixels[dest];
									result = ((result & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
											+ ((result & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
								}
								pixels[dest] = result;
							} else if(colorMode == 2) {
								byte index = this.indices[texel];
								if(index != 0) {
									int texelColor = this.palette[index & 0xff];
									int mixed = (((texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff
											| (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000) >>> 8) + TriangleRasterizer.addColor;
									int background = pixels[dest];
									int sum = mixed + background;
									int low = (mixed & 0xff00ff) + (background & 0xff00ff);
									int carry = (low & 0x1000100) + (sum - low & 0x10000);
									pixels[dest] = sum - carry | carry - (carry >>> 8);
								}
							}
						}
						// Both coordinates step per column.
						u += TriangleRasterizer.colDu;
						v += TriangleRasterizer.colDv;
					}
					row++;
					// Rows step texU, texV and dstPos.
					TriangleRasterizer.texU += TriangleRasterizer.rowDu;
					TriangleRasterizer.texV += TriangleRasterizer.rowDv;
					TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
				}
				return;
			}
			// colDu < 0, colDv > 0: u is cut from above first, then v from below, the v skip also
			// moving u.
			int row = TriangleRasterizer.rowStart;
			while(row < 0) {
				int pos = TriangleRasterizer.dstPos;
				int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
				int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
				int count = TriangleRasterizer.colStart;
				int overflowU = u - (this.width << 12);
				if(overflowU >= 0) {
					int skip = (TriangleRasterizer.colDu - overflowU) / TriangleRasterizer.colDu;
					count += skip;
					u += TriangleRasterizer.colDu * skip;
					v += TriangleRasterizer.colDv * skip;
					pos += skip;
				}
				int limitU = (u - TriangleRasterizer.colDu) / TriangleRasterizer.colDu;
				if(limitU > count) {
					count = limitU;
				}
				// A v below 0 is skipped with the rounded-up division used for rising coordinates.
				if(v < 0) {
					int skip = (TriangleRasterizer.colDv - 1 - v) / TriangleRasterizer.colDv;
					count += skip;
					u += TriangleRasterizer.colDu * skip;
					v += TriangleRasterizer.colDv * skip;
					pos += skip;
				}
				// Exclusive upper limit for a rising v, taken after the v skip.
				int limitV = (1 + v - (this.height << 12) - TriangleRasterizer.colDv) / TriangleRasterizer.colDv;
				if(limitV > count) {
					count = limitV;
				}
				for(; count < 0; count++) {
					int texel = (v >> 12) * this.width + (u >> 12);
					int dest = pos++;
					if(blendMode == 0) {
						if(colorMode == 1) {
							pixels[dest] = this.palette[this.indices[texel] & 0xff];
						} else if(colorMode == 0) {
							int texelColor = this.palette[this.indices[texel] & 0xff];
							pixels[dest] = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
									| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
						} else if(colorMode == 3) {
							int texelColor = this.palette[this.indices[texel] & 0xff];
							int tintColor = TriangleRasterizer.tint;
							int sum = texelColor + tintColor;
							int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
							int carry = (low & 0x1000100) + (sum - low & 0x10000);
							pixels[dest] = sum - carry | carry - (carry >>> 8);
						} else {
							if(colorMode != 2) {
								throw new IllegalArgumentException();
							}
							int texelColor = this.palette[this.indices[texel] & 0xff];
							pixels[dest] = (((texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000) >>> 8)
									+ TriangleRasterizer.addColor;
						}
					} else if(blendMode == 1) {
						if(colorMode == 1) {
							byte index = this.indices[texel];
							if(index != 0) {
								pixels[dest] = this.palette[index & 0xff];
							}
						} else if(colorMode == 0) {
							byte index = this.indices[texel];
							if(index != 0) {
								int texelColor = this.palette[index & 0xff];
								if((TriangleRasterizer.tint & 0xffffff) == 16777215) {
									int srcAlpha = TriangleRasterizer.tint >>> 24;
									int dstAlpha = 256 - srcAlpha;
									int background = pixels[dest];
									pixels[dest] = ((texelColor & 0xff00ff) * srcAlpha + (background & 0xff00ff) * dstAlpha & ~0xff00ff)
											+ ((texelColor & 0xff00) * srcAlpha + (background & 0xff00) * dstAlpha & 0xff0000) >> 8;
								} else if(TriangleRasterizer.alpha != 255) {
									int shaded = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
									int background = pixels[dest];
									pixels[dest] = ((shaded & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
											+ ((shaded & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
								} else {
									pixels[dest] = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
								}
							}
						} else if(colorMode == 3) {
							byte index = this.indices[texel];
							int texelColor = index > 0 ? this.palette[index] : 0;
							int tintColor = TriangleRasterizer.tint;
							int sum = texelColor + tintColor;
							int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
							int carry = (low & 0x1000100) + (sum - low & 0x10000);
							int result = sum - carry | carry - (carry >>> 8);
							if(texelColor == 0 && TriangleRasterizer.alpha != 255) {
								int background = pixels[dest];
								result = ((result & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
										+ ((result & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
							}
							pixels[dest] = result;
						} else {
							if(colorMode != 2) {
								throw new IllegalArgumentException();
							}
							byte index = this.indices[texel];
							if(index != 0) {
								int texelColor = this.palette[index & 0xff];
								int redBlue = (texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff;
								int green = (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000;
								pixels[dest++] = ((redBlue | green) >>> 8) + TriangleRasterizer.addColor;
							}
						}
					} else {
						if(blendMode != 2) {
							throw new IllegalArgumentException();
						}
						if(colorMode == 1) {
							byte index = this.indices[texel];
							if(index != 0) {
								int texelColor = this.palette[index & 0xff];
								int background = pixels[dest];
								int sum = texelColor + background;
								int low = (texelColor & 0xff00ff) + (background & 0xff00ff);
								int carry = (low & 0x1000100) + (sum - low & 0x10000);
								pixels[dest] = sum - carry | carry - (carry >>> 8);
							}
						} else if(colorMode == 0) {
							byte index = this.indices[texel];
							if(index != 0) {
								int texelColor = this.palette[index & 0xff];
								int shaded = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
										| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
								int background = pixels[dest];
								int sum = shaded + background;
								int low = (shaded & 0xff00ff) + (background & 0xff00ff);
								int carry = (low & 0x1000100) + (sum - low & 0x10000);
								pixels[dest] = sum - carry | carry - (carry >>> 8);
							}
						} else if(colorMode == 3) {
							byte index = this.indices[texel];
							int texelColor = index > 0 ? this.palette[index] : 0;
							int tintColor = TriangleRasterizer.tint;
							int sum = texelColor + tintColor;
							int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
							int carry = (low & 0x1000100) + (sum - low & 0x10000);
							int result = sum - carry | carry - (carry >>> 8);
							if(texelColor == 0 && TriangleRasterizer.alpha != 255) {
								int background = pixels[dest];
								result = ((result & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
										+ ((result & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
							}
							pixels[dest] = result;
						} else if(colorMode == 2) {
							byte index = this.indices[texel];
							if(index != 0) {
								int texelColor = this.palette[index & 0xff];
								int mixed = (((texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
										>>> 8) + TriangleRasterizer.addColor;
								int background = pixels[dest];
								int sum = mixed + background;
								int low = (mixed & 0xff00ff) + (background & 0xff00ff);
								int carry = (low & 0x1000100) + (sum - low & 0x10000);
								pixels[dest] = sum - carry | carry - (carry >>> 8);
							}
						}
					}
					u += TriangleRasterizer.colDu;
					v += TriangleRasterizer.colDv;
				}
				row++;
				// Rows step texU, texV and dstPos by their row increments.
				TriangleRasterizer.texU += TriangleRasterizer.rowDu;
				TriangleRasterizer.texV += TriangleRasterizer.rowDv;
				TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
			}
			return;
		}
		// colDu > 0, colDv 0: only u moves along the row; a row whose fixed v is outside the
		// height draws nothing.
		if(TriangleRasterizer.colDv == 0) {
			int row = TriangleRasterizer.rowStart;
			while(row < 0) {
				int pos = TriangleRasterizer.dstPos;
				int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
				int v = TriangleRasterizer.texV;
				int count = TriangleRasterizer.colStart;
				if(v >= 0 && v - (this.height << 12) < 0) {
					if(u < 0) {
						// Worked: u −1 with colDu 4096: skip = (4095 + 1) / 4096 = 1, so u starts
						// at 4095, still column 0.
						int skip = (TriangleRasterizer.colDu - 1 - u) / TriangleRasterizer.colDu;
						count += skip;
						u += TriangleRasterizer.colDu * skip;
						pos += skip;
					}
					// Continuing with width 8, limit 32768: (1 + 4095 − 32768 − 4096) / 4096 = −8,
					// eight columns with the last at u 32767, column 7. A start already at or past
					// the width gives 0 columns.
					int limitU = (1 + u - (this.width << 12) - TriangleRasterizer.colDu) / TriangleRasterizer.colDu;
					if(limitU > count) {
						count = limitU;
					}
					for(; count < 0; count++) {
						int texel = (v >> 12) * this.width + (u >> 12);
						int dest = pos++;
						if(blendMode == 0) {
							if(colorMode == 1) {
								pixels[dest] = this.palette[this.indices[texel] & 0xff];
							} else if(colorMode == 0) {
								int texelColor = this.palette[this.indices[texel] & 0xff];
								pixels[dest] = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
										| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
							} else if(colorMode == 3) {
								int texelColor = this.palette[this.indices[texel] & 0xff];
								int tintColor = TriangleRasterizer.tint;
								int sum = texelColor + tintColor;
								int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
								int carry = (low & 0x1000100) + (sum - low & 0x10000);
								pixels[dest] = sum - carry | carry - (carry >>> 8);
							} else {
								if(colorMode != 2) {
									throw new IllegalArgumentException();
								}
								int texelColor = this.palette[this.indices[texel] & 0xff];
								pixels[dest] = (((texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
										>>> 8) + TriangleRasterizer.addColor;
							}
						} else if(blendMode == 1) {
							if(colorMode == 1) {
								byte index = this.indices[texel];
								if(index != 0) {
									pixels[dest] = this.palette[index & 0xff];
								}
							} else if(colorMode == 0) {
								byte index = this.indices[texel];
								if(index != 0) {
									int texelColor = this.palette[index & 0xff];
									if((TriangleRasterizer.tint & 0xffffff) == 16777215) {
										int srcAlpha = TriangleRasterizer.tint >>> 24;
										int dstAlpha = 256 - srcAlpha;
										int background = pixels[dest];
										pixels[dest] = ((texelColor & 0xff00ff) * srcAlpha + (background & 0xff00ff) * dstAlpha & ~0xff00ff)
												+ ((texelColor & 0xff00) * srcAlpha + (background & 0xff00) * dstAlpha & 0xff0000) >> 8;
									} else if(TriangleRasterizer.alpha != 255) {
										int shaded = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff
												| (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000 | (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00)
												>>> 8;
										int background = pixels[dest];
										pixels[dest] = ((shaded & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
												+ ((shaded & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
									} else {
										pixels[dest] = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff
												| (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000 | (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00)
												>>> 8;
									}
								}
							} else if(colorMode == 3) {
								byte index = this.indices[texel];
								int texelColor = index > 0 ? this.palette[index] : 0;
								int tintColor = TriangleRasterizer.tint;
								int sum = texelColor + tintColor;
								int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
								int carry = (low & 0x1000100) + (sum - low & 0x10000);
								int result = sum - carry | carry - (carry >>> 8);
								if(texelColor == 0 && TriangleRasterizer.alpha != 255) {
									int background = pixels[dest];
									result = ((result & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
											+ ((result & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
								}
								pixels[dest] = result;
							} else {
								if(colorMode != 2) {
									throw new IllegalArgumentException();
								}
								byte index = this.indices[texel];
								if(index != 0) {
									int texelColor = this.palette[index & 0xff];
									int redBlue = (texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff;
									int green = (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000;
									pixels[dest++] = ((redBlue | green) >>> 8) + TriangleRasterizer.addColor;
								}
							}
						} else {
							if(blendMode != 2) {
								throw new IllegalArgumentException();
							}
							if(colorMode == 1) {
								byte index = this.indices[texel];
								if(index != 0) {
									int texelColor = this.palette[index & 0xff];
									int background = pixels[dest];
									int sum = texelColor + background;
									int low = (texelColor & 0xff00ff) + (background & 0xff00ff);
									int carry = (low & 0x1000100) + (sum - low & 0x10000);
									pixels[dest] = sum - carry | carry - (carry >>> 8);
								}
							} else if(colorMode == 0) {
								byte index = this.indices[texel];
								if(index != 0) {
									int texelColor = this.palette[index & 0xff];
									int shaded = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
									int background = pixels[dest];
									int sum = shaded + background;
									int low = (shaded & 0xff00ff) + (background & 0xff00ff);
									int carry = (low & 0x1000100) + (sum - low & 0x10000);
									pixels[dest] = sum - carry | carry - (carry >>> 8);
								}
							} else if(colorMode == 3) {
								byte index = this.indices[texel];
								int texelColor = index > 0 ? this.palette[index] : 0;
								int tintColor = TriangleRasterizer.tint;
								int sum = texelColor + tintColor;
								int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
								int carry = (low & 0x1000100) + (sum - low & 0x10000);
								int result = sum - carry | carry - (carry >>> 8);
								if(texelColor == 0 && TriangleRasterizer.alpha != 255) {
									int background = pixels[dest];
									result = ((result & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
											+ ((result & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
								}
								pixels[dest] = result;
							} else if(colorMode == 2) {
								byte index = this.indices[texel];
								if(index != 0) {
									int texelColor = this.palette[index & 0xff];
									int mixed = (((texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
											>>> 8) + TriangleRasterizer.addColor;
									int background = pixels[dest];
									int sum = mixed + background;
									int low = (mixed & 0xff00ff) + (background & 0xff00ff);
									int carry = (low & 0x1000100) + (sum - low & 0x10000);
									pixels[dest] = sum - carry | carry - (carry >>> 8);
								}
							}
						}
						// u steps by colDu; v keeps its row value.
						u += TriangleRasterizer.colDu;
					}
				}
				row++;
				// texV steps by rowDv here too, though v does not change within a row.
				TriangleRasterizer.texU += TriangleRasterizer.rowDu;
				TriangleRasterizer.texV += TriangleRasterizer.rowDv;
				TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
			}
			return;
		}
		// colDu > 0, colDv < 0: u is cut from below first, then v from above.
		if(TriangleRasterizer.colDv < 0) {
			for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
				int pos = TriangleRasterizer.dstPos;
				int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
				int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
				int count = TriangleRasterizer.colStart;
				if(u < 0) {
					int skip = (TriangleRasterizer.colDu - 1 - u) / TriangleRasterizer.colDu;
					count += skip;
					u += TriangleRasterizer.colDu * skip;
					v += TriangleRasterizer.colDv * skip;
					pos += skip;
				}
				int limitU = (1 + u - (this.width << 12) - TriangleRasterizer.colDu) / TriangleRasterizer.colDu;
				if(limitU > count) {
					count = limitU;
				}
				// overflowV is taken after the u skip has moved v.
				int overflowV = v - (this.height << 12);
				if(overflowV >= 0) {
					int skip = (TriangleRasterizer.colDv - overflowV) / TriangleRasterizer.colDv;
					count += skip;
					u += TriangleRasterizer.colDu * skip;
					v += TriangleRasterizer.colDv * skip;
					pos += skip;
				}
				// Same truncating limit as for any falling coordinate.
				int limitV = (v - TriangleRasterizer.colDv) / TriangleRasterizer.colDv;
				if(limitV > count) {
					count = limitV;
				}
				for(; count < 0; count++) {
					int texel = (v >> 12) * this.width + (u >> 12);
					int dest = pos++;
					if(blendMode == 0) {
						if(colorMode == 1) {
							pixels[dest] = this.palette[this.indices[texel] & 0xff];
						} else if(colorMode == 0) {
							int texelColor = this.palette[this.indices[texel] & 0xff];
							pixels[dest] = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
									| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
						} else if(colorMode == 3) {
							int texelColor = this.palette[this.indices[texel] & 0xff];
							int tintColor = TriangleRasterizer.tint;
							int sum = texelColor + tintColor;
							int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
							int carry = (low & 0x1000100) + (sum - low & 0x10000);
							pixels[dest] = sum - carry | carry - (carry >>> 8);
						} else {
							if(colorMode != 2) {
								throw new IllegalArgumentException();
							}
							int texelColor = this.palette[this.indices[texel] & 0xff];
							pixels[dest] = (((texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000) >>> 8)
									+ TriangleRasterizer.addColor;
						}
					} else if(blendMode == 1) {
						if(colorMode == 1) {
							byte index = this.indices[texel];
							if(index != 0) {
								pixels[dest] = this.palette[index & 0xff];
							}
						} else if(colorMode == 0) {
							byte index = this.indices[texel];
							if(index != 0) {
								int texelColor = this.palette[index & 0xff];
								if((TriangleRasterizer.tint & 0xffffff) == 16777215) {
									int srcAlpha = TriangleRasterizer.tint >>> 24;
									int dstAlpha = 256 - srcAlpha;
									int background = pixels[dest];
									pixels[dest] = ((texelColor & 0xff00ff) * srcAlpha + (background & 0xff00ff) * dstAlpha & ~0xff00ff)
											+ ((texelColor & 0xff00) * srcAlpha + (background & 0xff00) * dstAlpha & 0xff0000) >> 8;
								} else if(TriangleRasterizer.alpha != 255) {
									int shaded = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
									int background = pixels[dest];
									pixels[dest] = ((shaded & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
											+ ((shaded & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
								} else {
									pixels[dest] = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
											| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
								}
							}
						} else if(colorMode == 3) {
							byte index = this.indices[texel];
							int texelColor = index > 0 ? this.palette[index] : 0;
							int tintColor = TriangleRasterizer.tint;
							int sum = texelColor + tintColor;
							int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
							int carry = (low & 0x1000100) + (sum - low & 0x10000);
							int result = sum - carry | carry - (carry >>> 8);
							if(texelColor == 0 && TriangleRasterizer.alpha != 255) {
								int background = pixels[dest];
								result = ((result & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
										+ ((result & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
							}
							pixels[dest] = result;
						} else {
							if(colorMode != 2) {
								throw new IllegalArgumentException();
							}
							byte index = this.indices[texel];
							if(index != 0) {
								int texelColor = this.palette[index & 0xff];
								int redBlue = (texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff;
								int green = (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000;
								pixels[dest++] = ((redBlue | green) >>> 8) + TriangleRasterizer.addColor;
							}
						}
					} else {
						if(blendMode != 2) {
							throw new IllegalArgumentException();
						}
						if(colorMode == 1) {
							byte index = this.indices[texel];
							if(index != 0) {
								int texelColor = this.palette[index & 0xff];
								int background = pixels[dest];
								int sum = texelColor + background;
								int low = (texelColor & 0xff00ff) + (background & 0xff00ff);
								int carry = (low & 0x1000100) + (sum - low & 0x10000);
								pixels[dest] = sum - carry | carry - (carry >>> 8);
							}
						} else if(colorMode == 0) {
							byte index = this.indices[texel];
							if(index != 0) {
								int texelColor = this.palette[index & 0xff];
								int shaded = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
										| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
								int background = pixels[dest];
								int sum = shaded + background;
								int low = (shaded & 0xff00ff) + (background & 0xff00ff);
								int carry = (low & 0x1000100) + (sum - low & 0x10000);
								pixels[dest] = sum - carry | carry - (carry >>> 8);
							}
						} else if(colorMode == 3) {
							byte index = this.indices[texel];
							int texelColor = index > 0 ? this.palette[index] : 0;
							int tintColor = TriangleRasterizer.tint;
							int sum = texelColor + tintColor;
							int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
							int carry = (low & 0x1000100) + (sum - low & 0x10000);
							int result = sum - carry | carry - (carry >>> 8);
							if(texelColor == 0 && TriangleRasterizer.alpha != 255) {
								int background = pixels[dest];
								result = ((result & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
										+ ((result & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
							}
							pixels[dest] = result;
						} else if(colorMode == 2) {
							byte index = this.indices[texel];
							if(index != 0) {
								int texelColor = this.palette[index & 0xff];
								int mixed = (((texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000)
										>>> 8) + TriangleRasterizer.addColor;
								int background = pixels[dest];
								int sum = mixed + background;
								int low = (mixed & 0xff00ff) + (background & 0xff00ff);
								int carry = (low & 0x1000100) + (sum - low & 0x10000);
								pixels[dest] = sum - carry | carry - (carry >>> 8);
							}
						}
					}
					u += TriangleRasterizer.colDu;
					v += TriangleRasterizer.colDv;
				}
				// The row counter lives in the for header here; the statics still advance every
				// row.
				TriangleRasterizer.texU += TriangleRasterizer.rowDu;
				TriangleRasterizer.texV += TriangleRasterizer.rowDv;
				TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
			}
			return;
		}
		// colDu > 0, colDv > 0: both coordinates rise, each cut from below with a rounded-up skip
		// and then bounded by an exclusive upper limit.
		for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
			int pos = TriangleRasterizer.dstPos;
			int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
			int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
			int count = TriangleRasterizer.colStart;
			// u is cut first; the v skip that follows moves u with it.
			if(u < 0) {
				int skip = (TriangleRasterizer.colDu - 1 - u) / TriangleRasterizer.colDu;
				count += skip;
				u += TriangleRasterizer.colDu * skip;
				v += TriangleRasterizer.colDv * skip;
				pos += skip;
			}
			int limitU = (1 + u - (this.width << 12) - TriangleRasterizer.colDu) / TriangleRasterizer.colDu;
			if(limitU > count) {
				count = limitU;
			}
			if(v < 0) {
				int skip = (TriangleRasterizer.colDv - 1 - v) / TriangleRasterizer.colDv;
				count += skip;
				u += TriangleRasterizer.colDu * skip;
				v += TriangleRasterizer.colDv * skip;
				pos += skip;
			}
			int limitV = (1 + v - (this.height << 12) - TriangleRasterizer.colDv) / TriangleRasterizer.colDv;
			if(limitV > count) {
				count = limitV;
			}
			// count reaching 0 ends the row, whichever bound set it.
			for(; count < 0; count++) {
				int texel = (v >> 12) * this.width + (u >> 12);
				int dest = pos++;
				if(blendMode == 0) {
					if(colorMode == 1) {
						pixels[dest] = this.palette[this.indices[texel] & 0xff];
					} else if(colorMode == 0) {
						int texelColor = this.palette[this.indices[texel] & 0xff];
						pixels[dest] = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
								| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
					} else if(colorMode == 3) {
						int texelColor = this.palette[this.indices[texel] & 0xff];
						int tintColor = TriangleRasterizer.tint;
						int sum = texelColor + tintColor;
						int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
						int carry = (low & 0x1000100) + (sum - low & 0x10000);
						pixels[dest] = sum - carry | carry - (carry >>> 8);
					} else {
						if(colorMode != 2) {
							throw new IllegalArgumentException();
						}
						int texelColor = this.palette[this.indices[texel] & 0xff];
						pixels[dest] = (((texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000) >>> 8)
								+ TriangleRasterizer.addColor;
					}
				} else if(blendMode == 1) {
					if(colorMode == 1) {
						byte index = this.indices[texel];
						if(index != 0) {
							pixels[dest] = this.palette[index & 0xff];
						}
					} else if(colorMode == 0) {
						byte index = this.indices[texel];
						if(index != 0) {
							int texelColor = this.palette[index & 0xff];
							if((TriangleRasterizer.tint & 0xffffff) == 16777215) {
								int srcAlpha = TriangleRasterizer.tint >>> 24;
								int dstAlpha = 256 - srcAlpha;
								int background = pixels[dest];
								pixels[dest] = ((texelColor & 0xff00ff) * srcAlpha + (background & 0xff00ff) * dstAlpha & ~0xff00ff)
										+ ((texelColor & 0xff00) * srcAlpha + (background & 0xff00) * dstAlpha & 0xff0000) >> 8;
							} else if(TriangleRasterizer.alpha != 255) {
								int shaded = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
										| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
								int background = pixels[dest];
								pixels[dest] = ((shaded & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
										+ ((shaded & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
							} else {
								pixels[dest] = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
										| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
							}
						}
					} else if(colorMode == 3) {
						byte index = this.indices[texel];
						int texelColor = index > 0 ? this.palette[index] : 0;
						int tintColor = TriangleRasterizer.tint;
						int sum = texelColor + tintColor;
						int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
						int carry = (low & 0x1000100) + (sum - low & 0x10000);
						int result = sum - carry | carry - (carry >>> 8);
						if(texelColor == 0 && TriangleRasterizer.alpha != 255) {
							int background = pixels[dest];
							result = ((result & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
									+ ((result & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
						}
						pixels[dest] = result;
					} else {
						if(colorMode != 2) {
							throw new IllegalArgumentException();
						}
						byte index = this.indices[texel];
						if(index != 0) {
							int texelColor = this.palette[index & 0xff];
							int redBlue = (texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff;
							int green = (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000;
							pixels[dest++] = ((redBlue | green) >>> 8) + TriangleRasterizer.addColor;
						}
					}
				} else {
					if(blendMode != 2) {
						throw new IllegalArgumentException();
					}
					if(colorMode == 1) {
						byte index = this.indices[texel];
						if(index != 0) {
							int texelColor = this.palette[index & 0xff];
							int background = pixels[dest];
							int sum = texelColor + background;
							int low = (texelColor & 0xff00ff) + (background & 0xff00ff);
							int carry = (low & 0x1000100) + (sum - low & 0x10000);
							pixels[dest] = sum - carry | carry - (carry >>> 8);
						}
					} else if(colorMode == 0) {
						byte index = this.indices[texel];
						if(index != 0) {
							int texelColor = this.palette[index & 0xff];
							int shaded = ((texelColor & 0xff0000) * TriangleRasterizer.shadeR & ~0xffffff | (texelColor & 0xff00) * TriangleRasterizer.shadeG & 0xff0000
									| (texelColor & 0xff) * TriangleRasterizer.shadeB & 0xff00) >>> 8;
							int background = pixels[dest];
							int sum = shaded + background;
							int low = (shaded & 0xff00ff) + (background & 0xff00ff);
							int carry = (low & 0x1000100) + (sum - low & 0x10000);
							pixels[dest] = sum - carry | carry - (carry >>> 8);
						}
					} else if(colorMode == 3) {
						byte index = this.indices[texel];
						int texelColor = index > 0 ? this.palette[index] : 0;
						int tintColor = TriangleRasterizer.tint;
						int sum = texelColor + tintColor;
						int low = (texelColor & 0xff00ff) + (tintColor & 0xff00ff);
						int carry = (low & 0x1000100) + (sum - low & 0x10000);
						int result = sum - carry | carry - (carry >>> 8);
						if(texelColor == 0 && TriangleRasterizer.alpha != 255) {
							int background = pixels[dest];
							result = ((result & 0xff00ff) * TriangleRasterizer.alpha + (background & 0xff00ff) * TriangleRasterizer.invAlpha & ~0xff00ff)
									+ ((result & 0xff00) * TriangleRasterizer.alpha + (background & 0xff00) * TriangleRasterizer.invAlpha & 0xff0000) >> 8;
						}
						pixels[dest] = result;
					} else if(colorMode == 2) {
						byte index = this.indices[texel];
						if(index != 0) {
							int texelColor = this.palette[index & 0xff];
							int mixed = (((texelColor & 0xff00ff) * TriangleRasterizer.alpha & ~0xff00ff | (texelColor & 0xff00) * TriangleRasterizer.alpha & 0xff0000) >>> 8)
									+ TriangleRasterizer.addColor;
							int background = pixels[dest];
							int sum = mixed + background;
							int low = (mixed & 0xff00ff) + (background & 0xff00ff);
							int carry = (low & 0x1000100) + (sum - low & 0x10000);
							pixels[dest] = sum - carry | carry - (carry >>> 8);
						}
					}
				}
				u += TriangleRasterizer.colDu;
				v += TriangleRasterizer.colDv;
			}
			// All three row statics step, and the method ends with them past the last row walked.
			TriangleRasterizer.texU += TriangleRasterizer.rowDu;
			TriangleRasterizer.texV += TriangleRasterizer.rowDv;
			TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
		}
	}

	/**
	 * Draws the stored image unscaled at (x + left, y + top), clipped to the graphics clip bounds,
	 * taking the same colorMode and blendMode values as drawTexturedScanline. A locked graphics
	 * throws IllegalStateException; an unknown mode throws IllegalArgumentException only when
	 * clipping leaves at least one pixel.
	 */
	final void drawScanline(int x, int y, int colorMode, int color, int blendMode) {
		if(graphics.isLocked()) {
			throw new IllegalStateException();
		}
		int pitch = graphics.width;
		int destX = x + this.left;
		int destY = y + this.top;
		// dest is the buffer index of the image's top-left pixel before clipping; src walks
		// indices from 0.
		int dest = destY * pitch + destX;
		int src = 0;
		int drawHeight = this.height;
		int drawWidth = this.width;
		// Per row src advances drawWidth + srcSkip = width and dest drawWidth + destSkip = pitch;
		// clipping shifts amounts between drawn width and skips but keeps both totals.
		int destSkip = pitch - drawWidth;
		int srcSkip = 0;
		// The top clip updates destY so the bottom test after it measures from the clipped top.
		if(destY < graphics.clipTop) {
			int clip = graphics.clipTop - destY;
			drawHeight -= clip;
			destY = graphics.clipTop;
			src += clip * drawWidth;
			dest += clip * pitch;
		}
		if(destY + drawHeight > graphics.clipBottom) {
			drawHeight -= destY + drawHeight - graphics.clipBottom;
		}
		// The left clip moves both cursors and widens both skips; the right clip after it,
		// measured from the clipped destX, only widens the skips.
		if(destX < graphics.clipLeft) {
			int clip = graphics.clipLeft - destX;
			drawWidth -= clip;
			destX = graphics.clipLeft;
			src += clip;
			dest += clip;
			srcSkip += clip;
			destSkip += clip;
		}
		if(destX + drawWidth > graphics.clipRight) {
			int clip = destX + drawWidth - graphics.clipRight;
			drawWidth -= clip;
			srcSkip += clip;
			destSkip += clip;
		}
		// The mode checks sit inside this test, so a fully clipped draw returns without checking
		// them.
		if(drawWidth > 0 && drawHeight > 0) {
			int[] pixels = graphics.pixels;
			// blendMode 0 overwrites every pixel in the clipped rectangle, index 0 included.
			if(blendMode == 0) {
				if(colorMode == 1) {
					for(int row = -drawHeight; row < 0; row++) {
						// unrolled by four, then the remainder
						int end = dest + drawWidth - 3;
						// dest < end means at least four pixels remain: drawWidth 10 runs the body
						// at offsets 0 and 4, then end += 3 restores the real row end and the
						// second loop writes offsets 8 and 9.
						while(dest < end) {
							pixels[dest++] = this.palette[this.indices[src++] & 0xff];
							pixels[dest++] = this.palette[this.indices[src++] & 0xff];
							pixels[dest++] = this.palette[this.indices[src++] & 0xff];
							pixels[dest++] = this.palette[this.indices[src++] & 0xff];
						}
						end += 3;
						while(dest < end) {
							pixels[dest++] = this.palette[this.indices[src++] & 0xff];
						}
						dest += destSkip;
						src += srcSkip;
					}
					return;
				}
				if(colorMode == 0) {
					// Shading factors are color's channels, each palette channel becoming
					// channel·factor / 256.
					int red = (color & 0xff0000) >> 16;
					int green = (color & 0xff00) >> 8;
					int blue = color & 0xff;
					for(int row = -drawHeight; row < 0; row++) {
						for(int col = -drawWidth; col < 0; col++) {
							int texelColor = this.palette[this.indices[src++] & 0xff];
							pixels[dest++] = ((texelColor & 0xff0000) * red & ~0xffffff | (texelColor & 0xff00) * green & 0xff0000
									| (texelColor & 0xff) * blue & 0xff00) >>> 8;
						}
						dest += destSkip;
						src += srcSkip;
					}
					return;
				}
				if(colorMode == 3) {
					for(int row = -drawHeight; row < 0; row++) {
						for(int col = -drawWidth; col < 0; col++) {
							// Under this blendMode the byte is masked, so every index, 0 included,
							// reads its palette entry before the tint is added with saturation.
							int texelColor = this.palette[this.indices[src++] & 0xff];
							int sum = texelColor + color;
							int low = (texelColor & 0xff00ff) + (color & 0xff00ff);
							int carry = (low & 0x1000100) + (sum - low & 0x10000);
							pixels[dest++] = sum - carry | carry - (carry >>> 8);
						}
						dest += destSkip;
						src += srcSkip;
					}
					return;
				}
				if(colorMode == 2) {
					// Mix weights come from color's top byte; the color half is computed once for
					// the whole image.
					int srcAlpha = color >>> 24;
					int dstAlpha = 256 - srcAlpha;
					int premultiplied = ((color & 0xff00ff) * dstAlpha & ~0xff00ff | (color & 0xff00) * dstAlpha & 0xff0000) >>> 8;
					for(int row = -drawHeight; row < 0; row++) {
						for(int col = -drawWidth; col < 0; col++) {
							int texelColor = this.palette[this.indices[src++] & 0xff];
							pixels[dest++] = (((texelColor & 0xff00ff) * srcAlpha & ~0xff00ff | (texelColor & 0xff00) * srcAlpha & 0xff0000) >>> 8)
									+ premultiplied;
						}
						dest += destSkip;
						src += srcSkip;
					}
					return;
				}
				throw new IllegalArgumentException();
			}
			// blendMode 1: colorModes 1, 0 and 2 leave index-0 pixels untouched, while colorMode 3
			// writes every pixel.
			if(blendMode == 1) {
				if(colorMode == 1) {
					for(int row = -drawHeight; row < 0; row++) {
						// Same four-at-a-time unrolling as above, each pixel testing index 0 on
						// its own.
						int end = dest + drawWidth - 3;
						while(dest < end) {
							byte index = this.indices[src++];
							if(index != 0) {
								pixels[dest++] = this.palette[index & 0xff];
							} else {
								dest++;
							}
							index = this.indices[src++];
							if(index != 0) {
								pixels[dest++] = this.palette[index & 0xff];
							} else {
								dest++;
							}
							index = this.indices[src++];
							if(index != 0) {
								pixels[dest++] = this.palette[index & 0xff];
							} else {
								dest++;
							}
							index = this.indices[src++];
							if(index != 0) {
								pixels[dest++] = this.palette[index & 0xff];
							} else {
								dest++;
							}
						}
						end += 3;
						while(dest < end) {
							byte index = this.indices[src++];
							if(index != 0) {
								pixels[dest++] = this.palette[index & 0xff];
							} else {
								dest++;
							}
						}
						dest += destSkip;
						src += srcSkip;
					}
					return;
				}
				if(colorMode == 0) {
					// A color whose RGB is 0xFFFFFF blends the palette color straight over the
					// background by color's top byte, skipping the shading multiply.
					if((color & 0xffffff) == 16777215) {
						int srcAlpha = color >>> 24;
						int dstAlpha = 256 - srcAlpha;
						for(int row = -drawHeight; row < 0; row++) {
							for(int col = -drawWidth; col < 0; col++) {
								byte index = this.indices[src++];
								if(index != 0) {
									int texelColor = this.palette[index & 0xff];
									int background = pixels[dest];
									pixels[dest++] = ((texelColor & 0xff00ff) * srcAlpha + (background & 0xff00ff) * dstAlpha & ~0xff00ff)
											+ ((texelColor & 0xff00) * srcAlpha + (background & 0xff00) * dstAlpha & 0xff0000) >> 8;
								} else {
									dest++;
								}
							}
							dest += destSkip;
							src += srcSkip;
						}
						return;
					}
					// Otherwise the texel is shaded by color's channels, then blended unless the
					// alpha is 255.
					int red = (color & 0xff0000) >> 16;
					int green = (color & 0xff00) >> 8;
					int blue = color & 0xff;
					int srcAlpha = color >>> 24;
					int dstAlpha = 256 - srcAlpha;
					for(int row = -drawHeight; row < 0; row++) {
						for(int col = -drawWidth; col < 0; col++) {
							byte index = this.indices[src++];
							if(index != 0) {
								int texelColor = this.palette[index & 0xff];
								if(srcAlpha != 255) {
									int shaded = ((texelColor & 0xff0000) * red & ~0xffffff | (texelColor & 0xff00) * green & 0xff0000
											| (texelColor & 0xff) * blue & 0xff00) >>> 8;
									int background = pixels[dest];
									pixels[dest++] = ((shaded & 0xff00ff) * srcAlpha + (background & 0xff00ff) * dstAlpha & ~0xff00ff)
											+ ((shaded & 0xff00) * srcAlpha + (background & 0xff00) * dstAlpha & 0xff0000) >> 8;
								} else {
									pixels[dest++] = ((texelColor & 0xff0000) * red & ~0xffffff | (texelColor & 0xff00) * green & 0xff0000
											| (texelColor & 0xff) * blue & 0xff00) >>> 8;
								}
							} else {
								dest++;
							}
						}
						dest += destSkip;
						src += srcSkip;
					}
					return;
				}
				if(colorMode == 3) {
					int srcAlpha = color >>> 24;
					int dstAlpha = 256 - srcAlpha;
					for(int row = -drawHeight; row < 0; row++) {
						for(int col = -drawWidth; col < 0; col++) {
							byte index = this.indices[src++];
							// The byte is used unmasked: an index byte that is not positive gives
							// color 0.
							int texelColor = index > 0 ? this.palette[index] : 0;
							int sum = texelColor + color;
							int low = (texelColor & 0xff00ff) + (color & 0xff00ff);
							int carry = (low & 0x1000100) + (sum - low & 0x10000);
							int result = sum - carry | carry - (carry >>> 8);
							// Only pixels whose texel color is 0 are blended, the tint color mixed
							// over the background by color's alpha; others take the saturated sum
							// outright.
							if(texelColor == 0 && srcAlpha != 255) {
								int background = pixels[dest];
								result = ((result & 0xff00ff) * srcAlpha + (background & 0xff00ff) * dstAlpha & ~0xff00ff)
										+ ((result & 0xff00) * srcAlpha + (background & 0xff00) * dstAlpha & 0xff0000) >> 8;
							}
							pixels[dest++] = result;
						}
						dest += destSkip;
						src += srcSkip;
					}
					return;
				}
				if(colorMode == 2) {
					int srcAlpha = color >>> 24;
					int dstAlpha = 256 - srcAlpha;
					// Constant-color mix as under blendMode 0, but index 0 keeps the background.
					int premultiplied = ((color & 0xff00ff) * dstAlpha & ~0xff00ff | (color & 0xff00) * dstAlpha & 0xff0000) >>> 8;
					for(int row = -drawHeight; row < 0; row++) {
						for(int col = -drawWidth; col < 0; col++) {
							byte index = this.indices[src++];
							if(index != 0) {
								int texelColor = this.palette[index & 0xff];
								pixels[dest++] = (((texelColor & 0xff00ff) * srcAlpha & ~0xff00ff | (texelColor & 0xff00) * srcAlpha & 0xff0000) >>> 8)
										+ premultiplied;
							} else {
								dest++;
							}
						}
						dest += destSkip;
						src += srcSkip;
					}
					return;
				}
				throw new IllegalArgumentException();
			}
			// blendMode 2 adds onto the background with per-channel saturation.
			if(blendMode == 2) {
				if(colorMode == 1) {
					for(int row = -drawHeight; row < 0; row++) {
						for(int col = -drawWidth; col < 0; col++) {
							byte index = this.indices[src++];
							if(index != 0) {
								int texelColor = this.palette[index & 0xff];
								int background = pixels[dest];
								int sum = texelColor + background;
								int low = (texelColor & 0xff00ff) + (background & 0xff00ff);
								int carry = (low & 0x1000100) + (sum - low & 0x10000);
								pixels[dest++] = sum - carry | carry - (carry >>> 8);
							} else {
								dest++;
							}
						}
						dest += destSkip;
						src += srcSkip;
					}
					return;
				}
				// Shaded, then added; index 0 adds nothing.
				if(colorMode == 0) {
					int red = (color & 0xff0000) >> 16;
					int green = (color & 0xff00) >> 8;
					int blue = color & 0xff;
					for(int row = -drawHeight; row < 0; row++) {
						for(int col = -drawWidth; col < 0; col++) {
							byte index = this.indices[src++];
							if(index != 0) {
								int texelColor = this.palette[index & 0xff];
								int shaded = ((texelColor & 0xff0000) * red & ~0xffffff | (texelColor & 0xff00) * green & 0xff0000
										| (texelColor & 0xff) * blue & 0xff00) >>> 8;
								int background = pixels[dest];
								// Worked: shaded 0x404040 onto background 0xF0F0F0 gives 0x130 in
								// each channel, so all three saturate and the pixel becomes
								// 0xFFFFFF.
								int sum = shaded + background;
								int low = (shaded & 0xff00ff) + (background & 0xff00ff);
								int carry = (low & 0x1000100) + (sum - low & 0x10000);
								pixels[dest++] = sum - carry | carry - (carry >>> 8);
							} else {
								dest++;
							}
						}
						dest += destSkip;
						src += srcSkip;
					}
					return;
				}
				if(colorMode == 3) {
					for(int row = -drawHeight; row < 0; row++) {
						for(int col = -drawWidth; col < 0; col++) {
							byte index = this.indices[src++];
							// No index-0 skip here: the tint is added to the texel, or to 0 when
							// the byte is not positive, and that result is added onto the
							// background.
							int texelColor = index > 0 ? this.palette[index] : 0;
							int tintSum = texelColor + color;
							int tintLow = (texelColor & 0xff00ff) + (color & 0xff00ff);
							int tintCarry = (tintLow & 0x1000100) + (tintSum - tintLow & 0x10000);
							int tinted = tintSum - tintCarry | tintCarry - (tintCarry >>> 8);
							int background = pixels[dest];
							int sum = tinted + background;
							int low = (tinted & 0xff00ff) + (background & 0xff00ff);
							int carry = (low & 0x1000100) + (sum - low & 0x10000);
							pixels[dest++] = sum - carry | carry - (carry >>> 8);
						}
						dest += destSkip;
						src += srcSkip;
					}
					return;
				}
				if(colorMode == 2) {
					int srcAlpha = color >>> 24;
					int dstAlpha = 256 - srcAlpha;
					// Mix computed as under blendMode 0, then added onto the background; index 0
					// adds nothing.
					int premultiplied = ((color & 0xff00ff) * dstAlpha & ~0xff00ff | (color & 0xff00) * dstAlpha & 0xff0000) >>> 8;
					for(int row = -drawHeight; row < 0; row++) {
						for(int col = -drawWidth; col < 0; col++) {
							byte index = this.indices[src++];
							if(index != 0) {
								int texelColor = this.palette[index & 0xff];
								int mixed = (((texelColor & 0xff00ff) * srcAlpha & ~0xff00ff | (texelColor & 0xff00) * srcAlpha & 0xff0000) >>> 8)
										+ premultiplied;
								int background = pixels[dest];
								int sum = mixed + background;
								int low = (mixed & 0xff00ff) + (background & 0xff00ff);
								int carry = (low & 0x1000100) + (sum - low & 0x10000);
								pixels[dest++] = sum - carry | carry - (carry >>> 8);
							} else {
								dest++;
							}
						}
						dest += destSkip;
						src += srcSkip;
					}
					return;
				}
				throw new IllegalArgumentException();
			}
			// Reached only for a blendMode other than 0, 1 or 2.
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Draws texture-mapped rows like drawSpan, as a palette copy that leaves index 0 out, and
	 * further confines each row to a span from spanStarts and spanLengths. Row r of the walk uses
	 * mask line r + firstLine; negative lines draw nothing, and the first line at or past
	 * spanStarts.length returns at once, leaving the remaining rows undrawn and their statics
	 * unstepped. spanStarts[line] − originX is read as a column offset from dstPos, and
	 * spanLengths needs as many entries as spanStarts.
	 */
	final void blendRows(int[] spanStarts, int[] spanLengths, int originX, int firstLine) {
		int[] pixels = graphics.pixels;
		if(TriangleRasterizer.colDu == 0) {
			if(TriangleRasterizer.colDv == 0) {
				int row = TriangleRasterizer.rowStart;
				while(row < 0) {
					// Worked: rowStart −5 and firstLine 2 give lines −3 to 1, so the first three
					// rows draw nothing but still step dstPos.
					int line = row + firstLine;
					if(line >= 0) {
						if(line >= spanStarts.length) {
							return;
						}
						int pos = TriangleRasterizer.dstPos;
						int u = TriangleRasterizer.texU;
						int v = TriangleRasterizer.texV;
						int count = TriangleRasterizer.colStart;
						// Texture test first, as in drawSpan; the mask cut below then works on
						// what it leaves.
						if(u >= 0 && v >= 0 && u - (this.width << 12) < 0 && v - (this.height << 12) < 0) {
							int maskStart = spanStarts[line] - originX;
							int minCount = -spanLengths[line];
							// lead is how far the span start lies beyond pos, which texture
							// clipping may already have moved. Worked: pos 3 columns in, span at
							// column 1 with length 6: lead −2 and minCount −6 + 2 = −4, so at most
							// span columns 3 to 6 are drawn.
							int lead = maskStart - (pos - TriangleRasterizer.dstPos);
							// A span starting further right moves pos, count, u and v on by lead;
							// minCount stays minus the full span length, since the run now begins
							// at the span's first column.
							if(lead > 0) {
								pos += lead;
								count += lead;
								u += TriangleRasterizer.colDu * lead;
								v += TriangleRasterizer.colDv * lead;
							} else {
								minCount -= lead;
							}
							// count only rises, so the run ends at whichever comes first: texture
							// edge, span end or the row's own column count.
							if(count < minCount) {
								count = minCount;
							}
							// Index 0 is passed over; pos still steps.
							for(; count < 0; count++) {
								byte index = this.indices[(v >> 12) * this.width + (u >> 12)];
								if(index != 0) {
									pixels[pos++] = this.palette[index & 0xff];
								} else {
									pos++;
								}
							}
						}
					}
					// As in drawSpan's matching branch, only dstPos steps between rows.
					row++;
					TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
				}
				return;
			}
			// colDv < 0: v is cut against the height from above and against 0 below, then the mask
			// cut applies.
			if(TriangleRasterizer.colDv < 0) {
				int row = TriangleRasterizer.rowStart;
				while(row < 0) {
					int line = row + firstLine;
					if(line >= 0) {
						if(line >= spanStarts.length) {
							return;
						}
						int pos = TriangleRasterizer.dstPos;
						int u = TriangleRasterizer.texU;
						int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
						int count = TriangleRasterizer.colStart;
						if(u >= 0 && u - (this.width << 12) < 0) {
							int overflowV = v - (this.height << 12);
							if(overflowV >= 0) {
								int skip = (TriangleRasterizer.colDv - overflowV) / TriangleRasterizer.colDv;
								count += skip;
								v += TriangleRasterizer.colDv * skip;
								pos += skip;
							}
							int limitV = (v - TriangleRasterizer.colDv) / TriangleRasterizer.colDv;
							if(limitV > count) {
								count = limitV;
							}
							// The mask cut follows the texture cut, so lead is measured from where
							// texture clipping left pos.
							int maskStart = spanStarts[line] - originX;
							int minCount = -spanLengths[line];
							int lead = maskStart - (pos - TriangleRasterizer.dstPos);
							if(lead > 0) {
								pos += lead;
								count += lead;
								u += TriangleRasterizer.colDu * lead;
								v += TriangleRasterizer.colDv * lead;
							} else {
								minCount -= lead;
							}
							if(count < minCount) {
								count = minCount;
							}
							for(; count < 0; count++) {
								byte index = this.indices[(v >> 12) * this.width + (u >> 12)];
								if(index != 0) {
									pixels[pos++] = this.palette[index & 0xff];
								} else {
									pos++;
								}
								v += TriangleRasterizer.colDv;
							}
						}
					}
					// texU steps by rowDu here, texV does not.
					row++;
					TriangleRasterizer.texU += TriangleRasterizer.rowDu;
					TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
				}
				return;
			}
			// colDv > 0: v is cut from below with a rounded-up skip before the mask cut.
			int row = TriangleRasterizer.rowStart;
			while(row < 0) {
				int line = row + firstLine;
				if(line >= 0) {
					if(line >= spanStarts.length) {
						return;
					}
					int pos = TriangleRasterizer.dstPos;
					int u = TriangleRasterizer.texU;
					int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
					int count = TriangleRasterizer.colStart;
					if(u >= 0 && u - (this.width << 12) < 0) {
						if(v < 0) {
							int skip = (TriangleRasterizer.colDv - 1 - v) / TriangleRasterizer.colDv;
							count += skip;
							v += TriangleRasterizer.colDv * skip;
							pos += skip;
						}
						int limitV = (1 + v - (this.height << 12) - TriangleRasterizer.colDv) / TriangleRasterizer.colDv;
						if(limitV > count) {
							count = limitV;
						}
						int maskStart = spanStarts[line] - originX;
						int minCount = -spanLengths[line];
						int lead = maskStart - (pos - TriangleRasterizer.dstPos);
						if(lead > 0) {
							pos += lead;
							count += lead;
							u += TriangleRasterizer.colDu * lead;
							v += TriangleRasterizer.colDv * lead;
						} else {
							minCount -= lead;
						}
						if(count < minCount) {
							count = minCount;
						}
						for(; count < 0; count++) {
							byte index = this.indices[(v >> 12) * this.width + (u >> 12)];
							if(index != 0) {
								pixels[pos++] = this.palette[index & 0xff];
							} else {
								pos++;
							}
							v += TriangleRasterizer.colDv;
						}
					}
				}
				// texU and dstPos step; texV keeps its value.
				row++;
				TriangleRasterizer.texU += TriangleRasterizer.rowDu;
				TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
			}
			return;
		}
		// colDu < 0 branches add uBias to the start u and cut u from above first.
		if(TriangleRasterizer.colDu < 0) {
			if(TriangleRasterizer.colDv == 0) {
				int row = TriangleRasterizer.rowStart;
				while(row < 0) {
					int line = row + firstLine;
					if(line >= 0) {
						if(line >= spanStarts.length) {
							return;
						}
						int pos = TriangleRasterizer.dstPos;
						int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
						int v = TriangleRasterizer.texV;
						int count = TriangleRasterizer.colStart;
						if(v >= 0 && v - (this.height << 12) < 0) {
							int overflowU = u - (this.width << 12);
							if(overflowU >= 0) {
								// Worked: colDu −4096, width 4 so the limit is 16384, u 20000:
								// overflow 3616, skip = (−4096 − 3616) / −4096 = 1, and u becomes
								// 15904.
								int skip = (TriangleRasterizer.colDu - overflowU) / TriangleRasterizer.colDu;
								count += skip;
								u += TriangleRasterizer.colDu * skip;
								pos += skip;
							}
							int limitU = (u - TriangleRasterizer.colDu) / TriangleRasterizer.colDu;
							if(limitU > count) {
								count = limitU;
							}
							// lead counts from pos after the u skip: if that skip moved pos 1
							// column and the span starts at column 4, lead is 3.
							int maskStart = spanStarts[line] - originX;
							int minCount = -spanLengths[line];
							int lead = maskStart - (pos - TriangleRasterizer.dstPos);
							if(lead > 0) {
								pos += lead;
								count += lead;
								u += TriangleRasterizer.colDu * lead;
								v += TriangleRasterizer.colDv * lead;
							} else {
								minCount -= lead;
							}
							if(count < minCount) {
								count = minCount;
							}
							for(; count < 0; count++) {
								byte index = this.indices[(v >> 12) * this.width + (u >> 12)];
								if(index != 0) {
									pixels[pos++] = this.palette[index & 0xff];
								} else {
									pos++;
								}
								u += TriangleRasterizer.colDu;
							}
						}
					}
					// texV and dstPos step per row; texU does not.
					row++;
					TriangleRasterizer.texV += TriangleRasterizer.rowDv;
					TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
				}
				return;
			}
			// Both fall: u cut, then v cut, then the mask cut, each moving pos, count, u and v
			// together.
			if(TriangleRasterizer.colDv < 0) {
				int row = TriangleRasterizer.rowStart;
				while(row < 0) {
					int line = row + firstLine;
					if(line >= 0) {
						if(line >= spanStarts.length) {
							return;
						}
						int pos = TriangleRasterizer.dstPos;
						int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
						int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
						int count = TriangleRasterizer.colStart;
						int overflowU = u - (this.width << 12);
						if(overflowU >= 0) {
							int skip = (TriangleRasterizer.colDu - overflowU) / TriangleRasterizer.colDu;
							count += skip;
							u += TriangleRasterizer.colDu * skip;
							v += TriangleRasterizer.colDv * skip;
							pos += skip;
						}
						int limitU = (u - TriangleRasterizer.colDu) / TriangleRasterizer.colDu;
						if(limitU > count) {
							count = limitU;
						}
						int overflowV = v - (this.height << 12);
						if(overflowV >= 0) {
							int skip = (TriangleRasterizer.colDv - overflowV) / TriangleRasterizer.colDv;
							count += skip;
							u += TriangleRasterizer.colDu * skip;
							v += TriangleRasterizer.colDv * skip;
							pos += skip;
						}
						int limitV = (v - TriangleRasterizer.colDv) / TriangleRasterizer.colDv;
						if(limitV > count) {
							count = limitV;
						}
						int maskStart = spanStarts[line] - originX;
						int minCount = -spanLengths[line];
						int lead = maskStart - (pos - TriangleRasterizer.dstPos);
						if(lead > 0) {
							pos += lead;
							count += lead;
							u += TriangleRasterizer.colDu * lead;
							v += TriangleRasterizer.colDv * lead;
						} else {
							minCount -= lead;
						}
						if(count < minCount) {
							count = minCount;
						}
						for(; count < 0; count++) {
							byte index = this.indices[(v >> 12) * this.width + (u >> 12)];
							if(index != 0) {
								pixels[pos++] = this.palette[index & 0xff];
							} else {
								pos++;
							}
							u += TriangleRasterizer.colDu;
							v += TriangleRasterizer.colDv;
						}
					}
					// All three row statics step.
					row++;
					TriangleRasterizer.texU += TriangleRasterizer.rowDu;
					TriangleRasterizer.texV += TriangleRasterizer.rowDv;
					TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
				}
				return;
			}
			// u falls and v rises: u cut from above, v from below, then the mask.
			int row = TriangleRasterizer.rowStart;
			while(row < 0) {
				int line = row + firstLine;
				if(line >= 0) {
					if(line >= spanStarts.length) {
						return;
					}
					int pos = TriangleRasterizer.dstPos;
					int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
					int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
					int count = TriangleRasterizer.colStart;
					int overflowU = u - (this.width << 12);
					if(overflowU >= 0) {
						int skip = (TriangleRasterizer.colDu - overflowU) / TriangleRasterizer.colDu;
						count += skip;
						u += TriangleRasterizer.colDu * skip;
						v += TriangleRasterizer.colDv * skip;
						pos += skip;
					}
					int limitU = (u - TriangleRasterizer.colDu) / TriangleRasterizer.colDu;
					if(limitU > count) {
						count = limitU;
					}
					// Rounded-up skip for a negative v, moving u along with it.
					if(v < 0) {
						int skip = (TriangleRasterizer.colDv - 1 - v) / TriangleRasterizer.colDv;
						count += skip;
						u += TriangleRasterizer.colDu * skip;
						v += TriangleRasterizer.colDv * skip;
						pos += skip;
					}
					int limitV = (1 + v - (this.height << 12) - TriangleRasterizer.colDv) / TriangleRasterizer.colDv;
					if(limitV > count) {
						count = limitV;
					}
					int maskStart = spanStarts[line] - originX;
					int minCount = -spanLengths[line];
					int lead = maskStart - (pos - TriangleRasterizer.dstPos);
					if(lead > 0) {
						pos += lead;
						count += lead;
						u += TriangleRasterizer.colDu * lead;
						v += TriangleRasterizer.colDv * lead;
					} else {
						minCount -= lead;
					}
					if(count < minCount) {
						count = minCount;
					}
					for(; count < 0; count++) {
						byte index = this.indices[(v >> 12) * this.width + (u >> 12)];
						if(index != 0) {
							pixels[pos++] = this.palette[index & 0xff];
						} else {
							pos++;
						}
						u += TriangleRasterizer.colDu;
						v += TriangleRasterizer.colDv;
					}
				}
				row++;
				TriangleRasterizer.texU += TriangleRasterizer.rowDu;
				TriangleRasterizer.texV += TriangleRasterizer.rowDv;
				TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
			}
			return;
		}
		// colDu > 0 with colDv 0: v is fixed per row and u is cut from below and above.
		if(TriangleRasterizer.colDv == 0) {
			int row = TriangleRasterizer.rowStart;
			while(row < 0) {
				int line = row + firstLine;
				if(line >= 0) {
					if(line >= spanStarts.length) {
						return;
					}
					int pos = TriangleRasterizer.dstPos;
					int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
					int v = TriangleRasterizer.texV;
					int count = TriangleRasterizer.colStart;
					if(v >= 0 && v - (this.height << 12) < 0) {
						if(u < 0) {
							int skip = (TriangleRasterizer.colDu - 1 - u) / TriangleRasterizer.colDu;
							count += skip;
							u += TriangleRasterizer.colDu * skip;
							pos += skip;
						}
						// Exclusive upper limit on u: columns stop before u reaches width·4096.
						int limitU = (1 + u - (this.width << 12) - TriangleRasterizer.colDu) / TriangleRasterizer.colDu;
						if(limitU > count) {
							count = limitU;
						}
						int maskStart = spanStarts[line] - originX;
						int minCount = -spanLengths[line];
						int lead = maskStart - (pos - TriangleRasterizer.dstPos);
						if(lead > 0) {
							pos += lead;
							count += lead;
							u += TriangleRasterizer.colDu * lead;
							v += TriangleRasterizer.colDv * lead;
						} else {
							minCount -= lead;
						}
						if(count < minCount) {
							count = minCount;
						}
						for(; count < 0; count++) {
							byte index = this.indices[(v >> 12) * this.width + (u >> 12)];
							if(index != 0) {
								pixels[pos++] = this.palette[index & 0xff];
							} else {
								pos++;
							}
							u += TriangleRasterizer.colDu;
						}
					}
				}
				// Both texU and texV step here, even though v is fixed within a row.
				row++;
				TriangleRasterizer.texU += TriangleRasterizer.rowDu;
				TriangleRasterizer.texV += TriangleRasterizer.rowDv;
				TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
			}
			return;
		}
		// u rises and v falls: u cut from below, v from above, then the mask.
		if(TriangleRasterizer.colDv < 0) {
			int row = TriangleRasterizer.rowStart;
			while(row < 0) {
				int line = row + firstLine;
				if(line >= 0) {
					if(line >= spanStarts.length) {
						return;
					}
					int pos = TriangleRasterizer.dstPos;
					int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
					int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
					int count = TriangleRasterizer.colStart;
					if(u < 0) {
						int skip = (TriangleRasterizer.colDu - 1 - u) / TriangleRasterizer.colDu;
						count += skip;
						u += TriangleRasterizer.colDu * skip;
						v += TriangleRasterizer.colDv * skip;
						pos += skip;
					}
					int limitU = (1 + u - (this.width << 12) - TriangleRasterizer.colDu) / TriangleRasterizer.colDu;
					if(limitU > count) {
						count = limitU;
					}
					int overflowV = v - (this.height << 12);
					if(overflowV >= 0) {
						int skip = (TriangleRasterizer.colDv - overflowV) / TriangleRasterizer.colDv;
						count += skip;
						u += TriangleRasterizer.colDu * skip;
						v += TriangleRasterizer.colDv * skip;
						pos += skip;
					}
					int limitV = (v - TriangleRasterizer.colDv) / TriangleRasterizer.colDv;
					if(limitV > count) {
						count = limitV;
					}
					int maskStart = spanStarts[line] - originX;
					int minCount = -spanLengths[line];
					int lead = maskStart - (pos - TriangleRasterizer.dstPos);
					if(lead > 0) {
						pos += lead;
						count += lead;
						u += TriangleRasterizer.colDu * lead;
						v += TriangleRasterizer.colDv * lead;
					} else {
						minCount -= lead;
					}
					if(count < minCount) {
						count = minCount;
					}
					for(; count < 0; count++) {
						byte index = this.indices[(v >> 12) * this.width + (u >> 12)];
						if(index != 0) {
							pixels[pos++] = this.palette[index & 0xff];
						} else {
							pos++;
						}
						u += TriangleRasterizer.colDu;
						v += TriangleRasterizer.colDv;
					}
				}
				row++;
				TriangleRasterizer.texU += TriangleRasterizer.rowDu;
				TriangleRasterizer.texV += TriangleRasterizer.rowDv;
				TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
			}
			return;
		}
		// Both rise: u and v are each cut from below with a rounded-up skip and bounded above,
		// then the mask span applies.
		int row = TriangleRasterizer.rowStart;
		while(row < 0) {
			int line = row + firstLine;
			if(line >= 0) {
				if(line >= spanStarts.length) {
					return;
				}
				int pos = TriangleRasterizer.dstPos;
				int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
				int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
				int count = TriangleRasterizer.colStart;
				if(u < 0) {
					int skip = (TriangleRasterizer.colDu - 1 - u) / TriangleRasterizer.colDu;
					count += skip;
					u += TriangleRasterizer.colDu * skip;
					v += TriangleRasterizer.colDv * skip;
					pos += skip;
				}
				int limitU = (1 + u - (this.width << 12) - TriangleRasterizer.colDu) / TriangleRasterizer.colDu;
				if(limitU > count) {
					count = limitU;
				}
				if(v < 0) {
					int skip = (TriangleRasterizer.colDv - 1 - v) / TriangleRasterizer.colDv;
					count += skip;
					u += TriangleRasterizer.colDu * skip;
					v += TriangleRasterizer.colDv * skip;
					pos += skip;
				}
				int limitV = (1 + v - (this.height << 12) - TriangleRasterizer.colDv) / TriangleRasterizer.colDv;
				if(limitV > count) {
					count = limitV;
				}
				// The mask cut comes last, so its lead and minCount see the texture-clipped pos
				// and count.
				int maskStart = spanStarts[line] - originX;
				int minCount = -spanLengths[line];
				int lead = maskStart - (pos - TriangleRasterizer.dstPos);
				if(lead > 0) {
					pos += lead;
					count += lead;
					u += TriangleRasterizer.colDu * lead;
					v += TriangleRasterizer.colDv * lead;
				} else {
					minCount -= lead;
				}
				if(count < minCount) {
					count = minCount;
				}
				// Each column samples (v >> 12)·width + (u >> 12) and then steps both coordinates.
				for(; count < 0; count++) {
					byte index = this.indices[(v >> 12) * this.width + (u >> 12)];
					if(index != 0) {
						pixels[pos++] = this.palette[index & 0xff];
					} else {
						pos++;
					}
					u += TriangleRasterizer.colDu;
					v += TriangleRasterizer.colDv;
				}
			}
			// The method ends with texU, texV and dstPos advanced past the rows walked.
			row++;
			TriangleRasterizer.texU += TriangleRasterizer.rowDu;
			TriangleRasterizer.texV += TriangleRasterizer.rowDv;
			TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
		}
	}
}
