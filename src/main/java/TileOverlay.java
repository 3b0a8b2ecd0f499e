/**
 * Holds six integer settings (a level, an X origin, a Y offset, a style index, and an opacity and
 * scale that default to 128) and can copy them from another instance or build a duplicate. The
 * static helpers are separate: addHoverOptions projects the mouse into the 3D scene and adds menu
 * entries for the ground, players, NPCs, ground items and objects under the cursor, and encodeUtf8
 * writes a string as UTF-8 bytes. copyFrom, duplicate, addHoverOptions and encodeUtf8 each bump
 * their own static counter. Most methods catch any RuntimeException and rethrow it through
 * ErrorWrapper with their arguments in the message.
 */
final class TileOverlay {
	int level;
	int offsetY;
	int styleIndex;
	int opacity = 128;
	int scale = 128;
	int originX;
	/**
	 * reset sets this shared list to null, and nothing in this class assigns it again.
	 */
	static NodeList menuList = new NodeList();
	/**
	 * copyFrom, addHoverOptions, duplicate and encodeUtf8 each increment one of these counters on
	 * every call, including calls that return early or return null.
	 */
	static int copyCount;
	static int drawCount;
	static int cloneCount;
	static int encodeCount;

	/**
	 * Copies all six settings from other, field by field. A null other causes a
	 * NullPointerException, which is wrapped and rethrown. When check is greater than -74,
	 * styleIndex ends up as 37 instead of the copied value, because the override comes right after
	 * the copy.
	 */
	final void copyFrom(int check, TileOverlay other) {
		try {
			styleIndex = other.styleIndex;
			if (check > -74) {
				styleIndex = 37;
			}

			offsetY = other.offsetY;
			originX = other.originX;
			opacity = other.opacity;
			++copyCount;
			level = other.level;
			scale = other.scale;
		} catch (RuntimeException e) {
			// The message records check and whether other was null, but not the contents of other.
			throw ErrorWrapper.wrapException(e, "rm.C(" + check + ',' + (other != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Returns a new instance with the same six settings only when check is exactly 2, and null for
	 * any other value; cloneCount rises in both cases.
	 */
	final TileOverlay duplicate(int check) {
		try {
			++cloneCount;
			if (check != 2) {
				return null;
			} else {
				// The private constructor takes its arguments in the order originX, scale,
				// opacity, level, styleIndex, offsetY, so this call must keep that order.
				return new TileOverlay(originX, scale, opacity, level, styleIndex, offsetY);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "rm.A(" + check + ')');
		}
	}

	// Casts the mouse ray into the scene to add the walk option, then adds the options of every entity under the mouse.
	final static void addHoverOptions(int mouseX, Toolkit context, boolean viewOnly, int mouseY) {
		// This flag is read once. Each loop flag below starts as its negation, and several breaks
		// and continues run only when it is false.
		boolean guard = client.reentryGuard;

		try {
			++drawCount;

			// ~mouseX <= -1 means mouseX >= 0, and ~width != -1 means width != 0. The block
			// therefore runs only for a non-negative mouse position and a viewport with nonzero
			// size, which also keeps the divisions below from dividing by zero.
			if (~mouseX <= -1 && mouseY >= 0 && ~ViewportWidth.counterJ != -1 && ViewportHeight.loadCount != 0) {
				context.setViewport(ViewportX.poolCount, ViewportY.unusedCalls, ViewportWidth.counterJ, ViewportHeight.loadCount);
				context.setClipRect(ClipLeft.offset, ClipTop.offset, ViewportWidth.counterJ, ViewportHeight.loadCount);
				Camera camera = context.getCurrentCamera();
				camera.configure(CameraPositionX.value, CameraState.countD, CameraCounter.counter, CameraState.countA, CameraPitch.value, CameraYaw.spare);
				context.setCameraTransform(camera);
				// In view-only mode the viewport, clip and camera are still set up, but no menu
				// entries are added.
				if (viewOnly) {
					return;
				}

				// Without ground height data no walk target is computed, but the entity entries
				// further down are still added.
				if (Link.grounds != null) {
					int tileX = -1;
					int tileY = -1;
					int near = context.getNearPlane();
					// The mouse offset from the viewport origin is scaled by the near and far
					// plane depths, which gives two camera-space points on the pick ray. Example:
					// with near 50, the mouse 100 pixels right of the origin and a width of 400,
					// nearX = 50 * 100 / 400 = 12.
					int nearX = near * (-ViewportX.poolCount + mouseX) / ViewportWidth.counterJ;
					int nearY = near * (-ViewportY.unusedCalls + mouseY) / ViewportHeight.loadCount;
					int far = context.getFarPlane();
					int farX = far * (mouseX - ViewportX.poolCount) / ViewportWidth.counterJ;
					int farY = far * (mouseY - ViewportY.unusedCalls) / ViewportHeight.loadCount;
					int[] start = new int[]{nearX, nearY, near};
					// start and end are read back after these calls, so the code relies on
					// transformPoint writing the converted point into the array it is given.
					camera.transformPoint(start);
					int[] end = new int[]{farX, farY, far};
					camera.transformPoint(end);
					// step moves from 0 toward 1 along the segment, and each sample point is start
					// plus step times the delta.
					float step = 0.0F;
					int deltaX = end[0] - start[0];
					int deltaY = -start[1] + end[1];
					int deltaZ = -start[2] + end[2];

					// Walks along the ray until it passes below the ground of the tile it is over.
					boolean check = !guard;
					// When check is true the loop only tests step < 1 and then clears check. After
					// each rejected sample it adds 0.01 to step and sets check again. If step
					// reaches 1 with no hit, tileX stays -1 and the loop exits without an entry,
					// so at most about 100 samples are taken.
					while (true) {
						if (!check) {
							int pointX = (int) (step * (float) deltaX + (float) start[0]);
							int cellX = pointX >> 655091751;
							int pointZ = (int) ((float) start[2] + step * (float) deltaZ);
							int cellZ = pointZ >> 1884025287;
							// A sample whose cell is at or below 0, or at or beyond the scene
							// width or depth, is skipped without ending the search, so a ray that
							// starts outside the scene can still hit ground later.
							if (cellX <= 0 || cellZ <= 0 || ~ModelLoader2.sceneWidth >= ~cellX || ~MapSize.depth >= ~cellZ) {
								step = (float) ((double) step + 0.01D);
								check = true;
								continue;
							}

							// The height comes from the local player's plane. It comes from the
							// plane above instead when that plane is below 3 and bit 2 of the
							// frameData[1] entry for the cell is set.
							int heightLevel = Login.localPlayer.plane;
							if (heightLevel < 3 && (2 & VertexBuffer.frameData[1][cellX][cellZ]) != 0) {
								++heightLevel;
							}

							// A sample counts as a hit only when the ground height there is less
							// than the ray's Y at that step; otherwise the search moves on.
							if (!(Link.grounds[heightLevel].indexOfY(pointX, pointZ) < (float) deltaY * step + (float) start[1])) {
								step = (float) ((double) step + 0.01D);
								check = true;
								continue;
							}

							// The hit point is offset by the local player's size minus one before
							// it is shifted down, so only players of size one use no offset.
							tileX = pointX + (Login.localPlayer.getSize(0) - 1 << 1996162118) >> 1280569351;
							tileY = (-1 + Login.localPlayer.getSize(0) << -1875290) + pointZ >> 164786983;
							if (guard) {
								step = (float) ((double) step + 0.01D);
								check = true;
								continue;
							}
						} else if (step < 1.0F) {
							check = false;
							continue;
						}

						// ~tileX != 0 means tileX != -1, which is true only when the ray hit
						// ground.
						if (~tileX != 0 && ~tileY != 0) {
							// In targeting mode with bit 64 of the target flags set, a targeted "
							// ->" entry takes the place of the walk option. If the selected widget
							// cannot be found, the selection is reset and no ground entry is added
							// at all.
							if (Targeting.active && ~(64 & TargetFlags.mask) != -1) {
								if (Interfaces.find(SceneData.selectedId, SelectedWidget.slot, (byte) 111) == null) {
									Selection.reset((byte) -60);
									if (!guard) {
										break;
									}
								}

								MenuEntries.add(" ->", tileY, (byte) -120, tileX, 45, -1, true, 0L, SelectedActionName.text, TargetCursor.id, false);
								if (!guard) {
									break;
								}
							}

							// An extra ground entry with action 49 is added only when these two
							// shared references point to the same object.
							if (GameState.stellarDawnCache == Camera.sharedState) {
								MenuEntries.add("", tileY, (byte) -120, tileX, 49, -1, true, 0L, MenuText.groundAction.translate(LaunchOptions.language, -77), -1, false);
							}

							++SceneInfo.walkCount;
							MenuEntries.add("", tileY, (byte) -120, tileX, 5, -1, true, 0L, WalkOption.text, WalkCursor.id, false);
						}
						break;
					}
				}

				NodeList entries = SceneEntities.cacheSlot;
				// Each pick entry is used only when it is on the local player's plane (or
				// GameState.ready is set) and its area contains the mouse point for this toolkit.
				PickEntry entry = (PickEntry) entries.first(16);
				boolean entryCheck = !guard;
				while (true) {
					if (entryCheck) {
						if (entry == null) {
							return;
						}

						entryCheck = false;
					} else {
						entryBlock: {
							if ((GameState.ready || entry.layer == Login.localPlayer.plane) && entry.contains(mouseX, mouseY, context, (byte) 114)) {
								if (entry.entity instanceof Player) {
									Player player = (Player) entry.entity;
									int size = player.getSize(0);
									// An even-sized player must have the low seven bits of fineX
									// and fineY at zero, and an odd-sized one must have them at
									// 64. Only then are other entities inside its footprint
									// collected. Example: size 2 with fineX 1280 passes, and fineX
									// 1300 fails.
									if (~(1 & size) == -1 && (player.fineX & 127) == 0 && (127 & player.fineY) == 0
											|| ~(1 & size) == -2 && ~(127 & player.fineX) == -65 && (127 & player.fineY) == 64) {
										// areaX and areaY are the origin of the footprint: the
										// fine position moved back by size minus one, shifted.
										int areaX = player.fineX - (player.getSize(0) - 1 << -1728481530);
										int areaY = player.fineY + -(player.getSize(0) - 1 << -477956282);
										int npcIndex = 0;
										// The loop runs over the active NPC indices first. When
										// they run out it goes through the player index list once
										// and then leaves.
										boolean npcCheck = !guard;
										while (true) {
											if (npcCheck) {
												if (~ActiveEntities.count >= ~npcIndex) {
													int count = PlayerCount.value;
													int[] indices = PlayerIndices.values;
													int playerIndex = 0;
													boolean playerCheck = !guard;
													while (true) {
														if (playerCheck) {
															if (playerIndex >= count) {
																break;
															}

															playerCheck = false;
														} else {
															// Another player is skipped when it is null, already
															// stamped this frame, the hovered player itself, or
															// not visible.
															Player other = PlayerList.players[indices[playerIndex]];
															if (other != null && ~FrameCounter.current != ~other.menuStamp && player != other
																	&& (other.visible || guard)) {
																int otherX = other.fineX + -(other.getSize(0) - 1 << -1611248698);
																int otherY = other.fineY - (other.getSize(0) - 1 << 245509830);
																// The other player must start at or after the
																// footprint origin, and its size must fit within the
																// hovered player's size minus its shifted offset, on
																// both axes. Only fully contained players get
																// entries.
																if (~areaX >= ~otherX && other.getSize(0)
																		<= -(otherX + -areaX >> 1257194343) + player.getSize(0)
																		&& areaY <= otherY && other.getSize(0)
																		<= -(otherY + -areaY >> -1946675865) + player.getSize(0)) {
																	// The first argument is true when the entry is on a
																	// different plane from the local player. Setting
																	// menuStamp to the current frame stops this player
																	// from getting a second set of options later in the
																	// same frame.
																	PlayerMenu.addOptions(~Login.localPlayer.plane != ~entry.layer, other, 2098);
																	other.menuStamp = FrameCounter.current;
																}
															}

															++playerIndex;
															playerCheck = true;
														}
													}
													break;
												}

												npcCheck = false;
											} else {
												// NPC indices with no node in the table are skipped.
												plane node = (plane) NpcTable.nodes.fetch(0, NpcIndices.values[npcIndex]);
												if (node != null) {
													Npc npc = node.npc;
													if (FrameCounter.current != npc.menuStamp && (npc.visible || guard)) {
														int npcX = -(-1 + npc.definition.size << 1110519366) + npc.fineX;
														int npcY = -(npc.definition.size - 1 << -693998778) + npc.fineY;
														if (~npcX <= ~areaX && npc.definition.size <= player.getSize(0) - (npcX - areaX >> -131828089)
																&& npcY >= areaY
																&& ~npc.definition.size >= ~(-(-areaY + npcY >> -2109669401) + player.getSize(0))) {
															NpcMenu.addOptions(npc, ~entry.layer != ~Login.localPlayer.plane, (byte) -44);
															npc.menuStamp = FrameCounter.current;
														}
													}
												}

												++npcIndex;
												npcCheck = true;
											}
										}
									}

									// If the player was already stamped this frame, for example as
									// part of an earlier entity's footprint, the rest of the type
									// checks for this entry are skipped.
									if (player.menuStamp == FrameCounter.current) {
										break entryBlock;
									}

									PlayerMenu.addOptions(Login.localPlayer.plane != entry.layer, player, 2098);
									player.menuStamp = FrameCounter.current;
								}

								if (entry.entity instanceof Npc) {
									Npc npc = (Npc) entry.entity;
									if (npc.definition != null) {
										// The alignment rule is the same as for players but uses
										// the size from the NPC definition. An NPC with no
										// definition gets no options.
										if ((1 & npc.definition.size) == 0 && ~(npc.fineX & 127) == -1 && ~(127 & npc.fineY) == -1
												|| (npc.definition.size & 1) == 1 && (127 & npc.fineX) == 64 && (127 & npc.fineY) == 64) {
											int areaX = -(-1 + npc.definition.size << 2008548006) + npc.fineX;
											int areaY = -(npc.definition.size - 1 << -842482298) + npc.fineY;
											int npcIndex = 0;
											boolean npcCheck = !guard;
											while (true) {
												if (npcCheck) {
													if (npcIndex >= ActiveEntities.count) {
														int count = PlayerCount.value;
														int[] indices = PlayerIndices.values;
														int playerIndex = 0;
														boolean playerCheck = !guard;
														while (true) {
															if (playerCheck) {
																if (playerIndex >= count) {
																	break;
																}

																playerCheck = false;
															} else {
																Player other = PlayerList.players[indices[playerIndex]];
																if (other != null && ~FrameCounter.current != ~other.menuStamp
																		&& (other.visible || guard)) {
																	int otherX = other.fineX - (other.getSize(0) - 1 << 942227782);
																	int otherY = other.fineY + -(-1 + other.getSize(0) << -874826074);
																	if (otherX >= areaX && ~other.getSize(0)
																			>= ~(-(-areaX + otherX >> -572122969) + npc.definition.size)
																			&& otherY >= areaY && ~other.getSize(0)
																			>= ~(-(otherY - areaY >> 2144193287) + npc.definition.size)) {
																		PlayerMenu.addOptions(Login.localPlayer.plane != entry.layer, other, 2098);
																		other.menuStamp = FrameCounter.current;
																	}
																}

																++playerIndex;
																playerCheck = true;
															}
														}
														break;
													}

													npcCheck = false;
												} else {
													plane node = (plane) NpcTable.nodes.fetch(0, NpcIndices.values[npcIndex]);
													if (node != null) {
														Npc otherNpc = node.npc;
														// This loop excludes the hovered NPC itself, while
														// the player loop above has no such test.
														if (otherNpc.menuStamp != FrameCounter.current && npc != otherNpc && (otherNpc.visible || guard)) {
															int otherX = otherNpc.fineX + -(-1 + otherNpc.definition.size << -524053850);
															int otherY = otherNpc.fineY + -(otherNpc.definition.size - 1 << 156522118);
															if (otherX >= areaX
																	&& ~(npc.definition.size - (otherX + -areaX >> -390225209)) <= ~otherNpc.definition.size
																	&& areaY <= otherY
																	&& otherNpc.definition.size <= npc.definition.size + -(otherY + -areaY >> -821532473)) {
																NpcMenu.addOptions(otherNpc, ~entry.layer != ~Login.localPlayer.plane, (byte) -44);
																otherNpc.menuStamp = FrameCounter.current;
															}
														}
													}

													++npcIndex;
													npcCheck = true;
												}
											}
										}

										if (~FrameCounter.current == ~npc.menuStamp) {
											break entryBlock;
										}

										NpcMenu.addOptions(npc, ~entry.layer != ~Login.localPlayer.plane, (byte) -44);
										npc.menuStamp = FrameCounter.current;
									}
								}

								if (entry.entity instanceof GroundItemMarker) {
									// The pile key packs world X, layer and world Y into one int
									// with OR and shifts, so the region base has to be added to
									// the tile coordinates first.
									int worldX = entry.tileX - -RegionBaseX.value;
									int worldY = entry.tileY + RegionBaseY.value;
									ItemPile pile = (ItemPile) GroundItems.piles.fetch(0, worldX | (entry.layer << -2067955972 | worldY << 1732711182));
									if (pile != null) {
										// Items are visited in list order, starting from
										// peekFirst.
										GroundItem item = (GroundItem) pile.items.peekFirst(3344);
										boolean itemCheck = !guard;
										while (true) {
											if (itemCheck) {
												if (item == null) {
													break;
												}

												itemCheck = false;
											} else {
												ItemDefinition definition = ItemDefinitions.loader.lookup(item.id, (byte) 79);
												itemBlock: {
													if (!Targeting.active) {
														if (Login.localPlayer.plane == entry.layer) {
															String[] options = definition.options;
															// Options go from index 4 down to 0, so a non-null
															// options array needs at least five slots. The
															// action codes are: index 0→19, 1→8, 2→9, 3→48,
															// 4→18.
															int optionIndex = 4;
															boolean optionCheck = !guard;
															while (true) {
																if (optionCheck) {
																	if (optionIndex < 0) {
																		break;
																	}

																	optionCheck = false;
																} else {
																	if (options != null && options[optionIndex] != null) {
																		int action = 0;
																		if (~optionIndex == -1) {
																			action = 19;
																		}

																		// The default cursor is replaced when the index
																		// matches cursorOption1 or cursorOption2.
																		// cursorOption2 is tested later, so it wins when
																		// both match.
																		int cursor = DefaultCursor.id;
																		if (optionIndex == 1) {
																			action = 8;
																		}

																		if (~optionIndex == -3) {
																			action = 9;
																		}

																		if (~optionIndex == -4) {
																			action = 48;
																		}

																		if (optionIndex == definition.cursorOption1) {
																			cursor = definition.cursor1;
																		}

																		if (optionIndex == 4) {
																			action = 18;
																		}

																		if (~definition.cursorOption2 == ~optionIndex) {
																			cursor = definition.cursor2;
																		}

																		MenuEntries.add(new StringBuffer("<col=ff9040>").append(definition.name).toString(), entry.tileY, (byte) -120, entry.tileX, action, -1, true, item.id, options[optionIndex], cursor, false);
																		++GroundItemStats.optionCount;
																	}

																	--optionIndex;
																	optionCheck = true;
																}
															}
														}

														++ExamineStats.updateCount;
														// When not targeting, every item gets an examine
														// entry (action 1007), even when it is on another
														// plane; the last argument is true when the layers
														// differ. Breaking itemBlock then skips the
														// targeting check.
														MenuEntries.add(new StringBuffer("<col=ff9040>").append(definition.name).toString(), entry.tileY, (byte) -120, entry.tileX, 1007, -1, true, item.id, GlTypeMapper.examineText.translate(LaunchOptions.language, -102), ExamineCursor.id, ~Login.localPlayer.plane != ~entry.layer);
														if (!guard) {
															break itemBlock;
														}
													}

													if (entry.layer == Login.localPlayer.plane) {
														// A targetParam of -1 leaves param null, so no
														// parameter filter applies.
														ParamDefinition param = ~SelectedSpell.targetParam != 0 ? Params.loader.find(128, SelectedSpell.targetParam) : null;
														// When bit 1 of the target flags is set, the item
														// qualifies if there is no filter or if its value
														// for the parameter differs from the parameter's
														// default.
														if ((TargetFlags.mask & 1) != 0 && (param == null
																|| definition.getParam(SelectedSpell.targetParam, (byte) -61, param.defaultValue) != param.defaultValue)) {
															++StaticCaches.cacheCount;
															MenuEntries.add(new StringBuffer(String.valueOf(SelectedItem.label)).append(" -> <col=ff9040>").append(definition.name).toString(), entry.tileY, (byte) -120, entry.tileX, 2, -1, true, item.id, SelectedActionName.text, TargetCursor.id, false);
														}
													}
												}

												// The next item is fetched before the null test at
												// the top of the loop, which ends the walk after the
												// last item.
												item = (GroundItem) pile.items.peekNext((byte) -43);
												itemCheck = true;
											}
										}
									}
								}

								if (entry.entity instanceof Renderable) {
									Renderable object = (Renderable) entry.entity;
									ObjectDefinition definition = ObjectDefinitions.loader.get((byte) 123, object.getId(false));
									// Objects with variants are resolved against the current
									// variable store, which can yield null; a null definition
									// produces no entries.
									if (definition.variants != null) {
										definition = definition.transform(true, VariableStore.current);
									}

									if (definition != null) {
										if (!Targeting.active) {
											if (~entry.layer == ~Login.localPlayer.plane) {
												String[] actions = definition.actions;
												if (actions != null) {
													// The action codes are: index 0→59, 1→57, 2→22,
													// 3→10, 4→1011. A non-null actions array needs at
													// least five slots.
													int actionIndex = 4;
													boolean actionCheck = !guard;
													while (true) {
														if (actionCheck) {
															if (actionIndex < 0) {
																break;
															}

															actionCheck = false;
														} else {
															if (actions[actionIndex] != null) {
																int action = 0;
																int cursor = DefaultCursor.id;
																if (actionIndex == 0) {
																	action = 59;
																}

																if (~actionIndex == -2) {
																	action = 57;
																}

																if (~actionIndex == -3) {
																	action = 22;
																}

																if (~actionIndex == -4) {
																	action = 10;
																}

																if (~actionIndex == -5) {
																	action = 1011;
																}

																if (actionIndex == definition.cursorOption1) {
																	cursor = definition.cursor1;
																}

																if (~actionIndex == ~definition.cursorOption2) {
																	cursor = definition.cursor2;
																}

																++ObjectStats.optionCount;
																// viewOnly is always false at this point, because
																// the method returns earlier when it is true.
																MenuEntries.add(new StringBuffer("<col=00ffff>").append(definition.name).toString(), entry.tileY, (byte) -120, entry.tileX, action, -1, true, ObjectKeys.keyFor(entry.tileX, entry.tileY, viewOnly, object), actions[actionIndex], cursor, false);
															}

															--actionIndex;
															actionCheck = true;
														}
													}
												}
											}

											// The examine entry uses action 1008 and the
											// definition id as its key.
											MenuEntries.add(new StringBuffer("<col=00ffff>").append(definition.name).toString(), entry.tileY, (byte) -120, entry.tileX, 1008, -1, true, definition.id, GlTypeMapper.examineText.translate(LaunchOptions.language, 93), ExamineCursor.id, Login.localPlayer.plane != entry.layer);
											++ObjectExamineStats.count;
											if (!guard) {
												break entryBlock;
											}
										}

										if (~entry.layer == ~Login.localPlayer.plane) {
											ParamDefinition param = ~SelectedSpell.targetParam != 0 ? Params.loader.find(128, SelectedSpell.targetParam) : null;
											// Object targeting uses bit 4 of the target flags and
											// action 58. Otherwise it applies the same parameter
											// filter as ground items.
											if (~(TargetFlags.mask & 4) != -1 && (param == null
													|| ~definition.getParam(SelectedSpell.targetParam, 8, param.defaultValue) != ~param.defaultValue)) {
												++ObjectUseStats.count;
												MenuEntries.add(new StringBuffer(String.valueOf(SelectedItem.label)).append(" -> <col=00ffff>").append(definition.name).toString(), entry.tileY, (byte) -120, entry.tileX, 58, -1, true, ObjectKeys.keyFor(entry.tileX, entry.tileY, false, object), SelectedActionName.text, TargetCursor.id, false);
											}
										}
									}
								}
							}
						}

						// When next returns null, the check at the top of the loop returns from
						// the method.
						entry = (PickEntry) entries.next(16);
						entryCheck = true;
					}
				}
			}
		} catch (RuntimeException e) {
			// The message shows the toolkit only as null or a placeholder.
			throw ErrorWrapper.wrapException(e, "rm.B(" + mouseX + ',' + (context != null ? "{...}" : "null") + ',' + viewOnly + ',' + mouseY + ')');
		}
	}

	/**
	 * Sets menuList to null and then divides 11 by (-54 - check) / 62. That divisor is 0 for check
	 * from -115 to 7, which throws an ArithmeticException that is wrapped like any other. Example:
	 * check 32 gives -86 / 62 = -1, so nothing is thrown. menuList is null in both cases.
	 */
	public static void reset(byte check) {
		try {
			menuList = null;
			int result = 11 / ((-54 - check) / 62);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "rm.E(" + check + ')');
		}
	}

	// Writes the text as UTF-8 into the buffer at the offset and returns the number of bytes written.
	static final int encodeUtf8(byte[] buffer, int check, int offset, String text) {
		boolean guard = client.reentryGuard;

		try {
			++encodeCount;
			int length = text.length();
			int position = offset;
			// A check above -47 calls reset, which sets menuList to null as a side effect.
			// reset(32) does not throw.
			if (check > -47) {
				reset((byte) 32);
			}

			// There is no bounds check. The buffer needs room for up to three bytes per char from
			// offset, or the ArrayIndexOutOfBoundsException is wrapped.
			int index = 0;
			boolean lengthCheck = !guard;
			while (true) {
				if (lengthCheck) {
					// ~length >= ~index means index >= length. The result is the number of bytes
					// written (position minus offset), so an empty string returns 0.
					if (~length >= ~index) {
						return -offset + position;
					}

					lengthCheck = false;
					continue;
				}

				// Each char is encoded on its own, so a surrogate pair becomes two three-byte
				// sequences.
				char character = text.charAt(index);
				charBlock: {
					// Chars up to 127 take one byte, 128 to 2047 take two, and 2048 and above take
					// three; ~character < -2048 means character > 2047. Example: "aé" takes 1 + 2
					// = 3 bytes.
					if (character > 127) {
						if (~character < -2048) {
							buffer[position++] = (byte) Bits.bitOr(character >> 1724459692, 224);
							buffer[position++] = (byte) Bits.bitOr(BitMasks.bitAnd(4066, character) >> 512642278, 128);
							buffer[position++] = (byte) Bits.bitOr(128, BitMasks.bitAnd(63, character));
							if (!guard) {
								break charBlock;
							}
						}

						buffer[position++] = (byte) (Bits.bitOr(character, 12319) >> -1282482426);
						buffer[position++] = (byte) Bits.bitOr(BitMasks.bitAnd(63, character), 128);
						if (guard) {
							buffer[position++] = (byte) character;
						}
					} else {
						buffer[position++] = (byte) character;
					}
				}

				++index;
				lengthCheck = true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "rm.D(" + (buffer != null ? "{...}" : "null") + ',' + check + ',' + offset + ',' + (text != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Used by duplicate. The 128 defaults are assigned and then overwritten by the arguments.
	 */
	private TileOverlay(int originX, int scale, int opacity, int level, int styleIndex, int offsetY) {
		try {
			this.scale = 128;
			this.opacity = 128;
			this.scale = scale;
			this.opacity = opacity;
			this.originX = originX;
			this.level = level;
			this.offsetY = offsetY;
			this.styleIndex = styleIndex;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "rm.<init>(" + originX + ',' + scale + ',' + opacity + ',' + level + ',' + styleIndex + ',' + offsetY + ')');
		}
	}

	/**
	 * Only originX is set. level, offsetY and styleIndex stay 0, and opacity and scale stay 128.
	 */
	TileOverlay(int originX) {
		try {
			this.scale = 128;
			this.opacity = 128;
			this.originX = originX;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "rm.<init>(" + originX + ')');
		}
	}

	static {
		// Builds a message in four languages. This class keeps no reference to the instance.
		new LocalizedText("Leave request already in progress - please wait...", "Du versuchst bereits, einen Chatraum zu verlassen - bitte warte.", "Demande de sortie déjà effectuée - veuillez patienter...", "Solicitação de saída já em andamento. Aguarde...");
	}
    static void a(int arg0, Toolkit arg1, boolean arg2, int arg3) {
        // No caller shows more.
    }
}
