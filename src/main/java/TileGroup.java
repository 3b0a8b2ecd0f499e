/**
 * Holds a tile definition decoded from an opcode stream: a list of model ids, five slot ids, and
 * paired skin and texture replacements. Readiness checks and model loading each hold
 * clipState.archive's monitor while they query or load. The list-based and slot-based builders
 * combine the loaded models into one Model2 and then apply the same replacement pairs. Static
 * helpers route event codes to queue keys and reset shared state.
 */
final class TileGroup {

	final boolean areTilesReady(int i) {
		try {
			checkCount++;
			if (tileIndices == null)
				return true;
			boolean ready = true;
			synchronized (clipState.archive) {
				// Checking starts at index i and runs to the end without stopping early. A null
				// list counts as ready.
				for (int index = i; ~index > ~tileIndices.length; index++) {
					if (!clipState.archive.isLoaded(tileIndices[index], -1, 0))
						ready = false;
				}
			}
			return ready;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "vt.A(" + i + ')');
		}
	}

	final Model2 buildCombinedModel(boolean skipCheck) {
		try {
			buildAllCount++;
			if (tileIndices == null)
				return null;
			Model2[] models = new Model2[tileIndices.length];
			synchronized (clipState.archive) {
				if (!skipCheck)
					checkLocsLoaded(-77);
				for (int i = 0; i < tileIndices.length; i++)
					models[i] = ModelLoader.loadModel(-78, 0, tileIndices[i], clipState.archive);
			}
			for (int i = 0; i < tileIndices.length; i++) {
				// Models whose state is below 13 get shiftCoordinates before they are combined.
				if (~models[i].state > -14)
					models[i].shiftCoordinates(0, 124);
			}
			Model2 model;
			// A single model is used as it is; several are merged into a new Model2.
			if (models.length == 1)
				model = models[0];
			else
				model = new Model2(models, models.length);
			if (model == null)
				return null;
			// Pairs decoded under opcode 40 are applied in decode order.
			if (offsetX != null) {
				for (int i = 0; i < offsetX.length; i++)
					model.replaceSkin(offsetX[i], 27, offsetY[i]);
			}
			if (tintValues != null) {
				for (int i = 0; i < tintValues.length; i++)
					model.replaceTexture(shadeValues[i], -27289, tintValues[i]);
			}
			return model;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "vt.E(" + skipCheck + ')');
		}
	}

	static final void dispatchEvent(int x, int y, int eventType, int target) {
		try {
			dispatchCount++;
			// A y of 88 or less clears pendingBuffer before dispatching.
			if (y <= 88)
				pendingBuffer = null;
			// Event codes 1001, 1003, 1004, 1006 and 1012 each select a queue key. Any other code
			// enqueues nothing.
			if (eventType == 1003)
				Queue.enqueue(ArchiveIndex.eventKey, target, x);
			else if (~eventType == -1013)
				Queue.enqueue(NodeKeys.eventKey, target, x);
			else if (eventType == 1001) {
				Queue.enqueue(ModelCache3.emptyText, target, x);
			} else if (~eventType != -1007) {
				if (eventType == 1004)
					Queue.enqueue(KeyConstants.eventKey, target, x);
			} else
				Queue.enqueue(EventKeys.eventKey, target, x);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "vt.B(" + x + ',' + y + ',' + eventType + ',' + target + ')');
		}
	}

	public static void clearBuffers(int i) {
		try {
			// Only an argument of 1 clears the buffers.
			if (i != 1)
				return;
			pendingBuffer = null;
			bufferPool = null;
			pendingLoad = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "vt.C(" + i + ')');
		}
	}

	private final void decodeTile(int opcode, int zero, PacketBuffer buffer) {
		try {
			// Nothing is read unless zero is 0, which happens only when decodeTiles is given delta
			// -23.
			if (zero != 0)
				return;
			if (opcode == 1) {
				// value is read and discarded
				buffer.readUnsignedShort((byte) 89);
			} else if (opcode == 2) {
				int count = buffer.readUnsignedShort((byte) 125);
				tileIndices = new int[count];
				for (int i = 0; i < count; i++) {
					tileIndices[i] = buffer.readInt((byte) 108);
				}
			} else if (~opcode == -41) {
				int pairCount = buffer.readUnsignedShort((byte) 32);
				offsetY = new short[pairCount];
				offsetX = new short[pairCount];
				for (int i = 0; i < pairCount; i++) {
					// Each int is cast to short, keeping only its low 16 bits. offsetX and offsetY
					// values alternate in the stream.
					offsetX[i] = (short) buffer.readInt((byte) 126);
					offsetY[i] = (short) buffer.readInt((byte) 72);
				}
			} else if (~opcode == -42) {
				int size = buffer.readUnsignedShort((byte) 88);
				tintValues = new short[size];
				shadeValues = new short[size];
				for (int i = 0; i < size; i++) {
					tintValues[i] = (short) buffer.readInt((byte) 104);
					shadeValues[i] = (short) buffer.readInt((byte) 127);
				}
			} else if (~opcode <= -61 && opcode < 70)
				tileIds[opcode - 60] = buffer.readInt((byte) 116);
			decodeCount++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "vt.H(" + opcode + ',' + zero + ',' + (buffer != null ? "{...}" : "null") + ')');
		}
	}

	final void decodeTiles(byte delta, PacketBuffer buffer) {
		try {
			for (;;) {
				int opcode = buffer.readUnsignedShort((byte) 46);
				// Opcode 0 ends the stream.
				if (~opcode == -1)
					break;
				decodeTile(opcode, delta + 23, buffer);
			}
			decodeAllCount++;
			// Any delta other than -23 makes decodeTile read nothing and also clears shadeValues.
			if (delta != -23)
				shadeValues = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "vt.I(" + delta + ',' + (buffer != null ? "{...}" : "null") + ')');
		}
	}

	static final void resetGlobals(int i) {
		try {
			resetCount++;
			ActionState.selected = -1;
			// selected is reset on every call; the other three are reset only when i exceeds 11.
			if (i > 11) {
				CollisionMap.unsetValue = -1;
				WorldState.cycle = 0;
				TextEntry.cursor = -1;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "vt.F(" + i + ')');
		}
	}

	final Model2 buildModelFromLocs(int dummy) {
		try {
			buildCount++;
			Model2[] models = new Model2[5];
			int count = 0;
			synchronized (clipState.archive) {
				int i = -66 % ((22 - dummy) / 38);
				for (int index = 0; ~index > -6; index++) {
					// Slots holding -1 are skipped and loaded models are packed to the front. For
					// example, ids {-1, 7, -1, 9, -1} fill models[0] and models[1] and give count
					// 2.
					if (~tileIds[index] != 0)
						models[count++] = ModelLoader.loadModel(-120, 0, tileIds[index], clipState.archive);
				}
			}
			for (int index = 0; ~index > -6; index++) {
				// The null check covers the tail of the five-entry array beyond count.
				if (models[index] != null && ~models[index].state > -14)
					models[index].shiftCoordinates(0, 118);
			}
			Model2 model = new Model2(models, count);
			if (offsetX != null) {
				for (int index = 0; index < offsetX.length; index++)
					model.replaceSkin(offsetX[index], -112, offsetY[index]);
			}
			if (tintValues != null) {
				for (int index = 0; index < tintValues.length; index++)
					model.replaceTexture(shadeValues[index], -27289, tintValues[index]);
			}
			return model;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "vt.D(" + dummy + ')');
		}
	}

	static long andLong(long a, long b) {
		try {
			return a & b;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "vt.G(" + a + ',' + b + ')');
		}
	}

	public TileGroup() {
	}

	final boolean checkLocsLoaded(int i) {
		try {
			testCount++;
			boolean ready = true;
			synchronized (clipState.archive) {
				int divisor = -111 / ((-19 - i) / 42);
				for (int index = 0; ~index > -6; index++) {
					// Empty slots (-1) are skipped. true needs every other slot to be loaded, and
					// every slot is still checked after a miss.
					if (tileIds[index] != -1 && !clipState.archive.isLoaded(tileIds[index], -1, 0))
						ready = false;
				}
			}
			return ready;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "vt.J(" + i + ')');
		}
	}

	static Entity pendingLoad;
	static int testCount = 0;
	static BoundedCache bufferPool = new BoundedCache(53, 8);
	private short[] tintValues, shadeValues;
	static BoundedCache pendingBuffer = new BoundedCache(12, 6);
	private int[] tileIndices;
	ClipState clipState;
	/**
	 * -1 marks an empty slot for both the load check and the slot-based build.
	 */
	private int[] tileIds = {-1, -1, -1, -1, -1};
	private short[] offsetX, offsetY;
	static int decodeCount;
	static float floatValue;
	static int buildCount;
	static int buildAllCount;
	static int dispatchCount;
	static int resetCount;
	static int checkCount;
	static int decodeAllCount;

	static {
		pendingLoad = null;
	}
}
