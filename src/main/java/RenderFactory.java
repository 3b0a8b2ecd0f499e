/*
 * Builds a lit overlay mesh for the terrain tiles around a point and radius taken from a Config2,
 * then draws it on demand. The constructor derives a tile window and per-tile normals from height
 * differences. It counts the indices needed, then fills an index buffer and a vertex stream
 * through emitLitVertex, which shares edge vertices through a cache. drawTileMask issues one
 * indexed draw of the whole mesh when any window tile is marked in a presence mask. Static helpers
 * reset shared caches, hand out pooled RenderResult objects and walk pending glyph entries.
 */
import jaclib.memory.Buffer;
import jaclib.memory.Stream;
import jaclib.memory.heap.NativeHeapBuffer;

final class RenderFactory extends CanvasHandle {
	/**
	 * Holds the x height-difference component of each tile normal, indexed [column offset][row
	 * offset] within the window; it is used only during construction and set to null at its end.
	 */
	private float[][] normalY;
	/**
	 * Holds the vertical normal component, -256 times the inverse length, indexed like normalY.
	 */
	private float[][] heightMap;
	/**
	 * Holds the y height-difference component of each tile normal, indexed like normalY.
	 */
	private float[][] normalX;
	/**
	 * Stays null when no index is counted, which makes drawTileMask return at once.
	 */
	private IndexBuffer sourceBuffer;
	private BufferSlot sceneModel;
	private EntryCache tileCache;
	private ImageSource renderContext;
	private Stream vertexStream;
	private Stream indexStream;
	/**
	 * Window bounds are inclusive tile coordinates, meaning world position shifted right by
	 * terrain.shiftCount.
	 */
	private int maxTileX;
	private int maxTileY;
	private int minTileX;
	private int minTileY;
	/**
	 * Counts the distinct vertices written so far and supplies the next vertex index; it is reset
	 * to 0 when a build pass has to be repeated.
	 */
	private int nextId;
	private Config2 camera;
	private TerrainGrid terrain;
	/**
	 * Total index count; drawTileMask draws bufferSize / 3 triangles.
	 */
	private int bufferSize;
	static PacketType cachedModel = null;
	static PacketType cachedTerrain = null;
	static DefaultBuffer arrayCache = new DefaultBuffer(80, 8);
	static int drawCalls = 0;
	static int drawCount = 0;
	static int loadCount = 0;
	static int resetCount = 0;
	static int flushCount = 0;
	static int initCount = 0;

	final void drawTileMask(int z, boolean[][] presence, byte unused, int offsetX, int offsetY) {
		try {
			drawCount++;
			if (sourceBuffer == null)
				return;
			// Returns when the window cannot overlap the square of half-size offsetY around
			// (offsetX, z); for example offsetX 10, offsetY 3 and minTileX 14 gives 14 > 13, so
			// nothing is drawn.
			if (minTileX > offsetY + offsetX || -offsetY + offsetX > maxTileX || minTileY > offsetY + z
				|| maxTileY < z - offsetY)
				return;
			// Throws ArithmeticException, wrapped below, when (-79 - unused) / 46 is zero, which
			// is when unused lies between -124 and -34.
			int guard = -101 % ((-79 - unused) / 46);
			for (int tileY = minTileY; tileY <= maxTileY; tileY++) {
				for (int tileX = minTileX; tileX <= maxTileX; tileX++) {
					int gridX = -offsetX + tileX;
					int gridY = tileY + -z;
					// Only tiles strictly inside the square are tested, so presence is read at
					// indexes 1 through 2*offsetY-1 on both axes.
					if (gridX > -offsetY && gridX < offsetY && gridY > -offsetY && gridY < offsetY
						&& presence[gridX - -offsetY][offsetY + gridY]) {
						// Intensity is scaled to a 0..255 alpha.
						byte alpha = (byte) (camera.getIntensity(0) * 255.0F);
						renderContext.setAlpha(-844778712, alpha);
						renderContext.setBlendMode(renderContext.blendMode, 122);
						renderContext.bindVertexBuffer(sceneModel, 0, false);
						renderContext.drawIndexed(false, nextId, sourceBuffer, 0, bufferSize / 3, 0,
							TileRenderer3.sharedOverlay);
						// The whole mesh is drawn at most once per call, on the first marked tile
						// found.
						return;
					}
				}
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception,
				"hw.G(" + z + ',' + (presence != null ? "{...}" : "null") + ',' + unused + ',' + offsetX + ','
					+ offsetY + ')');
		}
	}

	/**
	 * Pops a pooled RenderResult for the given size when one is available, clearing its caches and
	 * decrementing the matching BuildFlags.poolCounts entry; otherwise it builds a new one with
	 * size fresh Light blockers.
	 */
	static final RenderResult acquireVertexBuffer(int kind, int size) {
		try {
			loadCount++;
			// Any kind other than 1 clears the shared tileTypeTable.
			if (kind != 1)
				tileTypeTable = null;
			RenderResult cached;
			// The pop and the count decrement happen under the pool lock, so other code locking
			// the same object sees them together.
			synchronized (ResultPools.pools) {
				// A size at or beyond the pool array length always gets a new object.
				if (size < ResultPools.pools.length && !ResultPools.pools[size].isEmpty(false)) {
					cached = (RenderResult) ResultPools.pools[size].pop(false);
					cached.clearCaches(76);
					BuildFlags.poolCounts[size]--;
				} else {
					cached = new RenderResult();
					cached.blockers = new Light[size];
					for (int index = 0; index < size; index++)
						cached.blockers[index] = new Light();
				}
			}
			return cached;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "hw.B(" + kind + ',' + size + ')');
		}
	}

	public static void clearStatics(byte unused) {
		try {
			arrayCache = null;
			cachedModel = null;
			// For any value other than 27 this also calls acquireVertexBuffer with kind -90, which
			// clears tileTypeTable and discards its result.
			if (unused != 27)
				acquireVertexBuffer(-90, 84);
			cachedTerrain = null;
			tileTypeTable = null;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "hw.A(" + unused + ')');
		}
	}

	final static ScriptValue acquireRegion(byte unused) {
		try {
			resetCount++;
			// Values below 120 return null without resetting Archive.pendingCount.
			if (unused < 120)
				return null;
			Archive.pendingCount = 0;
			return ClientState.poll((byte) -111);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "hw.F(" + unused + ')');
		}
	}

	final private void endVertexBatch(short index, boolean fromIndex) {
		try {
			// Writes nothing and leaves flushCount unchanged when fromIndex is true.
			if (fromIndex)
				return;
			// Stream.c() selects which of the two write methods stores the 16-bit index.
			if (!Stream.c()) {
				indexStream.d(index);
			} else {
				indexStream.a(index);
			}
			flushCount++;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "hw.E(" + index + ',' + fromIndex + ')');
		}
	}

	static final void flushPending(byte unused) {
		try {
			initCount++;
			if (unused != 115)
				arrayCache = null;
			// Walks the pending list: entries with fontSize -1 have loadStep reset and may be
			// loaded, and the rest are unlinked.
			GlyphEntry entry = (GlyphEntry) GlyphRegistry.pending.first((byte) -115);
			for (; entry != null; entry = (GlyphEntry) GlyphRegistry.pending.next((byte) -108)) {
				if (entry.fontSize == -1) {
					entry.loadStep = 0;
					// An entry is loaded only when glyphY lies in 0..ModelLoader2.lastTag-1 and fontAscent
					// in 0..MapSize.depth-1.
					if (entry.glyphY >= 0 && entry.fontAscent >= 0 && ~ModelLoader2.sceneWidth < ~entry.glyphY
						&& entry.fontAscent < MapSize.depth) {
						Shader.loadFrameState((byte) 1, entry);
					}
				} else
					entry.unlink(0);
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "hw.D(" + unused + ')');
		}
	}

	private final void emitLitVertex(int offsetX, int offsetY, boolean fallback, int gridZ, int gridX, int normalIndex,
									 int normalIndexY) {
		try {
			drawCalls++;
			long compositeKey = -1L;
			// offsetY moves along x and offsetX along z within the tile, and vz is the terrain
			// height at the resulting point.
			int vx = (gridX << terrain.shiftCount) + offsetY;
			int vy = offsetX - -(gridZ << terrain.shiftCount);
			int vz = terrain.indexOfY(vx, vy);
			// vertices on tile edges are shared, so their index is cached by packed position
			if ((offsetY & 127) == 0 || (offsetX & 127) == 0) {
				// Packs the low 16 bits of vy above those of vx; vx 256 and vy 512 give key
				// 33554688.
				compositeKey = ((long) vy & 65535L) << 16 | (long) vx & 65535L;
				CanvasHandle cached = tileCache.get(0, compositeKey);
				if (cached != null) {
					endVertexBatch(((IndexEntry) cached).index, false);
					return;
				}
			}
			// Vertex indices are stored as 16-bit shorts.
			short vIndex = (short) (nextId++);
			if (compositeKey != -1L)
				tileCache.put(new IndexEntry(vIndex), compositeKey, -109);
			float normalX;
			float normalY;
			float normalZ;
			// ~offsetY == -1 means offsetY == 0, so the four branches pick the exact corner
			// normal; the first array index is the column offset, passed in as normalIndexY.
			if (-1 == (~offsetY) && offsetX == 0) {
				normalX = heightMap[normalIndexY][normalIndex];
				normalY = this.normalX[normalIndexY][normalIndex];
				normalZ = this.normalY[normalIndexY][normalIndex];
			} else if (terrain.scale == offsetY && offsetX == 0) {
				normalX = heightMap[normalIndexY + 1][normalIndex];
				normalY = this.normalX[normalIndexY + 1][normalIndex];
				normalZ = this.normalY[normalIndexY + 1][normalIndex];
			} else if ((~terrain.scale) == (~offsetY) && (~terrain.scale) == (~offsetX)) {
				normalX = heightMap[normalIndexY + 1][normalIndex + 1];
				normalY = this.normalX[normalIndexY + 1][normalIndex + 1];
				normalZ = this.normalY[normalIndexY + 1][normalIndex + 1];
			} else if (~offsetY == -1 && terrain.scale == offsetX) {
				normalX = heightMap[normalIndexY][normalIndex + 1];
				normalY = this.normalX[normalIndexY][normalIndex + 1];
				normalZ = this.normalY[normalIndexY][normalIndex + 1];
			} else {
				// bilinear interpolation of the four corner normals
				float fracY = (float) offsetX / terrain.scale;
				float fracX = (float) offsetY / terrain.scale;
				float bx = this.normalY[normalIndexY][normalIndex];
				float heightVal1 = heightMap[normalIndexY][normalIndex];
				float normalY1 = this.normalX[normalIndexY][normalIndex];
				float bx1 = this.normalY[normalIndexY + 1][normalIndex];
				float heightVal2 = heightMap[1 + normalIndexY][normalIndex];
				float bx1a = bx + (this.normalY[normalIndexY][1 + normalIndex] - bx) * fracY;
				float height1a = heightVal1 + fracY * (-heightVal1 + heightMap[normalIndexY][normalIndex + 1]);
				float normalY1a = normalY1 + (-normalY1 + this.normalX[normalIndexY][normalIndex + 1]) * fracY;
				float bx1b = bx1 + fracY * (this.normalY[normalIndexY + 1][normalIndex + 1] - bx1);
				float heightVal2b = heightVal2 + fracY * (-heightVal2 + heightMap[1 + normalIndexY][normalIndex + 1]);
				float normalY2 = this.normalX[1 + normalIndexY][normalIndex];
				normalX = (heightVal2b - height1a) * fracX + height1a;
				normalY = (normalY2 + fracY * (-normalY2 + this.normalX[1 + normalIndexY][1 + normalIndex]) - normalY1a)
					* fracX + normalY1a;
				normalZ = (bx1b - bx1a) * fracX + bx1a;
			}
			// The vector runs from the vertex to the Config2 point and is normalised before the
			// dot product.
			float dx = camera.getX(7) - vx;
			float dy = -vz + camera.getY(126);
			float dz = camera.getZ(4330) + -vy;
			float distSq = dx * dx + dy * dy + dz * dz;
			float dist = (float) Math.sqrt(distSq);
			float invDist = 1.0F / dist;
			dx *= invDist;
			dy *= invDist;
			dz *= invDist;
			// Attenuation is 1 minus the squared distance ratio, clamped at 0; at half the radius
			// it is 0.75.
			float brightness = dist / camera.getRadius(4294);
			float atten = 1.0F - brightness * brightness;
			if (atten < 0.0F)
				atten = 0.0F;
			// The x, vertical and z directions pair with the normalY, heightMap and normalX
			// components.
			float lightLevel = dx * normalZ + dy * normalX + dz * normalY;
			if (lightLevel < 0.0F)
				lightLevel = 0.0F;
			// Doubling means that a product of 0.5 already reaches full brightness.
			float normalizedLight = 2.0F * (atten * lightLevel);
			if (normalizedLight > 1.0F)
				normalizedLight = 1.0F;
			int trueColor = camera.getColor((!fallback));
			int r = (int) (normalizedLight * ((trueColor & 0xff7bc6) >> -589334256));
			// When fallback is true, an extra index 60 is written before this vertex's own index.
			if (fallback)
				endVertexBatch((short) 60, false);
			// ~r < -256 means r > 255, which clamps the channel to a byte.
			if (~r < -256)
				r = 255;
			int g = (int) (((trueColor >> -1128207896) & 255) * normalizedLight);
			if (~g < -256)
				g = 255;
			int b = (int) ((trueColor & 255) * normalizedLight);
			if (~b < -256)
				b = 255;
			if (!Stream.c()) {
				vertexStream.b((float) vx);
				vertexStream.b((float) vz);
				vertexStream.b((float) vy);
			} else {
				vertexStream.a((float) vx);
				vertexStream.a((float) vz);
				vertexStream.a((float) vy);
			}
			// Each vertex is three floats plus four colour bytes, which gives the 16-byte stride
			// used in the upload; colorOrder 0 stores blue first.
			if (~renderContext.colorOrder == -1) {
				vertexStream.c(b);
				vertexStream.c(g);
				vertexStream.c(r);
			} else {
				vertexStream.c(r);
				vertexStream.c(g);
				vertexStream.c(b);
			}
			vertexStream.c(255);
			endVertexBatch(vIndex, false);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "hw.C(" + offsetX + ',' + offsetY + ',' + fallback + ','
				+ gridZ + ',' + gridX + ',' + normalIndex + ',' + normalIndexY + ')');
		}
	}

	RenderFactory(ImageSource renderContext, TerrainGrid terrain, Config2 camera, int[] typeTable) {
		try {
			this.camera = camera;
			this.terrain = terrain;
			this.renderContext = renderContext;
			// The radius is reduced by a shifted terrain.scale before it is turned into the tile
			// window.
			int tileRadius = camera.getRadius(4294) + -(terrain.scale >> 129756449);
			// For example, x 1000, tileRadius 256 and shift 7 give tiles 5 through 9.
			minTileX = -tileRadius + camera.getX(7) >> terrain.shiftCount;
			maxTileX = tileRadius + camera.getX(7) >> terrain.shiftCount;
			minTileY = -tileRadius + camera.getZ(4330) >> terrain.shiftCount;
			maxTileY = tileRadius + camera.getZ(4330) >> terrain.shiftCount;
			// The arrays are two wider than the window so that the +1 corner reads in
			// emitLitVertex stay in range.
			normalY = new float[2 + maxTileX + -minTileX][2 + maxTileY + -minTileY];
			heightMap = new float[2 + maxTileX + -minTileX][2 + maxTileY + -minTileY];
			normalX = new float[2 + maxTileX + -minTileX][2 + maxTileY + -minTileY];
			// per-tile normals from the terrain height gradient
			for (int tileY = 0; tileY <= 1 + maxTileY + -minTileY; tileY++) {
				int worldY = minTileY + tileY;
				// Only rows 1 through height-2 get normals, since the central differences read one
				// tile to each side; border entries stay 0.
				if (~worldY < -1 && -1 + terrain.height > worldY) {
					for (int tx = 0; tx <= 1 + maxTileX - minTileX; tx++) {
						int worldX = tx + minTileX;
						if (worldX > 0 && ~worldX > (~(-1 + terrain.width))) {
							int dx = terrain.indexOfX(1 + worldX, worldY) - terrain.indexOfX(-1 + worldX, worldY);
							int dy = terrain.indexOfX(worldX, 1 + worldY) - terrain.indexOfX(worldX, worldY - 1);
							// 65536 is 256 squared, so the normal is (dx, -256, dy) divided by its
							// length.
							float invLen = (float) (1.0 / Math.sqrt(dx * dx + 65536 + dy * dy));
							normalY[tx][tileY] = invLen * dx;
							heightMap[tx][tileY] = -256.0F * invLen;
							normalX[tx][tileY] = invLen * dy;
						}
					}
				}
			}
			// count the indices needed for all visible tile shapes
			for (int row = 0, worldY = minTileY; worldY <= maxTileY; worldY++) {
				if (~worldY > -1 || ~terrain.height >= ~worldY) {
					row += maxTileX + -minTileX;
					continue;
				}
				for (int worldX = minTileX; worldX <= maxTileX; worldX++, row++) {
					if (worldX < 0 || ~terrain.width >= ~worldX)
						continue;
					int type = typeTable[row];
					int[] polygon = terrain.cellVerts[worldX][worldY];
					if (polygon == null || type == 0)
						continue;
					// Type 1 cells need one index per polygon vertex, and any other nonzero type
					// needs one triangle of 3.
					if (type != 1) {
						bufferSize += 3;
						continue;
					}
					bufferSize += polygon.length;
				}
			}
			// ~bufferSize >= -1 means bufferSize <= 0, so no buffers are created.
			if (~bufferSize >= -1) {
				sourceBuffer = null;
				sceneModel = null;
			} else {
				tileCache = new EntryCache(Archive.capacityFor(bufferSize, false));
				sourceBuffer = renderContext.createIndexBuffer(false, (byte) -68);
				sourceBuffer.allocate(-18855, bufferSize);
				// Allows 16 bytes per index, enough because each index adds at most one vertex.
				NativeHeapBuffer intermediate = renderContext.allocateHeapBuffer(bufferSize * 16, -111, false);
				vertexStream = new Stream(intermediate);
				// keep trying until the index buffer is locked and unlocked successfully
				while (true) {
					Buffer indexOut = sourceBuffer.lock(true, -25838);
					if (indexOut == null)
						continue;
					indexStream = new Stream(indexOut);
					int typeIndex = 0;
					for (int worldY = minTileY, normalIndexY = 0; worldY <= maxTileY; worldY++, normalIndexY++) {
						if (worldY < 0 || ~worldY <= ~terrain.height) {
							typeIndex += -minTileX + maxTileX;
							continue;
						}
						for (int col = minTileX, normalIndex = 0; col <= maxTileX; col++, normalIndex++) {
							if (col < 0 || ~terrain.width >= ~col) {
								typeIndex++;
								continue;
							}
							int type = typeTable[typeIndex];
							int[] polygon = terrain.cellVerts[col][worldY];
							int[] heightData = terrain.cellUvs[col][worldY];
							if (polygon == null || type == 0) {
								typeIndex++;
								continue;
							}
							// Type 1 uses the cell's own offsets, taken from cellUvs and
							// cellVerts; the other types emit a fixed corner triangle in (offsetX,
							// offsetY) order.
							if (type == 1) {
								for (int k = 0; k < polygon.length; k++)
									emitLitVertex(heightData[k], polygon[k], false, worldY, col, normalIndexY, normalIndex);
							} else {
								if (type == 3) {
									emitLitVertex(0, 0, false, worldY, col, normalIndexY, normalIndex);
									emitLitVertex(0, terrain.scale, false, worldY, col, normalIndexY, normalIndex);
									emitLitVertex(terrain.scale, 0, false, worldY, col, normalIndexY, normalIndex);
								}
								if (type == 2) {
									emitLitVertex(0, terrain.scale, false, worldY, col, normalIndexY, normalIndex);
									emitLitVertex(terrain.scale, terrain.scale, false, worldY, col, normalIndexY,
										normalIndex);
									emitLitVertex(0, 0, false, worldY, col, normalIndexY, normalIndex);
								}
								if (type == 5) {
									emitLitVertex(terrain.scale, terrain.scale, false, worldY, col, normalIndexY,
										normalIndex);
									emitLitVertex(terrain.scale, 0, false, worldY, col, normalIndexY, normalIndex);
									emitLitVertex(0, terrain.scale, false, worldY, col, normalIndexY, normalIndex);
								}
								if (type == 4) {
									emitLitVertex(terrain.scale, 0, false, worldY, col, normalIndexY, normalIndex);
									emitLitVertex(0, 0, false, worldY, col, normalIndexY, normalIndex);
									emitLitVertex(terrain.scale, terrain.scale, false, worldY, col, normalIndexY,
										normalIndex);
								}
							}
							typeIndex++;
						}
					}
					indexStream.a();
					if (!sourceBuffer.unlock((byte) -68)) {
						vertexStream.e(0);
						tileCache.clear(0);
						nextId = 0;
						continue;
					}
					vertexStream.a();
					sceneModel = renderContext.createVertexBuffer((byte) 115, false);
					// Uploads exactly nextId vertices of 16 bytes from the heap buffer.
					sceneModel.upload(101, 16, 16 * nextId, intermediate);
					break;
				}
			}
			// The normals, streams and vertex cache are needed only while building and are
			// released here.
			normalY = null;
			heightMap = null;
			normalX = null;
			vertexStream = null;
			indexStream = null;
			tileCache = null;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "hw.<init>(" + (renderContext != null ? "{...}" : "null") + ','
				+ (terrain != null ? "{...}" : "null") + ',' + (camera != null ? "{...}" : "null") + ','
				+ (typeTable != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Shared jagged table that is set to null by clearStatics and by acquireVertexBuffer for any
	 * kind other than 1.
	 */
	static int[][] tileTypeTable = new int[][]{{6, 6}, {6, 6}, {6, 5, 5}, {5, 6, 5}, {5, 5, 6}, {6, 5, 5},
		{5, 0, 4, 1}, {7, 7, 1, 2}, {7, 1, 2, 7}, {8, 9, 4, 0, 8, 9}, {0, 8, 9, 8, 9, 4}, {11, 0, 10, 11, 4, 2},
		{6, 6}, {7, 7, 1, 2}, {7, 7, 1, 2}};
    /**
     * Leaves every field at its default, so sourceBuffer is null and drawTileMask returns at once.
     */
    RenderFactory(Renderer arg0, TerrainGrid arg1, Config2 arg2, int[] arg3) {
    }
}
