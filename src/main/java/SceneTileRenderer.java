/**
 * Draws the terrain tiles of one ground level in software, both as perspective-projected 3D tiles
 * and as a flat top-down grid of square cells. setLevel and markArea are the entry points. Each
 * looks up the RenderSlot for the calling thread, which supplies a rasterizer and scratch screen
 * and fog arrays, and then dispatches on the tile set GroundLayer holds: RGB tiles go to
 * drawSceneObject or drawTileSpans, and HSL tiles go to drawModelFace or drawMaskedTile. The 3D
 * paths transform points with right, up and forward vectors in 15-bit fixed point, drop a tile
 * whose point reaches the near plane unless a fixed depth is set, and draw each triangle only when
 * its screen winding is front-facing. Static helpers update shared flags, counters and camera
 * values.
 */
final class SceneTileRenderer extends GroundLayer {
	/**
	 * Counts entries to drawMaskedTile.
	 */
	static int maskedTileCalls;
	/**
	 * Counts entries to drawTileSpans.
	 */
	static int tileRowCalls;
	/**
	 * Counts every call to updateCamera, including calls that return early.
	 */
	static int cameraUpdateCalls;
	/**
	 * Counts entries to drawModelFace.
	 */
	static int drawModelFaceCalls;
	/**
	 * Counts entries to markArea.
	 */
	static int renderTileCalls;
	/**
	 * Counts calls to isInRange that pass the guard check.
	 */
	static int isInRangeCalls;
	/**
	 * Counts entries to setLevel.
	 */
	static int drawEntityCalls;
	/**
	 * Counts entries to incrementHandle. A mismatched guard counts twice because of the inner
	 * recursive call.
	 */
	static int incrementHandleCalls;
	/**
	 * Counts entries to drawSceneObject.
	 */
	static int drawSceneObjectCalls;
	/**
	 * Only ever set to null in this class: by resetSharedBuffer with guard 90, by drawTileSpans
	 * when its guard is 76 or less, and by drawSceneObject when its guard is 31 or less.
	 */
	static int[] sharedBuffer;

	/**
	 * Passes every argument to GroundLayer. The tile arrays, heights, tile size and camera terms
	 * read below are inherited from it.
	 */
	SceneTileRenderer(SoftwareRenderer renderer, int sizeX, int sizeZ, int scaleShift, int level, int[][] heightMap, int[][] auxMap, int flags) {
		super(renderer, sizeX, sizeZ, scaleShift, level, heightMap, auxMap, flags);
	}

	/**
	 * Draws the HSL tile at (tileX, tileZ) in perspective. This is either a plain square split
	 * into two triangles or a shaped tile built from its own vertices and faces. screenX and
	 * screenY are scratch arrays and must hold at least the shaped tile's vertexCount entries.
	 * setLevel passes guard 1; any other value first calls markArea with fixed arguments, and
	 * guard also feeds the lightness arguments below.
	 */
	private final void drawModelFace(int tileZ, int[] fogLevels, Rasterizer rasterizer, int[] screenX, int guard, int[] screenY, int tileX) {
		// Reads client.reentryGuard once. The notes below describe the path taken when it is
		// false: each labelled break leaves its block, and each loop tests its bound before the
		// first pass.
		boolean flowFlag = client.reentryGuard;
		try {
			if (guard != 1) {
				markArea(16, 93, -96, -14, -9, -44, 114, null);
			}
			drawModelFaceCalls++;
			// When a plain tile exists the method returns after drawing it, so the shaped array is
			// never consulted for that cell.
			HslPlainTile tile = hslPlainTiles[tileX][tileZ];
			if (tile != null) {
				// Flag bit 2 returns without drawing anything. Bit 1, tested below, selects the
				// single-height path.
				if ((tile.flags & 2) != 0) {
					return;
				}
				// Corner world coordinates. With tileSize 512 and tileX 3, x0 is 1536 and x1 is
				// 2048; z0 and z1 come from tileZ the same way.
				int x0 = tileX * tileSize;
				int x1 = tileSize + x0;
				int z0 = tileSize * tileZ;
				int z1 = z0 + tileSize;
				int depth00;
				int depth10;
				int depth01;
				int viewX00;
				int screenX00;
				int viewY00;
				int screenY00;
				int viewX10;
				int viewY10;
				int screenX10;
				int screenY10;
				int screenX11;
				int screenY11;
				int viewX01;
				int viewY01;
				int screenX01;
				int screenY01;
				project: {
					if ((tile.flags & 1) != 0) {
						// flat tile: all four corners share one height
						int height = heights[tileX][tileZ];
						int depth11;
						// A fixedDepth of -1 means each corner's depth is computed. Any other
						// value is used as the depth of all four corners and skips the near-plane
						// test.
						if (fixedDepth == -1) {
							// Depth is the corner's dot product with the forward vector, whose
							// components carry 15 fractional bits. The sum is therefore shifted
							// right by 15 before forwardOffset is added. For example, forwardZ
							// 32768 (1.0) with z0 1024 and no other terms gives 1024 plus the
							// offset. heightDepth is computed once because all four corners share
							// the height.
							int heightDepth = height * forwardY;
							depth00 = forwardOffset + (z0 * forwardZ + (x0 * forwardX + heightDepth) >> 15);
							// One corner at or nearer than nearPlane drops the whole tile; nothing
							// is clipped. The perspective divisions below therefore only see
							// depths greater than nearPlane.
							if (renderer.nearPlane >= depth00) {
								return;
							}
							depth10 = forwardOffset + (heightDepth + (forwardX * x1 + z0 * forwardZ) >> 15);
							if (renderer.nearPlane >= depth10) {
								return;
							}
							depth11 = (heightDepth + forwardX * x1 + forwardZ * z1 >> 15) + forwardOffset;
							if (depth11 <= renderer.nearPlane) {
								return;
							}
							depth01 = forwardOffset + (x0 * forwardX + heightDepth + forwardZ * z1 >> 15);
							if (renderer.nearPlane >= depth01) {
								return;
							}
						} else {
							int depth = fixedDepth;
							depth01 = depth;
							depth11 = depth;
							depth10 = depth;
							depth00 = depth;
						}
						// The right and up dot products give view-space x and y. Perspective
						// divides them by depth, scales by viewScaleX or viewScaleY, and offsets
						// by the rasterizer centre. For viewScaleX 512, viewX00 256 and depth00
						// 1024, the corner lands 128 pixels right of centerX.
						int heightRight = rightY * height;
						viewX00 = (z0 * rightZ + heightRight + x0 * rightX >> 15) + rightOffset;
						int heightUp = upY * height;
						screenX00 = renderer.viewScaleX * viewX00 / depth00 + rasterizer.centerX;
						viewY00 = (heightUp + upX * x0 + upZ * z0 >> 15) + upOffset;
						screenY00 = renderer.viewScaleY * viewY00 / depth00 + rasterizer.centerY;
						viewX10 = rightOffset + (z0 * rightZ + (heightRight + x1 * rightX) >> 15);
						viewY10 = (upZ * z0 + (upX * x1 + heightUp) >> 15) + upOffset;
						screenX10 = rasterizer.centerX + renderer.viewScaleX * viewX10 / depth10;
						int viewX11 = (rightZ * z1 + rightX * x1 + heightRight >> 15) + rightOffset;
						screenY10 = rasterizer.centerY + viewY10 * renderer.viewScaleY / depth10;
						int viewY11 = upOffset + (z1 * upZ + heightUp + upX * x1 >> 15);
						screenX11 = renderer.viewScaleX * viewX11 / depth11 + rasterizer.centerX;
						screenY11 = viewY11 * renderer.viewScaleY / depth11 + rasterizer.centerY;
						viewX01 = rightOffset + (rightZ * z1 + (x0 * rightX + heightRight) >> 15);
						viewY01 = upOffset + (heightUp + upX * x0 + z1 * upZ >> 15);
						screenX01 = renderer.viewScaleX * viewX01 / depth01 + rasterizer.centerX;
						screenY01 = rasterizer.centerY + renderer.viewScaleY * viewY01 / depth01;
						// Leaves the projection block, so the four-height path below is skipped
						// for flat tiles.
						if (!flowFlag) {
							break project;
						}
					}
					// Sloped tile: each corner reads its own height. The heights array therefore
					// needs one more entry than there are tiles along each axis.
					int h00 = heights[tileX][tileZ];
					int h10 = heights[1 + tileX][tileZ];
					int h11 = heights[1 + tileX][1 + tileZ];
					int h01 = heights[tileX][1 + tileZ];
					int depth11;
					depths: {
						// Fixed depth: all four corners share it, and the depth block is left
						// without any near-plane test.
						if (fixedDepth != -1) {
							int depth = fixedDepth;
							depth01 = depth;
							depth11 = depth;
							depth10 = depth;
							depth00 = depth;
							if (!flowFlag) {
								break depths;
							}
						}
						// Same rejection as the flat path, but each corner's own height enters its
						// depth sum.
						depth00 = (x0 * forwardX + (h00 * forwardY + z0 * forwardZ) >> 15) + forwardOffset;
						if (renderer.nearPlane >= depth00) {
							return;
						}
						depth10 = (z0 * forwardZ + forwardX * x1 + h10 * forwardY >> 15) + forwardOffset;
						if (renderer.nearPlane >= depth10) {
							return;
						}
						depth11 = forwardOffset + (z1 * forwardZ + (h11 * forwardY + forwardX * x1) >> 15);
						if (renderer.nearPlane >= depth11) {
							return;
						}
						depth01 = forwardOffset + (forwardZ * z1 + h01 * forwardY + x0 * forwardX >> 15);
						if (depth01 <= renderer.nearPlane) {
							return;
						}
					}
					viewX00 = (rightZ * z0 + rightY * h00 + rightX * x0 >> 15) + rightOffset;
					viewY00 = (upZ * z0 + upY * h00 + upX * x0 >> 15) + upOffset;
					screenX00 = rasterizer.centerX + renderer.viewScaleX * viewX00 / depth00;
					viewX10 = (rightZ * z0 + (rightY * h10 + rightX * x1) >> 15) + rightOffset;
					screenY00 = rasterizer.centerY + renderer.viewScaleY * viewY00 / depth00;
					viewY10 = upOffset + (upX * x1 + h10 * upY + z0 * upZ >> 15);
					screenX10 = viewX10 * renderer.viewScaleX / depth10 + rasterizer.centerX;
					int viewX11 = (z1 * rightZ + rightX * x1 + rightY * h11 >> 15) + rightOffset;
					screenY10 = rasterizer.centerY + viewY10 * renderer.viewScaleY / depth10;
					screenX11 = rasterizer.centerX + viewX11 * renderer.viewScaleX / depth11;
					int viewY11 = (z1 * upZ + (h11 * upY + upX * x1) >> 15) + upOffset;
					screenY11 = rasterizer.centerY + renderer.viewScaleY * viewY11 / depth11;
					viewX01 = (rightX * x0 + (h01 * rightY + rightZ * z1) >> 15) + rightOffset;
					screenX01 = rasterizer.centerX + viewX01 * renderer.viewScaleX / depth01;
					viewY01 = (upZ * z1 + h01 * upY + x0 * upX >> 15) + upOffset;
					screenY01 = viewY01 * renderer.viewScaleY / depth01 + rasterizer.centerY;
				}
				// The first triangle uses corners 11, 01 and 10, and the second uses 00, 10 and
				// 01, so the two share the 10 to 01 diagonal.
				first: {
					// The 2D cross product of two screen edges is positive for only one winding. A
					// triangle with the other winding, or with zero area, is skipped.
					if ((screenX11 - screenX01) * (screenY10 - screenY01) - (screenX10 - screenX01) * (screenY11 - screenY01) > 0) {
						// Set true when any vertex x lies below 0 or above clipWidth. It is
						// recomputed for each triangle because it stays on the rasterizer between
						// fills.
						rasterizer.clipEdges = screenX11 < 0 || screenX01 < 0 || screenX10 < 0 || screenX11 > rasterizer.clipWidth
								|| screenX01 > rasterizer.clipWidth || screenX10 > rasterizer.clipWidth;
						// A negative texture id means HSL Gouraud shading of the three corner
						// colours, each masked to its low 16 bits.
						if (tile.texture < 0) {
							rasterizer.fillGouraudHsl(screenY11, screenY01, screenY10, screenX11, screenX01, screenX10, tile.colour11 & 0xffff,
									tile.colour01 & 0xffff, tile.colour10 & 0xffff);
							if (!flowFlag) {
								break first;
							}
						}
						// When the texture's material blend mode counts as blended, the fill uses
						// alpha 100. Alpha goes back to 0 right after, so the next fill is opaque.
						// Both triangles take texture coordinates from corners 00, 10 and 01 (view
						// x, view y and depth), so the texture is mapped on one plane across the
						// diagonal.
						if (isBlendedMaterial((int) renderer.scene.getInfo((byte) -89, tile.texture).blendMode)) {
							rasterizer.alpha = 100;
						}
						rasterizer.fillTextured(screenY11, screenY01, screenY10, screenX11, screenX01, screenX10, tile.colour11 & 0xffff,
								0xffff & tile.colour01, tile.colour10 & 0xffff, viewX00, viewX10, viewX01, viewY00, viewY10, viewY01, depth00,
								depth10, depth01, tile.texture);
						rasterizer.alpha = 0;
					}
				}
				// Second triangle. Here the textured case comes first and returns, which leaves
				// the HSL fill for untextured tiles only.
				if ((screenY01 - screenY10) * (screenX00 - screenX10) - (screenY00 - screenY10) * (screenX01 - screenX10) > 0) {
					rasterizer.clipEdges = screenX00 < 0 || screenX10 < 0 || screenX01 < 0 || screenX00 > rasterizer.clipWidth
							|| screenX10 > rasterizer.clipWidth || screenX01 > rasterizer.clipWidth;
					if (tile.texture >= 0) {
						if (isBlendedMaterial((int) renderer.scene.getInfo((byte) -89, tile.texture).blendMode)) {
							rasterizer.alpha = 100;
						}
						rasterizer.fillTextured(screenY00, screenY10, screenY01, screenX00, screenX10, screenX01, 0xffff & tile.colour00,
								0xffff & tile.colour10, 0xffff & tile.colour01, viewX00, viewX10, viewX01, viewY00, viewY10, viewY01, depth00,
								depth10, depth01, tile.texture);
						rasterizer.alpha = 0;
						return;
					}
					rasterizer.fillGouraudHsl(screenY00, screenY10, screenY01, screenX00, screenX10, screenX01, 0xffff & tile.colour00,
							0xffff & tile.colour10, 0xffff & tile.colour01);
				}
				return;
			}
			// Shaped tile: vertexX and vertexZ are offsets inside the tile, moved into world space
			// by tileX << tileShift. With tileShift 9 and tileX 3, that adds 1536.
			HslShapedTile shape = hslShapedTiles[tileX][tileZ];
			if (shape != null) {
				project: {
					// With a fixed depth, every vertex divides by fixedDepth and none is rejected.
					// Breaking out of project then skips the per-vertex depth loop below.
					if (fixedDepth != -1) {
						int vertex = 0;
						boolean testVertex = !flowFlag;
						while (true) {
							if (testVertex) {
								if (vertex >= shape.vertexCount) {
									if (flowFlag) {
										break;
									}
									break project;
								}
								testVertex = false;
							} else {
								int vx = shape.vertexX[vertex] + (tileX << tileShift);
								short vy = shape.vertexY[vertex];
								int vz = shape.vertexZ[vertex] + (tileZ << tileShift);
								int viewY = upOffset + (vx * upX + vy * upY + vz * upZ >> 15);
								int viewX = (vx * rightX + rightY * vy + vz * rightZ >> 15) + rightOffset;
								screenX[vertex] = rasterizer.centerX + renderer.viewScaleX * viewX / fixedDepth;
								screenY[vertex] = rasterizer.centerY + renderer.viewScaleY * viewY / fixedDepth;
								vertex++;
								testVertex = true;
							}
						}
					}
					// Per-vertex depth path. One vertex at or before nearPlane abandons the tile,
					// and screenX and screenY may then be only partly written.
					int vertex = 0;
					boolean testVertex = !flowFlag;
					while (true) {
						if (testVertex) {
							if (vertex >= shape.vertexCount) {
								break;
							}
							testVertex = false;
						} else {
							int vx = shape.vertexX[vertex] + (tileX << tileShift);
							short vy = shape.vertexY[vertex];
							int vz = shape.vertexZ[vertex] + (tileZ << tileShift);
							int depth = forwardOffset + (vz * forwardZ + forwardY * vy + forwardX * vx >> 15);
							if (depth <= renderer.nearPlane) {
								return;
							}
							int viewX = rightOffset + (rightZ * vz + rightX * vx + vy * rightY >> 15);
							int viewY = (vx * upX + (vy * upY + upZ * vz) >> 15) + upOffset;
							screenX[vertex] = rasterizer.centerX + viewX * renderer.viewScaleX / depth;
							screenY[vertex] = viewY * renderer.viewScaleY / depth + rasterizer.centerY;
							vertex++;
							testVertex = true;
						}
					}
				}
				// For a textured shape, tile corners 00, 10 and 01 are projected once from the
				// height grid and shared by every textured face as texture anchors. This loop
				// returns when done, so the untextured loop below runs only when faceTextures is
				// null.
				if (shape.faceTextures != null) {
					int h00 = heights[tileX][tileZ];
					int h10 = heights[1 + tileX][tileZ];
					int h01 = heights[tileX][1 + tileZ];
					int x0 = tileX * tileSize;
					int x1 = x0 + tileSize;
					int z0 = tileZ * tileSize;
					int z1 = z0 + tileSize;
					int viewX00 = rightOffset + (rightZ * z0 + (x0 * rightX + rightY * h00) >> 15);
					int viewY00 = upOffset + (x0 * upX + upY * h00 + z0 * upZ >> 15);
					int depth00 = (forwardY * h00 + x0 * forwardX + forwardZ * z0 >> 15) + forwardOffset;
					int viewX10 = rightOffset + (x1 * rightX + rightY * h10 + z0 * rightZ >> 15);
					int viewY10 = upOffset + (upY * h10 + x1 * upX + upZ * z0 >> 15);
					int depth10 = (forwardX * x1 + (h10 * forwardY + forwardZ * z0) >> 15) + forwardOffset;
					int viewX01 = rightOffset + (z1 * rightZ + (rightX * x0 + rightY * h01) >> 15);
					int viewY01 = (z1 * upZ + (upX * x0 + h01 * upY) >> 15) + upOffset;
					int depth01 = forwardOffset + (forwardZ * z1 + (h01 * forwardY + forwardX * x0) >> 15);
					int face = 0;
					boolean testFace = !flowFlag;
					while (true) {
						if (testFace) {
							if (face >= shape.faceCount) {
								return;
							}
							testFace = false;
							continue;
						}
						// faceA, faceB and faceC are indices into the vertex positions projected
						// above, so faces may share vertices.
						short vertexA = shape.faceA[face];
						short vertexB = shape.faceB[face];
						short vertexC = shape.faceC[face];
						int ax = screenX[vertexA];
						int bx = screenX[vertexB];
						int cx = screenX[vertexC];
						int ay = screenY[vertexA];
						int by = screenY[vertexB];
						int cy = screenY[vertexC];
						draw: {
							if ((ax - bx) * (cy - by) - (ay - by) * (cx - bx) > 0) {
								rasterizer.clipEdges = ax < 0 || bx < 0 || cx < 0 || ax > rasterizer.clipWidth || bx > rasterizer.clipWidth
										|| cx > rasterizer.clipWidth;
								short texture = shape.faceTextures[face];
								// A texture of -1 means colour shading, and a face colour of -1 is
								// not drawn at all.
								if (texture == -1) {
									int colour = shape.faceColours[face];
									if (colour == -1) {
										break draw;
									}
									// Each vertex colour is the face colour with that vertex's
									// lighting applied by HslUtil.applyLightness. With guard 1,
									// the first call's guard + 126 is 127, the same literal the
									// other two vertices use.
									rasterizer.fillGouraudHsl(ay, by, cy, ax, bx, cx,
											HslUtil.applyLightness(colour, guard + 126, shape.vertexLighting[vertexA]),
											HslUtil.applyLightness(colour, 127, shape.vertexLighting[vertexB]),
											HslUtil.applyLightness(colour, 127, shape.vertexLighting[vertexC]));
									if (!flowFlag) {
										break draw;
									}
								}
								if (isBlendedMaterial((int) renderer.scene.getInfo((byte) -89, texture).blendMode)) {
									rasterizer.alpha = 100;
								}
								// Textured faces pass the raw vertex lighting values as shades,
								// not lit colours.
								rasterizer.fillTextured(ay, by, cy, ax, bx, cx, shape.vertexLighting[vertexA], shape.vertexLighting[vertexB],
										shape.vertexLighting[vertexC], viewX00, viewX10, viewX01, viewY00, viewY10, viewY01, depth00, depth10,
										depth01, texture);
								rasterizer.alpha = 0;
							}
						}
						face++;
						testFace = true;
					}
				}
				// Untextured shape: faces whose colour is -1 are skipped, and only faces that are
				// drawn update clipEdges.
				int face = 0;
				boolean testFace = !flowFlag;
				while (true) {
					if (testFace) {
						if (face >= shape.faceCount) {
							return;
						}
						testFace = false;
					} else {
						short vertexA = shape.faceA[face];
						short vertexB = shape.faceB[face];
						short vertexC = shape.faceC[face];
						int ax = screenX[vertexA];
						int bx = screenX[vertexB];
						int cx = screenX[vertexC];
						int ay = screenY[vertexA];
						int by = screenY[vertexB];
						int cy = screenY[vertexC];
						if ((ax - bx) * (cy - by) - (cx - bx) * (ay - by) > 0) {
							int colour = shape.faceColours[face];
							if (colour != -1) {
								rasterizer.clipEdges = ax < 0 || bx < 0 || cx < 0 || ax > rasterizer.clipWidth || bx > rasterizer.clipWidth
										|| cx > rasterizer.clipWidth;
								// With guard 1, as setLevel passes, both guard ^ 0x7e (1 ^ 126)
								// and guard + 126 equal 127, matching the middle vertex.
								rasterizer.fillGouraudHsl(ay, by, cy, ax, bx, cx,
										HslUtil.applyLightness(colour, guard ^ 0x7e, shape.vertexLighting[vertexA]),
										HslUtil.applyLightness(colour, 127, shape.vertexLighting[vertexB]),
										HslUtil.applyLightness(colour, guard + 126, shape.vertexLighting[vertexC]));
							}
						}
						face++;
						testFace = true;
					}
				}
			}
			return;
		} catch (RuntimeException ex) {
			// Wraps any runtime failure with a method tag and the argument values, showing arrays
			// only as present or null, and rethrows it.
			throw ErrorWrapper.wrapException(ex, "ou.V(" + tileZ + ',' + (fogLevels != null ? "{...}" : "null") + ',' + (rasterizer != null ? "{...}" : "null") + ',' + (screenX != null ? "{...}" : "null") + ',' + guard + ',' + (screenY != null ? "{...}" : "null") + ',' + tileX + ')');
		}
	}

	/**
	 * Draws the RGB tiles in the box minTileX..maxTileX-1 by minTileZ..maxTileZ-1 as a top-down
	 * grid, one square cell per tile, for each cell whose mask entry is true. mask is indexed
	 * relative to the minimum tile, so it needs (maxTileX - minTileX) by (maxTileZ - minTileZ)
	 * entries. cellScale is the cell size in 1/256 pixel units. Depth testing is switched off and
	 * left off; antialiasing is off while drawing and set to true on exit.
	 */
	private final void drawTileSpans(int[] screenY, int[] screenX, int minTileX, int guard, int minTileZ, int originY, int cellScale,
									 boolean[][] mask, Rasterizer rasterizer, int maxTileZ, int maxTileX, int originX) {
		boolean flowFlag = client.reentryGuard;
		try {
			// markArea passes 102, so sharedBuffer is left alone on that path.
			if (guard <= 76) {
				sharedBuffer = null;
			}
			tileRowCalls++;
			// yOffset is the grid height in pixels and cell is the whole-pixel cell size. For
			// example, 20 tiles at cellScale 1024 give 1024 * 20 / 256 = 80 and a cell of 4.
			int yOffset = cellScale * (maxTileZ - minTileZ) / 256;
			rasterizer.depthTestEnabled = false;
			rasterizer.antialias = false;
			int cell = cellScale >> 8;
			int px = originX;
			// Columns start at the bottom edge. py begins at originY + yOffset and moves up one
			// cell per z, so higher z sits higher on screen, while px moves right one cell per x.
			int py = yOffset + originY;
			int x = minTileX;
			boolean testRow = !flowFlag;
			rows: while (true) {
				if (!testRow) {
					int z = minTileZ;
					boolean testColumn = !flowFlag;
					while (true) {
						if (testColumn) {
							if (z >= maxTileZ) {
								// A finished column steps px right, resets py to the bottom,
								// advances x and returns to the row bound test.
								px += cell;
								py = originY + yOffset;
								x++;
								testRow = true;
								continue rows;
							}
							testColumn = false;
							continue;
						}
						cellDone: {
							if (mask[x - minTileX][z - minTileZ]) {
								shaped: {
									// A plain tile, when present, is drawn in place of any shaped
									// tile for the cell.
									if (rgbPlainTiles[x][z] == null) {
										if (rgbShapedTiles[x][z] != null) {
											RgbShapedTile shape = rgbShapedTiles[x][z];
											int vertex = 0;
											boolean testVertex = !flowFlag;
											while (true) {
												if (testVertex) {
													// Once every vertex is placed, the faces are drawn.
													// RGB shaped tiles keep three vertices per face, so
													// face f uses vertices 3f, 3f+1 and 3f+2.
													if (shape.vertexCount <= vertex) {
														int face = 0;
														boolean testFace = !flowFlag;
														while (true) {
															if (testFace) {
																if (face >= shape.faceCount) {
																	if (flowFlag) {
																		break shaped;
																	}
																	break;
																}
																testFace = false;
															} else {
																int first = face * 3;
																int second = first + 1;
																int third = second + 1;
																int ax = screenX[first];
																int bx = screenX[second];
																int cx = screenX[third];
																int ay = screenY[first];
																int by = screenY[second];
																int cy = screenY[third];
																shade: {
																	// Normal shading applies when the face has no tint
																	// (null array or 0) or has a texture. Only
																	// untextured faces with a non-zero tint reach the
																	// blend below.
																	if (shape.faceMinimapColours == null || shape.faceMinimapColours[face] == 0 || shape.faceTextures != null
																			&& (shape.faceTextures == null || shape.faceTextures[face] != -1)) {
																		// Untextured faces keep their per-vertex RGB
																		// colours. Textured faces fill with the one value
																		// renderer.getTextureValue gives for the texture,
																		// through the HSL fill.
																		if (shape.faceTextures == null || shape.faceTextures[face] == -1) {
																			rasterizer.fillGouraud(ay, by, cy, ax, bx, cx, shape.vertexColours[first],
																					shape.vertexColours[second], shape.vertexColours[third]);
																			if (!flowFlag) {
																				break shade;
																			}
																		}
																		int colour = renderer.getTextureValue(shape.faceTextures[face]);
																		rasterizer.fillGouraudHsl(ay, by, cy, ax, bx, cx, colour, colour, colour);
																		if (!flowFlag) {
																			break shade;
																		}
																	}
																	// Tinted faces blend the tint with a value derived
																	// from the top byte of each vertex colour.
																	int tint = shape.faceMinimapColours[face];
																	rasterizer.fillGouraud(ay, by, cy, ax, bx, cx,
																			RgbUtil.blend(-128, -16777216 + -(shape.vertexColours[first] & ~0xffffff), tint),
																			RgbUtil.blend(-119, -(~0xffffff & shape.vertexColours[second]) - 16777216, tint),
																			RgbUtil.blend(-123, -(~0xffffff & shape.vertexColours[third]) - 16777216, tint));
																}
																face++;
																testFace = true;
															}
														}
														break;
													}
													testVertex = false;
												} else {
													// Vertex offsets are scaled from world units to the
													// cell. With cell 4, tileSize 512 and vertexX 256,
													// the vertex lands 2 pixels right of px. z is
													// subtracted because rows move up the screen as z
													// grows.
													screenX[vertex] = px + cell * shape.vertexX[vertex] / tileSize;
													screenY[vertex] = -(cell * shape.vertexZ[vertex] / tileSize) + py;
													vertex++;
													testVertex = true;
												}
											}
										}
										break cellDone;
									}
								}
								RgbPlainTile tile = rgbPlainTiles[x][z];
								// A textured tile without flag bit 2 and without a minimap colour
								// uses the texture's value from renderer.getTextureValue, lit per
								// corner from the corner colours.
								if (tile.texture != -1 && (2 & tile.flags) == 0 && tile.minimapColour == 0) {
									int colour = renderer.getTextureValue(tile.texture);
									// The square is two triangles: top-right, top-left and
									// bottom-right, then bottom-left, bottom-right and top-left.
									// These match corners 11, 01, 10 and 00, 10, 01 of the 3D
									// path.
									rasterizer.fillGouraudHsl(py - cell, py - cell, py, px + cell, px, px + cell,
											HslUtil.applyLightness(colour, 127, tile.colour11), HslUtil.applyLightness(colour, 127, tile.colour01),
											HslUtil.applyLightness(colour, 127, tile.colour10));
									rasterizer.fillGouraudHsl(py, py, py - cell, px, px + cell, px, HslUtil.applyLightness(colour, 127, tile.colour00),
											HslUtil.applyLightness(colour, 127, tile.colour10), HslUtil.applyLightness(colour, 127, tile.colour01));
									if (!flowFlag) {
										break cellDone;
									}
								}
								// With no tint, the corner colours are shaded across the cell.
								if (tile.minimapColour == 0) {
									rasterizer.fillGouraud(py - cell, py - cell, py, px + cell, px, px + cell, tile.colour11, tile.colour01, tile.colour10);
									rasterizer.fillGouraud(py, py, py - cell, px, px + cell, px, tile.colour00, tile.colour10, tile.colour01);
									if (!flowFlag) {
										break cellDone;
									}
								}
								// Tinted tile: the top byte of each corner colour is blended with
								// the tint.
								int tint = tile.minimapColour;
								rasterizer.fillGouraud(py - cell, py - cell, py, px + cell, px, px + cell,
										RgbUtil.blend(-114, ~0xffffff & tile.colour11, tint), RgbUtil.blend(-123, ~0xffffff & tile.colour01, tint),
										RgbUtil.blend(-124, ~0xffffff & tile.colour10, tint));
								rasterizer.fillGouraud(py, py, py - cell, px, px + cell, px, RgbUtil.blend(-114, tile.colour00 & ~0xffffff, tint),
										RgbUtil.blend(-121, tile.colour10 & ~0xffffff, tint), RgbUtil.blend(-112, tile.colour01 & ~0xffffff, tint));
							}
						}
						// py moves up one cell for the next z whether or not this cell was drawn,
						// so the grid layout stays fixed.
						py -= cell;
						z++;
						testColumn = true;
					}
				}
				// The row bound is tested before the first row and after each column, so minTileX
				// >= maxTileX draws nothing but still restores antialiasing.
				if (x >= maxTileX) {
					rasterizer.antialias = true;
					return;
				}
				testRow = false;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ou.A(" + (screenY != null ? "{...}" : "null") + ',' + (screenX != null ? "{...}" : "null") + ',' + minTileX + ',' + guard + ',' + minTileZ + ',' + originY + ',' + cellScale + ',' + (mask != null ? "{...}" : "null") + ',' + (rasterizer != null ? "{...}" : "null") + ',' + maxTileZ + ',' + maxTileX + ',' + originX + ')');
		}
	}

	/**
	 * Entry point for the top-down grid. It takes the rasterizer and scratch arrays from the
	 * RenderSlot found for the calling thread and clears clipEdges and alpha. It then draws with
	 * the RGB tile set if present, otherwise the HSL set; with neither set it draws nothing.
	 */
	final void markArea(int originX, int originY, int cellScale, int minTileX, int minTileZ, int maxTileX, int maxTileZ, boolean[][] mask) {
		try {
			renderTileCalls++;
			RenderSlot slot = (RenderSlot) renderer.findSlot(Thread.currentThread());
			Rasterizer rasterizer = slot.rasterizer;
			rasterizer.clipEdges = false;
			rasterizer.alpha = 0;
			if (this.rgbPlainTiles == null) {
				if (hslPlainTiles != null) {
					// The HSL grid is drawn with antialiasing off, and drawMaskedTile sets it back
					// to true when it finishes.
					drawMaskedTile(originY, maxTileX, mask, originX, maxTileZ, false, slot.screenX, slot.screenY, rasterizer, minTileZ, cellScale, minTileX);
					return;
				}
			} else {
				drawTileSpans(slot.screenY, slot.screenX, minTileX, 102, minTileZ, originY, cellScale, mask, rasterizer, maxTileZ, maxTileX, originX);
			}
			return;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ou.J(" + originX + ',' + originY + ',' + cellScale + ',' + minTileX + ',' + minTileZ + ',' + maxTileX + ',' + maxTileZ + ',' + (mask != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Clears sharedBuffer only when guard is exactly 90; any other value returns with no change.
	 */
	public static void resetSharedBuffer(byte guard) {
		try {
			if (guard != 90) {
				return;
			}
			sharedBuffer = null;
			return;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ou.K(" + guard + ')');
		}
	}

	/**
	 * Returns false for any guard but 103 without counting the call. Otherwise it returns true
	 * when AreaCheck.matches accepts x against visibilityMap, or, failing that, when
	 * SpriteRenderer.testMask does.
	 */
	static final boolean isInRange(int visibilityMap, int x, byte guard) {
		try {
			if (guard != 103) {
				return false;
			}
			isInRangeCalls++;
			if (!AreaCheck.matches(x, -5569, visibilityMap) && !SpriteRenderer.testMask((byte) -25, x, visibilityMap)) {
				return false;
			}
			return true;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ou.W(" + visibilityMap + ',' + x + ',' + guard + ')');
		}
	}

	/**
	 * Draws the RGB tile at (tileX, tileZ) in perspective with distance fog. Points beyond
	 * renderer.depthLimit get a fog level from 1 to 255, and their colours are blended toward
	 * renderer.clearColour. useSceneOverlay also sinks each point by its per-point depth value
	 * scaled by fog, and forces the four-height path even for flat tiles. fogLevels, screenX and
	 * screenY must hold the shaped tile's vertices. guard only decides whether sharedBuffer is
	 * cleared at the end.
	 */
	private final void drawSceneObject(int[] screenX, int tileZ, boolean useSceneOverlay, int[] screenY, int[] fogLevels, byte guard, int tileX, Rasterizer rasterizer) {
		boolean flowFlag = client.reentryGuard;
		try {
			drawSceneObjectCalls++;
			RgbPlainTile tile = rgbPlainTiles[tileX][tileZ];
			if (tile != null) {
				if ((tile.flags & 2) != 0) {
					return;
				}
				int x0 = tileSize * tileX;
				int x1 = tileSize + x0;
				int z0 = tileZ * tileSize;
				int z1 = z0 + tileSize;
				int fog00 = 0;
				int fog10 = 0;
				int fog11 = 0;
				int fog01 = 0;
				int depth00;
				int depth10;
				int depth11;
				int depth01;
				int viewX00;
				int viewY00;
				int screenX00;
				int screenY00;
				int viewX10;
				int screenX10;
				int viewY10;
				int viewX11;
				int screenY10;
				int viewY11;
				int screenX11;
				int viewX01;
				int screenY11;
				int viewY01;
				int screenX01;
				int screenY01;
				project: {
					// Flag bit 1 marks a flat tile, but overlay mode always takes this per-corner
					// path, since sinking changes each corner's height on its own.
					if ((1 & tile.flags) == 0 || useSceneOverlay) {
						int h00 = heights[tileX][tileZ];
						int h10 = heights[1 + tileX][tileZ];
						int h11 = heights[1 + tileX][1 + tileZ];
						int h01 = heights[tileX][tileZ + 1];
						if (fixedDepth == -1) {
							depth00 = forwardOffset + (z0 * forwardZ + x0 * forwardX + forwardY * h00 >> 15);
							if (renderer.nearPlane >= depth00) {
								return;
							}
							depth10 = (forwardX * x1 + h10 * forwardY + z0 * forwardZ >> 15) + forwardOffset;
							if (depth10 <= renderer.nearPlane) {
								return;
							}
							depth11 = (z1 * forwardZ + (h11 * forwardY + x1 * forwardX) >> 15) + forwardOffset;
							if (depth11 <= renderer.nearPlane) {
								return;
							}
							depth01 = forwardOffset + (forwardY * h01 + (x0 * forwardX + z1 * forwardZ) >> 15);
							if (depth01 <= renderer.nearPlane) {
								return;
							}
						} else {
							int depth = fixedDepth;
							depth01 = depth;
							depth11 = depth;
							depth10 = depth;
							depth00 = depth;
						}
						// A corner's fog level is its depth beyond renderer.depthLimit, clamped to
						// 0..255. With depthLimit 1000, a corner at depth 1100 gets 100 and one at
						// 1400 gets 255. Without the overlay, fog is only computed when
						// renderer.savedFlagX is set; otherwise all four levels stay 0.
						fog: {
							if (!useSceneOverlay) {
								if (!renderer.savedFlagX) {
									break fog;
								}
								int f00 = depth00 - renderer.depthLimit;
								if (f00 > 0) {
									fog00 = f00;
									if (fog00 > 255) {
										fog00 = 255;
									}
								}
								int f10 = depth10 - renderer.depthLimit;
								if (f10 > 0) {
									fog10 = f10;
									if (fog10 > 255) {
										fog10 = 255;
									}
								}
								int f11 = depth11 - renderer.depthLimit;
								if (f11 > 0) {
									fog11 = f11;
									if (fog11 > 255) {
										fog11 = 255;
									}
								}
								int f01 = depth01 - renderer.depthLimit;
								if (f01 <= 0) {
									break fog;
								}
								fog01 = f01;
								if (fog01 <= 255) {
									break fog;
								}
								fog01 = 255;
								if (!flowFlag) {
									break fog;
								}
							}
							// each corner is lowered by its depth value scaled with its fog level
							int f00 = depth00 - renderer.depthLimit;
							if (f00 > 255) {
								f00 = 255;
							}
							if (f00 > 0) {
								fog00 = f00;
								// Worked case: tile.depth00 40 at fog 128 gives 40 * 128 / 255 =
								// 20, so 20 is subtracted from h00; at fog 255 the full 40 is
								// subtracted.
								int sink = tile.depth00 * f00 / 255;
								if (sink > 0) {
									h00 -= sink;
								}
							}
							int f10 = depth10 - renderer.depthLimit;
							if (f10 > 255) {
								f10 = 255;
							}
							if (f10 > 0) {
								fog10 = f10;
								int sink = tile.depth10 * f10 / 255;
								if (sink > 0) {
									h10 -= sink;
								}
							}
							int f11 = depth11 - renderer.depthLimit;
							if (f11 > 255) {
								f11 = 255;
							}
							if (f11 > 0) {
								fog11 = f11;
								int sink = tile.depth11 * f11 / 255;
								if (sink > 0) {
									h11 -= sink;
								}
							}
							int f01 = depth01 - renderer.depthLimit;
							if (f01 > 255) {
								f01 = 255;
							}
							if (f01 > 0) {
								fog01 = f01;
								int sink = f01 * tile.depth01 / 255;
								if (sink > 0) {
									h01 -= sink;
								}
							}
						}
						viewX00 = rightOffset + (rightX * x0 + (rightY * h00 + z0 * rightZ) >> 15);
						viewY00 = (x0 * upX + upY * h00 + upZ * z0 >> 15) + upOffset;
						screenX00 = viewX00 * renderer.viewScaleX / depth00 + rasterizer.centerX;
						screenY00 = renderer.viewScaleY * viewY00 / depth00 + rasterizer.centerY;
						viewX10 = (rightZ * z0 + h10 * rightY + rightX * x1 >> 15) + rightOffset;
						screenX10 = viewX10 * renderer.viewScaleX / depth10 + rasterizer.centerX;
						viewY10 = upOffset + (upZ * z0 + (upX * x1 + upY * h10) >> 15);
						viewX11 = rightOffset + (rightZ * z1 + (h11 * rightY + rightX * x1) >> 15);
						screenY10 = rasterizer.centerY + viewY10 * renderer.viewScaleY / depth10;
						viewY11 = upOffset + (h11 * upY + (upX * x1 + upZ * z1) >> 15);
						screenX11 = renderer.viewScaleX * viewX11 / depth11 + rasterizer.centerX;
						viewX01 = (rightX * x0 + rightY * h01 + rightZ * z1 >> 15) + rightOffset;
						screenY11 = viewY11 * renderer.viewScaleY / depth11 + rasterizer.centerY;
						viewY01 = upOffset + (upX * x0 + (h01 * upY + z1 * upZ) >> 15);
						screenX01 = rasterizer.centerX + viewX01 * renderer.viewScaleX / depth01;
						screenY01 = renderer.viewScaleY * viewY01 / depth01 + rasterizer.centerY;
						if (!flowFlag) {
							break project;
						}
					}
					// Flat path: one height for all corners. Fog is computed when savedFlagX is
					// set, but no corner is sunk here.
					int height = heights[tileX][tileZ];
					if (fixedDepth == -1) {
						int heightDepth = forwardY * height;
						depth00 = forwardOffset + (forwardX * x0 + heightDepth + x0 * 0 + z0 * forwardZ >> 15);
						if (renderer.nearPlane >= depth00) {
							return;
						}
						depth10 = forwardOffset + (heightDepth + x1 * forwardX + forwardZ * z0 >> 15);
						if (depth10 <= renderer.nearPlane) {
							return;
						}
						depth11 = (heightDepth + (x1 * forwardX + forwardZ * z1) >> 15) + forwardOffset;
						if (renderer.nearPlane >= depth11) {
							return;
						}
						depth01 = forwardOffset + (forwardX * x0 + (heightDepth + forwardZ * z1) >> 15);
						if (depth01 <= renderer.nearPlane) {
							return;
						}
					} else {
						int depth = fixedDepth;
						depth01 = depth;
						depth11 = depth;
						depth10 = depth;
						depth00 = depth;
					}
					if (renderer.savedFlagX) {
						int f00 = depth00 - renderer.depthLimit;
						if (f00 > 0) {
							fog00 = f00;
							if (fog00 > 255) {
								fog00 = 255;
							}
						}
						int f10 = depth10 - renderer.depthLimit;
						if (f10 > 0) {
							fog10 = f10;
							if (fog10 > 255) {
								fog10 = 255;
							}
						}
						int f11 = depth11 - renderer.depthLimit;
						if (f11 > 0) {
							fog11 = f11;
							if (fog11 > 255) {
								fog11 = 255;
							}
						}
						int f01 = depth01 - renderer.depthLimit;
						if (f01 > 0) {
							fog01 = f01;
							if (fog01 > 255) {
								fog01 = 255;
							}
						}
					}
					int heightRight = height * rightY;
					viewX00 = rightOffset + (x0 * rightX + heightRight + z0 * rightZ >> 15);
					int heightUp = upY * height;
					viewY00 = upOffset + (heightUp + x0 * upX + upZ * z0 >> 15);
					screenX00 = renderer.viewScaleX * viewX00 / depth00 + rasterizer.centerX;
					screenY00 = viewY00 * renderer.viewScaleY / depth00 + rasterizer.centerY;
					viewX10 = rightOffset + (heightRight + x1 * rightX + z0 * rightZ >> 15);
					screenX10 = rasterizer.centerX + viewX10 * renderer.viewScaleX / depth10;
					viewY10 = upOffset + (x1 * upX + heightUp + upZ * z0 >> 15);
					screenY10 = viewY10 * renderer.viewScaleY / depth10 + rasterizer.centerY;
					viewX11 = (rightZ * z1 + (x1 * rightX + heightRight) >> 15) + rightOffset;
					screenX11 = renderer.viewScaleX * viewX11 / depth11 + rasterizer.centerX;
					viewY11 = (heightUp + x1 * upX + z1 * upZ >> 15) + upOffset;
					screenY11 = rasterizer.centerY + viewY11 * renderer.viewScaleY / depth11;
					viewX01 = (rightX * x0 + (heightRight + rightZ * z1) >> 15) + rightOffset;
					viewY01 = upOffset + (heightUp + (x0 * upX + upZ * z1) >> 15);
					screenX01 = renderer.viewScaleX * viewX01 / depth01 + rasterizer.centerX;
					screenY01 = rasterizer.centerY + renderer.viewScaleY * viewY01 / depth01;
				}
				// The blend mode is looked up once and applies to both triangles.
				boolean blended = tile.texture != -1 && isBlendedMaterial((int) renderer.scene.getInfo((byte) -89, tile.texture).blendMode);
				// Fog total for corners 11, 01 and 10. Each level is capped at 255, so 765 means
				// all three are fully fogged.
				int fogSum = fog01 + fog11 + fog10;
				if ((screenY10 - screenY01) * (screenX11 - screenX01) - (screenX10 - screenX01) * (screenY11 - screenY01) > 0) {
					rasterizer.clipEdges = screenX11 < 0 || screenX01 < 0 || screenX10 < 0 || screenX11 > rasterizer.clipWidth
							|| screenX01 > rasterizer.clipWidth || screenX10 > rasterizer.clipWidth;
					// A fully fogged triangle is filled flat with clearColour. A partly fogged one
					// blends its colour or texture toward clearColour, and an unfogged one draws
					// normally.
					if (fogSum < 765) {
						if (blended) {
							rasterizer.alpha = 100;
						}
						first: {
							if (fogSum > 0) {
								if (tile.texture < 0) {
									// Each fog level goes into the top byte and is ORed with
									// clearColour, so RgbUtil.blend gets the fog colour and its
									// amount in one int. For example, fog11 of 100 ORs in
									// 0x64000000.
									rasterizer.fillGouraud(screenY11, screenY01, screenY10, screenX11, screenX01, screenX10,
											RgbUtil.blend(-112, renderer.clearColour | fog11 << 24, tile.colour11),
											RgbUtil.blend(-126, renderer.clearColour | fog01 << 24, tile.colour01),
											RgbUtil.blend(-115, renderer.clearColour | fog10 << 24, tile.colour10));
									if (!flowFlag) {
										break first;
									}
								}
								// Textured and fogged: the rasterizer gets clearColour and the
								// three fog levels separately. This upper triangle anchors its
								// texture on corners 11, 01 and 10.
								rasterizer.fillTexturedFogged(screenY11, screenY01, screenY10, screenX11, screenX01, screenX10, renderer.clearColour,
										fog11, fog01, fog10, tile.colour11, tile.colour01, tile.colour10, viewX11, viewX01, viewX10, viewY11, viewY01,
										viewY10, depth11, depth01, depth10, tile.texture);
								if (!flowFlag) {
									break first;
								}
							}
							if (tile.texture >= 0) {
								rasterizer.fillTextured(screenY11, screenY01, screenY10, screenX11, screenX01, screenX10, tile.colour11, tile.colour01,
										tile.colour10, viewX11, viewX01, viewX10, viewY11, viewY01, viewY10, depth11, depth01, depth10, tile.texture);
								if (flowFlag) {
									rasterizer.fillGouraud(screenY11, screenY01, screenY10, screenX11, screenX01, screenX10, tile.colour11,
											tile.colour01, tile.colour10);
								}
							} else {
								rasterizer.fillGouraud(screenY11, screenY01, screenY10, screenX11, screenX01, screenX10, tile.colour11, tile.colour01,
										tile.colour10);
							}
						}
						rasterizer.alpha = 0;
						if (flowFlag) {
							rasterizer.fillFlat(screenY11, screenY01, screenY10, screenX11, screenX01, screenX10, renderer.clearColour);
						}
					} else {
						rasterizer.fillFlat(screenY11, screenY01, screenY10, screenX11, screenX01, screenX10, renderer.clearColour);
					}
				}
				// The lower triangle, corners 00, 10 and 01, follows the same fog rules and
				// anchors its texture on its own three corners.
				int fogSumLower = fog10 + (fog00 + fog01);
				if ((screenY01 - screenY10) * (screenX00 - screenX10) - (screenY00 - screenY10) * (screenX01 - screenX10) > 0) {
					rasterizer.clipEdges = screenX00 < 0 || screenX10 < 0 || screenX01 < 0 || screenX00 > rasterizer.clipWidth
							|| screenX10 > rasterizer.clipWidth || screenX01 > rasterizer.clipWidth;
					// Full fog returns at once. Alpha was not raised for this triangle, and the
					// upper triangle already reset it.
					if (fogSumLower >= 765) {
						rasterizer.fillFlat(screenY00, screenY10, screenY01, screenX00, screenX10, screenX01, renderer.clearColour);
						return;
					}
					if (blended) {
						rasterizer.alpha = 100;
					}
					second: {
						if (fogSumLower <= 0) {
							if (tile.texture >= 0) {
								rasterizer.fillTextured(screenY00, screenY10, screenY01, screenX00, screenX10, screenX01, tile.colour00, tile.colour10,
										tile.colour01, viewX00, viewX10, viewX01, viewY00, viewY10, viewY01, depth00, depth10, depth01, tile.texture);
								if (!flowFlag) {
									break second;
								}
							}
							rasterizer.fillGouraud(screenY00, screenY10, screenY01, screenX00, screenX10, screenX01, tile.colour00, tile.colour10,
									tile.colour01);
							if (!flowFlag) {
								break second;
							}
						}
						if (tile.texture < 0) {
							rasterizer.fillGouraud(screenY00, screenY10, screenY01, screenX00, screenX10, screenX01,
									RgbUtil.blend(-119, renderer.clearColour | fog00 << 24, tile.colour00),
									RgbUtil.blend(-123, fog10 << 24 | renderer.clearColour, tile.colour10),
									RgbUtil.blend(-117, renderer.clearColour | fog01 << 24, tile.colour01));
							if (!flowFlag) {
								break second;
							}
						}
						rasterizer.fillTexturedFogged(screenY00, screenY10, screenY01, screenX00, screenX10, screenX01, renderer.clearColour, fog00,
								fog10, fog01, tile.colour00, tile.colour10, tile.colour01, viewX00, viewX10, viewX01, viewY00, viewY10, viewY01,
								depth00, depth10, depth01, tile.texture);
					}
					rasterizer.alpha = 0;
				}
				return;
			}
			// No plain tile, so the shaped tile is tried. If neither exists, control goes straight
			// to the guard check at the end.
			RgbShapedTile shape = rgbShapedTiles[tileX][tileZ];
			done: {
				if (shape != null) {
					project: {
						// With a fixed depth, every vertex gets the same fog level, fixedDepth -
						// depthLimit clamped to 0..255. The per-vertex depth loop below is then
						// skipped.
						if (fixedDepth != -1) {
							int vertex = 0;
							boolean testVertex = !flowFlag;
							while (true) {
								if (testVertex) {
									if (vertex >= shape.vertexCount) {
										if (flowFlag) {
											break;
										}
										break project;
									}
									testVertex = false;
								} else {
									int vx = shape.vertexX[vertex] + (tileX << tileShift);
									int vy = shape.vertexY[vertex];
									int vz = shape.vertexZ[vertex] + (tileZ << tileShift);
									// Each vertex starts at fog 0. That value stays when fog is
									// off or the depth is within depthLimit.
									fogLevels[vertex] = 0;
									fog: {
										if (!useSceneOverlay) {
											if (!renderer.savedFlagX) {
												break fog;
											}
											int fog = fixedDepth - renderer.depthLimit;
											if (fog <= 0) {
												break fog;
											}
											fogLevels[vertex] = fog;
											if (fogLevels[vertex] <= 255) {
												break fog;
											}
											fogLevels[vertex] = 255;
											if (!flowFlag) {
												break fog;
											}
										}
										int fog = fixedDepth - renderer.depthLimit;
										if (fog > 255) {
											fog = 255;
										}
										if (fog > 0) {
											fogLevels[vertex] = fog;
											// Overlay mode sinks the vertex by vertexDepth scaled
											// by fog/255, as for plain tile corners.
											int sink = shape.vertexDepth[vertex] * fog / 255;
											if (sink > 0) {
												vy -= sink;
											}
										}
									}
									int viewY = (upZ * vz + (vx * upX + upY * vy) >> 15) + upOffset;
									int viewX = (vy * rightY + (vx * rightX + vz * rightZ) >> 15) + rightOffset;
									screenX[vertex] = rasterizer.centerX + viewX * renderer.viewScaleX / fixedDepth;
									screenY[vertex] = viewY * renderer.viewScaleY / fixedDepth + rasterizer.centerY;
									vertex++;
									testVertex = true;
								}
							}
						}
						int vertex = 0;
						boolean testVertex = !flowFlag;
						while (true) {
							if (testVertex) {
								if (vertex >= shape.vertexCount) {
									break;
								}
								testVertex = false;
							} else {
								int vx = shape.vertexX[vertex] + (tileX << tileShift);
								int vy = shape.vertexY[vertex];
								int vz = shape.vertexZ[vertex] + (tileZ << tileShift);
								// Per-vertex rejection: one vertex at or before nearPlane abandons
								// the tile, with the scratch arrays only partly written.
								int depth = (forwardZ * vz + vy * forwardY + vx * forwardX >> 15) + forwardOffset;
								if (renderer.nearPlane >= depth) {
									return;
								}
								fogLevels[vertex] = 0;
								fog: {
									// Overlay mode always computes fog and sinks the vertex.
									// Otherwise fog is computed only when savedFlagX is set, and
									// the vertex is not sunk.
									if (useSceneOverlay) {
										int fog = depth - renderer.depthLimit;
										if (fog > 255) {
											fog = 255;
										}
										if (fog <= 0) {
											break fog;
										}
										fogLevels[vertex] = fog;
										int sink = fog * shape.vertexDepth[vertex] / 255;
										if (sink <= 0) {
											break fog;
										}
										vy -= sink;
										if (!flowFlag) {
											break fog;
										}
									}
									if (renderer.savedFlagX) {
										int fog = depth - renderer.depthLimit;
										if (fog > 0) {
											fogLevels[vertex] = fog;
											if (fogLevels[vertex] > 255) {
												fogLevels[vertex] = 255;
											}
										}
									}
								}
								int viewX = (rightY * vy + (vx * rightX + vz * rightZ) >> 15) + rightOffset;
								int viewY = (vz * upZ + upX * vx + upY * vy >> 15) + upOffset;
								screenX[vertex] = rasterizer.centerX + renderer.viewScaleX * viewX / depth;
								screenY[vertex] = viewY * renderer.viewScaleY / depth + rasterizer.centerY;
								vertex++;
								testVertex = true;
							}
						}
					}
					// Textured shapes: tile corners 00, 10 and 01 are projected once from the
					// height grid and shared as texture anchors by every face.
					if (shape.faceTextures != null) {
						int h00 = heights[tileX][tileZ];
						int h10 = heights[1 + tileX][tileZ];
						int h01 = heights[tileX][tileZ + 1];
						int x0 = tileX * tileSize;
						int x1 = x0 + tileSize;
						int z0 = tileZ * tileSize;
						int z1 = z0 + tileSize;
						int viewX00 = rightOffset + (h00 * rightY + x0 * rightX + z0 * rightZ >> 15);
						int viewY00 = upOffset + (upX * x0 + h00 * upY + upZ * z0 >> 15);
						int depth00 = (x0 * forwardX + forwardY * h00 + forwardZ * z0 >> 15) + forwardOffset;
						int viewX10 = rightOffset + (x1 * rightX + (rightY * h10 + z0 * rightZ) >> 15);
						int viewY10 = upOffset + (z0 * upZ + upX * x1 + h10 * upY >> 15);
						int depth10 = forwardOffset + (x1 * forwardX + h10 * forwardY + z0 * forwardZ >> 15);
						int viewX01 = (x0 * rightX + (rightY * h01 + rightZ * z1) >> 15) + rightOffset;
						int viewY01 = upOffset + (x0 * upX + h01 * upY + z1 * upZ >> 15);
						int depth01 = forwardOffset + (z1 * forwardZ + (x0 * forwardX + h01 * forwardY) >> 15);
						int face = 0;
						boolean testFace = !flowFlag;
						while (true) {
							if (testFace) {
								if (face >= shape.faceCount) {
									if (flowFlag) {
										break;
									}
									break done;
								}
								testFace = false;
							} else {
								// Three vertices per face, so face 2 uses vertices 6, 7 and 8.
								int first = 3 * face;
								int second = first + 1;
								int third = 1 + second;
								int ax = screenX[first];
								int bx = screenX[second];
								int cx = screenX[third];
								int ay = screenY[first];
								int by = screenY[second];
								int cy = screenY[third];
								// Summed fog of the face's three vertices, compared with 765
								// (three times 255) as for plain tiles.
								int fogSum = fogLevels[first] + (fogLevels[second] + fogLevels[third]);
								if ((ax - bx) * (cy - by) - (cx - bx) * (ay - by) > 0) {
									rasterizer.clipEdges = ax < 0 || bx < 0 || cx < 0 || ax > rasterizer.clipWidth || bx > rasterizer.clipWidth
											|| cx > rasterizer.clipWidth;
									short texture = shape.faceTextures[face];
									if (fogSum < 765) {
										if (texture != -1 && isBlendedMaterial((int) renderer.scene.getInfo((byte) -89, texture).blendMode)) {
											rasterizer.alpha = 100;
										}
										draw: {
											if (fogSum > 0) {
												if (texture == -1) {
													// An untextured face whose first vertex colour has
													// all-zero RGB bits is left undrawn, whether fogged
													// or not.
													if ((0xffffff & shape.vertexColours[first]) == 0) {
														break draw;
													}
													rasterizer.fillGouraud(ay, by, cy, ax, bx, cx,
															RgbUtil.blend(-114, renderer.clearColour | fogLevels[first] << 24, shape.vertexColours[first]),
															RgbUtil.blend(-118, fogLevels[second] << 24 | renderer.clearColour, shape.vertexColours[second]),
															RgbUtil.blend(-123, renderer.clearColour | fogLevels[third] << 24, shape.vertexColours[third]));
													if (!flowFlag) {
														break draw;
													}
												}
												rasterizer.fillTexturedFogged(ay, by, cy, ax, bx, cx, renderer.clearColour, fogLevels[first], fogLevels[second],
														fogLevels[third], shape.vertexColours[first], shape.vertexColours[second], shape.vertexColours[third],
														viewX00, viewX10, viewX01, viewY00, viewY10, viewY01, depth00, depth10, depth01, texture);
												if (!flowFlag) {
													break draw;
												}
											}
											if (texture != -1) {
												rasterizer.fillTextured(ay, by, cy, ax, bx, cx, shape.vertexColours[first], shape.vertexColours[second],
														shape.vertexColours[third], viewX00, viewX10, viewX01, viewY00, viewY10, viewY01, depth00, depth10,
														depth01, texture);
												if (!flowFlag) {
													break draw;
												}
											}
											if ((shape.vertexColours[first] & 0xffffff) != 0) {
												rasterizer.fillGouraud(ay, by, cy, ax, bx, cx, shape.vertexColours[first], shape.vertexColours[second],
														shape.vertexColours[third]);
											}
										}
										rasterizer.alpha = 0;
										if (flowFlag) {
											rasterizer.fillFlat(ay, by, cy, ax, bx, cx, renderer.clearColour);
										}
									} else {
										rasterizer.fillFlat(ay, by, cy, ax, bx, cx, renderer.clearColour);
									}
								}
								face++;
								testFace = true;
							}
						}
					}
					// Untextured shapes use FogUtil.apply to fade each vertex colour toward
					// clearColour by that vertex's fog level.
					int face = 0;
					boolean testFace = !flowFlag;
					while (true) {
						if (testFace) {
							if (shape.faceCount <= face) {
								break;
							}
							testFace = false;
						} else {
							int first = face * 3;
							int second = first + 1;
							int third = second + 1;
							int ax = screenX[first];
							int bx = screenX[second];
							int cx = screenX[third];
							int ay = screenY[first];
							int by = screenY[second];
							int cy = screenY[third];
							int fogSum = fogLevels[first] + fogLevels[second] + fogLevels[third];
							flat: {
								if ((ax - bx) * (cy - by) - (cx - bx) * (ay - by) > 0) {
									rasterizer.clipEdges = ax < 0 || bx < 0 || cx < 0 || ax > rasterizer.clipWidth || bx > rasterizer.clipWidth
											|| cx > rasterizer.clipWidth;
									if (fogSum < 765) {
										if (fogSum > 0) {
											if ((shape.vertexColours[first] & 0xffffff) == 0) {
												break flat;
											}
											rasterizer.fillGouraud(ay, by, cy, ax, bx, cx,
													FogUtil.apply(shape.vertexColours[first], (byte) -59, renderer.clearColour, fogLevels[first]),
													FogUtil.apply(shape.vertexColours[second], (byte) -59, renderer.clearColour, fogLevels[second]),
													FogUtil.apply(shape.vertexColours[third], (byte) -59, renderer.clearColour, fogLevels[third]));
											if (!flowFlag) {
												break flat;
											}
										}
										if ((shape.vertexColours[first] & 0xffffff) != 0) {
											rasterizer.fillGouraud(ay, by, cy, ax, bx, cx, shape.vertexColours[first], shape.vertexColours[second],
													shape.vertexColours[third]);
											if (flowFlag) {
												rasterizer.fillFlat(ay, by, cy, ax, bx, cx, renderer.clearColour);
											}
										}
									} else {
										rasterizer.fillFlat(ay, by, cy, ax, bx, cx, renderer.clearColour);
									}
								}
							}
							face++;
							testFace = true;
						}
					}
				}
			}
			// setLevel passes 69, so this returns with sharedBuffer kept; only a guard of 31 or
			// less clears it.
			if (guard > 31) {
				return;
			}
			sharedBuffer = null;
			return;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ou.I(" + (screenX != null ? "{...}" : "null") + ',' + tileZ + ',' + useSceneOverlay + ',' + (screenY != null ? "{...}" : "null") + ',' + (fogLevels != null ? "{...}" : "null") + ',' + guard + ',' + tileX + ',' + (rasterizer != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Draws the single tile at (tileX, tileZ) in perspective using the calling thread's
	 * RenderSlot. The RGB tile set with fog is used when present; otherwise the HSL set is used,
	 * and with neither nothing is drawn. renderer.dirty selects the overlay mode of
	 * drawSceneObject. Guard 69 leaves sharedBuffer alone, and guard 1 skips the markArea call
	 * inside drawModelFace. Only alpha is reset here, because the callees set clipEdges for each
	 * triangle.
	 */
	final void setLevel(int tileX, int tileZ) {
		try {
			drawEntityCalls++;
			RenderSlot slot = (RenderSlot) renderer.findSlot(Thread.currentThread());
			slot.rasterizer.alpha = 0;
			if (this.rgbPlainTiles != null) {
				drawSceneObject(slot.screenX, tileZ, renderer.dirty, slot.screenY, slot.fogLevels, (byte) 69, tileX, slot.rasterizer);
				return;
			}
			if (hslPlainTiles == null) {
				return;
			}
			drawModelFace(tileZ, slot.fogLevels, slot.rasterizer, slot.screenX, 1, slot.screenY, tileX);
			return;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ou.G(" + tileX + ',' + tileZ + ')');
		}
	}

	/**
	 * Sets HandleState.updated and stores handle + 1 in HandleSequence.value, wrapped to 16 bits
	 * so that 65535 becomes 0; it always returns true. A guard other than 504757583 first calls
	 * the method again with handle 7. That call stores 8 and counts once, and then the outer call
	 * overwrites the value and counts again.
	 */
	static final boolean incrementHandle(int handle, int guard) {
		try {
			HandleState.updated = true;
			if (guard != 504757583) {
				incrementHandle(7, 504757583);
			}
			incrementHandleCalls++;
			HandleSequence.value = handle + 1 & 0xffff;
			return true;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ou.H(" + handle + ',' + guard + ')');
		}
	}

	/**
	 * HSL counterpart of drawTileSpans, with the same cell layout: it starts at the bottom edge,
	 * moves up per z and right per x, and draws only masked cells. antialias applies while drawing
	 * and is set to true on exit, and depth testing is left off. In this tile set, -1 rather than
	 * 0 means a tile or face has no minimap colour, and plain tiles again take precedence over
	 * shaped ones.
	 */
	private final void drawMaskedTile(int originY, int maxTileX, boolean[][] mask, int originX, int maxTileZ, boolean antialias, int[] screenX, int[] screenY, Rasterizer rasterizer, int minTileZ, int cellScale, int minTileX) {
		boolean flowFlag = client.reentryGuard;
		try {
			maskedTileCalls++;
			// For example, 16 tiles at cellScale 512 give a grid 32 pixels tall with a cell of 2.
			int yOffset = (maxTileZ - minTileZ) * cellScale / 256;
			rasterizer.antialias = antialias;
			int cell = cellScale >> 8;
			rasterizer.depthTestEnabled = false;
			int px = originX;
			int py = originY + yOffset;
			int x = minTileX;
			boolean testRow = !flowFlag;
			rows: while (true) {
				if (!testRow) {
					int z = minTileZ;
					boolean testColumn = !flowFlag;
					while (true) {
						if (testColumn) {
							if (maxTileZ <= z) {
								py = originY + yOffset;
								px += cell;
								x++;
								testRow = true;
								continue rows;
							}
							testColumn = false;
							continue;
						}
						cellDone: {
							if (mask[x - minTileX][z - minTileZ]) {
								if (hslPlainTiles[x][z] != null) {
									HslPlainTile tile = hslPlainTiles[x][z];
									// A textured plain tile without flag bit 2 and without a
									// minimap colour uses the texture value, lit by each corner
									// colour masked to 16 bits.
									if (tile.texture != -1 && (tile.flags & 2) == 0 && tile.minimapColour == -1) {
										int colour = renderer.getTextureValue(tile.texture);
										rasterizer.fillGouraudHsl(py - cell, py - cell, py, px + cell, px, px + cell,
												HslUtil.applyLightness(colour, 127, 0xffff & tile.colour11),
												HslUtil.applyLightness(colour, 127, 0xffff & tile.colour01),
												HslUtil.applyLightness(colour, 127, 0xffff & tile.colour10));
										rasterizer.fillGouraudHsl(py, py, py - cell, px, px + cell, px,
												HslUtil.applyLightness(colour, 127, 0xffff & tile.colour00),
												HslUtil.applyLightness(colour, 127, 0xffff & tile.colour10),
												HslUtil.applyLightness(colour, 127, 0xffff & tile.colour01));
										if (!flowFlag) {
											break cellDone;
										}
									}
									// A minimap colour fills both triangles with one flat HSL
									// colour.
									if (tile.minimapColour != -1) {
										int colour = tile.minimapColour;
										rasterizer.fillGouraudHsl(py - cell, py - cell, py, cell + px, px, px + cell, colour, colour, colour);
										rasterizer.fillGouraudHsl(py, py, py - cell, px, cell + px, px, colour, colour, colour);
										if (!flowFlag) {
											break cellDone;
										}
									}
									// Otherwise the 16-bit corner colours are shaded across the
									// cell.
									rasterizer.fillGouraudHsl(py - cell, py - cell, py, px + cell, px, px + cell, 0xffff & tile.colour11,
											0xffff & tile.colour01, 0xffff & tile.colour10);
									rasterizer.fillGouraudHsl(py, py, py - cell, px, px + cell, px, tile.colour00 & 0xffff, 0xffff & tile.colour10,
											tile.colour01 & 0xffff);
									if (!flowFlag) {
										break cellDone;
									}
								}
								// Shaped tiles reach here only when the cell has no plain tile.
								if (hslShapedTiles[x][z] != null) {
									HslShapedTile shape = hslShapedTiles[x][z];
									int vertex = 0;
									boolean testVertex = !flowFlag;
									while (true) {
										if (testVertex) {
											if (vertex >= shape.vertexCount) {
												int face = 0;
												boolean testFace = !flowFlag;
												while (true) {
													if (testFace) {
														if (shape.faceCount <= face) {
															break;
														}
														testFace = false;
													} else {
														// Unlike RGB shapes, HSL shapes reach their vertices
														// through faceA, faceB and faceC.
														short vertexA = shape.faceA[face];
														short vertexB = shape.faceB[face];
														short vertexC = shape.faceC[face];
														int ax = screenX[vertexA];
														int bx = screenX[vertexB];
														int cx = screenX[vertexC];
														int ay = screenY[vertexA];
														int by = screenY[vertexB];
														int cy = screenY[vertexC];
														shade: {
															// Colour choice per face: with no minimap colour and
															// no texture it uses faceColours; with no minimap
															// colour and a texture it uses the texture value;
															// otherwise it uses the minimap colour. Each result
															// is lit per vertex from vertexLighting.
															if (shape.faceMinimapColours == null || shape.faceMinimapColours[face] == -1) {
																if (shape.faceTextures == null || shape.faceTextures[face] == -1) {
																	int colour = shape.faceColours[face];
																	rasterizer.fillGouraudHsl(ay, by, cy, ax, bx, cx,
																			HslUtil.applyLightness(colour, 127, shape.vertexLighting[vertexA]),
																			HslUtil.applyLightness(colour, 127, shape.vertexLighting[vertexB]),
																			HslUtil.applyLightness(colour, 127, shape.vertexLighting[vertexC]));
																	if (!flowFlag) {
																		break shade;
																	}
																}
																int colour = renderer.getTextureValue(shape.faceTextures[face]);
																rasterizer.fillGouraudHsl(ay, by, cy, ax, bx, cx,
																		HslUtil.applyLightness(colour, 127, shape.vertexLighting[vertexA]),
																		HslUtil.applyLightness(colour, 127, shape.vertexLighting[vertexB]),
																		HslUtil.applyLightness(colour, 127, shape.vertexLighting[vertexC]));
																if (!flowFlag) {
																	break shade;
																}
															}
															int colour = shape.faceMinimapColours[face];
															rasterizer.fillGouraudHsl(ay, by, cy, ax, bx, cx,
																	HslUtil.applyLightness(colour, 127, shape.vertexLighting[vertexA]),
																	HslUtil.applyLightness(colour, 127, shape.vertexLighting[vertexB]),
																	HslUtil.applyLightness(colour, 127, shape.vertexLighting[vertexC]));
														}
														face++;
														testFace = true;
													}
												}
												break;
											}
											testVertex = false;
										} else {
											// Same scaling as the RGB grid: with cell 2, tileSize
											// 512 and vertexZ 512, the vertex sits 2 pixels above
											// py.
											screenX[vertex] = px + cell * shape.vertexX[vertex] / tileSize;
											screenY[vertex] = -(cell * shape.vertexZ[vertex] / tileSize) + py;
											vertex++;
											testVertex = true;
										}
									}
								}
							}
						}
						py -= cell;
						z++;
						testColumn = true;
					}
				}
				if (maxTileX <= x) {
					rasterizer.antialias = true;
					return;
				}
				testRow = false;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ou.U(" + originY + ',' + maxTileX + ',' + (mask != null ? "{...}" : "null") + ',' + originX + ',' + maxTileZ + ',' + antialias + ',' + (screenX != null ? "{...}" : "null") + ',' + (screenY != null ? "{...}" : "null") + ',' + (rasterizer != null ? "{...}" : "null") + ',' + minTileZ + ',' + cellScale + ',' + minTileX + ')');
		}
	}

	/**
	 * Counts every call but does its work only while Bitmap.ready is false and guard is 22783.
	 * Without a fixed camera, CameraMotion.offset moves halfway toward -12, so 0 becomes -6, then
	 * -9, then -10.5. With a fixed camera, ModelRegistry.scale drops by 17 and is rounded down to
	 * a multiple of 16, so 100 becomes 83 and then 80. Either way it then requests a redraw and
	 * sets Bitmap.ready, so later calls return at once while that flag stays set.
	 */
	static final void updateCamera(int guard) {
		try {
			cameraUpdateCalls++;
			if (Bitmap.ready) {
				return;
			}
			if (guard != 22783) {
				return;
			}
			if (!Game2.state.fixedCamera) {
				CameraMotion.offset += (-CameraMotion.offset + -12.0F) / 2.0F;
				if (client.reentryGuard) {
					ModelRegistry.scale = ~0xf & (int) ModelRegistry.scale - 17;
				}
			} else {
				ModelRegistry.scale = ~0xf & (int) ModelRegistry.scale - 17;
			}
			UiRoot.needsRedraw = true;
			Bitmap.ready = true;
			return;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ou.B(" + guard + ')');
		}
	}
}
