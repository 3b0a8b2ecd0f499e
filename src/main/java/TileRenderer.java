/**
 * Draws one queued scene tile in stages and hands out pooled byte buffers. drawTile can be called
 * many times for the same tile. Each stage is guarded by a tile flag (drawBase, wallMask,
 * entitiesPending, pending) that it clears when done, so a later call resumes where an early
 * return stopped. A tile waits while a neighbour on the far side of the reference column
 * CanvasLayout.lastWidth and row CenterOffsets.centerZ is still pending, and finished work pushes
 * nearer neighbours onto LineDrawer.queue. Each drawn model's RenderResult is tagged and added to
 * PickingState.results.
 */
final class TileRenderer {
	/**
	 * Incremented on every obtainBuffer call, including calls that return null or a new array.
	 */
	static int allocCount = 0;

	// Hands out a pooled buffer for the pooled sizes when one is free
	static final synchronized byte[] obtainBuffer(int kind, int size) {
		// The class-level lock stops two threads from popping the same pool slot. Sizes 100 and
		// 5000 come from their pools for any kind. Otherwise kind 1 gets a buffer from the large
		// pool or a new array, and any other kind gets null.
		try {
			allocCount++;
			// ~size == -101 holds exactly when size is 100. The count is decremented before
			// indexing, so a count of 3 hands out slot 2 and leaves the count at 2.
			if (~size == -101 && SmallBufferPool.count > 0) {
				byte[] buffer = SmallBufferStore.buffers[--SmallBufferPool.count];
				// Clearing the slot stops the pool from keeping a reference to a buffer the caller
				// now owns.
				SmallBufferStore.buffers[SmallBufferPool.count] = null;
				return buffer;
			} else if (size == 5000 && ~MediumBufferPool.count < -1) {
				// Reached when size is 5000 and ~count < -1, which means count > 0. It pops and
				// clears a slot the same way the small pool does.
				byte[] buffer = MediumBufferStore.buffers[--MediumBufferPool.count];
				MediumBufferStore.buffers[MediumBufferPool.count] = null;
				return buffer;
			} else if (kind == 1) {
				// ~size == -30001 means size 30000, and ~count < -1 means count > 0. Other sizes,
				// or an empty large pool, get a new array of exactly size bytes.
				if (~size == -30001 && ~LargeBufferPool.count < -1) {
					byte[] buffer = LargeBufferStore.buffers[--LargeBufferPool.count];
					LargeBufferStore.buffers[LargeBufferPool.count] = null;
					return buffer;
				} else {
					return new byte[size];
				}
			} else {
				// Sizes 100 and 5000 also end here when their pool is empty and kind is not 1.
				return null;
			}
		} catch (RuntimeException e) {
			// Wraps any runtime failure with a tag that holds both arguments; kind 1 and size
			// 30000 give "ku.A(1,30000)".
			throw ErrorWrapper.wrapException(e, new StringBuffer().append("ku.A(").append(kind).append(',').append(size).append(')').toString());
		}
	}

	/**
	 * Each call runs the stages in order: base, deferred wall, entities, depth span, final. A
	 * stage that is blocked returns early and leaves its flag set for a later visit. Clearing
	 * pending near the end marks the tile finished.
	 */
	static final void drawTile(TileDrawContext scene, Tile tile) {
		// A tile that is already finished has nothing left to draw, so a re-queued copy of it does
		// nothing.
		if (!tile.pending) {
			return;
		}

		short sceneX = tile.tileX;
		short sceneY = tile.tileY;
		byte level = tile.level;
		byte plane = tile.plane;
		// col and row are the tile's world position: the tile index shifted by
		// ShiftConstants.shift, plus LocDefinitionLoader.halfSize. If shift were 7 and halfSize
		// 64, tile 10 would give 1344.
		int col = (sceneX << ShiftConstants.shift) + LocDefinitionLoader.halfSize;
		int row = (sceneY << ShiftConstants.shift) + LocDefinitionLoader.halfSize;
		// Neighbour lookups below index this level's grid as planes[x][y].
		Tile[][] planes = TileGrid.tiles[level];

		// Set the renderer's state for this tile
		float zFactor;
		// When the sprite cache is the grounds array, the toolkit gets per-tile environment values
		// and a fixed factor. Otherwise the factor falls with plane: plane 0 gives 151.5 and plane
		// 2 gives 51.5.
		if (client.spriteCache == Link.grounds) {
			RenderTarget.toolkit.setTileEnvironment(Constants.scenes[0].indexOfX(col, row), TileShadeLookup.get(sceneX, sceneY), Link.lookup(sceneX, sceneY), TileTintLookup.get(sceneX, sceneY));
			zFactor = 251.5F;
		} else {
			zFactor = 201.5F - 50.0F * (plane + 1);
		}
		// Every later draw that shifts the depth range sets this value back afterwards, so each
		// draw starts from the tile's own range. A factor of 151.5 gives 227.25.
		RenderTarget.toolkit.setDepthRange(3000.0F, zFactor * 1.5F);

		// Base stage: ground, under-floor decoration, walls and wall decorations facing
		// objectFlags, then over-floor and edge decorations.
		if (tile.drawBase) {
			// While NodeState.started is false, the neighbour checks are skipped for this tile and
			// the flag is set, so the tiles after it are checked.
			if (NodeState.started) {
				// If the tile at level - 1 in the same cell is still pending, the method returns
				// with drawBase still set, so the base stage runs again on a later visit.
				if (level > 0) {
					Tile top = TileGrid.tiles[level - 1][sceneX][sceneY];
					if (top != null && top.pending) {
						return;
					}
				}
				// Only the neighbour on the far side from the reference is tested, within the
				// scene bounds. A pending neighbour blocks if its own base is undrawn, or if this
				// tile's border bit for that side is clear. The bits are 1 left, 4 right, 8 for y
				// - 1 and 2 for y + 1.
				if (sceneX <= CanvasLayout.lastWidth && sceneX > TileMarker.edgeX) {
					Tile left = planes[sceneX - 1][sceneY];
					if (left != null && left.pending && (left.drawBase || (tile.borderMask & 1) == 0)) {
						return;
					}
				}
				if (sceneX >= CanvasLayout.lastWidth && sceneX < LocDefinition2.spareCounterW - 1) {
					Tile right = planes[sceneX + 1][sceneY];
					if (right != null && right.pending && (right.drawBase || (tile.borderMask & 4) == 0)) {
						return;
					}
				}
				if (sceneY <= CenterOffsets.centerZ && sceneY > SceneBuilder.flushCount) {
					Tile bottom = planes[sceneX][sceneY - 1];
					if (bottom != null && bottom.pending && (bottom.drawBase || (tile.borderMask & 8) == 0)) {
						return;
					}
				}
				if (sceneY >= CenterOffsets.centerZ && sceneY < MapLimits.endX - 1) {
					Tile top = planes[sceneX][sceneY + 1];
					if (top != null && top.pending && (top.drawBase || (tile.borderMask & 2) == 0)) {
						return;
					}
				}
			} else {
				NodeState.started = true;
			}

			// Cleared before anything is drawn, so later visits skip the base stage even if this
			// call returns early further down.
			tile.drawBase = false;
			// A bridge tile first draws the ground tile it holds, using the depth range of the
			// ground's own plane. It then restores this tile's range.
			if (tile.bridge != null) {
				Tile ground = tile.bridge;
				RenderTarget.toolkit.setDepthRange(3000.0F, (201.5F - 50.0F * (ground.plane + 1)) * 1.5F);
				if (!TileOcclusion.isOccluded(ground.plane, sceneX, sceneY)) {
					Link.grounds[ground.plane].setLevel(sceneX, sceneY);
				}
				WallEntity baseModel = ground.wall;
				if (baseModel != null) {
					if (LightingSettings.enabled) {
						// If the ground wall's flags overlap the backWallMask an earlier visit
						// stored on this tile, lights come from the wall collector. Otherwise they
						// are gathered for the tile.
						if ((baseModel.flags & tile.backWallMask) != 0) {
							UnderlayLoader.collectWallLights(scene, baseModel.flags, plane, sceneX, sceneY);
						} else {
							TileLights.collect(scene, level, sceneX, sceneY);
						}
						// Lights are gathered into scene.lights and passed to the toolkit before
						// each draw, so each model is lit for its own position.
						RenderTarget.toolkit.setLights(scene.lights, scene.lightCount);
					}
					baseModel.draw(true, RenderTarget.toolkit);
				}
				DecodeState ent = ground.entities;
				// Every entity on the bridge's ground tile is drawn here, whatever its
				// lastDrawnCycle.
				while (ent != null) {
					SceneEntity entityModel = ent.entity;
					if (entityModel != null) {
						if (LightingSettings.enabled) {
							TileLights.collect(scene, level, sceneX, sceneY);
							RenderTarget.toolkit.setLights(scene.lights, scene.lightCount);
						}
						entityModel.draw(true, RenderTarget.toolkit);
					}
					ent = ent.next;
				}
				RenderTarget.toolkit.setDepthRange(3000.0F, zFactor * 1.5F);
			}
			// purge records whether the floor is visible. It gates the under-floor decoration here
			// and the over-floor and edge decorations after the walls.
			boolean purge = !TileOcclusion.isOccluded(plane, sceneX, sceneY);
			if (purge) {
				Link.grounds[plane].setLevel(sceneX, sceneY);
				FloorDecoration shapeUnder = tile.floorDecoration;
				// Decorations marked drawnFirst go under the walls. Raised ones get the factor
				// plus 48.5, so a factor of 151.5 becomes 200 * 1.5 = 300.
				if (shapeUnder != null && shapeUnder.drawnFirst) {
					if (shapeUnder.raised) {
						RenderTarget.toolkit.setDepthRange(3000.0F, (zFactor + 50.0F - 1.5F) * 1.5F);
					}

					if (LightingSettings.enabled) {
						TileLights.collect(scene, level, sceneX, sceneY);
						RenderTarget.toolkit.setLights(scene.lights, scene.lightCount);
					}

					RenderResult result = shapeUnder.draw(true, RenderTarget.toolkit);
					if (result != null) {
						result.source = shapeUnder;
						result.level = level;
						result.tileX = sceneX;
						result.tileY = sceneY;
						// Every add in this class passes Integer.MAX_VALUE as the second argument.
						PickingState.results.add(result, Integer.MAX_VALUE);
					}
					if (shapeUnder.raised) {
						RenderTarget.toolkit.setDepthRange(3000.0F, zFactor * 1.5F);
					}
				}
			}

			// Direction of the tile relative to the camera tile, 0..8
			int index = 0;
			// objectFlags gates what is drawn in this stage. backWallMask is stored on the tile
			// and gates what the final stage draws. Both stay unchanged when the tile has neither
			// a wall nor a wall decoration.
			int objectFlags = 0;
			WallEntity shapeBase = tile.wall;
			BaseModel shapeObject = tile.wallDecoration;
			if (shapeBase != null || shapeObject != null) {
				// index is the column part plus the row part. The column part is 0, 1 or 2 for
				// sceneX less than, equal to or greater than lastWidth. The row part is 0, 3 or 6
				// for sceneY greater than, equal to or less than centerZ. For example, sceneX >
				// lastWidth with sceneY < centerZ gives 2 + 6 = 8.
				if (CanvasLayout.lastWidth == sceneX) {
					index++;
				} else if (CanvasLayout.lastWidth < sceneX) {
					index += 2;
				}
				if (CenterOffsets.centerZ == sceneY) {
					index += 3;
				} else if (CenterOffsets.centerZ > sceneY) {
					index += 6;
				}
				objectFlags = FrontWallMasks.values[index];
				tile.backWallMask = BackWallMasks.values[index];
			}

			if (shapeBase != null) {
				// A wall whose flags meet the diagonal mask for this direction gets a wallMask and
				// wallOffset that control the deferred wall stage. The inverse is the mask minus
				// the offset, so mask 6 with offset 2 gives 4.
				if ((shapeBase.flags & DiagonalWallMasks.values[index]) != 0) {
					if (shapeBase.flags == 16) {
						tile.wallMask = 3;
						tile.wallOffset = Type16Offsets.values[index];
						tile.wallOffsetInverse = (byte) (3 - tile.wallOffset);
					} else if (shapeBase.flags == 32) {
						tile.wallMask = 6;
						tile.wallOffset = Type32Offsets.values[index];
						tile.wallOffsetInverse = (byte) (6 - tile.wallOffset);
					} else if (shapeBase.flags == 64) {
						tile.wallMask = 12;
						tile.wallOffset = Type64Offsets.values[index];
						tile.wallOffsetInverse = (byte) (12 - tile.wallOffset);
					} else {
						// Any other matching flag value uses mask 9, with offsets from
						// VertexBuffer.sampleBuffer.
						tile.wallMask = 9;
						tile.wallOffset = VertexBuffer.sampleBuffer[index];
						tile.wallOffsetInverse = (byte) (9 - tile.wallOffset);
					}
				} else {
					// A wallMask of 0 means this tile has no deferred wall stage.
					tile.wallMask = 0;
				}

				// The main wall is drawn now only for faces in objectFlags that are not occluded.
				// Faces in backWallMask wait for the final stage.
				if ((shapeBase.flags & objectFlags) != 0 && !WallOcclusion.isOccluded(plane, sceneX, sceneY, shapeBase.flags)) {
					if (LightingSettings.enabled) {
						TileLights.collect(scene, level, sceneX, sceneY);
						RenderTarget.toolkit.setLights(scene.lights, scene.lightCount);
					}
					RenderResult result = shapeBase.draw(true, RenderTarget.toolkit);
					if (result != null) {
						result.source = shapeBase;
						result.level = level;
						result.tileX = sceneX;
						result.tileY = sceneY;
						PickingState.results.add(result, Integer.MAX_VALUE);
					}
				}

				// The second wall follows the same rule as the main wall.
				WallEntity shape1B = tile.secondWall;
				if (shape1B != null && (shape1B.flags & objectFlags) != 0 && !WallOcclusion.isOccluded(plane, sceneX, sceneY, shape1B.flags)) {
					if (LightingSettings.enabled) {
						TileLights.collect(scene, level, sceneX, sceneY);
						RenderTarget.toolkit.setLights(scene.lights, scene.lightCount);
					}
					RenderResult result = shape1B.draw(true, RenderTarget.toolkit);
					if (result != null) {
						result.source = shape1B;
						result.level = level;
						result.tileX = sceneX;
						result.tileY = sceneY;
						PickingState.results.add(result, Integer.MAX_VALUE);
					}
				}
			}
			// Wall decorations use the factor minus 0.5, so 151.5 becomes 151.0 * 1.5 = 226.5.
			if (shapeObject != null && !ObjectOcclusion.isOccluded(plane, sceneX, sceneY, shapeObject.occlusionFlags(117))) {
				BaseModel animator = tile.altDecoration;
				RenderTarget.toolkit.setDepthRange(3000.0F, (zFactor - 0.5F) * 1.5F);
				if ((shapeObject.flags & objectFlags) != 0) {
					if (LightingSettings.enabled) {
						TileLights.collect(scene, level, sceneX, sceneY);
						RenderTarget.toolkit.setLights(scene.lights, scene.lightCount);
					}
					RenderResult result = shapeObject.draw(true, RenderTarget.toolkit);
					if (result != null) {
						result.source = shapeObject;
						result.level = level;
						result.tileX = sceneX;
						result.tileY = sceneY;
						PickingState.results.add(result, Integer.MAX_VALUE);
					}
				} else if (shapeObject.flags == 256) {
					// Flag value 256 chooses between the decoration and altDecoration. The offset
					// from the focus point is negated on x for rotations 1 and 2, and on z for
					// rotations 2 and 3.
					int dx = shapeObject.worldX - ViewState.focusX;
					int dz = shapeObject.worldZ - TerrainRenderer2.pendingFlag;
					int rot = shapeObject.rotation;
					int absX;
					if (rot == 1 || rot == 2) {
						absX = -dx;
					} else {
						absX = dx;
					}

					int absZ;
					if (rot == 2 || rot == 3) {
						absZ = -dz;
					} else {
						absZ = dz;
					}
					if (LightingSettings.enabled) {
						TileLights.collect(scene, level, sceneX, sceneY);
						RenderTarget.toolkit.setLights(scene.lights, scene.lightCount);
					}
					// For example, rotation 1 with dx 5 and dz 3 gives absX -5 and absZ 3. Since 3
					// < -5 is false, altDecoration is drawn if it is present.
					if (absZ < absX) {
						RenderResult result = shapeObject.draw(true, RenderTarget.toolkit);
						if (result != null) {
							result.source = shapeObject;
							result.level = level;
							result.tileX = sceneX;
							result.tileY = sceneY;
							PickingState.results.add(result, Integer.MAX_VALUE);
						}
					} else if (animator != null) {
						RenderResult result = animator.draw(true, RenderTarget.toolkit);
						if (result != null) {
							result.source = animator;
							result.level = level;
							result.tileX = sceneX;
							result.tileY = sceneY;
							PickingState.results.add(result, Integer.MAX_VALUE);
						}
					}
				}
				RenderTarget.toolkit.setDepthRange(3000.0F, zFactor * 1.5F);
			}
			// Over-floor decorations and edge decorations not marked drawnLast are drawn after the
			// walls, and only while the floor is visible.
			if (purge) {
				FloorDecoration shapeOver = tile.floorDecoration;
				if (shapeOver != null && !shapeOver.drawnFirst) {
					if (shapeOver.raised) {
						RenderTarget.toolkit.setDepthRange(3000.0F, (zFactor + 50.0F - 1.5F) * 1.5F);
					}
					if (LightingSettings.enabled) {
						TileLights.collect(scene, level, sceneX, sceneY);
						RenderTarget.toolkit.setLights(scene.lights, scene.lightCount);
					}
					RenderResult result = shapeOver.draw(true, RenderTarget.toolkit);
					if (result != null) {
						result.source = shapeOver;
						result.level = level;
						result.tileX = sceneX;
						result.tileY = sceneY;
						PickingState.results.add(result, Integer.MAX_VALUE);
					}
					if (shapeOver.raised) {
						RenderTarget.toolkit.setDepthRange(3000.0F, zFactor * 1.5F);
					}
				}
				EdgeDecoration dec = tile.edgeDecoration;
				if (dec != null && !dec.drawnLast) {
					if (LightingSettings.enabled) {
						TileLights.collect(scene, level, sceneX, sceneY);
						RenderTarget.toolkit.setLights(scene.lights, scene.lightCount);
					}
					RenderResult result = dec.draw(true, RenderTarget.toolkit);
					if (result != null) {
						result.source = dec;
						result.level = level;
						result.tileX = sceneX;
						result.tileY = sceneY;
						PickingState.results.add(result, Integer.MAX_VALUE);
					}
				}
			}
			// Now that drawBase is cleared, neighbours nearer the reference whose base checks were
			// blocked by this tile can retry, so those still pending are re-queued.
			byte borderMask = tile.borderMask;
			if (borderMask != 0) {
				if (sceneX < CanvasLayout.lastWidth && (borderMask & 4) != 0) {
					Tile right = planes[sceneX + 1][sceneY];
					if (right != null && right.pending) {
						LineDrawer.queue.push(right, true);
					}
				}
				if (sceneY < CenterOffsets.centerZ && (borderMask & 2) != 0) {
					Tile top = planes[sceneX][sceneY + 1];
					if (top != null && top.pending) {
						LineDrawer.queue.push(top, true);
					}
				}
				if (sceneX > CanvasLayout.lastWidth && (borderMask & 1) != 0) {
					Tile left = planes[sceneX - 1][sceneY];
					if (left != null && left.pending) {
						LineDrawer.queue.push(left, true);
					}
				}
				if (sceneY > CenterOffsets.centerZ && (borderMask & 8) != 0) {
					Tile bottom = planes[sceneX][sceneY - 1];
					if (bottom != null && bottom.pending) {
						LineDrawer.queue.push(bottom, true);
					}
				}
			}
		}
		// Deferred wall stage. The wall is drawn once no entity on the tile that is still undrawn
		// this cycle has (flags & wallMask) equal to wallOffset.
		if (tile.wallMask != 0) {
			boolean hasEntity = true;
			DecodeState ent = tile.entities;
			while (ent != null) {
				if (ent.entity.lastDrawnCycle != Base.drawCycle && (ent.flags & tile.wallMask) == tile.wallOffset) {
					hasEntity = false;
					break;
				}
				ent = ent.next;
			}
			if (hasEntity) {
				WallEntity shapeBase = tile.wall;
				if (!WallOcclusion.isOccluded(plane, sceneX, sceneY, shapeBase.flags)) {
					if (LightingSettings.enabled) {
						// Walls with flags 16, 32, 64 or 128 can take lights from a diagonal
						// neighbour within the scene bounds. For flags 16 with dx 5, dz 0 and
						// halfSize 64, the test 0 + 64 < 5 - 64 is false, so the tile's own lights
						// are used.
						if (shapeBase.flags >= 16) {
							int dx = sceneX - CanvasLayout.lastWidth;
							int dz = sceneY - CenterOffsets.centerZ;
							if (shapeBase.flags == 16) {
								if (dz + LocDefinitionLoader.halfSize < dx - LocDefinitionLoader.halfSize && sceneX > 0 && sceneY <= MapSize.depth) {
									TileLights.collect(scene, level, sceneX - 1, sceneY + 1);
								} else {
									TileLights.collect(scene, level, sceneX, sceneY);
								}
							} else if (shapeBase.flags == 32) {
								if (dz + LocDefinitionLoader.halfSize < -(dx + LocDefinitionLoader.halfSize) && sceneX < ModelLoader2.sceneWidth && sceneY < MapSize.depth) {
									TileLights.collect(scene, level, sceneX + 1, sceneY + 1);
								} else {
									TileLights.collect(scene, level, sceneX, sceneY);
								}
							} else if (shapeBase.flags == 64) {
								if (dz - LocDefinitionLoader.halfSize > dx + LocDefinitionLoader.halfSize && sceneX < ModelLoader2.sceneWidth && sceneY > 0) {
									TileLights.collect(scene, level, sceneX + 1, sceneY - 1);
								} else {
									TileLights.collect(scene, level, sceneX, sceneY);
								}
							} else if (shapeBase.flags == 128) {
								if (dz - LocDefinitionLoader.halfSize > -(dx - LocDefinitionLoader.halfSize) && sceneX > 0 && sceneY > 0) {
									TileLights.collect(scene, level, sceneX - 1, sceneY - 1);
								} else {
									TileLights.collect(scene, level, sceneX, sceneY);
								}
							} else {
								TileLights.collect(scene, level, sceneX, sceneY);
							}
						} else {
							TileLights.collect(scene, level, sceneX, sceneY);
						}
						RenderTarget.toolkit.setLights(scene.lights, scene.lightCount);
					}
					RenderResult result = shapeBase.draw(true, RenderTarget.toolkit);
					if (result != null) {
						result.source = shapeBase;
						result.level = level;
						result.tileX = sceneX;
						result.tileY = sceneY;
						PickingState.results.add(result, Integer.MAX_VALUE);
					}
				}
				// Cleared only after the wall's turn comes. While an entity blocks the wall,
				// wallMask stays set and the final stage returns early.
				tile.wallMask = 0;
			}
		}

		// Entity stage. Entities on the tile that have not been drawn this cycle are drawn in
		// priority order.
		if (tile.entitiesPending) {
			try {
				// Cleared first and set again if an entity is blocked. In that case the method
				// returns before the depth span and final stages.
				tile.entitiesPending = false;
				// count indexes scene.pendingEntities and scene.pendingPriorities, which must hold
				// every undrawn entity on the tile.
				int count = 0;
				DecodeState ent = tile.entities;
				while (ent != null) {
					SceneEntity model = ent.entity;

					if (model.lastDrawnCycle != Base.drawCycle) {
						// An entity covering a tile that is not ready yet stays pending
						boolean blocked = false;
						scan:
						for (int sx = model.minX; sx <= model.maxX; sx++) {
							for (int sz = model.minY; sz <= model.maxY; sz++) {
								Tile tile2 = planes[sx][sz];
								if (tile2.drawBase) {
									tile.entitiesPending = true;
									blocked = true;
									break scan;
								}
								// A covered tile with a deferred wall blocks the entity when the
								// entity's extent around that tile, masked by wallMask, equals
								// wallOffsetInverse. The extent bits are 1 for left, 4 for right,
								// 8 for y - 1 and 2 for y + 1. A 2-by-1 entity at its minX tile
								// sets only bit 4.
								if (tile2.wallMask != 0) {
									int bits = 0;
									if (sx > model.minX) {
										bits++;
									}
									if (sx < model.maxX) {
										bits += 4;
									}
									if (sz > model.minY) {
										bits += 8;
									}
									if (sz < model.maxY) {
										bits += 2;
									}
									if ((bits & tile2.wallMask) == tile2.wallOffsetInverse) {
										tile.entitiesPending = true;
										blocked = true;
										break scan;
									}
								}
							}
						}

						if (!blocked) {
							// The priority adds the entity's larger reach past the reference on
							// each axis. minX 3, maxX 6 and lastWidth 5 give 2. minY 8, maxY 9 and
							// centerZ 4 give 5. The priority is 7.
							int dx = CanvasLayout.lastWidth - model.minX;
							int hx = model.maxX - CanvasLayout.lastWidth;
							if (hx > dx) {
								dx = hx;
							}
							int dz = CenterOffsets.centerZ - model.minY;
							int hz = model.maxY - CenterOffsets.centerZ;
							if (hz > dz) {
								dz = hz;
							}

							scene.pendingEntities[count] = model;
							scene.pendingPriorities[count++] = dx + dz;
						}
					}
					ent = ent.next;
				}

				// Each round draws the undrawn entity with the highest priority; ties go to the
				// one farther from the focus by squared distance. Priorities at or below -50 never
				// win, and a round with no winner ends the loop.
				while (count > 0) {
					int bestIndex = -1;
					int bestPriority = -50;
					for (int i = 0; i < count; i++) {
						SceneEntity model = scene.pendingEntities[i];
						if (model.lastDrawnCycle != Base.drawCycle) {
							int p = scene.pendingPriorities[i];
							if (p > bestPriority) {
								bestPriority = p;
								bestIndex = i;
							} else if (p == bestPriority) {
								int dx1 = model.worldX - ViewState.focusX;
								int dz1 = model.worldZ - TerrainRenderer2.pendingFlag;
								int dx2 = scene.pendingEntities[bestIndex].worldX - ViewState.focusX;
								int dz2 = scene.pendingEntities[bestIndex].worldZ - TerrainRenderer2.pendingFlag;
								if (dx1 * dx1 + dz1 * dz1 > dx2 * dx2 + dz2 * dz2) {
									bestIndex = i;
								}
							}
						}
					}
					if (bestIndex == -1) {
						break;
					}

					SceneEntity model = scene.pendingEntities[bestIndex];
					// Marked as drawn before the occlusion test, so an occluded entity is also
					// skipped in later rounds and on other tiles this cycle.
					model.lastDrawnCycle = Base.drawCycle;
					if (!EntityOcclusion.isOccluded(plane, model.minX, model.maxX, model.minY, model.maxY, model.occlusionKey(0))) {
						if (LightingSettings.enabled) {
							// An entity with a nonzero diagonal adds the lights of two neighbours.
							// Which pair depends on the side of the line through the reference on
							// which the tile lies. Other entities gather lights over their whole
							// extent.
							if (model.diagonal != 0) {
								TileLights.collect(scene, level, sceneX, sceneY);
								int dx = sceneX - CanvasLayout.lastWidth;
								int dz = sceneY - CenterOffsets.centerZ;
								if (model.diagonal == 2) {
									if (dz > -dx) {
										PairLights.collect(scene, level, sceneX, sceneY - 1, sceneX - 1, sceneY);
									} else {
										PairLights.collect(scene, level, sceneX, sceneY + 1, sceneX + 1, sceneY);
									}
								} else if (dz > dx) {
									PairLights.collect(scene, level, sceneX, sceneY - 1, sceneX + 1, sceneY);
								} else {
									PairLights.collect(scene, level, sceneX, sceneY + 1, sceneX - 1, sceneY);
								}
							} else {
								RegionDrawer.collectArea(scene, level, model.minX, model.minY, model.maxX, model.maxY);
							}
							RenderTarget.toolkit.setLights(scene.lights, scene.lightCount);
						}
						RenderResult result = model.draw(true, RenderTarget.toolkit);
						if (result != null) {
							result.source = model;
							result.level = level;
							// An entity's result is tagged with its min corner, not with the tile
							// being processed.
							result.tileX = model.minX;
							result.tileY = model.minY;
							PickingState.results.add(result, Integer.MAX_VALUE);
						}
					}

					// Each covered tile that has a deferred wall, and each other pending covered
					// tile, is re-queued so stages waiting on this entity can go on.
					for (int sx = model.minX; sx <= model.maxX; sx++) {
						for (int sz = model.minY; sz <= model.maxY; sz++) {
							Tile tile2 = planes[sx][sz];
							if (tile2.wallMask != 0) {
								LineDrawer.queue.push(tile2, true);
							} else if ((sceneX != sx || sceneY != sz) && tile2.pending) {
								LineDrawer.queue.push(tile2, true);
							}
						}
					}
				}
				if (tile.entitiesPending) {
					return;
				}
			} catch (Exception e) {
				// Any exception clears the flag, so the tile moves on to its later stages instead
				// of retrying the entities.
				tile.entitiesPending = false;
			}
		}

		// Refreshed only when tile.frame equals the low byte of FrameCounter.value.
		if (tile.depthSpan != null && tile.frame == (byte) (FrameCounter.value & 0xff)) {
			DepthSpan model = tile.depthSpan;
			// y1 is the ground height from indexOfX. y2 is the gap to level + 1, or 8 << shift on
			// the last level. Both points are projected, and the third component of
			// scene.projected gives their depth.
			int y1 = Link.grounds[level].indexOfX(sceneX, sceneY);
			int y2;
			if (level < Layers.count - 1) {
				y2 = Link.grounds[level].indexOfX(sceneX, sceneY) - Link.grounds[level + 1].indexOfX(sceneX, sceneY);
			} else {
				y2 = 8 << ShiftConstants.shift;
			}
			PingThread.projector.project(col, y1, row, scene.projected);
			int min = scene.projected[2];
			PingThread.projector.project(col, y1 - y2, row, scene.projected);
			int max = scene.projected[2];
			// The two depths are put in order and widened by DepthPadding.value at each end;
			// depths 120 and 90 become near 90 - pad and far 120 + pad.
			if (min > max) {
				int temp = min;
				min = max;
				max = temp;
			}
			min -= DepthPadding.value;
			max += DepthPadding.value;
			model.near = min;
			model.far = max;
			model.active = true;
			RenderTarget.toolkit.submitDepthSpan(model);
		}

		// Final stage. Unlike the base checks, these neighbour checks ignore border bits: any
		// far-side neighbour that is still pending blocks.
		if (tile.pending) {
			// A wall that is still deferred keeps the tile open.
			if (tile.wallMask != 0) {
				return;
			}

			if (sceneX <= CanvasLayout.lastWidth && sceneX > TileMarker.edgeX) {
				Tile left = planes[sceneX - 1][sceneY];
				if (left != null && left.pending) {
					return;
				}
			}
			if (sceneX >= CanvasLayout.lastWidth && sceneX < LocDefinition2.spareCounterW - 1) {
				Tile right = planes[sceneX + 1][sceneY];
				if (right != null && right.pending) {
					return;
				}
			}
			if (sceneY <= CenterOffsets.centerZ && sceneY > SceneBuilder.flushCount) {
				Tile bottom = planes[sceneX][sceneY - 1];
				if (bottom != null && bottom.pending) {
					return;
				}
			}
			if (sceneY >= CenterOffsets.centerZ && sceneY < MapLimits.endX - 1) {
				Tile top = planes[sceneX][sceneY + 1];
				if (top != null && top.pending) {
					return;
				}
			}
			// From here on the tile counts as finished, and ConnectionCounter.remaining drops by
			// one for each finished tile.
			tile.pending = false;
			ConnectionCounter.remaining--;
			EdgeDecoration dec = tile.edgeDecoration;
			// Edge decorations marked drawnLast are drawn here, after the entities.
			if (dec != null && dec.drawnLast) {
				if (LightingSettings.enabled) {
					TileLights.collect(scene, level, sceneX, sceneY);
					RenderTarget.toolkit.setLights(scene.lights, scene.lightCount);
				}
				RenderResult result = dec.draw(true, RenderTarget.toolkit);
				if (result != null) {
					result.source = dec;
					result.level = level;
					result.tileX = sceneX;
					result.tileY = sceneY;
					PickingState.results.add(result, Integer.MAX_VALUE);
				}
			}

			// Faces stored in backWallMask during the base stage are drawn now, after the
			// entities: first the wall decoration, then the second wall, then the main wall.
			if (tile.backWallMask != 0) {
				BaseModel shapeObject = tile.wallDecoration;
				if (shapeObject != null && !ObjectOcclusion.isOccluded(plane, sceneX, sceneY, shapeObject.occlusionFlags(113))) {
					if ((shapeObject.flags & tile.backWallMask) != 0) {
						if (LightingSettings.enabled) {
							TileLights.collect(scene, level, sceneX, sceneY);
							RenderTarget.toolkit.setLights(scene.lights, scene.lightCount);
						}
						RenderResult result = shapeObject.draw(true, RenderTarget.toolkit);
						if (result != null) {
							result.source = shapeObject;
							result.level = level;
							result.tileX = sceneX;
							result.tileY = sceneY;
							PickingState.results.add(result, Integer.MAX_VALUE);
						}
					} else if (shapeObject.flags == 256) {
						int dx = shapeObject.worldX - ViewState.focusX;
						int dz = shapeObject.worldZ - TerrainRenderer2.pendingFlag;
						int rot = shapeObject.rotation;
						int absX;
						if (rot == 1 || rot == 2) {
							absX = -dx;
						} else {
							absX = dx;
						}
						int absZ;
						if (rot == 2 || rot == 3) {
							absZ = -dz;
						} else {
							absZ = dz;
						}

						if (LightingSettings.enabled) {
							TileLights.collect(scene, level, sceneX, sceneY);
							RenderTarget.toolkit.setLights(scene.lights, scene.lightCount);
						}
						BaseModel animator = tile.altDecoration;
						// This test is the opposite of the base stage: here the decoration itself
						// is drawn when the mirrored z exceeds the mirrored x.
						if (absZ > absX) {
							RenderResult result = shapeObject.draw(true, RenderTarget.toolkit);
							if (result != null) {
								result.source = shapeObject;
								result.level = level;
								result.tileX = sceneX;
								result.tileY = sceneY;
								PickingState.results.add(result, Integer.MAX_VALUE);
							}
						} else if (animator != null) {
							RenderResult result = animator.draw(true, RenderTarget.toolkit);
							if (result != null) {
								result.source = animator;
								result.level = level;
								result.tileX = sceneX;
								result.tileY = sceneY;
								PickingState.results.add(result, Integer.MAX_VALUE);
							}
						}
					}
				}
				WallEntity shapeBase = tile.wall;
				WallEntity shape1B = tile.secondWall;

				if (shape1B != null && (shape1B.flags & tile.backWallMask) != 0 && !WallOcclusion.isOccluded(plane, sceneX, sceneY, shape1B.flags)) {
					if (LightingSettings.enabled) {
						UnderlayLoader.collectWallLights(scene, shape1B.flags, level, sceneX, sceneY);
						RenderTarget.toolkit.setLights(scene.lights, scene.lightCount);
					}
					RenderResult result = shape1B.draw(true, RenderTarget.toolkit);
					if (result != null) {
						result.source = shape1B;
						result.level = level;
						result.tileX = sceneX;
						result.tileY = sceneY;
						PickingState.results.add(result, Integer.MAX_VALUE);
					}
				}
				if (shapeBase != null && (shapeBase.flags & tile.backWallMask) != 0 && !WallOcclusion.isOccluded(plane, sceneX, sceneY, shapeBase.flags)) {
					if (LightingSettings.enabled) {
						UnderlayLoader.collectWallLights(scene, shapeBase.flags, level, sceneX, sceneY);
						RenderTarget.toolkit.setLights(scene.lights, scene.lightCount);
					}
					RenderResult result = shapeBase.draw(true, RenderTarget.toolkit);
					if (result != null) {
						result.source = shapeBase;
						result.level = level;
						result.tileX = sceneX;
						result.tileY = sceneY;
						PickingState.results.add(result, Integer.MAX_VALUE);
					}
				}
			}

			// The tile at level + 1 in this cell is inserted into the queue. Pending neighbours
			// nearer the reference are then pushed, so drawing keeps moving toward the reference
			// tile.
			if (level < Layers.count - 1) {
				Tile lower = TileGrid.tiles[level + 1][sceneX][sceneY];
				if (lower != null && lower.pending) {
					LineDrawer.queue.insert(68, lower);
				}
			}
			if (sceneX < CanvasLayout.lastWidth) {
				Tile right = planes[sceneX + 1][sceneY];
				if (right != null && right.pending) {
					LineDrawer.queue.push(right, true);
				}
			}
			if (sceneY < CenterOffsets.centerZ) {
				Tile top = planes[sceneX][sceneY + 1];
				if (top != null && top.pending) {
					LineDrawer.queue.push(top, true);
				}
			}
			if (sceneX > CanvasLayout.lastWidth) {
				Tile left = planes[sceneX - 1][sceneY];
				if (left != null && left.pending) {
					LineDrawer.queue.push(left, true);
				}
			}
			if (sceneY > CenterOffsets.centerZ) {
				Tile bottom = planes[sceneX][sceneY - 1];
				if (bottom != null && bottom.pending) {
					LineDrawer.queue.push(bottom, true);
				}
			}
		}
	}

	/**
	 * Always drops ejCache. mlCache is dropped too only when mode is greater than 51, so 52 clears
	 * both and 51 clears only ejCache.
	 */
	public static void resetCaches(byte mode) {
		try {
			TileRenderer.ejCache = null;
			if (mode <= 51) {
				return;
			}
			mlCache = null;
		} catch (RuntimeException e) {
			// Wraps a runtime failure with a tag holding the mode, such as "ku.C(52)".
			throw ErrorWrapper.wrapException(e, ("ku.C(" + mode + ')'));
		}
	}

	static AsyncLoader ejCache = new AsyncLoader("M", "M", "M", "M");
	static CacheConfig mlCache = new CacheConfig(6, 4);
	static int lastIndex = -1;
    static ObjectCache objectCache;
}
