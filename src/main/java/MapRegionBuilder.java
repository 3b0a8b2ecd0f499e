/**
 * Builds a map region into the scene: it decodes terrain and location streams, places each
 * location's renderable, shadow, occlusion bits and collision, and can remove them again.
 * readTileData and readLocData walk an opcode stream, either for a whole 64x64 block or for one
 * 8x8 chunk rotated into a new position, and fill tileFlags, an environment array and accumulated
 * data that is applied per chunk. readLocations and readBoundLocs decode delta-packed location
 * records in the same two ways and pass each record to addLocation, which branches on shape and
 * rotation. markBlockedTiles then merges the occlusion bits that addLocation set into occluders
 * and sets occlusionFlags to null, so all placement must come first. removeLocation reverses a
 * placement for one of four scene slots, and static counters record how often each entry point
 * runs.
 */
final class MapRegionBuilder extends SceneBuilder
{

	/**
	 * Sets sceneCache to null on every call; actionLabels is also set to null only when guard is
	 * above 84, so a guard of 84 or less keeps it.
	 */
	public static void resetStatics(int guard)
	{
		try
		{
			sceneCache = null;
			if (guard <= 84)
				return;
			actionLabels = null;
		}
		catch (RuntimeException exception)
		{
			// Failures are rethrown wrapped with a tag and the argument values; the other methods
			// wrap theirs the same way, printing object arguments only as {...} or null.
			throw ErrorWrapper.wrapException(exception, "gn.T(" + guard + ')');
		}
	}

	/**
	 * Lowest plane passed to addLocation so far: it starts at 99 so the first placement lowers it,
	 * and readBoundLocs sets it to -13 when its boolean argument is true.
	 */
	int zLevel;

	/**
	 * Planes, width, length and the low-memory switch go straight to SceneBuilder, together with
	 * default render settings and default flags.
	 */
	MapRegionBuilder(int planes, int width, int length, boolean lowMemory)
	{
		super(planes, width, length, lowMemory, ActorRenderer.defaultSetting, Flags.defaultFlags);
		zLevel = 99;
	}

	/**
	 * Decodes one terrain block's opcode stream at tile offset (offsetX, offsetY) until the buffer
	 * is used up: 0 starts a new accumulator read from the stream, 1 places a batch of locations,
	 * 2 decodes into the accumulator, 128 fills environment and 129 sets tile flags. Afterwards
	 * the accumulator is applied to each 8x8 chunk the block covers, and if no 129 block was read,
	 * flags in the area are cleared.
	 */
	final void readTileData(byte guard, int offsetY, int offsetX, Toolkit context, PacketBuffer buffer,
			int[] environment)
	{
		// Each loop below pairs its counter with a check flag seeded from this value; when it is
		// false, every loop tests its bound before the first pass, and the ranges given in these
		// notes assume that case.
		boolean reentry = client.reentryGuard;
		try
		{
			decodeCallCount++;
			// In low-detail mode nothing is read, so the buffer position stays where the caller
			// left it and no flags change.
			if (lowDetail)
				return;
			// Becomes 1 once an opcode-129 block has covered all four planes; this decides whether
			// the clearing pass at the end runs.
			int flagsRead = 0;
			// A guard below 18 also sets actionLabels to null.
			if (guard < 18)
				actionLabels = null;
			LocAccumulator accumulator = null;
			// -1 in slot 0 marks the environment as not set by this stream; opcode 128 overwrites
			// slots 0 to 4.
			if (environment != null)
				environment[0] = -1;
			// ~position > ~length is the same test as position < length, so the loop runs until
			// every byte has been consumed.
			readLoop: while (~buffer.position > ~buffer.data.length)
			{
				int opcode = buffer.readUnsignedByte((byte) 34);
				opcodeBlock:
				{
					if (opcode != 0)
					{
						if (opcode != 1)
						{
							if (opcode == 2)
							{
								// The accumulator is created lazily, so several opcode-2 blocks
								// decode into the same object until an opcode 0 replaces it.
								if (accumulator == null)
									accumulator = new LocAccumulator();
								accumulator.decode(buffer, -50);
								if (!reentry)
									continue;
							}
							if (opcode != 128)
							{
								// per-plane tile flags, either copied, filled in 4x4 blocks or cleared
								if (opcode == 129)
								{
									// The outer array for four planes is created once and kept
									// across calls; each plane's grid is allocated only when a
									// mode needs it.
									if (tileFlags == null)
										tileFlags = new byte[4][][];
									int plane = 0;
									int checkPlane = reentry ? 0 : 1;
									while (true)
									{
										if (checkPlane != 0)
										{
											if (plane >= 4)
											{
												flagsRead = 1;
												if (reentry)
													break;
												continue readLoop;
											}
											checkPlane = 0;
										}
										else
										{
											// Mode 0 clears this plane's 64x64 window if its grid
											// exists, 1 reads 256 packed values, 2 copies the
											// window from the plane below, and any other value, or
											// 0 on a missing grid, changes nothing and reads no
											// further bytes.
											byte mode = buffer.readByte(65280);
											planeBlock:
											{
												// ~mode != -1 means mode != 0; a mode of 0 with an
												// existing grid skips past this block to the
												// clearing loop further down.
												if (~mode != -1 || tileFlags[plane] == null)
												{
													fillBlock:
													{
														if (~mode != -2)
														{
															if (~mode == -3)
															{
																if (tileFlags[plane] == null)
																	tileFlags[plane] = new byte[sizeX - -1][1 + this.sizeY];
																// Plane 0 has nothing below it, so mode 2 there only
																// allocates the grid; on higher planes the copy
																// reads tileFlags[plane - 1] directly, so that grid
																// must already exist.
																if (plane > 0)
																{
																	// Start and end are clamped into 0..sizeX and
																	// 0..sizeY: with offsetX 40 on a grid 64 wide, x
																	// starts at 40 and endX 104 becomes 64, so columns
																	// 40 to 63 are copied.
																	int x = offsetX;
																	int endX = offsetX - -64;
																	int y = offsetY;
																	if (x >= 0)
																	{
																		if (~x <= ~sizeX)
																		{
																			x = sizeX;
																			if (reentry)
																				x = 0;
																		}
																	}
																	else
																		x = 0;
																	if (~y <= -1)
																	{
																		if (this.sizeY <= y)
																		{
																			y = this.sizeY;
																			if (reentry)
																				y = 0;
																		}
																	}
																	else
																		y = 0;
																	int startY = y;
																	int endY = 64 + offsetY;
																	clampX:
																	{
																		if (endX < 0)
																		{
																			endX = 0;
																			if (!reentry)
																				break clampX;
																		}
																		if (endX >= sizeX)
																			endX = sizeX;
																	}
																	int checkRow;
																	clampY:
																	{
																		if (~endY <= -1)
																		{
																			if (endY < this.sizeY)
																			{
																				checkRow = 1;
																				break clampY;
																			}
																			endY = this.sizeY;
																			if (!reentry)
																			{
																				checkRow = 1;
																				break clampY;
																			}
																		}
																		endY = 0;
																		checkRow = reentry ? 0 : 1;
																	}
																	while (true)
																	{
																		if (checkRow != 0)
																		{
																			if (endX <= x)
																			{
																				if (reentry)
																					break fillBlock;
																				break;
																			}
																		}
																		else
																		{
																			tileFlags[plane][x][y] = tileFlags[plane - 1][x][y];
																			y++;
																		}
																		// ~endY >= ~y is y >= endY: the column is finished,
																		// so x steps on and y restarts at the clamped start.
																		if (~endY >= ~y)
																		{
																			x++;
																			y = startY;
																			checkRow = 1;
																			continue;
																		}
																		checkRow = 0;
																	}
																}
															}
															break planeBlock;
														}
													}
													if (tileFlags[plane] == null)
														tileFlags[plane] = new byte[sizeX + 1][1 + this.sizeY];
													// Each of the 256 bytes covers a 4x4 block of tiles:
													// blockX and blockY step by 4 from 0 to 60, and the
													// byte is written to those of the block's 16 tiles
													// that lie inside the grid.
													int blockX = 0;
													int checkBlockX = reentry ? 0 : 1;
													blockXLoop: while (true)
													{
														if (checkBlockX == 0)
														{
															int blockY = 0;
															int checkBlockY = reentry ? 0 : 1;
															while (true)
															{
																if (checkBlockY != 0)
																{
																	if (blockY >= 64)
																	{
																		blockX += 4;
																		checkBlockX = 1;
																		continue blockXLoop;
																	}
																	checkBlockY = 0;
																	continue;
																}
																byte value = buffer.readByte(65280);
																int x = offsetX + blockX;
																int checkX = reentry ? 0 : 1;
																while (true)
																{
																	if (checkX != 0)
																	{
																		// ~(blockX + offsetX + 4) >= ~x is x >= offsetX +
																		// blockX + 4, which ends the block's four columns.
																		if (~(blockX + (offsetX - -4)) >= ~x)
																		{
																			blockY += 4;
																			checkBlockY = 1;
																			break;
																		}
																		checkX = 0;
																		continue;
																	}
																	int y = offsetY + blockY;
																	int checkY = reentry ? 0 : 1;
																	while (true)
																	{
																		if (checkY != 0)
																		{
																			if (y >= offsetY + (blockY - -4))
																			{
																				x++;
																				checkX = 1;
																				break;
																			}
																			checkY = 0;
																			continue;
																		}
																		// Tiles outside 0..sizeX-1 or 0..sizeY-1 are not
																		// written, but their byte has already been read, so
																		// the stream position is the same whatever the
																		// offset.
																		if (x >= 0 && ~sizeX < ~x && y >= 0
																				&& ~this.sizeY < ~y)
																			tileFlags[plane][x][y] = value;
																		y++;
																		checkY = 1;
																	}
																}
															}
														}
														// ~blockX <= -65 is blockX >= 64, reached after the
														// sixteenth column of blocks.
														if (~blockX <= -65)
														{
															if (reentry)
																break;
															break planeBlock;
														}
														checkBlockX = 0;
													}
												}
												// Mode 0 zeroes the same clamped 64x64 window that
												// mode 2 copies.
												int x = offsetX;
												int endX = offsetX - -64;
												int y = offsetY;
												clampStartX:
												{
													if (x < 0)
													{
														x = 0;
														if (!reentry)
															break clampStartX;
													}
													if (x >= sizeX)
														x = sizeX;
												}
												if (~y <= -1)
												{
													if (y >= this.sizeY)
													{
														y = this.sizeY;
														if (reentry)
															y = 0;
													}
												}
												else
													y = 0;
												int startY = y;
												clampEndX:
												{
													if (endX < 0)
													{
														endX = 0;
														if (!reentry)
															break clampEndX;
													}
													if (sizeX <= endX)
														endX = sizeX;
												}
												int endY = offsetY + 64;
												int checkRow;
												clampEndY:
												{
													if (~endY > -1)
													{
														endY = 0;
														if (!reentry)
														{
															checkRow = 1;
															break clampEndY;
														}
													}
													if (~this.sizeY >= ~endY)
													{
														endY = this.sizeY;
														checkRow = reentry ? 0 : 1;
													}
													else
														checkRow = 1;
												}
												while (true)
												{
													if (checkRow != 0)
													{
														// ~endX >= ~x is x >= endX, so clearing stops once
														// every clamped column is done.
														if (~endX >= ~x)
															break;
													}
													else
													{
														tileFlags[plane][x][y] = 0;
														y++;
													}
													if (~y <= ~endY)
													{
														x++;
														y = startY;
														checkRow = 1;
														continue;
													}
													checkRow = 0;
												}
											}
											// The plane advances after every mode, including those
											// that read no bytes.
											plane++;
											checkPlane = 1;
										}
									}
								}
								// Reached only for opcodes other than 0, 1, 2, 128 and 129,
								// because the 129 branch continues the read loop when the flag is
								// false; an unknown opcode aborts decoding.
								throw new IllegalStateException("");
							}
							// Without an environment array, the position is moved forward by 10
							// bytes instead of reading the values.
							if (environment == null)
							{
								buffer.position += 10;
								if (!reentry)
									continue;
							}
							// Slots 0 to 4 take a short, three ints and a short, in that order, so
							// the array needs at least five entries.
							environment[0] = buffer.readUnsignedShort((byte) 118);
							environment[1] = buffer.readInt(-128);
							environment[2] = buffer.readInt(-123);
							environment[3] = buffer.readInt(-125);
							environment[4] = buffer.readUnsignedShort((byte) 82);
							if (!reentry)
								continue;
						}
						// Opcode 1 carries a one-byte count followed by that many location
						// records; a count of 0 places nothing.
						int count = buffer.readUnsignedByte((byte) 56);
						if (count > 0)
						{
							int index = 0;
							int checkIndex = reentry ? 0 : 1;
							while (true)
							{
								if (checkIndex != 0)
								{
									if (~count >= ~index)
									{
										if (reentry)
											break opcodeBlock;
										break;
									}
									checkIndex = 0;
								}
								else
								{
									// Each LocInstance reads its own record from buffer, so
									// records are consumed even when they are not placed.
									LocInstance instance = new LocInstance(context, buffer, 0);
									// Type 31 is followed by an extra unsigned short naming a
									// definition whose sequence, frame, delay and loop values are
									// applied to the instance.
									if (instance.typeId == 31)
									{
										LocDefinition definition = TileSet.sprites.lookup(buffer.readUnsignedShort((byte) 125), 31);
										instance.applyDefinition(definition.sequenceId, definition.frameIndex,
												definition.frameDelay, definition.loopCount, -16161);
									}
									// With ground detail 0 the record is read but not placed.
									if (context.getGroundDetail() > 0)
									{
										Config2 config = instance.config;
										// Fine coordinates use 128 units per tile: every shift
										// count in this block reduces to 7 under Java's five-bit
										// masking, so offsetX 64 with a local x of 300 gives fineX
										// 8492 and tileX 66.
										int fineX = (offsetX << 1834048487) + config.getX(7);
										int fineY = config.getY(4330) - -(offsetY << -378329273);
										int tileX = fineX >> 1428157991;
										int tileY = fineY >> -857609209;
										// ~sizeY < ~tileY is tileY < sizeY; records that land
										// outside the grid are dropped.
										if (tileX >= 0 && tileY >= 0 && tileX < sizeX && ~this.sizeY < ~tileY)
										{
											// Height is the ground height of the tile on the
											// instance's plane minus the instance's own height
											// value.
											config.setPosition(fineX, fineY, (byte) -115,
													tileHeights[instance.plane][tileX][tileY] + -config.getHeight(106));
											FloorDefinition.addLoc(instance);
										}
									}
									index++;
									checkIndex = 1;
								}
							}
						}
						continue;
					}
				}
				// Opcode 0 replaces any accumulator with a fresh one read from the stream, so data
				// decoded into the old one is not applied.
				accumulator = new LocAccumulator(buffer);
			}
			// The accumulator is applied to each of the 8x8 chunks covering the block; every shift
			// here reduces to 3, so offsetX 64 starts at chunk column 8, and chunks at or past
			// sizeX/8 or sizeY/8 are skipped.
			if (accumulator != null)
			{
				int chunkX = 0;
				int checkChunkX = reentry ? 0 : 1;
				chunkXLoop: while (true)
				{
					if (checkChunkX == 0)
					{
						int chunkY = 0;
						int checkChunkY = reentry ? 0 : 1;
						while (true)
						{
							if (checkChunkY != 0)
							{
								if (chunkY >= 8)
								{
									chunkX++;
									checkChunkX = 1;
									continue chunkXLoop;
								}
								checkChunkY = 0;
								continue;
							}
							int targetX = (offsetX >> 1116160611) + chunkX;
							int targetY = chunkY + (offsetY >> -213777341);
							if (targetX >= 0 && ~(sizeX >> -653784541) < ~targetX && targetY >= 0
									&& this.sizeY >> -1862863357 > targetY)
								LocRenderer.apply(accumulator, 1, targetX, targetY);
							chunkY++;
							checkChunkY = 1;
						}
					}
					if (chunkX >= 8)
						break;
					checkChunkX = 0;
				}
			}
			// Without an opcode-129 block, flags in the area are zeroed on every plane that has a
			// grid, so values set earlier in those grids do not carry over.
			if (flagsRead == 0 && tileFlags != null)
			{
				int plane = 0;
				int checkPlane = reentry ? 0 : 1;
				while (true)
				{
					if (checkPlane != 0)
					{
						// ~plane <= -5 is plane >= 4, so all four planes are visited.
						if (~plane <= -5)
							return;
						checkPlane = 0;
					}
					else
					{
						if (tileFlags[plane] != null)
						{
							int blockX = 0;
							int checkBlockX = reentry ? 0 : 1;
							blockXLoop: while (true)
							{
								if (checkBlockX == 0)
								{
									int blockY = 0;
									int checkBlockY = reentry ? 0 : 1;
									while (true)
									{
										if (checkBlockY != 0)
										{
											if (blockY >= 16)
											{
												blockX++;
												checkBlockX = 1;
												continue blockXLoop;
											}
											checkBlockY = 0;
											continue;
										}
										// These shifts reduce to 2, so the cleared 16x16 index
										// range starts at each offset divided by 4: offset 64
										// gives indices 16 to 31, of which only 16 to 25 pass the
										// check below.
										int tileX = (offsetX >> -1720664702) - -blockX;
										int tileY = (offsetY >> 988505986) - -blockY;
										// ~tileX <= -1 is tileX >= 0 and ~tileX > -27 is tileX <
										// 26, so only indices 0 to 25 are cleared.
										if (~tileX <= -1 && ~tileX > -27 && ~tileY <= -1 && ~tileY > -27)
											tileFlags[plane][tileX][tileY] = 0;
										blockY++;
										checkBlockY = 1;
									}
								}
								if (blockX >= 16)
									break;
								checkBlockX = 0;
							}
						}
						plane++;
						checkPlane = 1;
					}
				}
			}
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrapException(exception,
					("gn.Q(" + guard + ',' + offsetY + ','
							+ offsetX + ','
							+ (context != null ? "{...}" : "null") + ','
							+ (buffer != null ? "{...}" : "null") + ',') + (
									environment != null ? "{...}" : "null")
							+ ')');
		}
	}

	/**
	 * Decodes the same opcode stream as readTileData but keeps only the 8x8 source chunk picked by
	 * chunkX and chunkY on sourcePlane, rotating its flags and locations into the chunk at (destX,
	 * destY) on destPlane. With guard -13196 the XORs and sums with guard below yield the
	 * constants readTileData passes literally, such as -50 for decode and 7 and 4330 for the
	 * coordinate getters.
	 */
	final void readLocData(PacketBuffer buffer, int destX, int destPlane, int chunkX, int destY,
			int guard, int rotation, int[] environment, int sourcePlane, Toolkit context, int chunkY)
	{
		boolean reentry = client.reentryGuard;
		try
		{
			locDecodeCount++;
			// Any other guard first runs markBlockedTiles, which sets occlusionFlags to null when
			// it finishes.
			if (guard != -13196)
				markBlockedTiles(null, (byte) 40);
			if (lowDetail)
				return;
			int flagsRead = 0;
			LocAccumulator accumulator = null;
			if (environment != null)
				environment[0] = -1;
			// Source chunk origin inside the 64x64 block: chunkX 13 gives 8 * (13 & 7) = 40, so
			// source tiles 40 to 47.
			int sourceX = 8 * (chunkX & 7);
			int sourceY = 8 * (7 & chunkY);
			// Loops while position is below the data length, as in readTileData.
			readLoop: while (~buffer.data.length < ~buffer.position)
			{
				int opcode = buffer.readUnsignedByte((byte) 67);
				if (opcode == 0)
				{
					// A new accumulator read from the stream replaces any earlier one.
					accumulator = new LocAccumulator(buffer);
					if (!reentry)
						continue;
				}
				if (opcode != 1)
				{
					if (opcode != 2)
					{
						if (opcode == 128)
						{
							// Without an environment array the position moves forward by 10 bytes
							// instead.
							if (environment == null)
							{
								buffer.position += 10;
								if (!reentry)
									continue;
							}
							environment[0] = buffer.readUnsignedShort((byte) 121);
							environment[1] = buffer.readInt(-126);
							environment[2] = buffer.readInt(-124);
							environment[3] = buffer.readInt(-120);
							environment[4] = buffer.readUnsignedShort((byte) 76);
							if (!reentry)
								continue;
						}
						// per-plane tile flags, rotated from the source chunk into the destination
						if (opcode == 129)
						{
							if (tileFlags == null)
								tileFlags = new byte[4][][];
							int plane = 0;
							int checkPlane = reentry ? 0 : 1;
							while (true)
							{
								if (checkPlane != 0)
								{
									if (plane >= 4)
									{
										flagsRead = 1;
										if (reentry)
											break;
										continue readLoop;
									}
									checkPlane = 0;
								}
								else
								{
									// Every plane's mode byte is read even though only destPlane's
									// grid is written, so all four planes' data is consumed: mode
									// 1 reads 256 bytes, mode 0 clears the destination chunk when
									// its grid exists, and other modes read nothing more.
									byte mode = buffer.readByte(65280);
									modeBlock:
									{
										clearBlock:
										{
											// Mode nonzero or no destination grid yet; mode 0 with
											// an existing grid goes to the clearing step further
											// down.
											if (mode != 0 || tileFlags[destPlane] == null)
											{
												if (~mode == -2)
												{
													if (tileFlags[destPlane] == null)
														tileFlags[destPlane] = new byte[sizeX + 1][this.sizeY - -1];
													int blockX = 0;
													int checkBlockX = reentry ? 0 : 1;
													blockXLoop: while (true)
													{
														if (checkBlockX == 0)
														{
															int blockY = 0;
															int checkBlockY = reentry ? 0 : 1;
															while (true)
															{
																if (checkBlockY != 0)
																{
																	if (blockY >= 64)
																	{
																		blockX += 4;
																		checkBlockX = 1;
																		continue blockXLoop;
																	}
																	checkBlockY = 0;
																	continue;
																}
																byte value = buffer.readByte(65280);
																// ~sourcePlane <= ~plane is sourcePlane >= plane:
																// planes 0 through sourcePlane all write into
																// destPlane's grid in turn, so a later plane
																// overwrites an earlier one, while bytes of higher
																// planes are read and dropped.
																if (~sourcePlane <= ~plane)
																{
																	int x = blockX;
																	int checkX = reentry ? 0 : 1;
																	xLoop: while (true)
																	{
																		if (checkX == 0)
																		{
																			int y = blockY;
																			int checkY = reentry ? 0 : 1;
																			while (true)
																			{
																				if (checkY != 0)
																				{
																					if (~y <= ~(4 + blockY))
																					{
																						x++;
																						checkX = 1;
																						continue xLoop;
																					}
																					checkY = 0;
																					continue;
																				}
																				// Only tiles inside the source chunk are kept: with
																				// sourceX 40, x must be 40 to 47, and the same holds
																				// for y.
																				if (x >= sourceX && ~(sourceX + 8) < ~x
																						&& ~y <= ~sourceY && ~(sourceY + 8) < ~y)
																				{
																					// The position within the chunk, (x & 7, y & 7), is
																					// rotated and added to the destination corner; guard
																					// + 13322 is 126 with guard -13196.
																					int targetX = destX - -TileOffsetX.transform(x & 7,
																							guard + 13322, rotation, y & 7);
																					int targetY = destY - -ResultY.transform(rotation, y & 7,
																							-120, 7 & x);
																					// Rotated tiles outside the grid are dropped.
																					if (targetX >= 0 && ~targetX > ~sizeX && targetY >= 0
																							&& ~targetY > ~this.sizeY)
																						tileFlags[destPlane][targetX][targetY] = value;
																				}
																				y++;
																				checkY = 1;
																			}
																		}
																		if (~(blockX + 4) >= ~x)
																			break;
																		checkX = 0;
																	}
																}
																blockY += 4;
																checkBlockY = 1;
															}
														}
														// ~blockX <= -65 is blockX >= 64, after all sixteen
														// block columns.
														if (~blockX <= -65)
														{
															if (reentry)
																break clearBlock;
															break;
														}
														checkBlockX = 0;
													}
												}
												break modeBlock;
											}
										}
										// Mode 0 clears destPlane for each plane up to
										// sourcePlane, over columns destX to destX+6 and rows
										// destY to destY+6 once clamped to the grid.
										if (sourcePlane >= plane)
										{
											int x = destX;
											int endX = 7 + destX;
											int y = destY;
											int endY = destY + 7;
											clampY:
											{
												if (~y > -1)
												{
													y = 0;
													if (!reentry)
														break clampY;
												}
												if (this.sizeY <= y)
													y = this.sizeY;
											}
											int startY = y;
											clampX:
											{
												if (x < 0)
												{
													x = 0;
													if (!reentry)
														break clampX;
												}
												if (~x <= ~sizeX)
													x = sizeX;
											}
											// endX below 0 becomes 0 and endX at or past sizeX
											// becomes sizeX.
											if (endX >= 0)
											{
												if (~sizeX >= ~endX)
												{
													endX = sizeX;
													if (reentry)
														endX = 0;
												}
											}
											else
												endX = 0;
											int checkRow;
											clampEndY:
											{
												if (endY >= 0)
												{
													if (~endY > ~this.sizeY)
													{
														checkRow = 1;
														break clampEndY;
													}
													endY = this.sizeY;
													if (!reentry)
													{
														checkRow = 1;
														break clampEndY;
													}
												}
												endY = 0;
												checkRow = reentry ? 0 : 1;
											}
											while (true)
											{
												if (checkRow != 0)
												{
													if (x >= endX)
														break;
												}
												else
												{
													tileFlags[destPlane][x][y] = 0;
													y++;
												}
												if (y >= endY)
												{
													x++;
													y = startY;
													checkRow = 1;
													continue;
												}
												checkRow = 0;
											}
										}
									}
									plane++;
									checkPlane = 1;
								}
							}
						}
						// Reached for opcodes other than 0, 1, 2, 128 and 129, aborting the
						// decode.
						throw new IllegalStateException("");
					}
					if (accumulator == null)
						accumulator = new LocAccumulator();
					// guard ^ 0x33ba is -50 with guard -13196, the value readTileData passes.
					accumulator.decode(buffer, guard ^ 0x33ba);
					if (!reentry)
						continue;
				}
				// A count of 0 places nothing; otherwise that many records follow.
				int count = buffer.readUnsignedByte((byte) 43);
				if (~count < -1)
				{
					int index = 0;
					int checkIndex = reentry ? 0 : 1;
					while (true)
					{
						if (checkIndex != 0)
						{
							if (~index <= ~count)
								break;
							checkIndex = 0;
							continue;
						}
						LocInstance instance = new LocInstance(context, buffer, 0);
						// ~typeId == -32 is typeId == 31, and guard ^ 0xffffcc6b evaluates to 31,
						// matching readTileData.
						if (~instance.typeId == -32)
						{
							LocDefinition definition = TileSet.sprites.lookup(buffer.readUnsignedShort((byte) 91),
									guard ^ 0xffffcc6b);
							instance.applyDefinition(definition.sequenceId, definition.frameIndex,
									definition.frameDelay, definition.loopCount, -16161);
						}
						if (~context.getGroundDetail() < -1)
						{
							Config2 config = instance.config;
							// Tile coordinates are fine coordinates shifted right by 7; guard +
							// 13203 is 7 and guard ^ 0xffffdc9e is 4330 with guard -13196.
							int tileX = config.getX(guard + 13203) >> 876591079;
							int tileY = config.getY(guard ^ 0xffffdc9e) >> 669870791;
							// Only records on sourcePlane whose tile lies inside the 8x8 source
							// chunk are placed; the rest are read and dropped.
							if (instance.plane == sourcePlane && ~tileX <= ~sourceX && ~(8 + sourceX) < ~tileX
									&& ~sourceY >= ~tileY && ~(sourceY - -8) < ~tileY)
							{
								// Masking with 0x3ff keeps the fine offset inside an 8-tile span
								// of 1024 units, so 8492 becomes 300; the rotated offset is added
								// to destX * 128, and shifting back by 7 gives the target tile.
								int fineX = QuadIndex.transform(config.getX(guard ^ 0xffffcc73) & 0x3ff, (byte) 84,
										rotation, config.getY(4330) & 0x3ff) + (destX << 1927183815);
								int targetX = fineX >> 1865943975;
								int fineY = PacketType.rotateCoordinate(0x3ff & config.getX(7),
										0x3ff & config.getY(guard + 17526), guard + 10156, rotation)
										+ (destY << 865406311);
								int targetY = fineY >> 2050941767;
								if (~targetX <= -1 && ~targetY <= -1 && ~sizeX < ~targetX && this.sizeY > targetY)
								{
									// Height comes from sourcePlane's height grid at the target
									// tile, not from destPlane.
									config.setPosition(fineX, fineY, (byte) -115,
											tileHeights[sourcePlane][targetX][targetY] + -config.getHeight(126));
									FloorDefinition.addLoc(instance);
								}
							}
						}
						index++;
						checkIndex = 1;
					}
				}
			}
			// The accumulator is applied once, to destination chunk (destX/8, destY/8), as both
			// shifts reduce to 3.
			if (accumulator != null)
				LocRenderer.apply(accumulator, 1, destX >> 505387619, destY >> -1464987645);
			// Without a 129 block, the destination's flags are zeroed over columns destX to
			// destX+6 and rows destY to destY+6; this loop does not clamp, so those indices must
			// lie within the grid.
			if (flagsRead == 0 && tileFlags != null && tileFlags[destPlane] != null)
			{
				int endX = destX + 7;
				int endY = 7 + destY;
				int x = destX;
				int checkX = reentry ? 0 : 1;
				xLoop: while (true)
				{
					if (checkX == 0)
					{
						int y = destY;
						int checkY = reentry ? 0 : 1;
						while (true)
						{
							if (checkY != 0)
							{
								if (y >= endY)
								{
									x++;
									checkX = 1;
									continue xLoop;
								}
								checkY = 0;
								continue;
							}
							tileFlags[destPlane][x][y] = 0;
							y++;
							checkY = 1;
						}
					}
					if (x >= endX)
						return;
					checkX = 0;
				}
			}
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrapException(exception,
					("gn.S(" + (buffer != null ? "{...}" : "null") + ','
							+ destX + ',' + destPlane + ','
							+ chunkX + ',' + destY + ',')
							+ guard + ',' + rotation + ','
							+ (environment != null ? "{...}" : "null") + ','
							+ sourcePlane + ',' + (
									context != null ? "{...}" : "null") + ','
							+ chunkY + ')');
		}
	}

	/**
	 * Places location id at (x, y) by shape and rotation (0 to 3): it picks a static or animated
	 * renderable, puts it in that tile's slot for the shape or links it into an existing holder,
	 * then adds shadows, occlusion bits and collision as the shape needs; shapes 0 to 22 are
	 * handled and any other shape places nothing. plane selects scene and occlusion slots,
	 * renderPlane the ground surface for height and shadows. With guard 24486, as readBoundLocs
	 * passes, guard - 48097 and guard ^ 0xfffffc63 both become -23611, the value used literally in
	 * the registration checks.
	 */
	final void addLocation(Toolkit context, int plane, int rotation, CollisionMap collision, int animationId,
			int renderPlane, int guard, int x, int id, int y, int shape)
	{
		boolean reentry = client.reentryGuard;
		try
		{
			renderCallCount++;
			// With the detail setting off, a location is skipped when TerrainRenderer2.isWalkable
			// returns false for its tile on renderPlane.
			if (!Game2.preferences.isEnabled(ModelOptions.detailSetting, (byte) -109)
					&& !TerrainRenderer2.isWalkable(x, true, SceneBuilder.bootCount, y, renderPlane))
				return;
			// ~zLevel < ~plane is zLevel > plane, so zLevel keeps the lowest plane seen.
			if (~zLevel < ~plane)
				zLevel = plane;
			ModelDefinition2 definition = ModelRegistry.canvas.getDefinition((byte) -114, id);
			// Low-memory contexts drop locations that have sounds when the skipSoundLocs
			// preference is set.
			if (context.isLowMemory() && Game2.preferences.skipSoundLocs && definition.hasSound)
				return;
			int spanX;
			int spanY;
			// Rotations 1 and 3 turn the footprint a quarter, so priority and sizeZ swap axes:
			// priority 2 and sizeZ 3 at rotation 1 span 3 tiles in x and 2 in y.
			if (~rotation != -2 && rotation != 3)
			{
				spanX = definition.priority;
				spanY = definition.sizeZ;
				if (reentry)
				{
					spanY = definition.priority;
					spanX = definition.sizeZ;
				}
			}
			else
			{
				spanY = definition.priority;
				spanX = definition.sizeZ;
			}
			int sampleX1;
			int sampleX2;
			// When the footprint fits, height is sampled at its middle columns (both shifts reduce
			// to 1): x 10 with spanX 3 gives 11 and 12, with spanX 2 gives 11 and 11; a footprint
			// running past sizeX samples x and x+1 instead.
			if (~sizeX <= ~(x + spanX))
			{
				sampleX1 = (spanX >> -2076223) + x;
				sampleX2 = x - -(1 + spanX >> -389679999);
				if (reentry)
				{
					sampleX2 = x + 1;
					sampleX1 = x;
				}
			}
			else
			{
				sampleX2 = x + 1;
				sampleX1 = x;
			}
			// Any guard other than 24486 also runs readTileData with null context, buffer and
			// environment.
			if (guard != 24486)
				readTileData((byte) 54, -107, -13, null, null, null);
			int sampleY1;
			int sampleY2;
			// The same rule for y: a footprint ending past sizeY samples y and y+1, otherwise the
			// middle rows.
			if (~(y - -spanY) < ~this.sizeY)
			{
				sampleY1 = y;
				sampleY2 = y - -1;
				if (reentry)
				{
					sampleY1 = (spanY >> 1517957985) + y;
					sampleY2 = y - -(1 + spanY >> -638860351);
				}
			}
			else
			{
				sampleY1 = (spanY >> 1517957985) + y;
				sampleY2 = y - -(1 + spanY >> -638860351);
			}
			SceneBase surface = Link.grounds[renderPlane];
			// Average of the four samples: the sum shifted right by 2, so heights 100, 104, 96 and
			// 100 give 100.
			int averageHeight = surface.indexOfX(sampleX1, sampleY1) + (surface.indexOfX(sampleX2, sampleY1)
					+ surface.indexOfX(sampleX1, sampleY2) - -surface.indexOfX(sampleX2, sampleY2)) >> 1042470850;
			// Fine centre of the footprint is x * 128 plus spanX * 64: x 10 with spanX 2 gives
			// 1408, the boundary between tiles 10 and 11.
			int fineX = (spanX << 445301126) + (x << -819522841);
			int fineY = (spanY << 558101574) + (y << 701134439);
			// Ground adjustment applies only in high detail, outside low-detail mode, and when the
			// definition asks for it.
			boolean adjustGround = BuildFlags.highDetail && !lowDetail && definition.adjustToTerrain;
			// Definitions with models are registered with DecorAdder before any shape-based early
			// return below.
			if (definition.hasModels(false))
				DecorAdder.register(null, x, rotation, null, plane, y, 279765095, definition);
			// Static means no animation from the caller or the definition (both -1), no child ids,
			// no override data and no alwaysAnimate; static locations use the LocEntity,
			// CacheLegacy, StaticDecor or RegionDrawer types, the others use the types that also
			// take animationId.
			int staticModel = animationId == -1 && ~definition.animationId == 0 && definition.childIds == null
					&& definition.overrideData == null && !definition.alwaysAnimate ? 1 : 0;
			// With reducedLocs, shapes matched by Renderer.matches are dropped unless occludeType
			// is 1, and shapes matched by PacketType.matches are dropped when occludeType is 0.
			if (DefaultBuffer.reducedLocs && (Renderer.matches(shape, (byte) -97) && ~definition.occludeType != -2
					|| PacketType.matches((byte) 107, shape) && definition.occludeType == 0))
				return;
			// Shape 22 goes into the slot read by SceneEntryLookup.getWall; it is skipped unless
			// showAllDecor is on, the definition is interactive, has solidity 1 or forces decor.
			if (~shape == -23)
			{
				if (!Game2.preferences.showAllDecor && definition.interactType == 0 && definition.solidity != 1
						&& !definition.forceDecor)
					return;
				FloorDecoration renderer;
				build:
				{
					if (staticModel != 0)
					{
						RegionDrawer drawer = new RegionDrawer(context, definition, renderPlane, fineX, averageHeight,
								fineY, lowDetail, rotation, adjustGround);
						if (drawer.needsRegistration(-23611))
							drawer.register((byte) -107, context);
						renderer = drawer;
						if (!reentry)
							break build;
					}
					renderer = new WallLocBuilder(context, definition, plane, renderPlane, fineX, averageHeight,
							fineY, lowDetail, rotation, animationId);
				}
				// An existing WallHolder on the tile receives the renderer as its linkedWall;
				// otherwise the renderer is added as the tile's own entry.
				FloorDecoration existing = SceneEntryLookup.getWall(plane, x, y);
				if (!(existing instanceof WallHolder))
				{
					ModelSlots.addWall(plane, x, y, renderer);
					if (reentry)
						((WallHolder) existing).linkedWall = renderer;
				}
				else
					((WallHolder) existing).linkedWall = renderer;
				// Only solidity 1 blocks the tile here; guard - 24484 is 2 with guard 24486.
				if (~definition.solidity == -2 && collision != null)
					collision.flagSolid(y, guard - 24484, x);
				return;
			}
			// Shapes 10 and 11 are entities covering x..x+spanX-1 and y..y+spanY-1.
			if (shape == 10 || ~shape == -12)
			{
				Renderable entity = null;
				int shadowIntensity;
				SceneEntity model;
				build:
				{
					if (staticModel == 0)
					{
						// Animated entities use a fixed shadow of 15, while static ones take it
						// from the LocEntity.
						shadowIntensity = 15;
						model = new ClanChannelWidget(context, definition, plane, renderPlane, fineX, averageHeight,
								fineY, lowDetail, x, x - -spanX - 1, y, y - (-spanY - -1), shape, rotation,
								animationId);
						if (!reentry)
							break build;
					}
					LocEntity locEntity = new LocEntity(context, definition, plane, renderPlane, fineX,
							averageHeight, fineY, lowDetail, x, -1 + (x - -spanX), y, -1 + (y - -spanY), shape,
							rotation, adjustGround);
					model = locEntity;
					shadowIntensity = locEntity.getShadowIntensity(52);
					entity = locEntity;
				}
				// The Class for Renderable is looked up once and cached in wfClass for later
				// lookups.
				SceneEntity existing = RenderableLookup.find(plane, x, y,
						wfClass != null ? wfClass : (wfClass = classForName("Renderable")));
				int linked = 0;
				// Only a holder anchored at exactly (x, y) is reused; a holder that covers the
				// tile from another origin is not.
				if (existing instanceof EntityHolder && ~x == ~existing.tileX && ~y == ~existing.tileY)
				{
					linked = 1;
					((EntityHolder) existing).linkedEntity = model;
				}
				// Registration and shadows happen only if the model was linked or
				// createCanvasSurface accepted it; only the static LocEntity is registered, since
				// entity stays null for animated ones.
				if (linked != 0 || MapFlagger.createCanvasSurface(model, false))
				{
					if (entity != null && entity.needsRegistration(-23611))
						entity.register((byte) -95, context);
					if (definition.castsShadow && BuildFlags.highDetail)
					{
						// Shadow is capped at 30 and written over x..x+spanX and y..y+spanY
						// inclusive, one tile past the footprint on each far side: spanX 2 and
						// spanY 1 mark 3 by 2 tiles.
						if (shadowIntensity > 30)
							shadowIntensity = 30;
						int shadowX = 0;
						int checkShadowX = reentry ? 0 : 1;
						shadowLoop: while (true)
						{
							if (checkShadowX == 0)
							{
								int shadowY = 0;
								int checkShadowY = reentry ? 0 : 1;
								while (true)
								{
									if (checkShadowY != 0)
									{
										if (spanY < shadowY)
										{
											shadowX++;
											checkShadowX = 1;
											continue shadowLoop;
										}
										checkShadowY = 0;
										continue;
									}
									surface.setTile(shadowX + x, y + shadowY, shadowIntensity);
									shadowY++;
									checkShadowY = 1;
								}
							}
							if (spanX < shadowX)
								break;
							checkShadowX = 0;
						}
					}
				}
				// Collision covers the full span when solidity is nonzero and a map was given.
				if (~definition.solidity != -1 && collision != null)
					collision.addObject(definition.blocksProjectiles, !definition.passable, y, spanY, spanX, x, 96);
				return;
			}
			// Shapes 12 to 21 take the same entity path as 10 and 11 but without shadows.
			if (~shape <= -13 && shape <= 17 || shape >= 18 && shape <= 21)
			{
				SceneEntity model;
				build:
				{
					if (staticModel != 0)
					{
						LocEntity locEntity = new LocEntity(context, definition, plane, renderPlane, fineX,
								averageHeight, fineY, lowDetail, x, x - -spanX - 1, y, y - -spanY - 1, shape,
								rotation, adjustGround);
						if (locEntity.needsRegistration(guard ^ 0xfffffc63))
							locEntity.register((byte) -87, context);
						model = locEntity;
						if (!reentry)
							break build;
					}
					model = new ClanChannelWidget(context, definition, plane, renderPlane, fineX, averageHeight,
							fineY, lowDetail, x, -1 + (spanX + x), y, -1 + (y - -spanY), shape, rotation,
							animationId);
				}
				SceneEntity existing = RenderableLookup.find(plane, x, y,
						wfClass != null ? wfClass : (wfClass = classForName("Renderable")));
				// As above, only a holder anchored at (x, y) is relinked; anything else goes
				// through createCanvasSurface.
				if (existing instanceof EntityHolder && ~x == ~existing.tileX && existing.tileY == y)
				{
					((EntityHolder) existing).linkedEntity = model;
					if (reentry)
						MapFlagger.createCanvasSurface(model, false);
				}
				else
					MapFlagger.createCanvasSurface(model, false);
				// Shapes 12 and 14 to 17 on planes above 0 with nonzero occludeType set occlusion
				// bit 4, which markBlockedTiles merges into flat occluders of at least four tiles.
				if (BuildFlags.highDetail && !lowDetail && shape >= 12 && shape <= 17 && shape != 13 && plane > 0
						&& ~definition.occludeType != -1)
					occlusionFlags[plane][x][y] = (byte) FlagUtil.bitOr(occlusionFlags[plane][x][y], 4);
				if (~definition.solidity != -1 && collision != null)
					collision.addObject(definition.blocksProjectiles, !definition.passable, y, spanY, spanX, x, 101);
				return;
			}
			if (~shape == -1)
			{
				int occlude = definition.occludeType;
				// defaultOccluders turns an unset occludeType of -1 into 1, so such walls occlude.
				if (ServerTable.defaultOccluders && ~definition.occludeType == 0)
					occlude = 1;
				LocEntry tile;
				build:
				{
					if (staticModel == 0)
					{
						tile = new ITile(context, definition, plane, renderPlane, fineX, averageHeight, fineY,
								lowDetail, shape, rotation, animationId);
						if (!reentry)
							break build;
					}
					CacheLegacy cached = new CacheLegacy(context, definition, renderPlane, fineX, averageHeight,
							fineY, lowDetail, shape, rotation, adjustGround);
					tile = cached;
					if (cached.needsRegistration(-23611))
						cached.register((byte) -119, context);
				}
				// A PanelLayer already on the tile takes the new tile as its delegate; otherwise
				// the tile becomes the slot's first part with no second part.
				LocEntry existing = SmoothNoise.getTile(plane, x, y);
				if (!(existing instanceof PanelLayer))
				{
					LocRegistry.setWallObjects(plane, x, y, tile, null);
					if (reentry)
						((PanelLayer) existing).delegate = tile;
				}
				else
					((PanelLayer) existing).delegate = tile;
				// Per rotation, shadow 50 goes on the two tiles along the wall and one occlusion
				// bit on a tile: rotation 0 marks (x,y) and (x,y+1) with bit 1 at (x,y); 1 marks
				// (x,y+1) and (x+1,y+1) with bit 2 at (x,y+1); 2 marks (x+1,y) and (x+1,y+1) with
				// bit 1 at (x+1,y); 3 marks (x,y) and (x+1,y) with bit 2 at (x,y).
				flags:
				{
					if (BuildFlags.highDetail)
					{
						if (~rotation != -1)
						{
							if (~rotation != -2)
							{
								if (~rotation != -3)
								{
									if (~rotation != -4)
										break flags;
									if (definition.castsShadow)
									{
										surface.setTile(x, y, 50);
										surface.setTile(x - -1, y, 50);
									}
									// ~occlude != -2 is occlude != 1; bits are set only for
									// occluding walls outside low-detail mode.
									if (~occlude != -2 || lowDetail)
										break flags;
									occlusionFlags[plane][x][y] = (byte) FlagUtil.bitOr(occlusionFlags[plane][x][y], 2);
									if (!reentry)
										break flags;
								}
								if (definition.castsShadow)
								{
									surface.setTile(1 + x, y, 50);
									surface.setTile(1 + x, 1 + y, 50);
								}
								if (occlude != 1 || lowDetail)
									break flags;
								occlusionFlags[plane][x - -1][y] = (byte) FlagUtil.bitOr(occlusionFlags[plane][x - -1][y], 1);
								if (!reentry)
									break flags;
							}
							if (definition.castsShadow)
							{
								surface.setTile(x, 1 + y, 50);
								surface.setTile(1 + x, y - -1, 50);
							}
							if (occlude != 1 || lowDetail)
								break flags;
							occlusionFlags[plane][x][y + 1] = (byte) FlagUtil.bitOr(occlusionFlags[plane][x][y + 1], 2);
							if (!reentry)
								break flags;
						}
						if (definition.castsShadow)
						{
							surface.setTile(x, y, 50);
							surface.setTile(x, 1 + y, 50);
						}
						if (occlude == 1 && !lowDetail)
							occlusionFlags[plane][x][y] = (byte) FlagUtil.bitOr(occlusionFlags[plane][x][y], 1);
					}
				}
				// Wall collision is added for solid definitions when a map was given.
				if (~definition.solidity != -1 && collision != null)
					collision.addWall(y, definition.blocksProjectiles, false, !definition.passable, rotation, x, shape);
				// A decorOffset other than 16 is stored for the tile; shapes 5, 6 and 8 read the
				// wall's decorOffset to push their decorations out.
				if (definition.decorOffset != 16)
					ServerTable.setDecorOffset(plane, x, y, definition.decorOffset);
				return;
			}
			// Shape 1 casts shadow on a single tile: (x,y+1), (x+1,y+1), (x+1,y) or (x,y) for
			// rotations 0 to 3.
			if (~shape == -2)
			{
				LocEntry tile;
				build:
				{
					if (staticModel != 0)
					{
						CacheLegacy cached = new CacheLegacy(context, definition, renderPlane, fineX, averageHeight,
								fineY, lowDetail, shape, rotation, adjustGround);
						if (cached.needsRegistration(-23611))
							cached.register((byte) -99, context);
						tile = cached;
						if (!reentry)
							break build;
					}
					tile = new ITile(context, definition, plane, renderPlane, fineX, averageHeight, fineY, lowDetail,
							shape, rotation, animationId);
				}
				LocEntry existing = SmoothNoise.getTile(plane, x, y);
				if (existing instanceof PanelLayer)
				{
					((PanelLayer) existing).delegate = tile;
					if (reentry)
						LocRegistry.setWallObjects(plane, x, y, tile, null);
				}
				else
					LocRegistry.setWallObjects(plane, x, y, tile, null);
				shadows:
				{
					if (definition.castsShadow && BuildFlags.highDetail)
					{
						if (~rotation == -1)
						{
							surface.setTile(x, y - -1, 50);
							if (!reentry)
								break shadows;
						}
						if (rotation == 1)
						{
							surface.setTile(x + 1, y + 1, 50);
							if (!reentry)
								break shadows;
						}
						if (~rotation != -3)
						{
							if (rotation == 3)
							{
								surface.setTile(x, y, 50);
								if (reentry)
									surface.setTile(1 + x, y, 50);
							}
						}
						else
							surface.setTile(1 + x, y, 50);
					}
				}
				if (definition.solidity != 0 && collision != null)
					collision.addWall(y, definition.blocksProjectiles, false, !definition.passable, rotation, x, shape);
				return;
			}
			// Shape 2 is built from two parts: one with rotation + 4, one with cornerRotation =
			// (rotation + 1) & 3, so rotation 3 gives 7 and 0.
			if (shape == 2)
			{
				int cornerRotation = 3 & 1 + rotation;
				LocEntry tile;
				LocEntry tile2;
				build:
				{
					if (staticModel == 0)
					{
						tile = new ITile(context, definition, plane, renderPlane, fineX, averageHeight, fineY,
								lowDetail, shape, 4 + rotation, animationId);
						tile2 = new ITile(context, definition, plane, renderPlane, fineX, averageHeight, fineY,
								lowDetail, shape, cornerRotation, animationId);
						if (!reentry)
							break build;
					}
					CacheLegacy cached = new CacheLegacy(context, definition, renderPlane, fineX, averageHeight,
							fineY, lowDetail, shape, rotation - -4, adjustGround);
					CacheLegacy cached2 = new CacheLegacy(context, definition, renderPlane, fineX, averageHeight,
							fineY, lowDetail, shape, cornerRotation, adjustGround);
					if (cached.needsRegistration(guard - 48097))
						cached.register((byte) -100, context);
					tile = cached;
					tile2 = cached2;
					if (cached2.needsRegistration(-23611))
						cached2.register((byte) -60, context);
				}
				// Unlike shapes 0, 1 and 3 there is no PanelLayer check here; both parts are set
				// directly.
				LocRegistry.setWallObjects(plane, x, y, tile, tile2);
				flags:
				{
					// When occludeType is 1, two bits are set per rotation: 0 sets bit 1 at (x,y)
					// and bit 2 at (x,y+1); 1 sets bit 2 at (x,y+1) and bit 1 at (x+1,y); 2 sets
					// bit 1 at (x+1,y) and bit 2 at (x,y); 3 sets both bits at (x,y).
					if (~definition.occludeType == -2 && BuildFlags.highDetail && !lowDetail)
					{
						if (rotation != 0)
						{
							if (~rotation != -2)
							{
								if (~rotation != -3)
								{
									if (~rotation != -4)
										break flags;
									occlusionFlags[plane][x][y] = (byte) FlagUtil.bitOr(occlusionFlags[plane][x][y], 2);
									occlusionFlags[plane][x][y] = (byte) FlagUtil.bitOr(occlusionFlags[plane][x][y], 1);
									if (!reentry)
										break flags;
								}
								occlusionFlags[plane][x - -1][y] = (byte) FlagUtil.bitOr(occlusionFlags[plane][x - -1][y], 1);
								occlusionFlags[plane][x][y] = (byte) FlagUtil.bitOr(occlusionFlags[plane][x][y], 2);
								if (!reentry)
									break flags;
							}
							occlusionFlags[plane][x][y + 1] = (byte) FlagUtil.bitOr(occlusionFlags[plane][x][y + 1], 2);
							occlusionFlags[plane][x + 1][y] = (byte) FlagUtil.bitOr(occlusionFlags[plane][x + 1][y], 1);
							if (!reentry)
								break flags;
						}
						occlusionFlags[plane][x][y] = (byte) FlagUtil.bitOr(occlusionFlags[plane][x][y], 1);
						occlusionFlags[plane][x][y - -1] = (byte) FlagUtil.bitOr(occlusionFlags[plane][x][y - -1], 2);
					}
				}
				if (~definition.solidity != -1 && collision != null)
					collision.addWall(y, definition.blocksProjectiles, false, !definition.passable, rotation, x, shape);
				if (definition.decorOffset != 16)
					ServerTable.setDecorOffset(plane, x, y, definition.decorOffset);
				return;
			}
			// Shape 3 follows shape 1: the same slot handling and the same single shadow tile per
			// rotation.
			if (shape == 3)
			{
				LocEntry tile;
				build:
				{
					if (staticModel != 0)
					{
						CacheLegacy cached = new CacheLegacy(context, definition, renderPlane, fineX, averageHeight,
								fineY, lowDetail, shape, rotation, adjustGround);
						if (cached.needsRegistration(guard - 48097))
							cached.register((byte) -124, context);
						tile = cached;
						if (!reentry)
							break build;
					}
					tile = new ITile(context, definition, plane, renderPlane, fineX, averageHeight, fineY, lowDetail,
							shape, rotation, animationId);
				}
				LocEntry existing = SmoothNoise.getTile(plane, x, y);
				if (existing instanceof PanelLayer)
				{
					((PanelLayer) existing).delegate = tile;
					if (reentry)
						LocRegistry.setWallObjects(plane, x, y, tile, null);
				}
				else
					LocRegistry.setWallObjects(plane, x, y, tile, null);
				shadows:
				{
					if (definition.castsShadow && BuildFlags.highDetail)
					{
						if (~rotation != -1)
						{
							if (~rotation != -2)
							{
								if (rotation != 2)
								{
									if (rotation != 3)
										break shadows;
									surface.setTile(x, y, 50);
									if (!reentry)
										break shadows;
								}
								surface.setTile(1 + x, y, 50);
								if (!reentry)
									break shadows;
							}
							surface.setTile(1 + x, 1 + y, 50);
							if (reentry)
								surface.setTile(x, 1 + y, 50);
						}
						else
							surface.setTile(x, 1 + y, 50);
					}
				}
				if (~definition.solidity != -1 && collision != null)
					collision.addWall(y, definition.blocksProjectiles, false, !definition.passable, rotation, x, shape);
				return;
			}
			// Shape 9 is placed as an entity; the static version covers only (x, y), while the
			// animated one covers the full span.
			if (shape == 9)
			{
				SceneEntity model;
				build:
				{
					if (staticModel == 0)
					{
						model = new ClanChannelWidget(context, definition, plane, renderPlane, fineX, averageHeight,
								fineY, lowDetail, x, -1 + (x + spanX), y, -1 + spanY + y, shape, rotation,
								animationId);
						if (!reentry)
							break build;
					}
					LocEntity locEntity = new LocEntity(context, definition, plane, renderPlane, fineX,
							averageHeight, fineY, lowDetail, x, x, y, y, shape, rotation, adjustGround);
					if (locEntity.needsRegistration(guard - 48097))
						locEntity.register((byte) -117, context);
					model = locEntity;
				}
				SceneEntity existing = RenderableLookup.find(plane, x, y,
						wfClass != null ? wfClass : (wfClass = classForName("Renderable")));
				// A holder anchored at (x, y) takes the model as its linked entity; otherwise the
				// model goes through createCanvasSurface.
				if (!(existing instanceof EntityHolder) || existing.tileX != x || y != existing.tileY)
				{
					MapFlagger.createCanvasSurface(model, false);
					if (reentry)
						((EntityHolder) existing).linkedEntity = model;
				}
				else
					((EntityHolder) existing).linkedEntity = model;
				if (~definition.solidity != -1 && collision != null)
					collision.addObject(definition.blocksProjectiles, !definition.passable, y, spanY, spanX, x, -91);
				if (~definition.decorOffset != -17)
					ServerTable.setDecorOffset(plane, x, y, definition.decorOffset);
				return;
			}
			// Shape 4 is a decoration placed with no offset.
			if (~shape == -5)
			{
				BaseModel decor;
				build:
				{
					if (staticModel != 0)
					{
						StaticDecor staticDecor = new StaticDecor(context, definition, renderPlane, fineX,
								averageHeight, fineY, lowDetail, 0, 0, 0, shape, rotation);
						decor = staticDecor;
						if (!staticDecor.needsRegistration(-23611))
							break build;
						staticDecor.register((byte) -102, context);
						if (!reentry)
							break build;
					}
					decor = new AnimatedDecor(context, definition, plane, renderPlane, fineX, averageHeight, fineY,
							lowDetail, 0, 0, 0, shape, rotation, animationId);
				}
				// A SpriteRenderer already in the slot takes the decor as its source; otherwise
				// the decor becomes the tile's primary decoration with no secondary.
				BaseModel existing = GroundLookup.find(plane, x, y);
				if (existing instanceof SpriteRenderer)
				{
					((SpriteRenderer) existing).source = decor;
					return;
				}
				setLinkedEntities(plane, x, y, decor, null);
				return;
			}
			// Shape 5 pushes the decoration out from the wall: offset is 17 with no wall entry,
			// else the wall's decorOffset + 1, scaled by the per-rotation WallOffsetsX and
			// WallOffsetsY entries; decorOffset 16 gives 17 either way.
			if (~shape == -6)
			{
				int offset = 17;
				// The wall entry is cast to Renderable to read its id.
				Renderable entity = (Renderable) SmoothNoise.getTile(plane, x, y);
				if (entity != null)
					offset = ModelRegistry.canvas.getDefinition((byte) 71, entity.getId(false)).decorOffset - -1;
				BaseModel decor;
				build:
				{
					if (staticModel != 0)
					{
						StaticDecor staticDecor = new StaticDecor(context, definition, renderPlane, fineX,
								averageHeight, fineY, lowDetail, 0, offset * WallOffsetsX.values[rotation],
								offset * WallOffsetsY.values[rotation], shape, rotation);
						decor = staticDecor;
						if (!staticDecor.needsRegistration(-23611))
							break build;
						staticDecor.register((byte) -54, context);
						if (!reentry)
							break build;
					}
					decor = new AnimatedDecor(context, definition, plane, renderPlane, fineX, averageHeight, fineY,
							lowDetail, 0, offset * WallOffsetsX.values[rotation],
							WallOffsetsY.values[rotation] * offset, shape, rotation, animationId);
				}
				BaseModel existing = GroundLookup.find(plane, x, y);
				if (existing instanceof SpriteRenderer)
				{
					((SpriteRenderer) existing).source = decor;
					return;
				}
				setLinkedEntities(plane, x, y, decor, null);
				return;
			}
			// Shape 6 uses offset 9 with no wall entry, else decorOffset / 2 + 1 (16 gives 9),
			// scaled by the diagonal tables, and passes rotation + 4.
			if (~shape == -7)
			{
				int offset = 9;
				Renderable entity = (Renderable) SmoothNoise.getTile(plane, x, y);
				if (entity != null)
					offset = 1 + ModelRegistry.canvas.getDefinition((byte) 111, entity.getId(false)).decorOffset / 2;
				BaseModel decor;
				build:
				{
					if (staticModel != 0)
					{
						StaticDecor staticDecor = new StaticDecor(context, definition, renderPlane, fineX,
								averageHeight, fineY, lowDetail, rotation, DiagonalOffsetsX.values[rotation] * offset,
								DiagonalOffsetsY.values[rotation] * offset, shape, rotation - -4);
						decor = staticDecor;
						if (!staticDecor.needsRegistration(guard ^ 0xfffffc63))
							break build;
						staticDecor.register((byte) -85, context);
						if (!reentry)
							break build;
					}
					decor = new AnimatedDecor(context, definition, plane, renderPlane, fineX, averageHeight, fineY,
							lowDetail, rotation, DiagonalOffsetsX.values[rotation] * offset,
							DiagonalOffsetsY.values[rotation] * offset, shape, 4 + rotation, animationId);
				}
				BaseModel existing = GroundLookup.find(plane, x, y);
				if (!(existing instanceof SpriteRenderer))
				{
					setLinkedEntities(plane, x, y, decor, null);
					return;
				}
				((SpriteRenderer) existing).source = decor;
				return;
			}
			// Shape 7 is turned half a turn: decorRotation = (rotation + 2) & 3, so rotation 3
			// gives 1, with no offset.
			if (~shape == -8)
			{
				int decorRotation = rotation + 2 & 3;
				BaseModel decor;
				build:
				{
					if (staticModel == 0)
					{
						decor = new AnimatedDecor(context, definition, plane, renderPlane, fineX, averageHeight,
								fineY, lowDetail, decorRotation, 0, 0, shape, 4 + decorRotation, animationId);
						if (!reentry)
							break build;
					}
					StaticDecor staticDecor = new StaticDecor(context, definition, renderPlane, fineX,
							averageHeight, fineY, lowDetail, decorRotation, 0, 0, shape, decorRotation - -4);
					if (staticDecor.needsRegistration(guard - 48097))
						staticDecor.register((byte) -100, context);
					decor = staticDecor;
				}
				BaseModel existing = GroundLookup.find(plane, x, y);
				if (existing instanceof SpriteRenderer)
				{
					((SpriteRenderer) existing).source = decor;
					return;
				}
				setLinkedEntities(plane, x, y, decor, null);
				return;
			}
			// Shape 8 places two decorations: the first offset diagonally as in shape 6 with
			// rotation + 4, the second unoffset with the opposite rotation + 4; both go onto the
			// ground tile without the SpriteRenderer check.
			if (shape == 8)
			{
				int decorRotation = 3 & rotation - -2;
				int offset = 9;
				Renderable entity = (Renderable) SmoothNoise.getTile(plane, x, y);
				if (entity != null)
					offset = 1 + ModelRegistry.canvas.getDefinition((byte) -107, entity.getId(false)).decorOffset / 2;
				BaseModel decor;
				BaseModel decor2;
				if (staticModel == 0)
				{
					AnimatedDecor animated = new AnimatedDecor(context, definition, plane, renderPlane, fineX,
							averageHeight, fineY, lowDetail, rotation, DiagonalOffsetsX.values[rotation] * offset,
							DiagonalOffsetsY.values[rotation] * offset, shape, rotation + 4, animationId);
					AnimatedDecor animated2 = new AnimatedDecor(context, definition, plane, renderPlane, fineX,
							averageHeight, fineY, lowDetail, rotation, 0, 0, shape, decorRotation - -4, animationId);
					decor = animated;
					decor2 = animated2;
					if (!reentry)
					{
						setLinkedEntities(plane, x, y, decor, decor2);
						return;
					}
				}
				StaticDecor staticDecor = new StaticDecor(context, definition, renderPlane, fineX, averageHeight,
						fineY, lowDetail, rotation, DiagonalOffsetsX.values[rotation] * offset,
						offset * DiagonalOffsetsY.values[rotation], shape, 4 + rotation);
				StaticDecor staticDecor2 = new StaticDecor(context, definition, renderPlane, fineX, averageHeight,
						fineY, lowDetail, rotation, 0, 0, shape, 4 + decorRotation);
				if (staticDecor.needsRegistration(guard ^ 0xfffffc63))
					staticDecor.register((byte) -95, context);
				decor = staticDecor;
				decor2 = staticDecor2;
				if (staticDecor2.needsRegistration(-23611))
					staticDecor2.register((byte) -81, context);
				setLinkedEntities(plane, x, y, decor, decor2);
				return;
			}
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrapException(exception,
					("gn.O(" + (context != null ? "{...}" : "null") + ','
							+ plane + ',' + rotation + ','
							+ (
									collision != null ? "{...}" : "null") + ','
							+ animationId + ',' + renderPlane + ','
							+ guard + ',' + x + ','
							+ id + ',' + y + ','
							+ shape) + ')');
		}
	}

	/**
	 * Decodes a delta-packed location list for one 64x64 block at (baseX, baseY) and places each
	 * record through addLocation. Ids are a running sum of large smarts starting from -1; each id
	 * is followed by position smarts ending with 0.
	 */
	final void readLocations(CollisionMap[] collisionMaps, byte guard, Toolkit context, int baseX,
			int baseY, byte[] data)
	{
		boolean reentry = client.reentryGuard;
		try
		{
			overlayCount++;
			// Any guard other than -31 sets actionLabels to null.
			if (guard != -31)
				actionLabels = null;
			PacketBuffer stream = new PacketBuffer(data);
			int id = -1;
			do
			{
				// A zero id delta ends the whole stream; otherwise the new id is the previous id
				// plus the delta.
				int idDelta = stream.readLargeSmart(-97);
				if (idDelta == 0)
					return;
				id += idDelta;
				int position = 0;
				while (true)
				{
					int positionDelta = stream.readSmart(-8838);
					if (positionDelta == 0)
						break;
					// Position restarts at 0 for each id and each delta adds delta - 1, so a first
					// delta of 1 gives position 0 and a later 1 repeats the previous position.
					position += -1 + positionDelta;
					// Packed as plane << 12 | x << 6 | y, as the x shift reduces to 6 and the
					// plane shift to 12: position 4161 gives plane 1, x 1, y 1.
					int localY = 0x3f & position;
					int localX = position >> 332760358 & 0x3f;
					int plane = position >> -1593511604;
					// The attribute byte holds shape in bits 2 and up (the shift reduces to 2) and
					// rotation in the low two bits: 41 gives shape 10, rotation 1.
					int attributes = stream.readUnsignedByte((byte) 124);
					int shape = attributes >> -281476862;
					int rotation = 3 & attributes;
					int x = baseX + localX;
					int y = baseY + localY;
					// Records on the outer ring of tiles (x or y at 0, x at sizeX-1 or y at
					// sizeY-1) or beyond are skipped.
					if (x <= 0 || y <= 0 || ~(-1 + sizeX) >= ~x || this.sizeY - 1 <= y)
						continue;
					CollisionMap collisionmap = null;
					if (!lowDetail)
					{
						int collisionPlane = plane;
						// Tiles with bit 2 of frameData[1] set use the collision map one plane
						// lower; plane 0 with that bit gets no map.
						if ((VertexBuffer.frameData[1][x][y] & 2) == 2)
							collisionPlane--;
						if (~collisionPlane <= -1)
							collisionmap = collisionMaps[collisionPlane];
					}
					// guard + 24517 is 24486 for guard -31; plane is used as both scene plane and
					// render plane.
					addLocation(context, plane, rotation, collisionmap, -1, plane, guard + 24517, x, id, y, shape);
					if (reentry)
						break;
				}
			} while (!reentry);
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrapException(exception,
					("gn.R(" + (collisionMaps != null ? "{...}" : "null") + ','
							+ guard + ','
							+ (context != null ? "{...}" : "null") + ',')
							+ baseX + ',' + baseY + ','
							+ (data != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Reads the same record format as readLocations, but keeps only records on sourcePlane inside
	 * the 8x8 tile window starting at (chunkX, chunkY), rotating each into the chunk at (destX,
	 * destY) on destPlane.
	 */
	final void readBoundLocs(int rotation, int chunkX, byte[] data, int destPlane, int sourcePlane, int destY,
			boolean guard, Toolkit context, CollisionMap[] collisionMaps, int chunkY, int destX)
	{
		boolean reentry = client.reentryGuard;
		try
		{
			// A true flag sets zLevel to -13.
			if (guard)
				zLevel = -13;
			placeCallCount++;
			PacketBuffer stream = new PacketBuffer(data);
			int id = -1;
			do
			{
				int idDelta = stream.readLargeSmart(-127);
				// A zero id delta ends the stream.
				if (idDelta == 0)
					return;
				id += idDelta;
				int position = 0;
				while (true)
				{
					int positionDelta = stream.readSmart(-8838);
					if (positionDelta == 0)
						break;
					position += -1 + positionDelta;
					int localY = 0x3f & position;
					// 0xfef keeps all of bits 6 to 11 and the shift reduces to 6, so this equals
					// the x field read by readLocations.
					int localX = (0xfef & position) >> -523214298;
					int plane = position >> 1100264268;
					int attributes = stream.readUnsignedByte((byte) 114);
					int shape = attributes >> 919004994;
					int locRotation = 3 & attributes;
					// The window test compares local coordinates directly with chunkX and chunkY,
					// so these are tile offsets within the block.
					if (plane != sourcePlane || ~localX > ~chunkX || localX >= 8 + chunkX || ~localY > ~chunkY
							|| chunkY - -8 <= localY)
						continue;
					ModelDefinition2 definition = ModelRegistry.canvas.getDefinition((byte) 66, id);
					// The new tile depends on the location's footprint (sizeZ, priority) and its
					// own rotation as well as the chunk rotation.
					int x = BufferCache.rotateLocX((byte) 56, definition.sizeZ, locRotation, localX & 7,
							definition.priority, rotation, 7 & localY) + destX;
					int y = TileSet.rotateCoord(localY & 7, locRotation, rotation, definition.sizeZ, false,
							definition.priority, localX & 7) + destY;
					// Destination tiles on the outer ring or beyond are skipped, as in
					// readLocations.
					if (x <= 0 || ~y >= -1 || sizeX - 1 <= x || y >= -1 + this.sizeY)
						continue;
					CollisionMap collisionmap = null;
					if (!lowDetail)
					{
						int collisionPlane = destPlane;
						// ~(2 & v) == -3 is (v & 2) == 2; the map is chosen from destPlane, one
						// lower when the bit is set.
						if (~(2 & VertexBuffer.frameData[1][x][y]) == -3)
							collisionPlane--;
						if (collisionPlane >= 0)
							collisionmap = collisionMaps[collisionPlane];
					}
					// The final rotation is the chunk rotation plus the record's own, modulo 4: 3
					// and 2 give 1.
					addLocation(context, destPlane, 3 & rotation + locRotation, collisionmap, -1, destPlane, 24486,
							x, id, y, shape);
					if (reentry)
						break;
				}
			} while (!reentry);
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrapException(exception,
					((("gn.U(" + rotation + ',' + chunkX
							+ ',' + (data != null ? "{...}"
							: "null") + ',')
							+ destPlane + ',' + sourcePlane
							+ ',' + destY + ','
							+ guard + ','
							+ (context != null ? "{...}"
							: "null") + ','
							+ (collisionMaps != null ? "{...}"
							: "null") + ',') + chunkY + ','
							+ destX) + ')');
		}
	}

	/**
	 * Removes the location at (x, y) from one slot: layer 0 is the slot shapes 0 to 3 fill, 1 that
	 * of shapes 4 to 8, 2 that of shapes 9 to 21, 3 that of shape 22; other layers find nothing
	 * and return. It unregisters the model, unlinks or clears the slot, and removes collision for
	 * solid definitions.
	 */
	final void removeLocation(int guard, int y, Toolkit context, int layer,
			CollisionMap collision, int plane, int x)
	{
		boolean reentry = client.reentryGuard;
		try
		{
			removeCallCount++;
			Renderable entity = null;
			if (~layer == -1)
				entity = (Renderable) SmoothNoise.getTile(plane, x, y);
			if (layer == 1)
				entity = (Renderable) GroundLookup.find(plane, x, y);
			if (layer == 2)
				entity = (Renderable) RenderableLookup.find(plane, x, y,
						wfClass != null ? wfClass : (wfClass = classForName("Renderable")));
			if (~layer == -4)
				entity = (Renderable) SceneEntryLookup.getWall(plane, x, y);
			// Any guard other than 28677 also calls setLinkedEntities with nulls.
			if (guard != 28677)
				setLinkedEntities(115, 12, 122, null, null);
			if (entity == null)
				return;
			ModelDefinition2 definition = ModelRegistry.canvas.getDefinition((byte) 85, entity.getId(false));
			int shape = entity.getShape(true);
			int rotation = entity.getRotation(24194);
			// With guard 28677, guard - 28750 is -73 and guard - 52288 is -23611, the usual
			// registration value.
			if (definition.hasModels(false))
				BitMasks.unregister(guard - 28750, x, plane, y, definition);
			if (entity.needsRegistration(guard - 52288))
				entity.unregister(-91, context);
			if (layer != 0)
			{
				if (~layer != -2)
				{
					if (~layer == -3)
					{
						SceneEntity existing = RenderableLookup.find(plane, x, y,
								wfClass != null ? wfClass : (wfClass = classForName("Renderable")));
						// A holder anchored at (x, y) is only unlinked and stays in place;
						// otherwise the entity entry is removed.
						if (existing instanceof EntityHolder && existing.tileX == x && ~existing.tileY == ~y)
						{
							((EntityHolder) existing).linkedEntity = null;
							if (reentry)
								RenderHints.remove(plane, x, y,
										wfClass != null ? wfClass : (wfClass = classForName("Renderable")));
						}
						else
							RenderHints.remove(plane, x, y,
									wfClass != null ? wfClass : (wfClass = classForName("Renderable")));
						// Collision is removed only for solid definitions whose priority and
						// sizeZ, added to x and to y, stay inside the grid; collision must be
						// non-null in that case.
						if (~definition.solidity != -1 && ~sizeX < ~(definition.priority + x)
								&& this.sizeY > definition.priority + y && ~sizeX < ~(x + definition.sizeZ)
								&& ~(y - -definition.sizeZ) > ~this.sizeY)
						{
							collision.removeObject(definition.blocksProjectiles, false, rotation, x,
									definition.priority, !definition.passable, y, definition.sizeZ);
							return;
						}
					}
					else
					{
						// Layers other than 0 to 3 end here.
						if (layer != 3)
							return;
						FloorDecoration existing = SceneEntryLookup.getWall(plane, x, y);
						if (existing instanceof WallHolder)
						{
							((WallHolder) existing).linkedWall = null;
							if (reentry)
								LocDefinitionLoader.remove(plane, x, y);
						}
						else
							LocDefinitionLoader.remove(plane, x, y);
						// Only solidity 1 set the blocked flag in addLocation, so only that value
						// clears it.
						if (~definition.solidity != -2)
							return;
						collision.clearSolid(-262145, y, x);
					}
					return;
				}
				BaseModel existing = GroundLookup.find(plane, x, y);
				// A SpriteRenderer holder keeps its place with its source cleared; any other entry
				// is removed.
				if (existing instanceof SpriteRenderer)
				{
					((SpriteRenderer) existing).source = null;
					return;
				}
				ModelLoader3.clearTile(plane, x, y);
				return;
			}
			LocEntry existing = SmoothNoise.getTile(plane, x, y);
			// A PanelLayer keeps its place with its delegate cleared; otherwise the slot is
			// cleared.
			if (existing instanceof PanelLayer)
			{
				((PanelLayer) existing).delegate = null;
				if (reentry)
					OffsetTable.clearTile(plane, x, y);
			}
			else
				OffsetTable.clearTile(plane, x, y);
			// Wall collision is removed for any nonzero solidity, so collision must be non-null
			// then.
			if (definition.solidity == 0)
				return;
			collision.removeWall(!definition.passable, definition.blocksProjectiles, y, rotation, shape, x, true);
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrapException(exception,
					("gn.P(" + guard + ',' + y + ','
							+ (
									context != null ? "{...}" : "null") + ','
							+ layer + ','
							+ (
									collision != null ? "{...}" : "null") + ','
							+ plane + ',' + x) + ')');
		}
	}

	/**
	 * Returns the action name at index for entity, or null; any guard other than 0 returns null
	 * straight away.
	 */
	static final String getNameOrHidden(int index, int guard, Entity entity)
	{
		try
		{
			mapNameCalls++;
			if (guard != 0)
				return null;
			// null when the entity's panel lacks the option and no actionOverride exists.
			if (!(client.findPanel(entity).hasOption(index, (byte) 111))
					&& null == entity.actionOverride)
				return null;
			// A non-blank name inside the array is returned; null, blank or past-the-end names
			// fall through.
			if ((entity.actionNames) != null
					&& ~index > ~entity.actionNames.length
					&& null != entity.actionNames[index]
					&& ((entity.actionNames[index]).trim()).length() != 0)
				return entity.actionNames[index];
			// With SYNTH_TONE_ENABLED set, a placeholder such as Hidden-2 is returned instead of
			// null.
			if (Constants.SYNTH_TONE_ENABLED)
				return "Hidden-" + index;
			return null;
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrapException(exception,
					("gn.W(" + index + ',' + guard + ','
							+ (entity != null ? "{...}" : "null")) + ')');
		}
	}

	/**
	 * Stores the config and animation in shared scene state; any guard other than 74 also sets
	 * cleanupPending.
	 */
	static final void setContext(PacketType animation, byte guard, Config config)
	{
		try
		{
			if (guard != 74)
				cleanupPending = true;
			SceneContext.config = config;
			setContextCount++;
			SceneState.animation = animation;
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrapException(exception,
					("gn.BA(" + (animation != null ? "{...}" : "null") + ',' + guard + ','
							+ (config != null ? "{...}" : "null")) + ')');
		}
	}

	// merges runs of occlusion flags into occluders and clears the merged flags
	final void markBlockedTiles(Toolkit context, byte guard)
	{
		boolean reentry = client.reentryGuard;
		try
		{
			// Any guard other than -86 first calls setContext with nulls, which clears the shared
			// config and animation and sets cleanupPending.
			if (guard != -86)
				setContext(null, (byte) 42, null);
			floorCallCount++;
			Model.prepare(context);
			// With more than one plane, tiles whose frameData[1] has bit 2 are passed to
			// OverlayTile.shiftDown before merging; these tiles run 0..sizeX-1 by 0..sizeY-1.
			if (planeCount > 1)
			{
				int tileX = 0;
				int checkX = reentry ? 0 : 1;
				xLoop: while (true)
				{
					if (checkX == 0)
					{
						int tileY = 0;
						int checkY = reentry ? 0 : 1;
						while (true)
						{
							if (checkY != 0)
							{
								if (~tileY <= ~this.sizeY)
								{
									tileX++;
									checkX = 1;
									continue xLoop;
								}
								checkY = 0;
								continue;
							}
							if ((2 & VertexBuffer.frameData[1][tileX][tileY]) == 2)
								OverlayTile.shiftDown(tileX, tileY);
							tileY++;
							checkY = 1;
						}
					}
					if (sizeX <= tileX)
						break;
					checkX = 0;
				}
			}
			// Levels run from 0 to planeCount - 1, and within a level y and x run from 0 to sizeY
			// and 0 to sizeX inclusive.
			int level = 0;
			int checkLevel = reentry ? 0 : 1;
			levelLoop: while (true)
			{
				if (checkLevel == 0)
				{
					int y = 0;
					int checkY = reentry ? 0 : 1;
					while (true)
					{
						if (checkY != 0)
						{
							if (this.sizeY < y)
							{
								level++;
								checkLevel = 1;
								continue levelLoop;
							}
							checkY = 0;
							continue;
						}
						int x = 0;
						int checkX = reentry ? 0 : 1;
						while (true)
						{
							if (checkX != 0)
							{
								if (~x < ~sizeX)
								{
									y++;
									checkY = 1;
									break;
								}
								checkX = 0;
								continue;
							}
							// A bit-1 run in column x is grown along y: first maxY upward while
							// the next tile has the bit, then minY downward.
							if (~(occlusionFlags[level][x][y] & 1) != -1)
							{
								int minY = y;
								int maxY = y;
								int minLevel = level;
								int maxLevel = level;
								int checkMaxY = reentry ? 0 : 1;
								while (true)
								{
									if (checkMaxY != 0)
									{
										int checkMinY;
										if (maxY < this.sizeY)
										{
											if (~(1 & occlusionFlags[level][x][1 + maxY]) != -1)
											{
												checkMaxY = 0;
												continue;
											}
											checkMinY = reentry ? 0 : 1;
										}
										else
											checkMinY = 1;
										while (true)
										{
											if (checkMinY != 0)
											{
												int checkBelow;
												if (minY > 0)
												{
													if ((1 & occlusionFlags[level][x][-1 + minY]) != 0)
													{
														checkMinY = 0;
														continue;
													}
													checkBelow = reentry ? 0 : 1;
												}
												else
													checkBelow = 1;
												int checkAbove;
												// The run then grows through lower levels while
												// every tile of the y range has bit 1 on the level
												// below, and through upper levels up to 3 the same
												// way; one gap stops growth.
												growLow: while (true)
												{
													if (checkBelow == 0)
													{
														int scan = minY;
														int checkScan = reentry ? 0 : 1;
														while (true)
														{
															if (checkScan != 0)
															{
																if (~maxY > ~scan)
																{
																	minLevel--;
																	checkBelow = 1;
																	continue growLow;
																}
																checkScan = 0;
																continue;
															}
															if (~(occlusionFlags[minLevel - 1][x][scan] & 1) == -1 && !reentry)
															{
																checkAbove = 1;
																break;
															}
															scan++;
															checkScan = 1;
														}
													}
													else
													{
														if (~minLevel < -1)
														{
															checkBelow = 0;
															continue;
														}
														checkAbove = reentry ? 0 : 1;
													}
													break;
												}
												growHigh: while (true)
												{
													if (checkAbove == 0)
													{
														int scan = minY;
														int checkScan = reentry ? 0 : 1;
														while (true)
														{
															if (checkScan != 0)
															{
																if (maxY < scan)
																{
																	maxLevel++;
																	checkAbove = 1;
																	continue growHigh;
																}
																checkScan = 0;
																continue;
															}
															if ((occlusionFlags[1 + maxLevel][x][scan] & 1) == 0 && !reentry)
																break;
															scan++;
															checkScan = 1;
														}
													}
													else if (~maxLevel > -4)
													{
														checkAbove = 0;
														continue;
													}
													break;
												}
												// Levels times rows must be at least 2: rows 10 to
												// 12 on level 0 give 3 and an occluder from fine y
												// 1280 to 1664, while a lone tile gives 1 and keeps
												// its bit.
												if (~((-minLevel + 1 + maxLevel) * (maxY + -minY - -1)) <= -3)
												{
													// Type 1 is an upright plane at x * 128 across the y
													// range; its top is the maxLevel height minus 240
													// and its bottom the minLevel height, both taken at
													// (x, minY).
													ModelRegion.addOccluder(1, x << 588675943, x << 676401831,
															minY << -1012087481, (maxY << 1255655591) + 128,
															-240 + tileHeights[maxLevel][x][minY],
															tileHeights[minLevel][x][minY]);
													// Clearing bit 1 over the merged block stops later
													// tiles of the scan from starting a second occluder
													// over the same run.
													int clearLevel = minLevel;
													int checkClearLevel = reentry ? 0 : 1;
													clearLoop: while (true)
													{
														if (checkClearLevel == 0)
														{
															int clearY = minY;
															int checkClearY = reentry ? 0 : 1;
															while (true)
															{
																if (checkClearY != 0)
																{
																	if (~clearY < ~maxY)
																	{
																		clearLevel++;
																		checkClearLevel = 1;
																		continue clearLoop;
																	}
																	checkClearY = 0;
																	continue;
																}
																occlusionFlags[clearLevel][x][clearY] = (byte) Feature
																		.bitAnd(occlusionFlags[clearLevel][x][clearY], -2);
																clearY++;
																checkClearY = 1;
															}
														}
														if (~clearLevel < ~maxLevel)
															break;
														checkClearLevel = 0;
													}
												}
												break;
											}
											minY--;
											checkMinY = 1;
										}
										break;
									}
									maxY++;
									checkMaxY = 1;
								}
							}
							// Bit-2 runs are handled the same way along x in row y, with maxX
							// growing up to sizeX.
							if (~(2 & occlusionFlags[level][x][y]) != -1)
							{
								int minX = x;
								int maxX = x;
								int minLevel = level;
								int checkMinX = reentry ? 0 : 1;
								while (true)
								{
									if (checkMinX != 0)
									{
										int checkMaxX;
										if (~minX < -1)
										{
											if ((2 & occlusionFlags[level][minX - 1][y]) != 0)
											{
												checkMinX = 0;
												continue;
											}
											checkMaxX = reentry ? 0 : 1;
										}
										else
											checkMaxX = 1;
										while (true)
										{
											if (checkMaxX != 0)
											{
												if (maxX < sizeX && ~(2 & occlusionFlags[level][maxX - -1][y]) != -1)
												{
													checkMaxX = 0;
													continue;
												}
												int maxLevel = level;
												int checkBelow = reentry ? 0 : 1;
												int checkAbove;
												growLow: while (true)
												{
													if (checkBelow == 0)
													{
														int scan = minX;
														int checkScan = reentry ? 0 : 1;
														while (true)
														{
															if (checkScan != 0)
															{
																if (maxX < scan)
																{
																	minLevel--;
																	checkBelow = 1;
																	continue growLow;
																}
																checkScan = 0;
																continue;
															}
															if ((2 & occlusionFlags[minLevel - 1][scan][y]) == 0 && !reentry)
															{
																checkAbove = 1;
																break;
															}
															scan++;
															checkScan = 1;
														}
													}
													else
													{
														if (minLevel > 0)
														{
															checkBelow = 0;
															continue;
														}
														checkAbove = reentry ? 0 : 1;
													}
													break;
												}
												growHigh: while (true)
												{
													if (checkAbove == 0)
													{
														int scan = minX;
														int checkScan = reentry ? 0 : 1;
														while (true)
														{
															if (checkScan != 0)
															{
																if (scan > maxX)
																{
																	maxLevel++;
																	checkAbove = 1;
																	continue growHigh;
																}
																checkScan = 0;
																continue;
															}
															if ((2 & occlusionFlags[maxLevel - -1][scan][y]) == 0 && !reentry)
																break;
															scan++;
															checkScan = 1;
														}
													}
													else if (~maxLevel > -4)
													{
														checkAbove = 0;
														continue;
													}
													break;
												}
												// The threshold is again two level-tiles; the
												// occluder is a plane at y * 128 from minX * 128 to
												// maxX * 128 + 128.
												if ((-minLevel + 1 + maxLevel) * (1 + (-minX + maxX)) >= 2)
												{
													ModelRegion.addOccluder(2, minX << 2139083015,
															(maxX << 892889383) - -128, y << -1841612825,
															y << -2095376345, -240 + tileHeights[maxLevel][minX][y],
															tileHeights[minLevel][minX][y]);
													int clearLevel = minLevel;
													int checkClearLevel = reentry ? 0 : 1;
													clearLoop: while (true)
													{
														if (checkClearLevel == 0)
														{
															int clearX = minX;
															int checkClearX = reentry ? 0 : 1;
															while (true)
															{
																if (checkClearX != 0)
																{
																	if (~maxX > ~clearX)
																	{
																		clearLevel++;
																		checkClearLevel = 1;
																		continue clearLoop;
																	}
																	checkClearX = 0;
																	continue;
																}
																// ANDing with -3 clears bit 2 only.
																occlusionFlags[clearLevel][clearX][y] = (byte) Feature
																		.bitAnd(occlusionFlags[clearLevel][clearX][y], -3);
																clearX++;
																checkClearX = 1;
															}
														}
														if (~maxLevel > ~clearLevel)
															break;
														checkClearLevel = 0;
													}
												}
												break;
											}
											maxX++;
											checkMaxX = 1;
										}
										break;
									}
									minX--;
									checkMinX = 1;
								}
							}
							// Bit-4 areas stay on one level: the y range is grown in column x,
							// then widened by whole columns west and east while every row of the
							// range has the bit.
							if ((occlusionFlags[level][x][y] & 4) != 0)
							{
								int minX = x;
								int maxX = x;
								int minY = y;
								int checkMinY = reentry ? 0 : 1;
								while (true)
								{
									if (checkMinY != 0)
									{
										if (~minY < -1 && ~(4 & occlusionFlags[level][x][-1 + minY]) != -1)
										{
											checkMinY = 0;
											continue;
										}
										int maxY = y;
										int checkMaxY = reentry ? 0 : 1;
										while (true)
										{
											if (checkMaxY != 0)
											{
												int checkWest;
												if (maxY < this.sizeY)
												{
													if (~(occlusionFlags[level][x][1 + maxY] & 4) != -1)
													{
														checkMaxY = 0;
														continue;
													}
													checkWest = reentry ? 0 : 1;
												}
												else
													checkWest = 1;
												int checkEast;
												growLow: while (true)
												{
													if (checkWest == 0)
													{
														int scan = minY;
														int checkScan = reentry ? 0 : 1;
														while (true)
														{
															if (checkScan != 0)
															{
																if (~scan < ~maxY)
																{
																	minX--;
																	checkWest = 1;
																	continue growLow;
																}
																checkScan = 0;
																continue;
															}
															if ((4 & occlusionFlags[level][minX - 1][scan]) == 0 && !reentry)
															{
																checkEast = 1;
																break;
															}
															scan++;
															checkScan = 1;
														}
													}
													else
													{
														if (~minX < -1)
														{
															checkWest = 0;
															continue;
														}
														checkEast = reentry ? 0 : 1;
													}
													break;
												}
												growHigh: while (true)
												{
													if (checkEast == 0)
													{
														int scan = minY;
														int checkScan = reentry ? 0 : 1;
														while (true)
														{
															if (checkScan != 0)
															{
																if (~scan < ~maxY)
																{
																	maxX++;
																	checkEast = 1;
																	continue growHigh;
																}
																checkScan = 0;
																continue;
															}
															if ((occlusionFlags[level][1 + maxX][scan] & 4) == 0 && !reentry)
																break;
															scan++;
															checkScan = 1;
														}
													}
													else if (maxX < sizeX)
													{
														checkEast = 0;
														continue;
													}
													break;
												}
												// At least four tiles are needed: a 2x2 area
												// qualifies, a 1x3 strip does not.
												if ((-minX + (maxX + 1)) * (maxY + (-minY - -1)) >= 4)
												{
													// Flat occluder: top and bottom both use the height
													// at (minX, minY).
													int height = tileHeights[level][minX][minY];
													ModelRegion.addOccluder(4, minX << 1469420519,
															128 + (maxX << 1384718023), minY << -1453263417,
															(maxY << 75869959) + 128, height, height);
													int clearX = minX;
													int checkClearX = reentry ? 0 : 1;
													clearLoop: while (true)
													{
														if (checkClearX == 0)
														{
															int clearY = minY;
															int checkClearY = reentry ? 0 : 1;
															while (true)
															{
																if (checkClearY != 0)
																{
																	if (~clearY < ~maxY)
																	{
																		clearX++;
																		checkClearX = 1;
																		continue clearLoop;
																	}
																	checkClearY = 0;
																	continue;
																}
																// ANDing with -5 clears bit 4 only.
																occlusionFlags[level][clearX][clearY] = (byte) Feature
																		.bitAnd(occlusionFlags[level][clearX][clearY], -5);
																clearY++;
																checkClearY = 1;
															}
														}
														if (~maxX > ~clearX)
															break;
														checkClearX = 0;
													}
												}
												break;
											}
											maxY++;
											checkMaxY = 1;
										}
										break;
									}
									minY--;
									checkMinY = 1;
								}
							}
							x++;
							checkX = 1;
						}
					}
				}
				// After the last level the flag array is set to null, so every addLocation that
				// sets occlusion bits has to come before this call.
				if (planeCount <= level)
				{
					occlusionFlags = null;
					return;
				}
				checkLevel = 0;
			}
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrapException(exception,
					("gn.AA(" + (context != null ? "{...}" : "null")
							+ ',' + guard + ')'));
		}
	}

	/**
	 * Looks up a class by name, turning a missing class into NoClassDefFoundError so callers need
	 * no checked handler.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException exception)
		{
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}

	/**
	 * Sets both decoration fields of the ground tile at (plane, x, y); null for secondary clears
	 * any second decoration, and a missing tile leaves nothing to change.
	 */
	static final void setLinkedEntities(int plane, int x, int y, BaseModel primary, BaseModel secondary)
	{
		GroundTile groundTile = SoftwareRasterizer.getTile(plane, x, y);
		if (null != groundTile)
		{
			groundTile.wallDecoration = primary;
			groundTile.altDecoration = secondary;
		}
	}

	/**
	 * Incremented on entry to getNameOrHidden.
	 */
	static int mapNameCalls;
	/**
	 * Incremented on each readBoundLocs call.
	 */
	static int placeCallCount;
	/**
	 * Incremented on each readLocations call.
	 */
	static int overlayCount;
	/**
	 * Incremented on each readLocData call, before the low-detail check.
	 */
	static int locDecodeCount;
	/**
	 * Created with 16 and 4 when the class loads; resetStatics sets it to null.
	 */
	static DefaultBuffer sceneCache = new DefaultBuffer(16, 4);
	/**
	 * Incremented on each addLocation call, including those that return early.
	 */
	static int renderCallCount;
	/**
	 * Incremented on each removeLocation call.
	 */
	static int removeCallCount;
	static int tileDecodeCount;
	/**
	 * Incremented on each readTileData call, before the low-detail check.
	 */
	static int decodeCallCount;
	/**
	 * Incremented on each markBlockedTiles call.
	 */
	static int floorCallCount;
	/**
	 * Incremented on each setContext call.
	 */
	static int setContextCount;
	/**
	 * The same label in four languages; resetStatics, readTileData and readLocations set it to
	 * null depending on their guard values.
	 */
	static AsyncLoader actionLabels = new AsyncLoader("Discard", "Ablegen", "Jeter",
			"Descartar");
	/**
	 * Set by setContext when its guard is not 74 and never cleared here.
	 */
	static boolean cleanupPending = false;
	/**
	 * Class object for Renderable, filled by the first slot lookup in addLocation or
	 * removeLocation.
	 */
	static Class wfClass;
}
