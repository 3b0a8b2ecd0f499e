/*
 * Keeps a byte grid that sprite frames are passed into through Blitter, AlphaBlitter and
 * RectBlitter, and draws terrain chunks through the render context with OpenGL. The grid has a
 * one-cell border on every side, so the blit methods add 1 to positions and clip to the inner
 * cells. Each blit that writes marks the 128-cell tiles it touched as dirty in the Tile2 grid
 * built by allocateTiles. renderMasked dereferences that grid, so allocateTiles must run before
 * it.
 */
import jaggl.OpenGL;

final class TerrainRenderer {
	private RenderContext renderer;
	private MapData map;
	private int shift;
	private int columnCount;
	private int rowCount;
	/**
	 * Row length of buffer: the scaled map width plus the two border cells.
	 */
	int stride;
	private int height;
	byte[] buffer;
	private Tile2[][] tiles;
	static int lastKey = -1;
	static int allocCalls = 0;
	static int clearCalls = 0;
	static int hitTestCalls = 0;
	static int blitCalls = 0;
	static int copyCalls = 0;
	static int renderCalls = 0;

	/**
	 * Copies a sprite frame into the grid at the given position plus the frame offset, then marks
	 * the covered tiles dirty; when flip is false it returns after vertical clipping without
	 * copying.
	 */
	final void blitRegion(boolean flip, int x, ModelRequest request, int y) {
		try {
			blitCalls++;
			SpriteFrame frame = (SpriteFrame) request;
			x += frame.offsetX + 1;
			y += frame.offsetY + 1;
			int dstIndex = x + y * stride;
			int srcIndex = 0;
			int srcHeight = frame.height;
			int width = frame.width;
			int srcSkip = stride - width;
			int destSkip = 0;
			// Clips rows above the first inner row: for y = -2, dT = 3, so three source rows are
			// skipped and the copy starts at row 1.
			if (y <= 0) {
				int dT = 1 - y;
				srcHeight -= dT;
				y = 1;
				dstIndex += dT * stride;
				srcIndex += dT * width;
			}
			if (y + srcHeight >= height)
				srcHeight -= y + srcHeight - (height - 1);
			if (!flip)
				return;
			if (x < 1) {
				int dT = 1 - x;
				width -= dT;
				x = 1;
				srcIndex += dT;
				dstIndex += dT;
				srcSkip += dT;
				destSkip += dT;
			}
			// Right clip: with stride 100, x 95 and width 10, dT = 105 - 99 = 6, leaving width 4
			// for columns 95 to 98; both skips grow by 6 so each row still advances a full row.
			if (x + width >= stride) {
				int dT = (x + width) - (stride - 1);
				width -= dT;
				srcSkip += dT;
				destSkip += dT;
			}
			if (width > 0 && srcHeight > 0) {
				Blitter.copyRegion(srcIndex, frame.pixels, buffer, destSkip, dstIndex, width, srcSkip, (byte) 4, srcHeight);
				markDirty(y, width, x, (byte) -118, srcHeight);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "wh.B(" + flip + ',' + x + ',' + (request != null ? "{...}" : "null") + ',' + y + ')');
		}
	}

	/**
	 * Parameters are the top row, width, left column and height of a written rectangle in grid
	 * cells; it returns without marking before allocateTiles has run.
	 */
	private final void markDirty(int x1, int x2, int x, byte b, int y2) {
		boolean flowFlag = client.reentryGuard;
		try {
			clearCalls++;
			if (this.tiles == null)
				return;
			if (b >= -44)
				renderer = null;
			// Each tile spans 128 cells of the buffer.
			int firstColumn = x - 1 >> 7;
			// Subtracting 1 removes the border: x = 128 with width 2 covers cells 127 and 128, so
			// columns 0 and 1 are marked.
			int lastColumn = x2 - 1 + (x - 1) >> 7;
			int firstRow = x1 - 1 >> 7;
			int lastRow = x1 + y2 - 2 >> 7;

			for (int column = firstColumn; lastColumn >= column; column++) {
				Tile2[] columnTiles = this.tiles[column];

				for (int row = firstRow; lastRow >= row; row++)
					columnTiles[row].dirty = true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "wh.F(" + x1 + ',' + x2 + ',' + x + ',' + b + ',' + y2 + ')');
		}
	}

	/**
	 * Clips a frame's rectangle the same way as blitRegion, then hands the clipped grid area to
	 * RectBlitter.scan and returns its result, or false when the area is empty; it does not call
	 * markDirty.
	 */
	final boolean blitAt(ModelRequest request, int rad, int key, int x) {
		try {
			hitTestCalls++;
			SpriteFrame frame = (SpriteFrame) request;
			rad += frame.offsetY + 1;
			if (key != 17707)
				tiles = null;
			x += 1 + frame.offsetX;
			int dstIndex = x - -(rad * stride);
			int height = frame.height;
			int width = frame.width;
			int srcSkip = stride - width;
			if (rad <= 0) {
				int clip = -rad + 1;
				height -= clip;
				dstIndex += stride * clip;
				rad = 1;
			}
			if (rad + height >= this.height)
				height -= height + rad - (this.height - 1);
			if (~x >= -1) {
				int clip = -x + 1;
				width -= clip;
				dstIndex += clip;
				x = 1;
				srcSkip += clip;
			}
			if (x + width >= stride) {
				int clip = x - -width - (stride - 1);
				width -= clip;
				srcSkip += clip;
			}
			if (width <= 0 || height <= 0)
				return false;
			int span = 8;
			// Adding seven more rows to the skip makes each step advance eight grid rows, matching
			// span.
			srcSkip += stride * (span - 1);
			return RectBlitter.scan(this.buffer, dstIndex, 0, width, srcSkip, height, span);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "wh.A(" + (request != null ? "{...}" : "null") + ',' + rad + ',' + key + ',' + x + ')');
		}
	}

	/**
	 * Draws the chunks holding any tile within radius of (originX, originY) whose mask entry is
	 * set; mask is indexed [radius + dx][radius + dy], so it needs at least 2 * radius + 1 entries
	 * per side.
	 */
	final void renderMasked(int radius, boolean[][] mask, int originX, boolean simple, int originY, int gloss) {
		boolean flowFlag = client.reentryGuard;
		try {
			this.renderer.setDepthWrite(false, (byte) 36);
			renderCalls++;
			this.renderer.setLighting(false, -25107);
			this.renderer.setTextureCombine(-2, (byte) 111);
			this.renderer.setGloss((byte) 10, gloss);
			this.renderer.setBlendMode(1, (byte) 67);
			// With textureScale 1, the scale then translate below map x to x / 128 - column, so
			// 320 in column 2 becomes 0.5.
			float scale = 1.0F / (float) (128 * this.renderer.textureScale);

			int row;

			// Batched path: indices of every selected map tile in a chunk are collected and drawn
			// in one call per chunk.
			if (!simple) {
				row = 0;

				while (true) {
					if (row < this.rowCount) {
						int rowStart = row << this.shift;
						int rowEnd = row + 1 << this.shift;

						for (int column = 0; column < this.columnCount; column++) {
							int indexCount = 0;
							int columnStart = column << this.shift;
							int columnEnd = column + 1 << this.shift;
							PacketBuffer indexBuffer = this.renderer.indexBuffer;
							indexBuffer.position = 0;

							for (int tileY = rowStart; tileY < rowEnd; tileY++) {
								// ~a <= ~b is a >= b, so together these keep tileY - originY
								// within -radius..radius; the same holds for tileX below.
								if (-originY + tileY >= -radius && ~radius <= ~(tileY - originY)) {
									// Map tiles are stored row by row, so tileIndex starts at the
									// chunk's first column and advances for every tileX, selected
									// or not.
									int tileIndex = this.map.width * tileY + columnStart;

									for (int tileX = columnStart; tileX < columnEnd; tileX++) {
										if (-originX + tileX >= -radius && ~radius <= ~(tileX - originX) && mask[radius + tileX - originX][tileY - originY + radius]) {
											short[] indices = this.map.patchIndices[tileIndex];

											if (indices != null) {
												if (!this.renderer.swapIndexBytes) {
													for (int n = 0; n < indices.length; n++) {
														indexBuffer.writeShort(1412209512, 0xFFFF & indices[n]);
														indexCount++;
													}
												}
												if (this.renderer.swapIndexBytes || flowFlag) {
													for (int n = 0; n < indices.length; n++) {
														indexBuffer.writeShortSwapped(0xFFFF & indices[n], (byte) -94);
														indexCount++;
													}
												}
											}
										}

										tileIndex++;
									}
								}
							}

							// Chunks with no selected geometry issue no draw call.
							if (indexCount > 0) {
								OpenGL.glMatrixMode(5890);
								OpenGL.glLoadIdentity();
								OpenGL.glScalef((float) scale, (float) scale, 1.0F);
								OpenGL.glTranslatef((float) (-column) / scale, (float) (-row) / scale, 1.0F);
								OpenGL.glMatrixMode(5888);
								this.tiles[column][row].drawElements(indexBuffer.data, 5123, 28750, indexCount);
							}
						}

						row++;
						continue;
					}

					if (flowFlag)
						break;

					OpenGL.glMatrixMode(5890);
					OpenGL.glLoadIdentity();
					OpenGL.glMatrixMode(5888);
					return;
				}
			}

			// Simple path: a chunk is drawn whole, once, as soon as any selected tile is found in
			// it.
			row = 0;

			while (true) {
				if (row < this.rowCount) {
					int rowStart = row << this.shift;
					int rowEnd = row + 1 << this.shift;

					for (int column = 0; column < this.columnCount; column++) {
						int columnStart = column << this.shift;
						int columnEnd = column + 1 << this.shift;

						columnScan:
						for (int tileX = columnStart; tileX < columnEnd; tileX++) {
							if (~(tileX - originX) > ~(-radius) || ~(tileX - originX) < ~radius)
								continue;

							for (int tileY = rowStart; tileY < rowEnd; tileY++) {
								if (~(tileY - originY) <= ~(-radius) && ~(tileY - originY) >= ~radius && mask[radius + tileX - originX][tileY - originY + radius]) {
									OpenGL.glMatrixMode(5890);
									OpenGL.glLoadIdentity();
									OpenGL.glScalef((float) scale, (float) scale, 1.0F);
									OpenGL.glTranslatef((float) (-column) / scale, (float) (-row) / scale, 1.0F);
									OpenGL.glMatrixMode(5888);
									this.tiles[column][row].draw((byte) 19);

									// Draw each tile at most once.
									if (!flowFlag)
										break columnScan;
								}
							}
						}
					}

					row++;
					continue;
				}

				OpenGL.glMatrixMode(5890);
				OpenGL.glLoadIdentity();
				OpenGL.glMatrixMode(5888);
				break;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"wh.C(" + radius + ',' + (mask != null ? "{...}" : "null") + ',' + originX + ',' + simple + ',' + originY + ','
							+ gloss + ')');
		}
	}

	/**
	 * Passes a frame to AlphaBlitter.blendRows with the same clipping as blitRegion and marks the
	 * covered tiles dirty; it writes only when mode is 2.
	 */
	final void blitClipped(int mode, ModelRequest request, int x, int y) {
		try {
			copyCalls++;
			SpriteFrame frame = (SpriteFrame) request;
			x += 1 + frame.offsetX;
			y += 1 + frame.offsetY;
			int dstIndex = x + stride * y;
			int srcIndex = 0;
			if (mode != 2)
				return;
			int srcHeight = frame.height;
			int width = frame.width;
			int srcSkip = stride - width;
			int destSkip = 0;
			if (y <= 0) {
				int skip = 1 - y;
				srcHeight -= skip;
				dstIndex += stride * skip;
				y = 1;
				srcIndex += skip * width;
			}
			if (y + srcHeight >= height)
				srcHeight -= srcHeight + y - (height - 1);
			if (~x >= -1) {
				int skip = 1 - x;
				x = 1;
				destSkip += skip;
				srcIndex += skip;
				width -= skip;
				srcSkip += skip;
				dstIndex += skip;
			}
			if (x + width >= stride) {
				int skip = x - -width - (stride - 1);
				srcSkip += skip;
				width -= skip;
				destSkip += skip;
			}
			// ~width >= -1 is width <= 0; an empty clipped area returns without writing or
			// marking.
			if (~width >= -1)
				return;
			if (~srcHeight >= -1)
				return;
			AlphaBlitter.blendRows(dstIndex, (byte) -12, width, buffer, srcHeight, srcIndex, frame.pixels, destSkip, srcSkip);
			markDirty(y, width, x, (byte) -117, srcHeight);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "wh.E(" + mode + ',' + (request != null ? "{...}" : "null") + ',' + x + ',' + y + ')');
		}
	}

	/**
	 * Grid size is the map size times scale, shifted down by the renderer's scale shift, plus the
	 * two border cells; chunks are 1 << shift map tiles wide, and tiles beyond a whole number of
	 * chunks get no chunk, e.g. width 520 with shift 6 gives 8 columns.
	 */
	TerrainRenderer(RenderContext renderer, MapData map) {
		try {
			this.renderer = renderer;
			this.map = map;
			this.stride = 2 + (map.width * map.scale >> renderer.scaleShift);
			this.height = 2 + (map.scale * map.height >> renderer.scaleShift);
			this.buffer = new byte[stride * height];
			this.shift = 7 + renderer.scaleShift - map.shiftCount;
			this.columnCount = map.width >> shift;
			this.rowCount = map.height >> shift;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "wh.<init>(" + (renderer != null ? "{...}" : "null") + ',' + (map != null ? "{...}" : "null") + ')');
		}
	}

	final void allocateTiles(byte b) {
		boolean flowFlag = client.reentryGuard;
		try {
			if (b <= 92)
				return;

			allocCalls++;
			this.tiles = new Tile2[this.columnCount][this.rowCount];
			int row = 0;

			do {
				if (row < this.rowCount) {
					for (int column = 0; column < this.columnCount; column++) {
						// Each chunk's grid origin is 128 cells per chunk plus 1 for the border,
						// matching the 128-cell spans markDirty uses.
						this.tiles[column][row] = new Tile2(this.renderer, this, this.map, column, row, this.shift, 128 * column + 1, 1 + 128 * row);
					}

					row++;
					continue;
				}

				break;
			} while (true);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "wh.D(" + b + ')');
		}
	}
}
