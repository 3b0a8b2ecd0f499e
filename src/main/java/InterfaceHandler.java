/**
 * Applies incoming scene-update messages and provides a few small helpers. dispatchPacket compares
 * its selector by identity against fixed singleton objects and reads that message's fields from
 * PacketInput.current in a fixed order. It turns a packed byte into tile coordinates offset from
 * client.spareTicks and RegionBase.baseY, checks them against the scene size, and hands the result
 * to tile entries, item piles, projectiles or sequences. The other methods replace substrings,
 * draw a run of tiles, draw an item sprite into an 18-pixel grid cell, load cached ProjectileType
 * definitions, and null the shared tempArray and cache. Most methods count their calls and wrap
 * any RuntimeException with a tag and their arguments before rethrowing it.
 */
final class InterfaceHandler {
	/**
	 * Incremented once per call to placeItemInSlot, including calls that return early.
	 */
	static int slotPlaceCount;

	static final void processPending(int i) {
		try {
			InterfaceHandler.tickCount++;
			// Each step is skipped when its holder is null.
			if (TimerHolder.timer != null)
				TimerHolder.timer.flush(-115);
			// throws ArithmeticException when (i - 66) / 59 is zero
			@SuppressWarnings("unused")
			int divisorCheck = -69 % ((i - 66) / 59);
			// Reached only if the division above did not throw: for any i from 8 to 124 the
			// quotient is zero, so the method stops there and the catch wraps the
			// ArithmeticException.
			if (Animator.current != null)
				Animator.current.advance(25);
		} catch (RuntimeException runtimeexception) {
			// The wrapper records the method tag and argument, and the caller receives the wrapped
			// exception instead of the original one.
			throw ErrorWrapper.wrapException(runtimeexception, "p.B(" + i + ')');
		}
	}

	/**
	 * Replaces every occurrence of target in string, scanning left to right, and returns the same
	 * string object when target is absent. The search resumes just past each inserted replacement,
	 * so a replacement that contains target is not replaced again: "aXb" with target "X" and
	 * replacement "XX" gives "aXXb", and the next search starts at index 3 and finds nothing.
	 */
	static final String replaceSubstring
			(String replacement, String string, boolean clearTemp, String target) {
		boolean guard = client.reentryGuard;
		try {
			replaceCount++;
			int targetPos = string.indexOf(target);
			// with the guard set, the first replacement runs without checking the position
			boolean checkPos = true;
			// Setting clearTemp drops the shared tempArray whatever the guard is.
			if (clearTemp) {
				tempArray = (int[]) null;
				if (guard) {
					checkPos = false;
				}
			}

            while (true) {
                if (checkPos && targetPos == -1) {
                    return string;
                }
                string = new StringBuffer
                        (String.valueOf(string.substring(0, targetPos)))
                        .append(replacement)
                        .append(string.substring(targetPos + target.length()))
                        .toString();
                targetPos = string.indexOf(target,
                        targetPos + replacement.length());
                // Only the first pass can skip the check; every later pass returns once no further
                // match is found.
                checkPos = true;
            }
		} catch (RuntimeException runtimeexception) {
			// Rethrown unwrapped, unlike the other methods here.
			throw runtimeexception;
		}
	}

	/**
	 * Routes one message by the identity of objectCache, so the argument must be the same object
	 * as one of the selector fields compared below, and an equal but distinct object falls through
	 * to the last branch. Each branch must read exactly the fields its message carries, in order
	 * and with the matching byte transforms, because PacketInput.current is a shared stream and a
	 * missed or extra read shifts every later field.
	 */
	static final void dispatchPacket(ObjectCache objectCache, boolean pullFromBuffer) {
		// Read once, so every branch sees the same guard value for the whole call.
		boolean guard = client.reentryGuard;
		try {
			InterfaceHandler.dispatchCount++;
			if (CacheSlot.value == objectCache) {
				// The packed byte holds an x offset in bits 4 to 6 and a y offset in bits 0 to 2.
				// Java uses only the low five bits of an int shift count, so the large constant
				// shifts by 4. For packed 0x35 the offsets are 3 and 5, added to client.spareTicks
				// and RegionBase.baseY.
				int packed = PacketInput.current.readUnsignedByte((byte) 42);
				int tileX
						= (packed >> 1645743364 & 0x7) + client.spareTicks;
				int tileY = RegionBase.baseY + (packed & 0x7);
				int entryValue = PacketInput.current.readInt(-113);
				int typeInfo = PacketInput.current.readUnsignedByte((byte) 35);
				// The shift count reduces to 2, so the top six bits select the layer and the low
				// two bits the type: typeInfo 0x2E gives layer 11 and type 2.
				int sceneLayer = typeInfo >> 340179362;
				int sceneType = typeInfo & 0x3;
				int sceneID = ColorBlender.levelTable[sceneLayer];
				// The debug flag lets entries outside the scene through; otherwise both
				// coordinates must lie inside the scene size.
				if (ClientCounter.isEnabled((byte) 100,
						ModelProvider.debug) || tileX >= 0 && tileY >= 0
						&& tileX < ModelLoader2.sceneWidth
						&& tileY < MapSize.depth) {
					OffsetTable.applyEntry(sceneLayer, sceneID, -1, tileX, 0,
							Viewport.plane, 0, entryValue, tileY, sceneType);
				}
			} else if (ErrorWrapper.firstCache == objectCache) {
				// Same fields as the branch above, read in another order and with other
				// transforms, and without the int entry, so -1 is passed in its place.
				int typeInfo = PacketInput.current.readUnsignedByteNeg(pullFromBuffer);
				int sceneLayer = typeInfo >> -1076358046;
				int sceneType = typeInfo & 0x3;
				int sceneID = ColorBlender.levelTable[sceneLayer];
				int packed = PacketInput.current.readUnsignedByteSub(-8388608);
				int tileX
						= client.spareTicks + ((packed >> 806739364) & 0x7);
				int tileY = RegionBase.baseY + (packed & 0x7);
				if (ClientCounter.isEnabled((byte) 100,
						ModelProvider.debug) || tileX >= 0 && tileY >= 0
						&& tileX < ModelLoader2.sceneWidth
						&& tileY < MapSize.depth) {
					OffsetTable.applyEntry(sceneLayer, sceneID, -1, tileX, 0,
							Viewport.plane, 0, -1, tileY, sceneType);
				}
			} else if (objectCache == SlotRegistry.slots) {
				int slotId = PacketInput.current.readUnsignedShort((byte) 81);
				int slotValue = PacketInput.current.readUnsignedByte((byte) 124);
				CanvasHolder.canvas.lookup((byte) -110, slotId).update(0, slotValue);
			} else if (SceneBase.bufferPool == objectCache) {
				int typeInfo = PacketInput.current.readUnsignedByteSub(-8388608);
				int sceneLayer = typeInfo >> -1670344478;
				int sceneType = typeInfo & 0x3;
				int sceneID = ColorBlender.levelTable[sceneLayer];
				int packed = PacketInput.current.readUnsignedByteNeg(false);
				// Masking with 0x73 and then shifting right by 4 (the count reduces to 4) still
				// keeps only bits 4 to 6, so the x offset is 0 to 7.
				int tileX
						= client.spareTicks + ((packed & 0x73) >> 711901124);
				int tileY = RegionBase.baseY + (packed & 0x7);
				int entryId = PacketInput.current.readUnsignedShortLE(1);
				// 65535, the all-ones unsigned short, is mapped to -1.
				entryId = entryId == 65535 ? -1 : entryId;
				LongKeys.record(sceneLayer, Viewport.plane, sceneType,
						tileX, tileY, entryId, -81, sceneID);
			} else if (objectCache == BaseDefinition.table) {
				// This byte is read and dropped, but the read is still needed to keep the stream
				// aligned with the fields that follow.
				PacketInput.current.readUnsignedByte((byte) 29);
				int packed = PacketInput.current.readUnsignedByte((byte) 67);
				int tileX
						= (packed >> 2019641124 & 0x7) + client.spareTicks;
				int tileY = RegionBase.baseY + (packed & 0x7);
				int locID = PacketInput.current.readUnsignedShort((byte) 122);
				int locByte = PacketInput.current.readUnsignedByte((byte) 117);
				int locShort = PacketInput.current.readUnsignedShortLEAdd((byte) -27);
				int locInt = PacketInput.current.readIntLE((byte) 123);
				CacheNode.placeEntry(tileY, tileX, locID,
						locInt, locShort, locByte, Viewport.plane, (byte) 94);
			} else if (ErrorWrapper.secondCache == objectCache) {
				int packed = PacketInput.current.readUnsignedByte((byte) 73);
				int tileY = RegionBase.baseY + (packed & 0x7);
				// keyX and keyY add the region shifts and are used for the pile lookup and the
				// reinsertion, while tileX and tileY stay scene-relative for the bounds check and
				// markLocation.
				int keyY = RegionShiftY.value + tileY;
				int tileX = ((packed & 0x7c) >> 1373742244)
										+ client.spareTicks;
				int keyX = tileX + RegionShiftX.value;
				int objectID = PacketInput.current.readUnsignedShort((byte) 80);
				int oldMeta = PacketInput.current.readUnsignedShort((byte) 83);
				int newMeta = PacketInput.current.readUnsignedShort((byte) 104);
				if (NodeCaches.nodeTable != null) {
					// The node key puts keyX in the low bits, keyY shifted by 14 and the plane by
					// 28 (each count reduced modulo 32, with << binding tighter than |): keyX 10,
					// keyY 20 and plane 1 give 268763146.
					CacheNode node
							= ((CacheNode)
								NodeCaches.nodeTable.get(0, keyX
												| (Viewport.plane
												<< 161259804
												| keyY
												   << -195588562)));
					if (node != null) {
						Buffer item
								= (Buffer) node.list.first((byte) -93);
						// with the guard set, the first item is visited without a null check
						boolean skipNullCheck = guard;
                        while (skipNullCheck || item != null) {
                            // Only the low 15 bits of objectID are compared, and the item's amount
                            // must also equal oldMeta.
                            if (item.id == (objectID & 0x7fff)
                                    && item.amount == oldMeta) {
                                // The item is unlinked before its amount changes, then passed to
                                // insertIntoCache with the new amount.
                                item.unlink(0);
                                item.amount = newMeta;
                                Matrix3D.insertIntoCache(keyX,
                                        keyY, item, Viewport.plane,
                                        -27677);
                                // Without the guard only the first match is changed; with it the
                                // scan runs to the end of the list.
                                if (!guard) {
                                    break;
                                }
                            }
                            item = (Buffer) node.list.next((byte) 120);
                            skipNullCheck = false;
                        }
						// The pile is updated even outside the scene bounds; only markLocation
						// depends on them.
						if (tileX >= 0 && tileY >= 0
							&& ModelLoader2.sceneWidth > tileX
							&& tileY < MapSize.depth) {
							LocEntry.markLocation(Viewport.plane, false,
									tileX, tileY);
						}
					}
				}
			} else if (client.modelCache == objectCache) {
				int packed = PacketInput.current.readUnsignedByte((byte) 49);
				int actorX
						= client.spareTicks + (0x7 & packed >> 481606884);
				int actorY = RegionBase.baseY + (packed & 0x7);
				int graphic = PacketInput.current.readUnsignedShort((byte) 126);
				if (graphic == 65535) {
					graphic = -1;
				}
				int rangeInfo = PacketInput.current.readUnsignedByte((byte) 124);
				// The top nibble of rangeInfo gives speed (the shift reduces to 4) and the low
				// three bits give angle.
				int speed = 0xf & rangeInfo >> 306685348;
				int angle = rangeInfo & 0x7;
				int extra = PacketInput.current.readUnsignedByte((byte) 126);
				int targetID = PacketInput.current.readUnsignedByte((byte) 113);
				if (actorX >= 0 && actorY >= 0
					 && ModelLoader2.sceneWidth > actorX
					 && actorY < MapSize.depth) {
					int range = speed + 1;
					// The local player's first path tile must lie within range tiles of the actor
					// tile on both axes: speed 2 at tile (10, 10) accepts tiles 7 to 13 on each
					// axis.
					if (actorX - range <= Login.localPlayer.pathX[0]
						&& Login.localPlayer.pathX[0] <= range + actorX
						&& Login.localPlayer.pathZ[0] >= actorY - range
						&& Login.localPlayer.pathZ[0] <= actorY + range) {
						// Packs plane from bit 24, actorX from bit 16, actorY from bit 8 and speed
						// in the low byte, with each shift count reduced modulo 32.
						int height = speed + (Viewport.plane << 1436598968)
								+ (actorX << 940427984)
								+ (actorY << -357152504);
						CanvasHandle.enqueue
							(height, 102, targetID, angle, extra, graphic);
					}
				}
			} else if (FrameTable.entries == objectCache) {
				int packed = PacketInput.current.readUnsignedByteNeg(false);
				int tileY = RegionBase.baseY + (packed & 0x7);
				int keyY = tileY + RegionShiftY.value;
				int tileX = ((packed & 0x7b) >> 947175492)
										+ client.spareTicks;
				int keyX = tileX + RegionShiftX.value;
				int animationID = PacketInput.current.readUnsignedShortAdd(25356);
				int amount = PacketInput.current.readInt(-55);
				// The trailing short is compared with PlayerIndex.currentIndex, and the item is
				// dropped when they match; the short is read either way, so the stream stays
				// aligned.
				if (PacketInput.current.readUnsignedShortAdd(25356)
					  != PlayerIndex.currentIndex) {
					boolean inBounds = tileX >= 0 && tileY >= 0
						  && ModelLoader2.sceneWidth > tileX
						  && MapSize.depth > tileY;
					// The debug flag allows insertion outside the scene, but markLocation still
					// runs only for in-bounds tiles.
					if (inBounds || ClientCounter.isEnabled((byte) 100,
							ModelProvider.debug)) {
						Matrix3D.insertIntoCache(keyX, keyY,
								new Buffer(animationID, amount),
								Viewport.plane, -27677);
						if (inBounds)
							LocEntry.markLocation(Viewport.plane, false,
									tileX, tileY);
					}
				}
			} else if (ObjectTable.marker == objectCache) {
				// Every field is read before the isReady test, so the stream advances the same way
				// whether or not the spawn happens.
				byte packetVersion = PacketInput.current.readByteNeg((byte) 81);
				int positionType = PacketInput.current.readInt(-51);
				int packed = PacketInput.current.readUnsignedByteNeg(pullFromBuffer);
				int actorX = ((packed & 0x7d) >> -1845323740)
										+ client.spareTicks;
				int actorY = (packed & 0x7) + RegionBase.baseY;
				int entryId = PacketInput.current.readUnsignedShortLE(1);
				int typeInfo = PacketInput.current.readUnsignedByteAdd((byte) -109);
				// The shift reduces to 2: type is the top six bits and rotation the low two.
				int type = typeInfo >> 1160068514;
				int rotation = typeInfo & 0x3;
				byte delta = PacketInput.current.readByteNeg((byte) 52);
				int region = PacketInput.current.readUnsignedShort((byte) 106);
				int animation = PacketInput.current.readShortAdd((byte) -72);
				byte offsetX = PacketInput.current.readByteAdd((byte) -110);
				byte offsetY = PacketInput.current.readByteSub((byte) -38);
				if (!PaletteData.instance.isReady()) {
					ObjectSpawner.spawn(packetVersion, region, offsetY, entryId,
							positionType, type, offsetX, 1, actorX,
							animation, Viewport.plane, rotation, actorY,
							delta);
				}
			} else if (PaletteTable.sink == objectCache) {
				int packed = PacketInput.current.readUnsignedByte((byte) 112);
				int graphic
						= ((0xff & packed) >> -1941542780) + client.spareTicks * 2;
				int sceneZ = RegionBase.baseY * 2 + (packed & 0xf);
				boolean flag = PacketInput.current.readUnsignedByte((byte) 106) != 0;
				// readByte yields a signed byte, so the target may lie on either side of the
				// start.
				int graphicX = PacketInput.current.readByte(65280) + graphic;
				int graphicZ = PacketInput.current.readByte(65280) + sceneZ;
				int initialHeight = PacketInput.current.readShort(-119);
				int targetID = PacketInput.current.readUnsignedShort((byte) 74);
				int targetHeight = PacketInput.current.readUnsignedByte((byte) 124) * 4;
				int endHeightRaw = 4 * PacketInput.current.readUnsignedByte((byte) 64);
				int frequency = PacketInput.current.readUnsignedShort((byte) 117);
				int angularVelocity = PacketInput.current.readUnsignedShort((byte) 107);
				int slope = PacketInput.current.readUnsignedByte((byte) 98);
				int startDelay = PacketInput.current.readUnsignedShort((byte) 107);
				if (slope == 255) {
					slope = -1;
				}
				// The message is dropped when either end lies outside the doubled scene size or
				// targetID is 65535.
				if (graphic >= 0 && sceneZ >= 0 && graphic < ModelLoader2.sceneWidth * 2
					&& sceneZ < ModelLoader2.sceneWidth * 2 && graphicX >= 0
					&& graphicZ >= 0
					&& graphicX < MapSize.depth * 2
					&& graphicZ < MapSize.depth * 2 && targetID != 65535) {
					int startHeight = targetHeight << 0;
					// Multiplying half-tile coordinates by 64 gives the same units as 128 per
					// tile: half-tile 21 becomes 1344, which is 128 * 10 + 64, the centre of tile
					// 10.
					int targetX = graphicX * 64;
					int startX = graphic * 64;
					int targetZ = graphicZ * 64;
					int endHeight = endHeightRaw << 0;
					// Timed from cycle + frequency to cycle + angularVelocity; aim uses the same
					// start cycle and ends at the target tile's height minus endHeight.
					Projectile2 projectile
							= new Projectile2(targetID, Viewport.plane,
									  startX, 64 * sceneZ, startHeight,
									  frequency + ClientLoop.cycle,
									  ClientLoop.cycle + angularVelocity, slope,
									  startDelay << 0, initialHeight, endHeight, flag);
					projectile.aim(ClientLoop.cycle + frequency, targetX,
							RegionData.getTileHeight(107, targetX, targetZ,
									Viewport.plane) - endHeight,
							targetZ, 32355);
					SelectionWidget.defaults.add(new MapTileLoader(projectile), -121);
				}
			} else if (UnderlayLoader.handler == objectCache) {
				// Same half-tile layout as the previous branch, with a trailing field that is used
				// as the delay.
				int packed = PacketInput.current.readUnsignedByte((byte) 110);
				int graphic
						= (packed >> -1611931740 & 0xf) + 2 * client.spareTicks;
				int sceneZ = RegionBase.baseY * 2 + (0xf & packed);
				boolean flag = PacketInput.current.readUnsignedByte((byte) 44) != 0;
				int graphicX = graphic + PacketInput.current.readByte(65280);
				int graphicZ = PacketInput.current.readByte(65280) + sceneZ;
				int initialHeight = PacketInput.current.readShort(-128);
				int finalHeight = PacketInput.current.readShort(-123);
				int targetID = PacketInput.current.readUnsignedShort((byte) 116);
				byte startOffset = PacketInput.current.readByte(65280);
				int heightOffset = 4 * PacketInput.current.readUnsignedByte((byte) 47);
				int startDelay = PacketInput.current.readUnsignedShort((byte) 124);
				int frequency = PacketInput.current.readUnsignedShort((byte) 97);
				int angularVelocity = PacketInput.current.readUnsignedByte((byte) 97);
				int startSource = PacketInput.current.readUnsignedShort((byte) 95);
				if (angularVelocity == 255) {
					angularVelocity = -1;
				}
				if (graphic >= 0 && sceneZ >= 0 && graphic < ModelLoader2.sceneWidth * 2
					&& sceneZ < ModelLoader2.sceneWidth * 2 && graphicX >= 0
					&& graphicZ >= 0
					&& graphicX < MapSize.depth * 2
					&& graphicZ < MapSize.depth * 2 && targetID != 65535) {
					int startHeight = startOffset << 0;
					int targetZ = 64 * graphicZ;
					int targetX = graphicX * 64;
					int initialZ = sceneZ * 64;
					int delay = startSource << 0;
					int time = heightOffset << 0;
					int sceneX = graphic * 64;
					// initialHeight is used here only to pick a source actor; zero keeps the start
					// at the tile centre.
					if (initialHeight != 0) {
						Actor sceneActor = null;
						int modelIndex;
						if (initialHeight < 0) {
							// Negative values hold -(index + 1). The low 11 bits pick the entry in
							// ObjectTable.entries, or the local player when they equal
							// currentIndex, and bits 11 to 14 pick the model index (the shift
							// reduces to 11). For -6152 the index is 6151, so the entry is 7 and
							// the model index is 3.
							int index = -1 + -initialHeight;
							modelIndex
								= (0x7f91 & index) >> -130050965;
							int localIndex = 0x7ff & index;
							if (localIndex != PlayerIndex.currentIndex)
								sceneActor
									= ObjectTable.entries[localIndex];
							else
								sceneActor = Login.localPlayer;
						} else {
							// Positive values hold index + 1, and the low 11 bits are looked up in
							// DefinitionTable.cache; a missing definition leaves no source, so no
							// offset is applied.
							int index = initialHeight - 1;
							int localIndex = 0x7ff & index;
							modelIndex
								= (0x7df0 & index) >> 1934512555;
							LocDefinition locDef
								= (LocDefinition) DefinitionTable.cache.
										 get(0, localIndex);
							if (locDef != null)
								sceneActor = locDef.source;
						}
						if (sceneActor != null) {
							PropertyDecoder locdef
									= sceneActor.getLocDef(true);
							// The offset applies only when there is a variant row for this model
							// index; its elements 0, 1 and 2 are used as x, height and z.
							if (locdef.variantTable != null
								&& locdef.variantTable[modelIndex] != null) {
								int xOffset
										= locdef.variantTable[modelIndex][0];
								int zOffset
										= locdef.variantTable[modelIndex][2];
								int direction
										= sceneActor.movement.getDirection
										((byte) -98);
								int sin = SceneRenderer3.sinTable[direction];
								int cos = SceneRenderer3.cosTable[direction];
								// Rotates the (x, z) offset by the actor's direction with the sine
								// and cosine tables, then shifts right by 15 (the counts reduce
								// modulo 32) to scale the products back down.
								int x = sin * zOffset + xOffset * cos
										 >> -154490193;
								int y = cos * zOffset + -(xOffset * sin)
										 >> 1451423823;
								// startHeight started as the signed startOffset byte, and the
								// row's height element is subtracted from it.
								startHeight
									-= locdef.variantTable[modelIndex][1];
								initialZ += y;
								sceneX += x;
							}
						}
					}
					// Timed from cycle + startDelay to cycle + frequency, and aim uses the same
					// start cycle.
					Projectile2 projectile
							= new Projectile2(targetID, Viewport.plane,
									  sceneX, initialZ, startHeight,
									  ClientLoop.cycle + startDelay,
									  frequency + ClientLoop.cycle,
									  angularVelocity, delay, finalHeight,
									  time, flag);
					projectile.aim(startDelay + ClientLoop.cycle, targetX,
							RegionData.getTileHeight(111, targetX, targetZ,
									Viewport.plane) + -time,
							targetZ, 32355);
					SelectionWidget.defaults.add(new MapTileLoader(projectile), -96);
				}
			} else if (FormatHandle.instance == objectCache) {
				int packed = PacketInput.current.readUnsignedByte((byte) 39);
				int tileX
						= ((0x7f & packed) >> -272620092) + client.spareTicks;
				int tileY = (packed & 0x7) + RegionBase.baseY;
				int sequenceId = PacketInput.current.readUnsignedShort((byte) 82);
				int heightOffset = PacketInput.current.readUnsignedByte((byte) 39);
				int delay = PacketInput.current.readUnsignedShort((byte) 78);
				int flags = PacketInput.current.readUnsignedByte((byte) 122);
				if (tileX >= 0 && tileY >= 0
					 && ModelLoader2.sceneWidth > tileX
					&& tileY < MapSize.depth) {
					// Tile centre at 128 units per tile: tile 10 gives 1344.
					int pathX = 64 + 128 * tileX;
					int pathZ = tileY * 128 + 64;
					int travelH = Viewport.plane;
					// travelH goes up one level, only while the plane is below 3, when
					// TileGate.isOpen reports the tile; the height itself is still sampled on the
					// current plane.
					if (travelH < 3 && TileGate.isOpen
												  (tileY, false,
												   tileX))
						travelH++;
					int pathY
							= RegionData.getTileHeight
							   (108, pathX, pathZ,
							    Viewport.plane)
							   - heightOffset;
					// The start and end tiles are the same, so the sequence stays on one tile.
					SequenceObject sequence
							= new SequenceObject
									(sequenceId, delay, ClientLoop.cycle,
									 Viewport.plane, travelH, pathX,
									 pathY, pathZ, tileX,
									 tileX, tileY,
									 tileY, flags);
					ActiveFrame.queue
							.push(new FrameWrapper(sequence), -113);
				}
			} else if (DefinitionTable.handler == objectCache) {
				// Unlike the FrameTable branch, no owner index is read or compared.
				int targetID = PacketInput.current.readUnsignedShort((byte) 83);
				int packed = PacketInput.current.readUnsignedByteSub(-8388608);
				int tileY = RegionBase.baseY + (packed & 0x7);
				int keyY = RegionShiftY.value + tileY;
				int tileX = ((0x7a & packed) >> 238003076)
										+ client.spareTicks;
				int keyX = tileX + RegionShiftX.value;
				int animationID = PacketInput.current.readUnsignedShortAdd(25356);
				boolean inBounds = tileX >= 0 && tileY >= 0
						   && ModelLoader2.sceneWidth > tileX
						   && MapSize.depth > tileY;
				if (inBounds
					|| ClientCounter.isEnabled((byte) 100,
							ModelProvider.debug)) {
					Matrix3D.insertIntoCache(keyX, keyY,
								 new Buffer(animationID, targetID),
								 Viewport.plane, -27677);
					if (inBounds)
						LocEntry.markLocation(Viewport.plane, false,
								  tileX, tileY);
				}
			} else if (SpriteFrame.cache == objectCache) {
				int packed = PacketInput.current.readUnsignedByte((byte) 77);
				// Bit 7 is the flag, bits 3 to 5 the x offset (the shift reduces to 3) and bits 0
				// to 2 the y offset, a layout that differs from the other branches.
				boolean flag = (packed & 0x80) != 0;
				int tileX
						= client.spareTicks
						   + (0x7 & packed >> -1742199037);
				int tileY = (packed & 0x7) + RegionBase.baseY;
				// The offsets here are in whole tiles, and the end tile is checked against the
				// plain scene size.
				int graphicX = tileX + PacketInput.current.readByte(65280);
				int graphicZ = tileY + PacketInput.current.readByte(65280);
				int initialHeight = PacketInput.current.readShort(-120);
				int graphicId = PacketInput.current.readUnsignedShort((byte) 83);
				int targetHeight = PacketInput.current.readUnsignedByte((byte) 112) * 4;
				int endHeightRaw = 4 * PacketInput.current.readUnsignedByte((byte) 115);
				int startOffset = PacketInput.current.readUnsignedShort((byte) 75);
				int endOffset = PacketInput.current.readUnsignedShort((byte) 90);
				int slope = PacketInput.current.readUnsignedByte((byte) 68);
				int startDelay = PacketInput.current.readUnsignedShort((byte) 120);
				if (slope == 255)
					slope = -1;
				if (tileX >= 0 && tileY >= 0
					&& tileX < ModelLoader2.sceneWidth
					&& tileY < MapSize.depth && graphicX >= 0
					&& graphicZ >= 0 && graphicX < ModelLoader2.sceneWidth
					&& graphicZ < MapSize.depth && graphicId != 65535) {
					int delay = startDelay << 0;
					// Both ends are tile centres at 128 * tile + 64.
					int startZ = 64 + 128 * tileY;
					int startHeight = targetHeight << 0;
					int startX = tileX * 128 + 64;
					int endHeight = endHeightRaw << 0;
					int targetZ = 64 + graphicZ * 128;
					int targetX = graphicX * 128 + 64;
					Projectile2 projectile
							= new Projectile2(graphicId, Viewport.plane, startX,
									  startZ, startHeight, ClientLoop.cycle + startOffset,
									  endOffset + ClientLoop.cycle, slope, delay,
									  initialHeight, endHeight, flag);
					projectile.aim(startOffset + ClientLoop.cycle, targetX,
							-endHeight + RegionData.getTileHeight
							   (84, targetX, targetZ,
							    Viewport.plane), targetZ,
							32355);
					SelectionWidget.defaults.add(new MapTileLoader(projectile), -127);
				}
			} else if (EntryCache.entries == objectCache) {
				// Removes the items whose id matches the low 15 bits of targetID from the pile at
				// this tile.
				int targetID = PacketInput.current.readUnsignedShortLE(1);
				int packed = PacketInput.current.readUnsignedByte((byte) 32);
				int tileY = RegionBase.baseY + (packed & 0x7);
				int keyY = RegionShiftY.value + tileY;
				int tileX
						= client.spareTicks + ((packed & 0x74) >> 889478660);
				int keyX = RegionShiftX.value + tileX;
				// Uses the same key packing as the secondCache branch, with the operands in
				// another order.
				CacheNode node
						= ((CacheNode)
						   NodeCaches.nodeTable.get(0, Viewport.plane
												   << -601117476
												  | keyY
												     << -1590316658
												  | keyX));
				if (node != null) {
					Buffer item
						= (Buffer) node.list.first((byte) -111);
					// with the guard set, the first item is visited without a null check
					boolean skipNullCheck = guard;
                    while (skipNullCheck || item != null) {
                        if (item.id == (targetID & 0x7fff)) {
                            item.unlink(0);
                            if (!guard) {
                                break;
                            }
                        }
                        item = (Buffer) node.list.next((byte) -86);
                        skipNullCheck = false;
                    }
                    // An emptied pile node is unlinked as well.
                    if (node.list.isEmpty((byte) 87)) {
                        node.unlink(0);
                    }
					if (tileX >= 0 && tileY >= 0
						&& tileX < ModelLoader2.sceneWidth
						&& tileY < MapSize.depth) {
						// pullFromBuffer is passed through here, where the other branches pass
						// false.
						LocEntry.markLocation(Viewport.plane, pullFromBuffer,
								tileX, tileY);
					}
				}
			} else {
				// No field is read for an unmatched selector; its text goes to vca.a, and then
				// Preloader.showProgress is called.
				vca.a(null, "T3 - " + objectCache, (byte) 115);
				Preloader.showProgress(false, pullFromBuffer);
			}
		} catch (RuntimeException runtimeexception) {
			// Only whether objectCache is null is recorded, not its contents.
			throw ErrorWrapper.wrapException(runtimeexception, "p.E(" + (objectCache != null ? "{...}" : "null") + ',' + pullFromBuffer + ')');
		}
	}

	/**
	 * Both fields end up null whatever the value of i.
	 */
	public static void reset(int i) {
		try {
			tempArray = null;
			cache = null;
            if (i != -177) {
                tempArray = null;
            }

		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "p.A(" + i + ')');
		}
	}

	/**
	 * Calls FeatureFlags.drawTile with endpoint 0, 1, 2 and so on up to tileCap - 1, and after
	 * each call advances beam by tileLength * beamlength. With tileLength 4, beamlength 2, beam 0
	 * and tileCap 3, the tiles are drawn at beam 0, 8 and 16. All other arguments are passed
	 * through unchanged.
	 */
	static final void drawTiles
			(float r, int tile_z2, int plugin_version, float rEnd, int beam,
			 byte[] tiles, LogBuffer p, float beamFactor, float pFactor,
			 int tileLength, int tileCap, float rFactor, int beamlength) {
		boolean guard
				= client.reentryGuard;
		try {
			drawCount++;
			int endpoint = 0;
			// with the guard set, the first tile is drawn without checking the bound
			boolean checkBound = !guard;
            while (true) {
                if (checkBound && endpoint >= tileCap) {
                    // On exit reset(-57) nulls tempArray and cache, unless plugin_version is
                    // -14941.
                    if (plugin_version != -14941) {
                        reset(-57);
                    }
                    return;
                }
                FeatureFlags.drawTile
                        (beam, beamFactor, beamlength, tiles, r, tile_z2, pFactor,
                                rFactor, tileLength, endpoint, tileCap, rEnd,
                                (byte) 123, p);
                beam += tileLength * beamlength;
                endpoint++;
                checkBound = true;
            }
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("p.C(" + r + ',' + tile_z2 + ',' + plugin_version + ',' + rEnd + ',' + beam + ','
									   + (tiles != null ? "{...}" : "null")
									   + ',' + (p != null ? "{...}" : "null")
									   + ',' + beamFactor + ',' + pFactor + ','
									   + tileLength + ',' + tileCap + ','
									   + rFactor + ',' + beamlength + ')'));
		}
	}

	/**
	 * Draws the sprite for sourceActor's entity index into cell sflags of a grid of 18-pixel
	 * cells, four rows per column, after drawing an overlay positioned from actor, and then queues
	 * a builder that holds the cell's corners.
	 */
	static final void placeItemInSlot
			(int x, int y, int p, int gameZ, Actor actor, int offsetX,
			 Actor sourceActor, int gameX, int slotCount, int sflags) {
		try {
			slotPlaceCount++;
			int targetID = sourceActor.getEntityIndex(-2102190848);
			// -1 means no entity, so nothing is drawn, not even the overlay.
			if (targetID == -1)
				return;
			Object placeholder = null;
			// Sprites are cached by entity index; on a miss the first frame loaded from the sprite
			// archive is turned into an attachment and cached.
			Attachment attachment
					= ((Attachment)
					   AttachmentCache.cache.get((long) targetID, (byte) 117));
			if (attachment == null) {
				TextureData[] textures = (TextureData.loadSprites
										  (Login.spriteArchive, targetID, 0));
				// A missing sprite set ends the call with nothing drawn or cached, so the next
				// call tries the load again.
				if (textures == null)
					return;
				attachment = PaletteData.instance.create(textures[0], true);
				AttachmentCache.cache.put(attachment, targetID, 62);
			}
			// p and gameX are halved (the shift counts reduce to 1), and the actor size is scaled
			// by 64.
			SceneOverlay.drawOverlay(gameZ, y, actor.baseX, slotCount + 22974,
						 p >> 2004823873, actor.getSize(0) * 64,
						 actor.baseZ, actor.baseY, gameX >> -75252415, 0);
			int sx = -18 + (offsetX + PanelLayout.offsets[0]);
			if (slotCount != 2)
				tempArray = null;
			int sy = -54 + x + (PanelLayout.offsets[1] - 16);
			// sflags / 4 picks the column and sflags % 4 the row: sflags 6 moves the cell 18
			// pixels right and 36 down.
			sx += sflags / 4 * 18;
			sy += sflags % 4 * 18;
			attachment.draw(sx, sy);
			// When both actors are the same, an 18 by 18 rectangle is filled starting one pixel
			// above and left of the sprite.
			if (sourceActor == actor)
				PaletteData.instance.fillRect(-256, 18, 18, sx - 1, sy - 1, 0);
			SpriteBuilder builder = ModelFlusher.acquire(0);
			// The builder receives sx and sy and the opposite corner sx + 16, sy + 16, in the
			// fields assigned below, and is queued with Integer.MAX_VALUE.
			builder.offsetX = sy + 16;
			builder.cursor = sx + 16;
			builder.offsetY = sy;
			builder.source = sourceActor;
			builder.phase = sx;
			NormalMapper.scratchBuffer.queue(builder, Integer.MAX_VALUE);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("p.F(" + x + ',' + y + ',' + p + ',' + gameZ + ','
									   + (actor != null ? "{...}" : "null") + ','
									   + offsetX + ','
									   + (sourceActor != null ? "{...}"
															  : "null")
									   + ',' + gameX + ',' + slotCount + ','
									   + sflags + ')'));
		}
	}

	/**
	 * Returns the ProjectileType for id from ClientKey.cache and builds one on a miss. When the
	 * file is missing, the result is an undecoded default that is still finished and cached, so
	 * later calls return it without reading the file again.
	 */
	static final ProjectileType loadDefinition(int i, int id) {
		try {
			loadCount++;
			ProjectileType result
					= ((ProjectileType)
					   ClientKey.cache.get((long) id, (byte) -93));
			if (result != null)
				return result;
			byte[] data = BufferBatch.activeState.getFileBytes(0, id, (byte) -124);
			// Any i of -6 or more also nulls tempArray and this class's cache, which is separate
			// from ClientKey.cache.
			if (i >= -6)
				reset(23);
			result = new ProjectileType();
			if (data != null)
				result.decode(false, new PacketBuffer(data));
			// finish runs whether or not any data was decoded.
			result.finish((byte) -121);
			ClientKey.cache.put(result, id, -65);
			return result;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "p.G(" + i + ',' + id + ')');
		}
	}

	/**
	 * Set to null by reset, and so also by drawTiles and loadDefinition when their arguments lead
	 * them to call reset.
	 */
	static RecordSet cache = new RecordSet();
	/**
	 * Set to null by reset, by replaceSubstring when clearTemp is set, and by placeItemInSlot when
	 * slotCount is not 2 and the call gets past its early returns.
	 */
	static int[] tempArray = new int[32];
	/**
	 * Call counters, each incremented at the start of its own method.
	 */
	static int replaceCount;
	static int dispatchCount;
	static int tickCount;
	static int drawCount;
	static int loadCount;
}
