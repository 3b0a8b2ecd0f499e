/**
 * Decodes a byte array into a 128-slot table in which each slot gets a packed model id, an index,
 * a shade, an offset, a weight and a shared ScratchBuffer, built from run-length tables,
 * delta-coded lists and point curves. loadModels then resolves the pending ids through a
 * ModelProvider into models. reset drops the index and id tables. drawSprite queues traced steps
 * into a Scene, and fillTriangle fills an elliptical ring in EntityUpdater.collisionGrid; neither
 * touches instance state. Each method and the byte-array constructor rethrow any RuntimeException
 * through ErrorWrapper, tagged with the arguments.
 */
final class Layout extends CanvasHandle {
	/**
	 * Incremented by fillTriangle on every call.
	 */
	static int drawCalls;
	/**
	 * Incremented by loadModels on every call.
	 */
	static int matchCalls;
	/**
	 * Per slot: a stream byte plus one, then scaled by the offset curve's factor over 64 when that
	 * curve exists.
	 */
	byte[] offsets;
	/**
	 * Per slot: (signed byte + 16) × 4 cast to a byte, then shifted by the shade curve and clamped
	 * to 0..128 when that curve exists; it is read back unsigned with & 0xff.
	 */
	byte[] shades;
	/**
	 * Per slot: a running low byte plus a running high byte shifted by 8, plus the bit that the
	 * model-id pass adds.
	 */
	short[] weights;
	/**
	 * Per slot: a signed stream byte minus one, set only for slots with a nonzero id; the other
	 * slots keep 0.
	 */
	byte[] indices;
	/**
	 * The only write in this class is the null from clearCache.
	 */
	static int[] cachedFlags;

	/**
	 * Both statics end null whatever i is. fillTriangle calls this when cacheGuard > -2, and
	 * loadModels calls it when flags != -91.
	 */
	public static void clearCache(int i) {
		try {
			cachedFlags = null;
			cache = null;
			if (i != 468465217)
				cache = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "il.E(" + i + ')');
		}
	}

	/**
	 * Cleared by clearCache.
	 */
	static PacketType cache;

	/**
	 * Queues traced steps from the scene's first path point towards (y, x). y is checked against
	 * ModelLoader2.sceneWidth and x against MapSize.depth, so y is the horizontal coordinate here.
	 */
	static final void drawSprite(Scene scene, int x, int y, byte opacity, int imageIndex) {
		// When client.reentryGuard is true, each loop below runs its body once before testing its
		// condition.
		boolean _bypass = client.reentryGuard;
		try {
			fillCalls++;
			int sx = scene.pathX[0];
			int sy = scene.pathZ[0];
			// ~sy > -1 means sy < 0, and ~sy <= ~depth means sy >= depth. So a start or target
			// outside 0..sceneWidth-1 by 0..depth-1 returns without tracing.
			if ((sx < 0) || (ModelLoader2.sceneWidth <= sx) || (~sy > -1) || (~sy <= ~MapSize.depth))
				return;
			if ((y < 0) || (ModelLoader2.sceneWidth <= y) || (~x > -1) || (x >= MapSize.depth))
				return;
			// The loop below reads these two step arrays index by index, up to the returned count.
			int trianglesDrawn = RenderDelegates.traceSteps(CacheEntry3.stepsX, (byte) -52,
					ModelLoader.textures[scene.textureIndex], 0, x, sx, 0, sy, scene.getSize(0), -4, 0, Assets.stepsY, y,
					true, 0);
			// ~t > -2 means t < 1, so only counts 1 to 3 go on. With imageIndex at least 94, a
			// count of 3 queues steps 0 and 1, and a count of 1 queues none.
			if (~trianglesDrawn > -2)
				return;
			if (trianglesDrawn > 3)
				return;
			if (imageIndex < 94)
				return;
			int sampleIndex = 0;
			// the last step is not queued
			for (boolean first = _bypass; first || (-1 + trianglesDrawn > sampleIndex); first = false) {
				int _t = CacheEntry3.stepsX[sampleIndex];
				scene.queueStep(_t, -1, opacity, Assets.stepsY[sampleIndex]);
				sampleIndex++;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "il.C(" + (scene != null ? "{...}" : "null") + ',' + x + ','
					+ y + ',' + opacity + ',' + imageIndex + ')');
		}
	}

	/**
	 * dirtyFlags becomes null, so a later loadModels throws, wrapped, on the first slot it visits
	 * unless activeFlags skips every slot.
	 */
	final void reset(boolean clearIndices) {
		try {
			if (clearIndices)
				indices = null;
			dirtyFlags = null;
			resetCount++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "il.D(" + clearIndices + ')');
		}
	}

	/**
	 * Filled by loadModels; a slot stays null until its id loads.
	 */
	SoundSample[] models;
	/**
	 * Chosen per slot by the face runs; many slots can share one buffer object.
	 */
	ScratchBuffer[] faces;

	/**
	 * Fills an elliptical ring centred on row startY and column cx of EntityUpdater.collisionGrid. The
	 * outer radii are x1 rows and x2 columns, and the inner radii are each smaller by sizeDiv.
	 * Ring cells get y2 and the hole gets y1. For x1 = 4, x2 = 6, sizeDiv = 2 the hole has radii 2
	 * and 4.
	 */
	static final void fillTriangle(int x1, int y1, int x2, int y2, int cacheGuard, int startY, int cx, int sizeDiv) {
		boolean _bypass = client.reentryGuard;
		try {
			drawCalls++;
			int y1Left = 0;
			int y1Right = 0;
			// y2Left counts rows inward from the outer vertical radius. y1Left and y1Right are the
			// current outer and inner half-widths, and both start at 0.
			int y2Left = x1;
			int y2Right = -sizeDiv + x2;
			int x1Right = -sizeDiv + x1;
			if (cacheGuard > -2)
				clearCache(15);
			int stretch = x2 * x2;
			int squash = x1 * x1;
			int stretch2 = y2Right * y2Right;
			int squash2 = x1Right * x1Right;
			// Java masks each shift count to five bits. Each of these six shifts is by 1, so each
			// doubles; the four shifts after the decision terms are by 2.
			int squashTwice = squash << -338018143;
			int stretchTwice = stretch << 468465217;
			int stretch2x = squash2 << -256075775;
			int stretch2Twice = stretch2 << -310462783;
			int squashx = x1 << -1419999775;
			int stretchy = x1Right << -562970079;
			// decision terms of the outer and the inner boundary
			int outerErrorX = stretch * (-squashx + 1) + squashTwice;
			int outerErrorY = squash - (squashx - 1) * stretchTwice;
			int innerErrorX = stretch2 * (-stretchy + 1) - -stretch2x;
			int innerErrorY = -(stretch2Twice * (stretchy - 1)) + squash2;
			int outerStepX = stretch << -451927838;
			int outerStepY = squash << 901659074;
			int innerStepX = stretch2 << 151084450;
			int innerStepY = squash2 << -1591809566;
			int outerDeltaX = squashTwice * 3;
			int outerDeltaY = stretchTwice * (squashx - 3);
			int innerDeltaX = stretch2x * 3;
			int innerDeltaY = stretch2Twice * (stretchy - 3);
			int squashy = outerStepY;
			int outerSlope = (x1 - 1) * outerStepX;
			int innerAccum = innerStepY;
			int innerSlope = (-1 + x1Right) * innerStepX;
			// The centre row is filled before the loop: columns cx - x2 to cx - (x2 - sizeDiv) and
			// the mirrored span get y2, and the span between gets y1.
			int[] _buf = EntityUpdater.collisionGrid[startY];
			Matrix3D.fillInts(26844, _buf, -y2Right + cx, y2, cx + -x2);
			Matrix3D.fillInts(26844, _buf, cx + y2Right, y1, cx + -y2Right);
			Matrix3D.fillInts(26844, _buf, cx - -x2, y2, cx + y2Right);
			for (boolean first = _bypass; first || y2Left > 0; first = false) {
				// ~a >= ~b means y2Left <= x1Right, so this row lies inside the hole's vertical
				// radius. For x1 = 4 and sizeDiv = 2 that starts when y2Left is 2, which covers
				// rows startY ± 1 and startY.
				boolean taper = ~y2Left >= ~x1Right;
				if (taper) {
					// The inner half-width widens while innerErrorX is negative, and once more if
					// innerErrorY is negative; then the terms move one row inward.
					if (innerErrorX < 0) {
						for (boolean firstStep = _bypass; firstStep || innerErrorX < 0; firstStep = false) {
							innerErrorX += innerDeltaX;
							innerErrorY += innerAccum;
							innerDeltaX += innerStepY;
							y1Right++;
							innerAccum += innerStepY;
						}
					}
					if (~innerErrorY > -1) {
						innerErrorX += innerDeltaX;
						innerErrorY += innerAccum;
						y1Right++;
						innerDeltaX += innerStepY;
						innerAccum += innerStepY;
					}
					innerErrorX += -innerSlope;
					innerErrorY += -innerDeltaY;
					innerDeltaY -= innerStepX;
					innerSlope -= innerStepX;
				}
				// The outer edge is stepped the same way, on its own terms.
				if (outerErrorX < 0) {
					for (boolean firstStep = _bypass; firstStep || outerErrorX < 0; firstStep = false) {
						outerErrorX += outerDeltaX;
						outerErrorY += squashy;
						outerDeltaX += outerStepY;
						squashy += outerStepY;
						y1Left++;
					}
				}
				if (~outerErrorY > -1) {
					outerErrorY += squashy;
					outerErrorX += outerDeltaX;
					outerDeltaX += outerStepY;
					y1Left++;
					squashy += outerStepY;
				}
				outerErrorY += -outerDeltaY;
				outerErrorX += -outerSlope;
				outerDeltaY -= outerStepX;
				outerSlope -= outerStepX;
				// y2Left is decremented before drawing, so the first rows drawn are startY ± (x1 -
				// 1) and the last pass draws startY twice. Every collisionGrid row in that span
				// must exist.
				y2Left--;
				int mirrorRow2 = startY + -y2Left;
				int drawRow2 = y2Left + startY;
				int drawCol2 = y1Left + cx;
				int mirrorCol2 = cx + -y1Left;
				if (taper) {
					int innerDrawCol2 = y1Right + cx;
					int innerMirrorCol2 = cx + -y1Right;
					// Each of the two rows gets y2 on both outer bands and y1 between -y1Right and
					// +y1Right.
					Matrix3D.fillInts(26844, EntityUpdater.collisionGrid[mirrorRow2], innerMirrorCol2, y2, mirrorCol2);
					Matrix3D.fillInts(26844, EntityUpdater.collisionGrid[mirrorRow2], innerDrawCol2, y1, innerMirrorCol2);
					Matrix3D.fillInts(26844, EntityUpdater.collisionGrid[mirrorRow2], drawCol2, y2, innerDrawCol2);
					Matrix3D.fillInts(26844, EntityUpdater.collisionGrid[drawRow2], innerMirrorCol2, y2, mirrorCol2);
					Matrix3D.fillInts(26844, EntityUpdater.collisionGrid[drawRow2], innerDrawCol2, y1, innerMirrorCol2);
					Matrix3D.fillInts(26844, EntityUpdater.collisionGrid[drawRow2], drawCol2, y2, innerDrawCol2);
					// When _bypass is true there is no continue, so the solid fill below
					// overwrites the hole with y2.
					if (!_bypass)
						continue;
				}
				// Rows outside the hole are solid y2 from cx - y1Left to cx + y1Left.
				Matrix3D.fillInts(26844, EntityUpdater.collisionGrid[mirrorRow2], drawCol2, y2, mirrorCol2);
				Matrix3D.fillInts(26844, EntityUpdater.collisionGrid[drawRow2], drawCol2, y2, mirrorCol2);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"il.B(" + x1 + ',' + y1 + ',' + x2 + ',' + y2 + ',' + cacheGuard + ',' + startY + ',' + cx + ','
							+ sizeDiv + ')');
		}
	}

	private int[] dirtyFlags;
	int count;
	static int fillCalls;
	static int resetCount;

	final boolean loadModels(int[] inputData, byte flags, ModelProvider modelProvider, byte[] activeFlags) {
		boolean _bypass = client.reentryGuard;
		try {
			matchCalls++;
			boolean yes = true;
			// Any flags value other than -91 clears the static caches first.
			if (flags != -91)
				clearCache(-65);
			int previousFlag = 0;
			SoundSample model = null;
			for (int pocID = 0; ~pocID > -129; pocID++) {
				// A null activeFlags selects every slot; otherwise it needs at least 128 entries.
				if ((activeFlags == null) || (activeFlags[pocID] != 0)) {
					// 0 means nothing is pending for this slot.
					int modelToLoadID = (dirtyFlags[pocID]);
					if (~modelToLoadID != -1) {
						// Consecutive visited slots with the same raw flag share one load. If that
						// load returned null, model is null, so all of those slots stay pending.
						if (~previousFlag != ~modelToLoadID) {
							previousFlag = modelToLoadID;
							// After subtracting one, bit 0 picks loadAltModel and the value
							// shifted right by 2 is the id. For example 10 becomes 9, which is
							// odd, giving alt model 2; 9 becomes 8, giving loadModel 2.
							modelToLoadID--;
							int modelID;
							if ((0x1 & modelToLoadID) != 0) {
								modelID = modelToLoadID >> 1836760194;
								model = modelProvider.loadAltModel(inputData, -943, modelID);
								// When _bypass is true, the alt result is replaced by a plain load
								// of the same id.
								if (_bypass) {
									modelID = modelToLoadID >> -380457150;
									model = modelProvider.loadModel(modelID, inputData, 125);
								}
							} else {
								modelID = (modelToLoadID >> -380457150);
								model = modelProvider.loadModel(modelID, inputData, 125);
							}
							if (null == model)
								yes = false;
						}
						// Clearing the flag makes later calls skip this slot, so repeated calls
						// retry only the slots that failed.
						if ((model != null)) {
							models[pocID] = model;
							dirtyFlags[pocID] = 0;
						}
					}
				}
			}
			// This is false when any load in this call returned null.
			return (yes);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"il.A(" + (inputData != null ? "{...}" : "null") + ',' + flags + ','
							+ (modelProvider != null ? "{...}" : "null") + ',' + (activeFlags != null ? "{...}" : "null")
							+ ')');
		}
	}

	/**
	 * Every array stays null here, so loadModels and readers of the slot fields need the
	 * byte-array constructor.
	 */
	public Layout() {}

	/**
	 * Sections are read in a fixed order, and each per-face field is read for all faces before the
	 * next field starts. Reordering any read misaligns everything after it.
	 */
	Layout(byte[] data) {
		boolean _bypass = client.reentryGuard;
		try {
			faces = new ScratchBuffer[128];
			models = new SoundSample[128];
			offsets = new byte[128];
			indices = new byte[128];
			dirtyFlags = new int[128];
			weights = new short[128];
			shades = new byte[128];
			PacketBuffer packetBuff = new PacketBuffer(data);
			// each run table is zero-terminated; a run byte says how many slots share the next value
			int indexRunLength = 0;
			// ~b != -1 means b != 0. The terminator is only looked at here; it is skipped further
			// down.
			for (boolean first = _bypass; first
					|| ~packetBuff.data[packetBuff.position - -indexRunLength] != -1; first = false)
				indexRunLength++;
			byte[] indexRuns = new byte[indexRunLength];
			int idx = 0;
			for (boolean first = _bypass; first || idx < indexRunLength; first = false) {
				indexRuns[idx] = packetBuff.readByte(65280);
				idx++;
			}
			// n runs describe n + 1 values, and the last value fills the remaining slots. So the
			// count is bumped, the terminator skipped, and the values left at indexStart for a
			// later pass.
			indexRunLength++;
			packetBuff.position++;
			int indexStart = packetBuff.position;
			packetBuff.position += indexRunLength;
			int shadeRunLength = 0;
			for (boolean first = _bypass; first
					|| packetBuff.data[shadeRunLength + packetBuff.position] != 0; first = false)
				shadeRunLength++;
			byte[] shadeRuns = new byte[shadeRunLength];
			idx = 0;
			for (boolean first = _bypass; first || idx < shadeRunLength; first = false) {
				shadeRuns[idx] = packetBuff.readByte(65280);
				idx++;
			}
			shadeRunLength++;
			packetBuff.position++;
			int shadeStart = packetBuff.position;
			packetBuff.position += shadeRunLength;
			int faceRunLength = 0;
			for (boolean first = _bypass; first
					|| packetBuff.data[packetBuff.position - -faceRunLength] != 0; first = false)
				faceRunLength++;
			byte[] faceRuns = new byte[faceRunLength];
			idx = 0;
			for (boolean first = _bypass; first || idx < faceRunLength; first = false) {
				faceRuns[idx] = packetBuff.readByte(65280);
				idx++;
			}
			faceRunLength++;
			packetBuff.position++;
			// faceMap turns each face run into a buffer index; entry 0 stays 0 and entry 1 is 1.
			byte[] faceMap = new byte[faceRunLength];
			int faceCount;
			mapping: {
				// ~f < -2 means faceRunLength > 1. A 0 byte starts a new buffer; a nonzero v names
				// an earlier buffer and is lowered by one when v <= lastFace, so it never repeats
				// the previous buffer. For example, length 4 with bytes 0, 2 gives 0, 1, 2, 1 and
				// faceCount 3.
				if (~faceRunLength < -2) {
					faceMap[1] = 1;
					faceCount = 2;
					int lastFace = 1;
					int slot = 2;
					for (boolean first = _bypass; first || faceRunLength > slot; first = false) {
						int value = packetBuff.readUnsignedByte((byte) 84);
						if (value != 0) {
							if (lastFace >= value)
								value--;
							lastFace = value;
							if (_bypass)
								lastFace = faceCount++;
						} else
							lastFace = faceCount++;
						faceMap[slot] = (byte) lastFace;
						slot++;
					}
					if (!_bypass)
						break mapping;
				}
				// A single face run gives a single buffer.
				faceCount = faceRunLength;
			}
			ScratchBuffer[] scratchBufs = new ScratchBuffer[faceCount];
			idx = 0;
			for (boolean first = _bypass; first || idx < scratchBufs.length; first = false) {
				ScratchBuffer buf = scratchBufs[idx] = new ScratchBuffer();
				// Only the point counts are read here: curve gets n (x, y) pairs, and tailCurve
				// gets n + 1 pairs whose first y is 64.
				int curvePoints = packetBuff.readUnsignedByte((byte) 44);
				if (curvePoints > 0)
					buf.curve = new byte[2 * curvePoints];
				int tailPoints = packetBuff.readUnsignedByte((byte) 112);
				if (~tailPoints < -1) {
					buf.tailCurve = new byte[2 + tailPoints * 2];
					buf.tailCurve[1] = 64;
				}
				idx++;
			}
			int offsetPointCount = packetBuff.readUnsignedByte((byte) 23);
			// ~n >= -1 means n <= 0. A count of 0 leaves the curve null, and its scaling pass is
			// skipped.
			byte[] offsetCurve = ~offsetPointCount >= -1 ? null : new byte[2 * offsetPointCount];
			int shadePointCount = packetBuff.readUnsignedByte((byte) 42);
			byte[] shadeCurve = ~shadePointCount < -1 ? new byte[shadePointCount * 2] : null;
			// The model runs also drive the offset pass further down.
			int modelRunLength = 0;
			for (boolean first = _bypass; first
					|| packetBuff.data[modelRunLength + packetBuff.position] != 0; first = false)
				modelRunLength++;
			byte[] modelRuns = new byte[modelRunLength];
			idx = 0;
			for (boolean first = _bypass; first || idx < modelRunLength; first = false) {
				modelRuns[idx] = packetBuff.readByte(65280);
				idx++;
			}
			packetBuff.position++;
			modelRunLength++;
			int weight = 0;
			idx = 0;
			// Deltas accumulate: low bytes 5, 0, 3 give 5, 5, 8. The next pass adds a running high
			// byte shifted by 8.
			for (boolean first = _bypass; first || idx < 128; first = false) {
				weight += packetBuff.readUnsignedByte((byte) 89);
				weights[idx] = (short) weight;
				idx++;
			}
			int weightHigh = 0;
			idx = 0;
			for (boolean first = _bypass; first || idx < 128; first = false) {
				weightHigh += packetBuff.readUnsignedByte((byte) 109);
				weights[idx] += weightHigh << 1326432264;
				idx++;
			}
			int modelRemaining = 0;
			int modelRun = 0;
			int modelId = 0;
			idx = 0;
			// Run bytes are signed. Once the runs are used up, or a run byte is 128 or more
			// unsigned, the remaining count goes negative and never reaches 0, so the current id
			// fills every later slot. Runs [3] give slots 0 to 2 the first id and slots 3 to 127
			// the second.
			for (boolean first = _bypass; first || ~idx > -129; first = false) {
				if (modelRemaining == 0) {
					if (~modelRuns.length < ~modelRun) {
						modelRemaining = modelRuns[modelRun++];
						if (_bypass)
							modelRemaining = -1;
					} else
						modelRemaining = -1;
					modelId = packetBuff.readCompactInt(-87);
				}
				// The shift count masks to 14, moving bit 1 of (id - 1) up to bit 15, which is the
				// bit of the 32768 passed to Bits.and.
				weights[idx] += Bits.and(-1 + modelId << -1321514354, 32768);
				modelRemaining--;
				dirtyFlags[idx] = modelId;
				idx++;
			}
			int indexRun = 0;
			int indexRemaining = 0;
			int indexValue = 0;
			idx = 0;
			for (boolean first = _bypass; first || ~idx > -129; first = false) {
				// Only slots with a nonzero id use up index runs and values.
				if (dirtyFlags[idx] != 0) {
					if (~indexRemaining == -1) {
						if (indexRuns.length > indexRun) {
							indexRemaining = indexRuns[indexRun++];
							if (_bypass)
								indexRemaining = -1;
						} else
							indexRemaining = -1;
						indexValue = -1 + packetBuff.data[indexStart++];
					}
					indices[idx] = (byte) indexValue;
					indexRemaining--;
				}
				idx++;
			}
			int shadeRun = 0;
			int shadeRemaining = 0;
			int shadeValue = 0;
			idx = 0;
			for (boolean first = _bypass; first || ~idx > -129; first = false) {
				if (dirtyFlags[idx] != 0) {
					if (shadeRemaining == 0) {
						if (~shadeRun > ~shadeRuns.length) {
							shadeRemaining = shadeRuns[shadeRun++];
							if (_bypass)
								shadeRemaining = -1;
						} else
							shadeRemaining = -1;
						// By precedence this is (byte + 16) << 2: byte 0 gives 64, and byte 16
						// gives 128, which the cast stores as -128.
						shadeValue = packetBuff.data[shadeStart++] - -16 << 921285122;
					}
					shades[idx] = (byte) shadeValue;
					shadeRemaining--;
				}
				idx++;
			}
			int faceRun = 0;
			int faceRemaining = 0;
			ScratchBuffer face = null;
			for (idx = 0; ~idx > -129; idx++) {
				if (~dirtyFlags[idx] != -1) {
					if (~faceRemaining == -1) {
						// The buffer is picked before the run check. faceMap has one more entry
						// than faceRuns, so faceRun == faceRuns.length still picks its last entry,
						// and after that the remaining count stays negative.
						face = scratchBufs[faceMap[faceRun]];
						if (faceRun < faceRuns.length) {
							faceRemaining = faceRuns[faceRun++];
							if (_bypass)
								faceRemaining = -1;
						} else
							faceRemaining = -1;
					}
					faceRemaining--;
					faces[idx] = face;
				}
			}
			int offsetRun = 0;
			int offsetRemaining = 0;
			int offsetValue = 0;
			idx = 0;
			for (boolean first = _bypass; first || ~idx > -129; first = false) {
				if (offsetRemaining == 0) {
					// Offsets reuse the model runs, so they change at the same slots as the ids. A
					// new value is read only when a run's first slot has a positive id; otherwise
					// the previous value carries on.
					if (~offsetRun > ~modelRuns.length) {
						offsetRemaining = modelRuns[offsetRun++];
						if (_bypass)
							offsetRemaining = -1;
					} else
						offsetRemaining = -1;
					if (dirtyFlags[idx] > 0)
						offsetValue = packetBuff.readUnsignedByte((byte) 117) - -1;
				}
				offsetRemaining--;
				offsets[idx] = (byte) offsetValue;
				idx++;
			}
			// The result lies between 1 and 256.
			count = packetBuff.readUnsignedByte((byte) 115) + 1;
			idx = 0;
			for (boolean first = _bypass; first || faceCount > idx; first = false) {
				ScratchBuffer buf = scratchBufs[idx];
				if (buf.curve != null) {
					int pos = 1;
					// Odd positions hold y values, read here; the x positions come in a later
					// section.
					for (boolean firstPos = _bypass; firstPos || pos < buf.curve.length; firstPos = false) {
						buf.curve[pos] = packetBuff.readByte(65280);
						pos += 2;
					}
				}
				if (buf.tailCurve != null) {
					int pos = 3;
					// Only middle y values are read: position 1 is fixed at 64, and the last y
					// stays 0.
					for (boolean firstPos = _bypass; firstPos || ~pos > ~(buf.tailCurve.length - 2); firstPos = false) {
						buf.tailCurve[pos] = packetBuff.readByte(65280);
						pos += 2;
					}
				}
				idx++;
			}
			if (offsetCurve != null) {
				int pos = 1;
				for (boolean first = _bypass; first || pos < offsetCurve.length; first = false) {
					offsetCurve[pos] = packetBuff.readByte(65280);
					pos += 2;
				}
			}
			if (shadeCurve != null) {
				int pos = 1;
				for (boolean first = _bypass; first || ~shadeCurve.length < ~pos; first = false) {
					shadeCurve[pos] = packetBuff.readByte(65280);
					pos += 2;
				}
			}
			idx = 0;
			for (boolean first = _bypass; first || idx < faceCount; first = false) {
				ScratchBuffer buf = scratchBufs[idx];
				if (buf.tailCurve != null) {
					int point = 0;
					int pos = 2;
					// Each x is the previous x plus a byte plus one, so the gaps are at least 1,
					// and x[0] stays 0.
					for (boolean firstPos = _bypass; firstPos || ~pos > ~buf.tailCurve.length; firstPos = false) {
						point = packetBuff.readUnsignedByte((byte) 106) + point + 1;
						buf.tailCurve[pos] = (byte) point;
						pos += 2;
					}
				}
				idx++;
			}
			idx = 0;
			for (boolean first = _bypass; first || idx < faceCount; first = false) {
				ScratchBuffer buf = scratchBufs[idx];
				if (buf.curve != null) {
					int point = 0;
					int pos = 2;
					for (boolean firstPos = _bypass; firstPos || ~buf.curve.length < ~pos; firstPos = false) {
						point = 1 + (point + packetBuff.readUnsignedByte((byte) 94));
						buf.curve[pos] = (byte) point;
						pos += 2;
					}
				}
				idx++;
			}
			if (offsetCurve != null) {
				// Unlike the face curves, this first x is read from the stream.
				int point = packetBuff.readUnsignedByte((byte) 24);
				offsetCurve[0] = (byte) point;
				int pos = 2;
				for (boolean first = _bypass; first || offsetCurve.length > pos; first = false) {
					point = packetBuff.readUnsignedByte((byte) 43) + (1 + point);
					offsetCurve[pos] = (byte) point;
					pos += 2;
				}
				byte start = offsetCurve[0];
				byte startValue = offsetCurve[1];
				idx = 0;
				for (boolean first = _bypass; first || start > idx; first = false) {
					// The shift masks to 6, so this is factor over 64 with rounding: factor 32
					// turns offset 10 into (32 + 320) >> 6 = 5, and factor 64 leaves it unchanged.
					offsets[idx] = (byte) (32 + startValue * offsets[idx] >> 599936934);
					idx++;
				}
				// scale offsets by the curve, interpolating between its points
				pos = 2;
				for (boolean first = _bypass; first || offsetCurve.length > pos; first = false) {
					byte end = offsetCurve[pos];
					byte endValue = offsetCurve[pos - -1];
					// acc is width × startValue plus half the width, and each note adds endValue -
					// startValue. For width 4 going from 64 to 32, acc runs 258, 226, 194, 162,
					// which are factors 64, 56, 48, 40 after dividing by 4.
					int acc = (end - start) * startValue - -((-start + end) / 2);
					int note = start;
					for (boolean firstNote = _bypass; firstNote || ~note > ~end; firstNote = false) {
						int scaled = IntMath.divide(acc, 121, end + -start);
						acc += -startValue + endValue;
						offsets[note] = (byte) (32 + scaled * offsets[note] >> -583345210);
						note++;
					}
					startValue = endValue;
					start = end;
					pos += 2;
				}
				// Slots from the last x to 127 use the last factor. Any x above 128 indexes past
				// the 128-entry arrays.
				idx = start;
				for (boolean first = _bypass; first || ~idx > -129; first = false) {
					offsets[idx] = (byte) (startValue * offsets[idx] - -32 >> 1489202278);
					idx++;
				}
			}
			if (shadeCurve != null) {
				int point = packetBuff.readUnsignedByte((byte) 42);
				shadeCurve[0] = (byte) point;
				int pos = 2;
				for (boolean first = _bypass; first || ~shadeCurve.length < ~pos; first = false) {
					point = packetBuff.readUnsignedByte((byte) 112) + point + 1;
					shadeCurve[pos] = (byte) point;
					pos += 2;
				}
				byte start = shadeCurve[0];
				// The y value is doubled and added rather than multiplied: shade 64 with y -10
				// becomes 44, and every result is clamped to 0..128.
				int startValue = shadeCurve[1] << -1183784991;
				idx = 0;
				for (boolean first = _bypass; first || ~idx > ~start; first = false) {
					int value = startValue + (0xff & shades[idx]);
					if (~value > -1)
						value = 0;
					if (~value < -129)
						value = 128;
					shades[idx] = (byte) value;
					idx++;
				}
				// shift shades by the curve, clamped to 0..128
				pos = 2;
				for (boolean first = _bypass; first || pos < shadeCurve.length; first = false) {
					byte end = shadeCurve[pos];
					int endValue = shadeCurve[1 + pos] << -1467276479;
					// This interpolates the same way as the offsets, but the result is added to
					// the unsigned shade and clamped.
					int acc = startValue * (end + -start) - -((end + -start) / 2);
					int note = start;
					for (boolean firstNote = _bypass; firstNote || ~end < ~note; firstNote = false) {
						int value = IntMath.divide(acc, 106, -start + end) + (0xff & shades[note]);
						if (~value > -1)
							value = 0;
						if (value > 128)
							value = 128;
						acc += endValue + -startValue;
						shades[note] = (byte) value;
						note++;
					}
					startValue = endValue;
					start = end;
					pos += 2;
				}
				idx = start;
				for (boolean first = _bypass; first || ~idx > -129; first = false) {
					int value = (shades[idx] & 0xff) + startValue;
					if (value < 0)
						value = 0;
					if (value > 128)
						value = 128;
					shades[idx] = (byte) value;
					idx++;
				}
			}
			idx = 0;
			for (boolean first = _bypass; first || ~idx > ~faceCount; first = false) {
				// level is read for every face. The step fields below appear only for non-null
				// curves or a positive level, so they depend on the earlier sections.
				scratchBufs[idx].level = packetBuff.readUnsignedByte((byte) 109);
				idx++;
			}
			idx = 0;
			for (boolean first = _bypass; first || ~faceCount < ~idx; first = false) {
				ScratchBuffer buf = scratchBufs[idx];
				if (buf.curve != null)
					buf.curveStep = packetBuff.readUnsignedByte((byte) 113);
				if (buf.tailCurve != null)
					buf.tailStep = packetBuff.readUnsignedByte((byte) 29);
				if (~buf.level < -1)
					buf.levelStep = packetBuff.readUnsignedByte((byte) 102);
				idx++;
			}
			idx = 0;
			for (boolean first = _bypass; first || faceCount > idx; first = false) {
				// delayDepth follows only when delay > 0, and delayStep only when delayDepth > 0
				// (~d < -1).
				scratchBufs[idx].delay = packetBuff.readUnsignedByte((byte) 55);
				idx++;
			}
			idx = 0;
			for (boolean first = _bypass; first || idx < faceCount; first = false) {
				ScratchBuffer buf = scratchBufs[idx];
				if (buf.delay > 0)
					buf.delayDepth = packetBuff.readUnsignedByte((byte) 127);
				idx++;
			}
			idx = 0;
			for (boolean first = _bypass; first || ~idx > ~faceCount; first = false) {
				ScratchBuffer buf = scratchBufs[idx];
				if (~buf.delayDepth < -1)
					buf.delayStep = packetBuff.readUnsignedByte((byte) 55);
				idx++;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"il.<init>(" + (data != null ? "{...}" : "null") + ')');
		}
	}
    static PacketType u;
}
