/*
 * Blends two inputs per pixel with a third single-channel input used as a fixed-point weight, for
 * one channel in blendPixels and for three channels in blendChannels. Both recompute only when
 * their row cache reports the row as updated, and otherwise return the cached row unchanged. The
 * rest reads one setting, advances per-entity frame animations, rebuilds the input handlers on the
 * display canvas, and clears two static tables. Each method bumps its own static call counter and
 * rethrows runtime failures wrapped with its arguments.
 */
import java.awt.Color;

final class ColorBlender2 extends BaseNode {
	public ColorBlender2() {
		super(3, false);
	}

	/**
	 * Returns null for any nonzero flag; otherwise each pixel is (A*r + B*(4096-r)) >> 12, with A
	 * from input 0, B from input 1 and r from input 2.
	 */
	final int[] blendPixels(int id, int flag) {
		try {
			blendCalls++;
			if (flag != 0) {
				return null;
			}
			int[] outputPixels = monoRowCache.getRow(id, -24728);
			if (monoRowCache.rowUpdated) {
				int[] layerA = getMonoInput(0, id, 2);
				int[] layerB = getMonoInput(1, id, 2);
				// flag is 0 here, so this passes 2 like the two calls above.
				int[] ratios = getMonoInput(2, id, 2 + flag);
				for (int i = 0; i < SizeState.rowSize; i++) {
					// ratio is fixed point, 4096 meaning fully layerA
					int ratio = ratios[i];
					// The two end weights copy one input directly and skip the multiply.
					if (ratio == 4096) {
						outputPixels[i] = layerA[i];
					} else if (ratio != 0) {
						// Example: A=4096, B=0, r=1024 gives (4096*1024 + 0) >> 12 = 1024, a
						// quarter of the way from B to A.
						outputPixels[i] = (layerA[i] * ratio + layerB[i]
								* (-ratio + 4096)) >> 12;
					} else {
						outputPixels[i] = layerB[i];
					}
				}
			}
			return outputPixels;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("sj.A(" + id + ','
					+ flag + ')'));
		}
	}

	/**
	 * Only opcode 0 reads from the buffer, setting enabled when the byte is 1; a check other than
	 * -5062 also nulls the shared static samples array.
	 */
	final void readSettings(PacketBuffer buf, int check, int opcode) {
		try {
			if (check != -5062) {
				samples = null;
			}
			setCalls++;
			if (0 == opcode) {
				enabled = 1 == buf.readUnsignedByte((byte) 38);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					("sj.C(" + (buf != null ? "{...}" : "null") + "," + check + ','
							+ opcode + ')'));
		}
	}

	public static void clearTables(byte b) {
		try {
			// The divisor is nonzero only for b <= -41 or b >= 47; any other b divides by zero,
			// and the ArithmeticException is wrapped before either table is cleared.
			int i = -125 / ((3 - b) / 44);
			weightTable = null;
			samples = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("sj.D(" + b + ')'));
		}
	}

	/**
	 * A true reset sets the static phase to -70 before blending.
	 */
	final int[][] blendChannels(int id, boolean reset) {
		try {
			mixCalls++;
			if (reset) {
				phase = -70;
			}
			int[][] layers = colourRowCache.getRows((byte) -13, id);
			if (colourRowCache.rowsUpdated) {
				int[] weights = getMonoInput(2, id, 2);
				// Despite the names, a1..a3 come from input 0 and take the weight, while b1..b3
				// come from input 1: weight 4096 copies input 0 and weight 0 copies input 1.
				int[][] bLayers = getColourInput(0, id, 5);
				int[][] aLayers = getColourInput(1, id, 5);
				int[] red = layers[0];
				int[] green = layers[1];
				int[] blue = layers[2];
				int[] b1 = aLayers[0];
				int[] b2 = aLayers[1];
				int[] b3 = aLayers[2];
				int[] a1 = bLayers[0];
				int[] a2 = bLayers[1];
				int[] a3 = bLayers[2];
				// The complemented comparison is the same as i < rowSize.
				for (int i = 0; ~i > ~SizeState.rowSize; i++) {
					// weight is fixed point, 4096 meaning fully the first input
					int weight = weights[i];
					if (weight == 4096) {
						red[i] = a1[i];
						green[i] = a2[i];
						blue[i] = a3[i];
					} else if (weight == 0) {
						red[i] = b1[i];
						green[i] = b2[i];
						blue[i] = b3[i];
					} else {
						// Example: weight 3072 with a1=4000 and b1=0 gives (4000*3072) >> 12 =
						// 3000 for red.
						int reverseWeight = 4096 - weight;
						red[i] = (a1[i] * weight + b1[i] * reverseWeight) >> 12;
						green[i] = (a2[i] * weight + b2[i] * reverseWeight) >> 12;
						blue[i] = (a3[i] * weight + b3[i] * reverseWeight) >> 12;
					}
				}
				return layers;
			}
			return layers;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					("sj.J(" + id + ',' + reset + ')'));
		}
	}

	/**
	 * Visits every non-null entity in the array whose hashKey matches and for which
	 * client.isVisibleWidget is false. The divisor is zero for seeds from -109 to 5; the recursive
	 * calls pass 61 and -112, which give -1 and 1.
	 */
	static final void updateAnimations(int hashKey, byte unusedSeed,
			Entity[] entities) {
		try {
			int marker = 38 / ((-52 - unusedSeed) / 58);
			updateCalls++;
			for (int i = 0; ~entities.length < ~i; i++) {
				Entity entity = entities[i];
				if ((entity != null) && ~hashKey == ~entity.hashKey
						&& !client.isVisibleWidget(entity)) {
					// Type 0 entities recurse with their own uid as the key, first over the same
					// array and then over their children, then update the model stored under that
					// uid.
					if (entity.versionFlags == 0) {
						updateAnimations(entity.uid, (byte) 61, entities);
						if (entity.children != null) {
							updateAnimations(entity.uid, (byte) -112,
									entity.children);
						}
						ModelDef model = (ModelDef) ImageInfo.table.get(0,
								entity.uid);
						if (model != null) {
							ModelSlots.update(model.content, true);
						}
					}
					if (entity.versionFlags == 6 && entity.varpIndex != -1) {
						RenderHints hints = SceneRenderer2.cache.get(entity.varpIndex, (byte) 13);
						if (hints != null) {
							// advance through as many frames as the elapsed time covers
							entity.fontSize += GlTypeMapper.elapsedCycles;
							while (hints.delays[entity.shadowColor] < entity.fontSize) {
								entity.fontSize -= hints.delays[entity.shadowColor];
								entity.shadowColor++;
								if (entity.shadowColor >= hints.frames.length) {
									// Past the end, the index steps back by loopOffset; a result
									// outside the frame range restarts at frame 0.
									entity.shadowColor -= hints.loopOffset;
									if ((~entity.shadowColor > -1)
											|| (hints.frames.length <= entity.shadowColor)) {
										entity.shadowColor = 0;
									}
								}
								// scale is the frame after shadowColor, wrapped the same way, and
								// becomes -1 when no valid next frame exists.
								entity.scale = entity.shadowColor + 1;
								if (~entity.scale <= ~hints.frames.length) {
									entity.scale -= hints.loopOffset;
									if ((~entity.scale > -1)
											|| ~entity.scale <= ~hints.frames.length) {
										entity.scale = -1;
									}
								}
								// Runs once for every frame the loop advances.
								MessageDialog.markTextureUsed(entity, -9130);
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					(("sj.B(" + hashKey + ',' + unusedSeed + ',')
							+ (entities != null ? "{...}" : "null") + ')'));
		}
	}

	/**
	 * Any var other than 6 runs the whole sequence again with 6, so the handler left in place is
	 * always created with 46 + 6 = 52.
	 */
	static final void resetDisplay(int var) {
		try {
			InputState.handler.shutdown(-123);
			initCalls++;
			LocEntity.mouseState.release((byte) -122);
			FocusInput.listener.detach((byte) -101);
			DisplayHost.canvas.setBackground(Color.black);
			ScreenState.mode = -1;
			InputState.handler = InputFactory.create(46 + var, DisplayHost.canvas);
			LocEntity.mouseState = MouseInputFactory.create(true, DisplayHost.canvas, 47);
			if (var != 6) {
				resetDisplay(6);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, ("sj.E(" + var + ')'));
		}
	}

	/**
	 * Both static tables are nulled by clearTables, and samples also by readSettings when check is
	 * not -5062.
	 */
	static int[] samples = new int[8];
	static int phase;
	static int[][] weightTable = {
			{ 0, 2, 4, 6 },
			{ 6, 0, 2, 3, 5, 3 },
			{ 6, 0, 2, 4 },
			{ 2, 5, 6, 1 },
			{ 0, 2, 6 },
			{ 6, 0, 2 },
			{ 5, 6, 0, 1, 2, 4 },
			{ 7, 7, 1, 2, 4, 6 },
			{ 2, 4, 4, 7 },
			{ 6, 6, 4, 0, 1, 1, 3, 3 },
			{ 0, 2, 2, 6, 6, 4 },
			{ 0, 2, 2, 3, 7, 0, 4, 3 },
			{ 0, 2, 4, 6 } };
	/**
	 * Call counters, one per method, bumped on each entry.
	 */
	static int initCalls;
	static int blendCalls;
	static int renderCount;
	static int setCalls;
	static int mixCalls;
	static int updateCalls;
}
