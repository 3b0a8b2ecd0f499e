/**
 * Draws a rectangular image into a SoftwareRenderer as an arbitrary parallelogram given by three
 * corner points, or tiled across an area. setupTriangle clips the parallelogram's bounding box to
 * the renderer's clip rectangle and leaves 12-bit fixed-point texture gradients, start offsets and
 * the destination index in static fields. The abstract drawSpan and blendRows read those fields.
 * Because that state is static and shared, setupTriangle must run immediately before the drawing
 * call it feeds, as fillPolygon and fillTexture do, and each public draw method refuses to run
 * while the renderer is locked.
 */
abstract class TriangleRasterizer extends Attachment {
	int height;
	SoftwareRenderer graphics;
	int width;
	private static int startY;
	private static int alpha2;
	private static int invAlpha2;
	static int shadeR;
	static int alpha;

	static int texV;
	int left;
	int top;
	int padLeft;
	int padRight;

	/**
	 * Width including padding: with left 2, width 32 and padLeft 3 this is 37.
	 */
	final int getWidth() {
		return this.left + this.width + this.padLeft;
	}

	/**
	 * left and top pad the near edges; padLeft pads the far horizontal edge and padRight the far
	 * vertical edge, as getWidth, getPaddedHeight and setupTriangle use them.
	 */
	final void setPadding(int left, int top, int padLeft, int padRight) {
		this.left = left;
		this.top = top;
		this.padLeft = padLeft;
		this.padRight = padRight;
	}

	abstract void drawScanline(int x, int y, int flags, int colour, int blendMode);

	final int getHeight() {
		return this.height;
	}

	/**
	 * Splits the ARGB colour into the statics each blend mode reads, then draws the span. Modes
	 * outside 0 to 3, or variants outside 0 to 2, draw nothing.
	 */
	final void fillPolygon(float x0, float y0, float x1, float y1, float x2, float y2, int mode, int colour, int variant) {
		if (this.graphics.isLocked())
			throw new IllegalStateException();
		if (!this.setupTriangle(x0, y0, x1, y1, x2, y2))
			return;
		TriangleRasterizer.tint = colour;
		if (mode != 1) {
			alpha = colour >>> 24;
			invAlpha = 256 - alpha;
			if (mode == 0) {
				shadeR = (colour & 0xFF0000) >> 16;
				shadeG = (colour & 0xFF00) >> 8;
				shadeB = colour & 0xFF;
			} else if (mode == 2) {
				alpha2 = colour >>> 24;
				invAlpha2 = 256 - alpha2;
				// Premultiplies by 256 - alpha. For 0x80FF0000, red/blue gives 0xFF0000 * 128 =
				// 0x7F800000, masked with 0xFF00FF00 to 0x7F000000; green is 0, so addColor is
				// 0x7F0000.
				int redBlue = colour & 0xFF00FF;
				int greenBits = colour & 0xFF00;
				int scaledRedBlue = redBlue * invAlpha2 & -16711936;
				int scaledGreen = greenBits * invAlpha2 & 16711680;
				addColor = (scaledRedBlue | scaledGreen) >>> 8;
			}
		}
		if (mode == 1) {
			if (variant == 0)
				this.drawSpan(1, 0);
			else if (variant == 1)
				this.drawSpan(1, 1);
			else if (variant == 2)
				this.drawSpan(1, 2);
		} else if (mode == 0) {
			if (variant == 0)
				this.drawSpan(0, 0);
			else if (variant == 1)
				this.drawSpan(0, 1);
			else if (variant == 2)
				this.drawSpan(0, 2);
		} else if (mode == 3) {
			if (variant == 0)
				this.drawSpan(3, 0);
			else if (variant == 1)
				this.drawSpan(3, 1);
			else if (variant == 2)
				this.drawSpan(3, 2);
		} else if (mode == 2) {
			if (variant == 0)
				this.drawSpan(2, 0);
			else if (variant == 1)
				this.drawSpan(2, 1);
			else if (variant == 2)
				this.drawSpan(2, 2);
		}
	}

	static int shadeG = 0;

	/**
	 * Copies are placed at padded-tile steps, with ceiling division so a partial last tile is
	 * drawn and cut by the narrowed clip. With width 100 and tile width 37 that is 3 columns. The
	 * right and bottom clip edges shrink to the area's end and are restored afterwards.
	 */
	final void drawTiled(int x, int y, int width, int height, int flags, int colour, int blendMode) {
		if (this.graphics.isLocked())
			throw new IllegalStateException();
		if (this.savedClip == null)
			this.savedClip = new int[4];
		this.graphics.getClip(this.savedClip);
		this.graphics.setClip(this.graphics.clipLeft, this.graphics.clipTop, x + width, y + height);
		int tileWidth = this.getWidth();
		int tileHeight = this.getPaddedHeight();
		int columns = (width + tileWidth - 1) / tileWidth;
		int rows = (height + tileHeight - 1) / tileHeight;
		for (int row = 0; row < rows; row++) {
			int rowOffset = row * tileHeight;
			for (int column = 0; column < columns; column++)
				this.drawScanline(x + column * tileWidth, y + rowOffset, flags, colour, blendMode);
		}
		this.graphics.setClipRect(this.savedClip[0], this.savedClip[1],
			this.savedClip[2], this.savedClip[3]);
	}

	static int shadeB = 0;
	private static int clipY0;
	static int rowDu;
	static int colDv;
	static int uBias;
	static int rowDv;

	final void fillTexture(float x0, float y0, float x1, float y1, float x2, float y2, Bitmap texture, int x, int y) {
		if (this.graphics.isLocked())
			throw new IllegalStateException();
		if (this.setupTriangle(x0, y0, x1, y1, x2, y2)) {
			// The texture must be a Game2 so its row spans can be read; any other
			// Bitmap throws ClassCastException.
			Game2 sprite = (Game2) texture;
			// The offsets give the clipped box's position relative to the point (x, y) at which
			// the texture is placed.
			this.blendRows(sprite.rowOffsets, sprite.rowWidths, TriangleRasterizer.clipX0 - x,
				-y - (TriangleRasterizer.rowStart - TriangleRasterizer.clipY0));
		}
	}

	final int getOrigin() {
		return this.width;
	}

	static int invAlpha = 0;
	static int texU;
	static int dstPos;
	static int dstStride;
	static int tint;
	static int vBias;
	static int colDu;

	final int getPaddedHeight() {
		return this.top + this.height + this.padRight;
	}

	TriangleRasterizer(SoftwareRenderer graphics, int width, int height) {
		this.graphics = graphics;
		this.width = width;
		this.height = height;
	}
	abstract void drawImage(int x, int y, Bitmap mask, int offsetX, int offsetY);
	abstract void blendRows(int[] pixels, int[] alpha, int offsetX, int offsetY);
	abstract void drawSpan(int mode, int variant);

	abstract void drawTexturedScanline(int x, int y, int width, int height, int flags, int colour, int blendMode);

	/**
	 * Allocated on first use and reused to save and restore the renderer clip.
	 */
	private int[] savedClip;

	static int addColor = 0;
	private static int startX;
	private static int clipX0;
	static int colStart;
	static int rowStart;

	/**
	 * Clips the quad spanned by the three corners to the renderer's clip area and prepares the
	 * texture gradients; returns false when nothing is left to draw.
	 */
	private final boolean setupTriangle(float x0, float y0, float x1, float y1, float x2, float y2) {
		int w = this.left + this.width + this.padLeft;
		int h = this.top + this.height + this.padRight;
		// With padding, the corners are moved onto the unpadded image. Each edge is divided into
		// per-pixel steps of the padded size, so with w 37, left 2, padLeft 3 and x1 - x0 = 74
		// (step 2), x0 gains 4 and x1 loses 6, leaving 64 = 32 * 2.
		if (w != this.width || h != this.height) {
			float dx1 = (x1 - x0) / w;
			float dy1 = (y1 - y0) / w;
			float dx2 = (x2 - x0) / h;
			float dy2 = (y2 - y0) / h;
			float topX = dx2 * this.top;
			float topY = dy2 * this.top;
			float leftX = dx1 * this.left;
			float leftY = dy1 * this.left;
			float padLeftX = -dx1 * this.padLeft;
			float padLeftY = -dy1 * this.padLeft;
			float padRightX = -dx2 * this.padRight;
			float padRightY = -dy2 * this.padRight;
			x0 += leftX + topX;
			y0 += leftY + topY;
			x1 += padLeftX + topX;
			y1 += padLeftY + topY;
			x2 += leftX + padRightX;
			y2 += leftY + padRightY;
		}
		// The fourth corner completes the parallelogram opposite x0.
		float x3 = x2 + (x1 - x0);
		float y3 = y1 + (y2 - y0);
		float minX;
		float maxX;
		if (x0 < x1) {
			minX = x0;
			maxX = x1;
		} else {
			minX = x1;
			maxX = x0;
		}
		if (x2 < minX)
			minX = x2;
		if (x3 < minX)
			minX = x3;
		if (x2 > maxX)
			maxX = x2;
		if (x3 > maxX)
			maxX = x3;
		float minY;
		float maxY;
		if (y0 < y1) {
			minY = y0;
			maxY = y1;
		} else {
			minY = y1;
			maxY = y0;
		}
		if (y2 < minY)
			minY = y2;
		if (y3 < minY)
			minY = y3;
		if (y2 > maxY)
			maxY = y2;
		if (y3 > maxY)
			maxY = y3;
		if (minX < this.graphics.clipLeft)
			minX = this.graphics.clipLeft;
		if (maxX > this.graphics.clipRight)
			maxX = this.graphics.clipRight;
		if (minY < this.graphics.clipTop)
			minY = this.graphics.clipTop;
		if (maxY > this.graphics.clipBottom)
			maxY = this.graphics.clipBottom;
		// These extents are negative when anything is left; zero or positive means the clipped box
		// is empty.
		float negWidth = minX - maxX;
		if (negWidth >= 0.0F)
			return false;
		float negHeight = minY - maxY;
		if (negHeight >= 0.0F)
			return false;
		dstStride = this.graphics.width;
		// Index of the top-left pixel of the clipped box in the renderer's scan buffer, row times
		// dstStride plus column.
		dstPos = (int) ((int) minY * dstStride + minX);
		// areaMirrored is the same cross product with opposite sign, so each gradient gets the
		// sign its axis needs.
		float area = (x1 - x0) * (y2 - y0) - (y1 - y0) * (x2 - x0);
		float areaMirrored = (x2 - x0) * (y1 - y0) - (y2 - y0) * (x1 - x0);
		// Texture steps per screen pixel are in 12-bit fixed point (4096 = 1 << 12), scaled by the
		// image's unpadded size.
		colDu = (int) ((y2 - y0) * 4096.0F * this.width / area);
		colDv = (int) ((y1 - y0) * 4096.0F * this.height / areaMirrored);
		rowDu = (int) ((x2 - x0) * 4096.0F * this.width / areaMirrored);
		rowDv = (int) ((x1 - x0) * 4096.0F * this.height / area);
		// Start offsets are in 1/16 pixel relative to the quad's centre; the added 8 samples the
		// pixel centre.
		startX = (int) (minX * 16.0F + 8.0F - (x0 + x1 + x2 + x3) / 4.0F * 16.0F);
		startY = (int) (minY * 16.0F + 8.0F - (y0 + y1 + y2 + y3) / 4.0F * 16.0F);
		// Texture coordinates start at the image centre: width 32 gives 16 << 12 = 65536. The >> 4
		// removes the 1/16 scale of startY.
		TriangleRasterizer.texU = (this.width >> 1 << 12) + (startY * rowDu >> 4);
		TriangleRasterizer.texV = (this.height >> 1 << 12) + (startY * rowDv >> 4);
		TriangleRasterizer.uBias = startX * colDu >> 4;
		TriangleRasterizer.vBias = startX * colDv >> 4;
		TriangleRasterizer.clipX0 = (int) minX;
		TriangleRasterizer.colStart = (int) negWidth;
		TriangleRasterizer.clipY0 = (int) minY;
		TriangleRasterizer.rowStart = (int) negHeight;
		return true;
	}

	static {
		alpha2 = 0;
		invAlpha2 = 0;
		shadeR = 0;
		alpha = 0;
	}
}
