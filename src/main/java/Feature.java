/**
 * Narrows the entries CanvasLayout.frames[0..CameraState2.frameCount) down to those that matter
 * for the current view, storing them in OcclusionBuffer.visible and counting them in
 * RenderFlags2.visibleCount. An entry is dropped when it falls in an active exclusion region, when
 * its clamped tile span touches no set cell of PaletteData.visible, or when it lies too close to
 * the focus along its axis. Each kept entry records a direction code and 8-bit fixed-point slopes
 * of its bounds relative to the focus. reset may run one such pass before clearing the static
 * tables.
 */
final class Feature extends Exception {
	/**
	 * Any i of -98 or more runs a culling pass first, while smaller values only clear the three
	 * tables; a RuntimeException is rethrown through ErrorWrapper with a label holding i.
	 */
	public static void reset(int i) {
		try {
			if (i >= -98)
				cullObjects();
			vertexBuffer = null;
			CUBE_CORNERS = null;
			adjacency = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"bs.A(" + i + ')');
		}
	}

	static int bitAnd(int i, int other) {
		try {
			return i & other;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bs.C(" + i
					+ ',' + other + ')');
		}
	}

	/**
	 * Rebuilds OcclusionBuffer.visible from scratch, adding at most one entry per frame, so it
	 * needs room for CameraState2.frameCount entries.
	 */
	static final void cullObjects() {
		RenderFlags2.visibleCount = 0;
		occluders: for (int curScene = 0; curScene < CameraState2.frameCount; curScene++) {
			Settings camera = CanvasLayout.frames[curScene];
			// skip entries lying inside one of the listed regions; -1000000 marks an unused region
			if (GlBase.limitY != null) {
				for (int region = 0; region < GlBase.limitY.length; region++) {
					// Each test passes if either the min or the max edge meets the bound, and the
					// entry is dropped as soon as one active region satisfies all five tests; the
					// labelled continue skips the remaining regions and the type checks.
					if (GlBase.limitY[region] != -1000000
							&& (camera.minY <= GlBase.limitY[region] || camera.maxY <= GlBase.limitY[region])
							&& (camera.minX <= EntryCache.limitMaxX[region] || camera.maxX <= EntryCache.limitMaxX[region])
							&& (camera.minX >= SceneObjects.limitMinX[region] || camera.maxX >= SceneObjects.limitMinX[region])
							&& (camera.minZ <= CacheManager2.limitMaxZ[region] || camera.maxZ <= CacheManager2.limitMaxZ[region])
							&& (camera.minZ >= SceneTileRenderer.sharedBuffer[region] || camera.maxZ >= SceneTileRenderer.sharedBuffer[region])) {
						continue occluders;
					}
				}
			}
			// Type 1 entries occupy one X tile column and span Z tiles; types 2 and 4 follow, and
			// any other type is never added.
			if (camera.type == 1) {
				// Tile indices are shifted by radius relative to the camera tile, so
				// in-range values lie in 0..2*radius. A start above that range or an end
				// below 0 means no overlap, and the entry is skipped.
				int tileX = camera.minTileX - CanvasLayout.lastWidth + ObjectCache.radius;
				// For example radius 25, lastWidth 100 and minTileX 90 give tileX 15, inside
				// 0..50, so the Z span is clamped to that window and scanned.
				if (tileX >= 0 && tileX <= ObjectCache.radius + ObjectCache.radius) {
					int start = camera.minTileZ - CenterOffsets.centerZ + ObjectCache.radius;
					if (start < 0) {
						start = 0;
					} else if (start > ObjectCache.radius + ObjectCache.radius) {
						continue;
					}
					int end = camera.maxTileZ - CenterOffsets.centerZ + ObjectCache.radius;
					if (end > ObjectCache.radius + ObjectCache.radius) {
						end = ObjectCache.radius + ObjectCache.radius;
					} else if (end < 0) {
						continue;
					}
					boolean visible = false;
					while (start <= end) {
						if (PaletteData.visible[tileX][start++]) {
							visible = true;
							break;
						}
					}
					if (visible) {
						// Signed X gap from entry to focus; gaps from -minDistance to minDistance
						// inclusive are skipped, otherwise testDirection records the side (1 or 2)
						// and distance is made positive so the slopes below keep their signs.
						int distance = ViewState.focusX - camera.minX;
						if (distance > OcclusionSettings.minDistance) {
							camera.testDirection = 1;
						} else {
							if (distance >= -OcclusionSettings.minDistance) {
								continue;
							}
							camera.testDirection = 2;
							distance = -distance;
						}
						// Shift binds looser than minus, so this is (minZ - pendingFlag) << 8 over
						// distance: an offset of 300 at distance 600 gives 76800 / 600 = 128, a
						// slope of 0.5 with eight fractional bits, truncated toward zero.
						camera.minNormalZ = (camera.minZ - TerrainRenderer2.pendingFlag << 8) / distance;
						camera.maxNormalZ = (camera.maxZ - TerrainRenderer2.pendingFlag << 8) / distance;
						camera.minNormalY = (camera.minY - SceneSettings.focusY << 8) / distance;
						camera.maxNormalY = (camera.maxY - SceneSettings.focusY << 8) / distance;
						OcclusionBuffer.visible[RenderFlags2.visibleCount++] = camera;
					}
				}
			} else if (camera.type == 2) {
				// Mirrors type 1 with the axes swapped: one Z tile row, an X span scanned in
				// PaletteData.visible[x][tileZ], the gap pendingFlag - minZ, directions 3 and 4,
				// and X and Y slopes.
				int tileZ = camera.minTileZ - CenterOffsets.centerZ + ObjectCache.radius;
				if (tileZ >= 0 && tileZ <= ObjectCache.radius + ObjectCache.radius) {
					int start = camera.minTileX - CanvasLayout.lastWidth + ObjectCache.radius;
					if (start < 0) {
						start = 0;
					} else if (start > ObjectCache.radius + ObjectCache.radius) {
						continue;
					}
					int end = camera.maxTileX - CanvasLayout.lastWidth + ObjectCache.radius;
					if (end > ObjectCache.radius + ObjectCache.radius) {
						end = ObjectCache.radius + ObjectCache.radius;
					} else if (end < 0) {
						continue;
					}
					boolean visible = false;
					while (start <= end) {
						if (PaletteData.visible[start++][tileZ]) {
							visible = true;
							break;
						}
					}
					if (visible) {
						int distance = TerrainRenderer2.pendingFlag - camera.minZ;
						if (distance > OcclusionSettings.minDistance) {
							camera.testDirection = 3;
						} else {
							if (distance >= -OcclusionSettings.minDistance) {
								continue;
							}
							camera.testDirection = 4;
							distance = -distance;
						}
						camera.minNormalX = (camera.minX - ViewState.focusX << 8) / distance;
						camera.maxNormalX = (camera.maxX - ViewState.focusX << 8) / distance;
						camera.minNormalY = (camera.minY - SceneSettings.focusY << 8) / distance;
						camera.maxNormalY = (camera.maxY - SceneSettings.focusY << 8) / distance;
						OcclusionBuffer.visible[RenderFlags2.visibleCount++] = camera;
					}
				}
			} else if (camera.type == 4) {
				// Type 4 entries are kept only when minY exceeds focusY by more than nearLimit,
				// and need both their Z and X spans clamped into the window before the rectangle
				// is scanned.
				int height = camera.minY - SceneSettings.focusY;
				if (height > nearLimit) {
					int startZ = camera.minTileZ - CenterOffsets.centerZ + ObjectCache.radius;
					if (startZ < 0) {
						startZ = 0;
					} else if (startZ > ObjectCache.radius + ObjectCache.radius) {
						continue;
					}
					int endZ = camera.maxTileZ - CenterOffsets.centerZ + ObjectCache.radius;
					if (endZ > ObjectCache.radius + ObjectCache.radius) {
						endZ = ObjectCache.radius + ObjectCache.radius;
					} else if (endZ < 0) {
						continue;
					}
					int startX = camera.minTileX - CanvasLayout.lastWidth + ObjectCache.radius;
					if (startX < 0) {
						startX = 0;
					} else if (startX > ObjectCache.radius + ObjectCache.radius) {
						continue;
					}
					int endX = camera.maxTileX - CanvasLayout.lastWidth + ObjectCache.radius;
					if (endX > ObjectCache.radius + ObjectCache.radius) {
						endX = ObjectCache.radius + ObjectCache.radius;
					} else if (endX < 0) {
						continue;
					}
					boolean visible = false;
					search: for (int x = startX; x <= endX; x++) {
						for (int z = startZ; z <= endZ; z++) {
							if (PaletteData.visible[x][z]) {
								visible = true;
								break search;
							}
						}
					}
					if (visible) {
						camera.testDirection = 5;
						// Height already exceeds nearLimit, so it is the divisor as it stands and
						// no side flag is needed; with nearLimit at its default 0 it is at least
						// 1.
						camera.minNormalX = (camera.minX - ViewState.focusX << 8) / height;
						camera.maxNormalX = (camera.maxX - ViewState.focusX << 8) / height;
						camera.minNormalZ = (camera.minZ - TerrainRenderer2.pendingFlag << 8) / height;
						camera.maxNormalZ = (camera.maxZ - TerrainRenderer2.pendingFlag << 8) / height;
						OcclusionBuffer.visible[RenderFlags2.visibleCount++] = camera;
					}
				}
			}
		}
	}

	public Feature() {
	}

	/**
	 * Thirteen index lists of three to six entries each, with values from 0 to 11.
	 */
	static int[][] adjacency;
	static DefaultBuffer vertexBuffer;
	static boolean initialized;
	/**
	 * Eight corners of an origin-centred cube with half-side 0.333333; index bit 0 selects +x, bit
	 * 1 +y and bit 2 +z, so index 5 is (0.333333, -0.333333, 0.333333).
	 */
	static float[][] CUBE_CORNERS;
	/**
	 * Height margin above focusY that a type 4 entry must exceed; as a static int it starts at 0.
	 */
	static int nearLimit;

	static {
		adjacency = (new int[][] { { 2, 4, 6, 0 }, { 0, 2, 4, 6 },
				{ 0, 2, 4 }, { 4, 0, 2 }, { 2, 4, 0 }, { 0, 2, 4 },
				{ 6, 0, 1, 2, 4, 5 }, { 0, 4, 7, 6 }, { 4, 7, 6, 0 },
				{ 0, 8, 6, 2, 9, 4 }, { 2, 9, 4, 0, 8, 6 },
				{ 2, 11, 4, 6, 10, 0 }, { 2, 4, 6, 0 } });
		initialized = false;
		vertexBuffer = new DefaultBuffer(57, 11);
		CUBE_CORNERS = (new float[][] {
				new float[] { -0.333333F, -0.333333F, -0.333333F },
				new float[] { 0.333333F, -0.333333F, -0.333333F },
				new float[] { -0.333333F, 0.333333F, -0.333333F },
				new float[] { 0.333333F, 0.333333F, -0.333333F },
				new float[] { -0.333333F, -0.333333F, 0.333333F },
				new float[] { 0.333333F, -0.333333F, 0.333333F },
				new float[] { -0.333333F, 0.333333F, 0.333333F },
				new float[] { 0.333333F, 0.333333F, 0.333333F } });
	}
    static boolean available;

    /** The name its callers use for bitAnd. */
    static int and(int arg0, int arg1) {
        return bitAnd(arg0, arg1);
    }
}
