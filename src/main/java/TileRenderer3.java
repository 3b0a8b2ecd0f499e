/*
 * Keeps a byte pixel buffer sized to the map plus a one-pixel border, draws sprite masks into it
 * and hit-tests sprites against it. It also renders the map as a grid of TileCell objects, each
 * covering 128 buffer pixels on a side. Sprite drawing clips to the interior inside the border,
 * then marks the overlapped tiles dirty, which does nothing until allocateTiles has built the
 * grid. renderTiles sets context state, draws each tile either from an index list of visible map
 * cells or whole, and calls restoreState. The static fields hold shared buffers, which
 * releaseSharedBuffers drops, and call counters.
 */
import jaclib.memory.Buffer;
import jaclib.memory.Stream;

import java.awt.Rectangle;

final class TileRenderer3 
{

	static int drawCount;
	static int visibleCount;
	static int placeCount;
	static int hitCount;
	static int paintCount;
	static int updateCount;
	static int allocCount;
	static int buildCount;
	private CanvasHandle renderContext;
	private MapData mapData;
	private TileCell[][] tiles;
	private int tilesWide;
	private int tilesHigh;
	/**
	 * As renderTiles uses it, tile tileX spans map columns from tileX << shift up to (tileX + 1)
	 * << shift.
	 */
	private int shift;
	/**
	 * Row length of pixels, including one border pixel on each side; rowStride is the row count,
	 * with the same border.
	 */
	int stride;
	private int rowStride;
	byte[] pixels;
	static OverlayBuffer sharedOverlay;
	static SharedBuffer sharedBuffer;
	static long lastTimestamp;
	static int[] sharedIndices;
	static int[] sharedCounts;

	final void drawSprite(int x, int y, ModelRequest request, int check) {
		try {
			if (check != 18391)
				renderTiles(38, 36, null, 28, -90, true);
			placeCount++;
			SpriteInfo sprite = (SpriteInfo) request;
			x += 1 + sprite.offsetX;
			y += 1 + sprite.offsetY;
			int destOffset = x + y * stride;
			int srcOffset = 0;
			int rows = sprite.rows;
			int cols = sprite.cols;
			int destSkip = stride - cols;
			int srcSkip = 0;
			// The drawable area is columns 1 to stride - 2 and rows 1 to rowStride - 2. With
			// stride 258, x of 250 and 10 columns, the right clip cuts 3, so columns 250 to 256
			// are drawn and 3 source pixels are skipped per row. With x of -3, the left clip cuts
			// 4 and drawing starts at x 1.
			if (y <= 0) {
				int cut = 1 - y;
				rows -= cut;
				srcOffset += cols * cut;
				destOffset += stride * cut;
				y = 1;
			}
			if (y + rows >= rowStride) {
				int cut = y + rows + 1 - rowStride;
				rows -= cut;
			}
			if (x <= 0) {
				int cut = 1 - x;
				cols -= cut;
				destOffset += cut;
				srcOffset += cut;
				destSkip += cut;
				srcSkip += cut;
				x = 1;
			}
			if (x + cols >= stride) {
				int cut = x + cols + 1 - stride;
				cols -= cut;
				destSkip += cut;
				srcSkip += cut;
			}
			if (cols <= 0 || rows <= 0)
				return;
			AsyncLoader.drawMask(srcOffset, srcSkip, rows, sprite.pixelData, pixels, destOffset, destSkip, true, cols);
			// For check 18391 the XOR gives 1886674087, the value markDirtyTiles expects; any
			// other value makes it null sharedCounts first.
			markDirtyTiles(x, y, cols, check ^ 0x70741b70, rows);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "tv.C("
					+ x + 
					','+ y + 
					','+(request != null ? "{...}" : "null")
					+ ',' + check + 
					')');
		}
	}

	private void markDirtyTiles(int x, int y, int width, int check, int height) {
		boolean upperCamera=client.reentryGuard;
		try {
			if (check != 1886674087)
				releaseSharedBuffers((byte) -21);
			updateCount++;
			if (tiles == null)
				return;
			// Tile j starts at buffer pixel 1 + 128 * j, so subtracting 1 before the shift maps
			// pixels to tiles. x of 120 with width 20 covers pixels 120 to 139 and marks columns 0
			// and 1. The grid is indexed [column][row].
			int firstColumn = (x - 1) >> 7;
			int lastColumn = (x + width - 2) >> 7;
			int firstRow = (y - 1) >> 7;
			int lastRow = (y + height - 2) >> 7;
			// with the guard set, each loop runs its first pass without the bound check
			for (int column = firstColumn; column <= lastColumn || upperCamera && column == firstColumn; column++) {
				TileCell[] cells = tiles[column];
				for (int row = firstRow; row <= lastRow || upperCamera && row == firstRow; row++)
					cells[row].dirty = true;
			}

		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "tv.G("
					+ x + 
					','+ y + 
					','+ width + 
					','+ check + 
					','+ height + 
					')');
		}
	}

	final void drawSpriteClipped(int originX, int y, int x, ModelRequest request) {
		try {
			drawCount++;
			SpriteInfo sprite = (SpriteInfo) request;
			y += 1 + sprite.offsetY;
			// Unlike drawSprite, the horizontal shift comes from originX rather than a fixed 1,
			// and the dirty marking always receives the expected check.
			x += originX + sprite.offsetX;
			int destOffset = x + y * stride;
			int srcOffset = 0;
			int rows = sprite.rows;
			int cols = sprite.cols;
			int destSkip = stride - cols;
			int srcSkip = 0;
			if (y <= 0) {
				int cut = 1 - y;
				rows -= cut;
				srcOffset += cols * cut;
				destOffset += stride * cut;
				y = 1;
			}
			if (y + rows >= rowStride) {
				int cut = y + rows + 1 - rowStride;
				rows -= cut;
			}
			if (x <= 0) {
				int cut = 1 - x;
				cols -= cut;
				destOffset += cut;
				srcOffset += cut;
				destSkip += cut;
				srcSkip += cut;
				x = 1;
			}
			if (x + cols >= stride) {
				int cut = x + cols + 1 - stride;
				cols -= cut;
				destSkip += cut;
				srcSkip += cut;
			}
			if (cols <= 0 || rows <= 0)
				return;
			MaskDrawer.drawMask(srcSkip, srcOffset, destOffset, cols, sprite.pixelData,
							destSkip, pixels, rows, -1);
			markDirtyTiles(x, y, cols, 1886674087, rows);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "tv.A("
					+ originX + 
					','+ y + 
					','+ x + 
					','+(request != null ? "{...}" : "null")
					+ ')');
		}
	}

	final boolean hitTestSprite(int x, int y, int check, ModelRequest request) {
		try {
			hitCount++;
			SpriteInfo sprite = (SpriteInfo) request;
			y += 1 + sprite.offsetY;
			x += 1 + sprite.offsetX;
			int offset = x + y * stride;
			int rows = sprite.rows;
			int cols = sprite.cols;
			int skip = stride - cols;
			// Clips like drawSprite but tracks only the destination offset and skip, and reports
			// no hit when nothing is left inside the border.
			if (y <= 0) {
				int cut = 1 - y;
				rows -= cut;
				y = 1;
				offset += stride * cut;
			}
			if (y + rows >= rowStride) {
				int cut = y + rows + 1 - rowStride;
				rows -= cut;
			}
			if (x <= 0) {
				int cut = 1 - x;
				offset += cut;
				skip += cut;
				x = 1;
				cols -= cut;
			}
			if (x + cols >= stride) {
				int cut = x + cols + 1 - stride;
				cols -= cut;
				skip += cut;
			}
			if (cols < 1 || rows <= 0) return false;
			
			int constant8 = 8;
			if(check >= -40) tilesHigh = -20;
			
			return SpriteHit.hits((constant8 - 1) * stride + skip, offset, pixels,
										constant8, rows, false, cols);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "tv.F("
					+ x + 
					','+ y + 
					','+ check + 
					','+(request != null ? "{...}" : "null")
					+ ')');
		}
	}


	static final boolean isVisibleAt(int id, int flags, byte check) {
		try {
			if (check <= 115)
				lastTimestamp = 121L;
			visibleCount++;
			// Bits in 0x70000 or either matcher make this true; with the non-short-circuit |,
			// Model.matches always runs, and Visibility.matches runs only when both earlier terms
			// are false.
			if ((flags & 0x70000) != 0 |
					Model.matches(flags, 0, id) ||
					 Visibility
										.matches(-50, flags, id))
				return true;
			return false;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "tv.B("
					+ id + 
					','+ flags + 
					','+ check
					+ ')');
		}
	}

	final void allocateTiles(byte check) {
		boolean loopGuard = client.reentryGuard;
		try {
			// Builds nothing unless check is -88 or lower.
			if (check >= -87)
				return;
			allocCount++;
			// Replaces any earlier grid. Each cell gets its column, its row, shift and its pixel
			// origin 1 + 128 * index on each axis, which skips the border.
			tiles = new TileCell[tilesWide][tilesHigh];
			// with the guard set, each loop runs its first pass without the bound check
			for(int k = 0; k < tilesHigh || loopGuard && k == 0; k++)
			{
				for (int j = 0; j < tilesWide || loopGuard && j == 0; j++) {
					tiles[j][k] = new TileCell(renderContext, this, mapData, j, k, shift, 1 + j * 128, k * 128 + 1);
				}
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "tv.E("
					+ check
					+ ')');
		}
	}

	public static void releaseSharedBuffers(byte check) {
		try {
			// sharedCounts is dropped on every call, the other three shared objects only when
			// check is -91.
			sharedCounts = null;
			if (check != -91)
				return;

			sharedBuffer = null;
			sharedIndices = null;
			sharedOverlay = null;
		} catch (RuntimeException exception){
			throw ErrorWrapper.wrapException(exception, "tv.I("
					+ check
					+ ')');
		}
	}

	final void renderTiles(int centerY, int check, boolean[][] visible, int radius, int centerX, boolean fullTiles) {
		boolean loopGuard = client.reentryGuard;
		
		try {
			
			paintCount++;
			// Turns off depth test and depth writes and sets blend, combine and texture state
			// before any tile is drawn; restoreState(1) is called before either drawing path
			// returns.
			renderContext.setDepthTest(false, -8);
			renderContext.setDepthWrite(-32491, false);
			renderContext.setBlendMode(1, 9);
			renderContext.setCombineMode(1, (byte) -128);
			renderContext.setTextureState((byte) 124, -2, false, false);
			if (check >= -51)
				sharedBuffer = null;
			float scale = 1.0F / (128 * renderContext.unitScale);
			if (!fullTiles) {
				// with the guard set, each loop runs its first pass without the bound check
				for (int tileY = 0; tileY < tilesHigh || loopGuard && tileY == 0; tileY++)
				{
					int minY = tileY << shift;
					int maxY = (tileY + 1) << shift;
					
					for (int tileX = 0; tileX < tilesWide || loopGuard && tileX == 0; tileX++)
					{
						TileCell cell = tiles[tileX][tileY];
						TileBuffer tileBuffer = renderContext.getIndexBuffer(cell.index * 3, false);

						Buffer buffer = tileBuffer.getBuffer(true, -25838);
						
						if (buffer != null) 
						{
							Stream stream = renderContext
									.openStream(101, buffer);
							int indexCount = 0;
							int minX = tileX << shift;
							int maxX = (tileX + 1) << shift;
	
							for (int y = minY; y < maxY || loopGuard && y == minY; y++)
							{
								// A map cell counts only when it lies within radius of the centre
								// on both axes and its entry in visible, indexed from centre -
								// radius, is true. So visible must span at least 2 * radius + 1
								// entries per axis.
								if (y - centerY >= -radius && y - centerY <= radius) 
								{
									// cellIndex is the row-major index into mapData.patchIndices
									// and advances together with x.
									int cellIndex = minX + y * mapData.width;
									for (int x = minX; x < maxX || loopGuard && x == minX; x++, cellIndex++)
									{
										if (x - centerX >= -radius && radius >= x - centerX
												&& visible[x - centerX + radius][y - centerY + radius]) 
										{
											short[] indices = mapData.patchIndices[cellIndex];
	
											if (indices != null) 
											{
												// Stream.c() selects which of the stream's two write
												// calls receives each index; & 0xffff reads each
												// short as an unsigned value up to 65535.
												if (Stream.c()) 
												{
													for (int k = 0; k < indices.length || loopGuard && k == 0; k++) {
														stream.a(indices[k] & 0xffff);
														indexCount++;
													}
													if (!loopGuard)
														continue;
												}
	
												for (int k = 0; k < indices.length || loopGuard && k == 0; k++) {
													indexCount++;
													stream.d(indices[k] & 0xffff);
												}
											}
										}
									}
								}
							}
							
							stream.a();
							// Draws only when the buffer reports loaded and at least one index was
							// written; the count passed is indexCount / 3, for example 4 for 12
							// indices.
							if (tileBuffer.isLoaded((byte) -72)
											&& indexCount > 0) 
							{
								Transform transform = renderContext.getTextureMatrix(-11);
								transform.scale(1.0F, (byte) 59, scale, scale);
								transform.translate(-tileX, -tileY, 0);
								
								renderContext.loadMatrix(43, MatrixMode.TEXTURE);
								cell.drawIndexed(tileBuffer, Integer.MAX_VALUE, indexCount / 3);
							}
						}
					}
				}
				
				if (!loopGuard)
				{
					renderContext.restoreState(1);
					return;
				}
			}
			
			for (int tileY = 0; tileY < tilesHigh || loopGuard && tileY == 0; tileY++)
			{
				int minY = tileY << shift;
				int maxY = (tileY + 1) << shift;
				
				for (int tileX = 0; tileX < tilesWide || loopGuard && tileX == 0; tileX++) 
				{
					int minX = tileX << shift;
					int maxX = (tileX + 1) << shift;
					
					scan: 
					for (int x = minX; x < maxX || loopGuard && x == minX; x++)
					{
						if (x - centerX >= -radius && radius >= x - centerX)
						{
							for (int y = minY; y < maxY || loopGuard && y == minY; y++)
							{
								if (-radius <= y - centerY && radius >= y - centerY
										&& visible[radius + (x - centerX)][y + (radius - centerY)]) {
									
									Transform transform = renderContext.getTextureMatrix(-72);
									transform.scale(1.0F, (byte) 59, scale, scale);
									transform.translate(-tileX, -tileY, 0);
									
									renderContext.loadMatrix(109, MatrixMode.TEXTURE);
									tiles[tileX][tileY].draw(-2);
									
									if (!loopGuard)
										break scan;
								}
							}
						}
					}
				}
			}
			renderContext.restoreState(1);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "tv.D("
					+ centerY + ',' + check + ',' + (visible != null ? "{...}" : "null") + ',' + radius
							+ ',' + centerX + ',' + fullTiles + ')');
		}
	}

	static final void markVisibleRects(int check, int y, int x, int height,
			int width) {
		boolean loopGuard = client.reentryGuard;
		try {
			// with the guard set, the loop runs its first pass without the bound check
			for (int index = 0; index < RegionTracker.count || loopGuard && index == 0; index++) {
				Rectangle rectangle = ScreenRegions.bounds[index];
				// Regions are tested as half-open rectangles, so edges that only touch do not
				// overlap. x 0 with width 10 against a region at x 10 gives 10 <= 10, and that
				// region is skipped.
				if (x >= rectangle.x + rectangle.width
						|| width + x <= rectangle.x
						|| y >= rectangle.y + rectangle.height
						|| height + y <= rectangle.y)
					continue;
				RedrawState.regionDirty[index] = true;
			}

			buildCount++;
			// Any check of -112 or above also drops sharedCounts through releaseSharedBuffers.
			if (check >= -112)
				releaseSharedBuffers((byte) -28);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "tv.H("
					+ check + 
					','+ y + 
					','+ x + 
					','+ height + 
					','+ width + 
					')');
		}
	}

	TileRenderer3(CanvasHandle renderContext,
			MapData mapData) {
		try {
			this.renderContext = renderContext;
			this.mapData = mapData;
			// With scale 4, width 64 and resolutionShift 0, stride is 2 + 256 = 258; the 2 adds
			// one border pixel on each side.
			stride = 2 + (this.mapData.scale * this.mapData.width
					>> this.renderContext.resolutionShift);
			rowStride = (this.mapData.height * this.mapData.scale
					>> this.renderContext.resolutionShift) + 2;
			shift = 7 + this.renderContext.resolutionShift
					- this.mapData.shiftCount;
			pixels = new byte[rowStride * stride];
			// The shift truncates: a width of 100 with shift 5 gives 3 tiles, covering 96 columns.
			tilesWide = this.mapData.width >> shift;
			tilesHigh = this.mapData.height >> shift;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "tv.<init>("
					+ (renderContext !=null? "{...}" : "null") + ','+ (mapData != null ? "{...}" : "null")
					+ ')');
		}
	}

	static {

		// Created once at class load; releaseSharedBuffers can null them, and nothing in this
		// class recreates them.
		sharedOverlay = new OverlayBuffer();

		sharedIndices = new int[1000];
		sharedCounts = new int[14];
	}
    static kr s;
}
