/*
 * Decodes a definition record from a stream of opcodes into model ids, recolour and retexture
 * pairs, camera placement values, menu strings, level-based variants and a keyed parameter table.
 * decode has to run first, because the build, readiness and render methods read only the fields it
 * sets. copyFrom and copyWith can fill the same fields from two other definitions instead, sharing
 * their arrays. Those fields drive loading and merging models from the render context's model
 * archive, either into a cached render handle or into a 36x32 icon pixel array. The static
 * processQueue reads bit-packed entity updates from the shared network buffer and rebuilds the
 * active id list, and it uses no instance state.
 */
import java.util.zip.CRC32;

final class ModelDefinition {

	// Paints fill into every empty pixel of the 36x32 icon that touches a non-empty neighbour.
	final private int[] outlineBuffer(int[] src, byte tag, int fill) {
		try {
			outlineCalls++;
			// 1152 is 36 columns times 32 rows. Writing into a new array keeps every neighbour
			// test reading the unmodified src, so a pixel filled in this pass never causes a
			// further fill in the same pass.
			int[] out = new int[1152];
			int pos = 0;
			// For any tag other than 107, this calls getVariant with a code that makes it return
			// null at once, so it only bumps variantCalls. renderIcon passes 107.
			if (tag != 107)
				getVariant(-120, (byte) -39);
			// pos advances row by row, so pos equals row*36 + col. The col and row bounds checks
			// below keep neighbour reads from wrapping into the adjacent row or leaving the array.
			for (int row = 0; row < 32; row++) {
				for (int col = 0; col < 36; col++) {
					int value = src[pos];
					if (value == 0) {
						// Example: at row 0, col 5 (pos 5), a zero pixel takes fill if src[4],
						// src[6] or src[41] is non-zero. The upward test is skipped because row is
						// 0.
						if (col > 0 && src[-1 + pos] != 0)
							value = fill;
						else if (row > 0 && src[-36 + pos] != 0)
							value = fill;
						else if (col < 35 && src[1 + pos] != 0)
							value = fill;
						else if (row < 32 - 1 && src[36 + pos] != 0)
							value = fill;
					}
					out[pos++] = value;
				}
			}
			return out;
		} catch (RuntimeException runtimeexception) {
			// Any runtime failure is rethrown wrapped with a tag and the call's arguments, with
			// arrays and objects shown only as null or {...}. Every method here ends the same way.
			throw ErrorWrapper.wrapException(runtimeexception,
					"cm.U(" + (src != null ? "{...}" : "null") + ',' + tag
							+ ',' + fill + ')');
		}
	}

	/**
	 * Five slots, set by opcodes 35 to 39. copyFrom replaces the array and puts a localised extra
	 * option into slot 4.
	 */
	String[] actionNames;

	/**
	 * Looks up a string entry of the opcode 249 parameter table by index. It returns text
	 * unchanged when no table was decoded or the slot is empty.
	 */
	final String resolveLabel(String text, byte code, int index) {
		try {
			formatCalls++;
			if (modelCache == null)
				return text;
			// Integer entries live in the same cache as LoginStage objects, so asking for a slot
			// that holds one fails this cast with ClassCastException, which is wrapped below.
			TextEntry entry = (TextEntry) modelCache.get(0, index);
			int spare = 53 / ((5 - code) / 44);
			if (entry == null)
				return text;
			return entry.text;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"cm.I(" + (text != null ? "{...}" : "null") + ',' + code
							+ ',' + index + ')');
		}
	}

	/**
	 * Alternative first model id, set by opcode 91. isReady and buildSimpleModel use it when
	 * useEquip is true, and -1 means none.
	 */
	private int equipModelA;

	/**
	 * Set only by opcode 16, or copied from a source definition.
	 */
	boolean isEnabled;

	private int rotationY;

	int sizeX;

	private int secondModelId;

	int visibleFlag;

	int extraFlag;

	private int modelIdB;

	/**
	 * Default first model id for isReady and buildSimpleModel, set by opcode 90.
	 */
	private int modelIdA;

	private int translateZ;

	String name;

	int ambient;

	int animationId;

	private short[] vertexX;

	private int translate1;

	/**
	 * Handles one opcode: it reads that opcode's payload from buf and stores it. Comparisons
	 * written as ~opcode == -n match opcode n-1, so -3 is opcode 2 and -133 is opcode 132. An
	 * opcode with no branch here consumes no bytes.
	 */
	private final void decodeOpcode(int opcode, int salt, PacketBuffer buf) {
		try {
			setCount++;
			// Matches opcode 1 only when salt is -2, which is what decode passes.
			if (~opcode == salt)
				baseModelId = buf.readUnsignedShort((byte) 114);
			else if (~opcode == -3)
				name = buf.readString((byte) 120);
			else if (opcode == 4)
				cameraDistance = buf.readUnsignedShort((byte) 81);
			else if (opcode == 5)
				animFrame = buf.readUnsignedShort((byte) 101);
			else if (~opcode == -7)
				modelId = buf.readUnsignedShort((byte) 117);
			else if (opcode == 7) {
				// The value is read unsigned, 0 to 65535. ~roll < -32768 holds for roll above
				// 32767, and subtracting 65536 turns it into a signed value. Example: 65535
				// becomes -1 and 32768 becomes -32768.
				roll = buf.readUnsignedShort((byte) 89);
				if (~roll < -32768)
					roll -= 65536;
			} else if (opcode == 8) {
				offsetX = buf.readUnsignedShort((byte) 102);
				if (~offsetX < -32768)
					offsetX -= 65536;
			} else if (opcode == 11)
				visibleFlag = 1;
			else if (~opcode == -13)
				cullLevel = buf.readInt(-85);
			else if (~opcode == -17)
				isEnabled = true;
			else if (opcode == 23)
				primaryModel = buf.readUnsignedShort((byte) 123);
			else if (opcode == 24)
				secondModelId = buf.readUnsignedShort((byte) 118);
			else if (~opcode == -26)
				animationPrimary = buf.readUnsignedShort((byte) 85);
			else if (opcode == 26)
				fourthModelId = buf.readUnsignedShort((byte) 112);
			else if (~opcode <= -31 && opcode < 35)
				options[-30 + opcode] = buf.readString((byte) 91);
			else if (opcode >= 35 && opcode < 40)
				actionNames[opcode - 35] = buf.readString((byte) 50);
			else if (~opcode == -41) {
				// Each recolour pair holds a source value in faceX and a replacement in faceY. The
				// count is an unsigned byte, 0 to 255, so both arrays always have the same length.
				int count = buf.readUnsignedByte((byte) 118);
				faceX = new short[count];
				faceY = new short[count];
				for (int index = 0; count > index; index++) {
					faceX[index] = (short) buf.readUnsignedShort((byte) 122);
					faceY[index] = (short) buf.readUnsignedShort((byte) 96);
				}
			} else if (opcode == 41) {
				int count = buf.readUnsignedByte((byte) 86);
				// Retexture pairs: vertexX and faceColors are created with the same length and are
				// read in matching positions by the build and render methods.
				vertexX = new short[count];
				faceColors = new short[count];
				for (int index = 0; index < count; index++) {
					vertexX[index] = (short) buf.readUnsignedShort((byte) 115);
					faceColors[index] = (short) buf.readUnsignedShort((byte) 120);
				}
			} else if (opcode == 42) {
				int count = buf.readUnsignedByte((byte) 91);
				// The values are stored as signed bytes. render and renderIcon mask them with 0xff
				// before indexing the colour palette, so negative bytes reach indices 128 to 255.
				labelIndices = new byte[count];
				for (int index = 0; ~index > ~count; index++)
					labelIndices[index] = buf.readByte(65280);
			} else if (~opcode == -66)
				hasPlaceholder = true;
			else if (opcode == 78)
				secondaryModel = buf.readUnsignedShort((byte) 102);
			else if (opcode == 79)
				thirdModelId = buf.readUnsignedShort((byte) 106);
			else if (~opcode == -91)
				modelIdA = buf.readUnsignedShort((byte) 107);
			else if (~opcode == -92)
				equipModelA = buf.readUnsignedShort((byte) 91);
			else if (~opcode == -93)
				modelIdB = buf.readUnsignedShort((byte) 98);
			else if (opcode == 93)
				equipModelB = buf.readUnsignedShort((byte) 114);
			else if (~opcode == -96)
				pitch = buf.readUnsignedShort((byte) 99);
			else if (opcode == 96)
				extraFlag = buf.readUnsignedByte((byte) 108);
			else if (opcode == 97)
				overlayRef = buf.readUnsignedShort((byte) 84);
			else if (opcode == 98)
				overlayId = buf.readUnsignedShort((byte) 118);
			else if (opcode >= 100 && ~opcode > -111) {
				// The tables are created lazily, ten slots each for opcodes 100 to 109. Slots that
				// are never written keep threshold 0, which getVariant and render skip.
				if (variantValues == null) {
					variantValues = new int[10];
					variantThresholds = new int[10];
				}
				// Each slot stores a definition id to switch to and the minimum level at which it
				// applies.
				variantValues[opcode - 100] = buf.readUnsignedShort((byte) 114);
				variantThresholds[-100 + opcode] = buf.readUnsignedShort((byte) 101);
			} else if (opcode == 110)
				tintR = buf.readUnsignedShort((byte) 107);
			else if (~opcode == -112)
				tintG = buf.readUnsignedShort((byte) 81);
			else if (opcode == 112)
				tintB = buf.readUnsignedShort((byte) 100);
			else if (opcode == 113)
				yawOffset = buf.readByte(65280);
			else if (~opcode == -115)
				scale = buf.readByte(65280) * 5;
			else if (opcode == 115)
				ambient = buf.readUnsignedByte((byte) 70);
			else if (~opcode == -122)
				animationId = buf.readUnsignedShort((byte) 100);
			else if (opcode == 122)
				headModelId = buf.readUnsignedShort((byte) 107);
			else if (~opcode == -126) {
				translateX = buf.readByte(65280) << -2034331040;
				// With salt -2, as decode passes, salt ^ 0xffff00fe is 65280, the same argument
				// the neighbouring readByte calls use.
				translate1 = buf.readByte(salt ^ 0xffff00fe) << 766350304;
				translateZ = buf.readByte(65280) << 639449568;
			} else if (~opcode == -127) {
				scaleX = buf.readByte(65280) << -627940992;
				scaleY = buf.readByte(65280) << 1982611936;
				rotationY = buf.readByte(65280) << 1733286048;
			} else if (~opcode == -128) {
				extraId = buf.readUnsignedByte((byte) 69);
				extraValue = buf.readUnsignedShort((byte) 74);
			} else if (opcode == 128) {
				paddingTop = buf.readUnsignedByte((byte) 121);
				soundId = buf.readUnsignedShort((byte) 127);
			} else if (opcode == 129) {
				sizeX = buf.readUnsignedByte((byte) 123);
				shapeId = buf.readUnsignedShort((byte) 80);
			} else if (opcode == 130) {
				sceneBits = buf.readUnsignedByte((byte) 102);
				alternateId = buf.readUnsignedShort((byte) 112);
			} else if (~opcode == -133) {
				int count = buf.readUnsignedByte((byte) 40);
				textureIds = new int[count];
				for (int index = 0; ~index > ~count; index++)
					textureIds[index] = buf.readUnsignedShort((byte) 112);
			} else if (opcode == 249) {
				// Parameter table: each entry holds either a string or an integer.
				int count = buf.readUnsignedByte((byte) 68);
				// The cache is created only on the first opcode 249, sized from that opcode's
				// entry count. A later 249 adds to the same cache.
				if (modelCache == null) {
					int capacity = SizeUtil.capacityFor(count, false);
					modelCache = new EntryCache(capacity);
				}
				for (int index = 0; ~index > ~count; index++) {
					// A type byte of 1 marks a string entry. Any other value marks an integer
					// entry read as a four-byte int.
					boolean typeFlag = buf.readUnsignedByte((byte) 72) == 1;
					int slot = buf.readKey((byte) -111);
					CanvasHandle entry;
					if (typeFlag)
						entry = new TextEntry(buf.readString((byte) 49));
					else
						entry = new LoginStage(buf.readInt(salt - 93));
					// Entries are stored under the key read just above. resolveLabel and getParam
					// read them back with get(0, key).
					modelCache.put(entry, slot, salt ^ 0x6f);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"cm.C(" + opcode + ',' + salt + ','
							+ (buf != null ? "{...}" : "null") + ')');
		}
	}

	private int scale;

	/**
	 * Reports whether the archive has loaded the model pair that buildSimpleModel would combine
	 * for the same useEquip.
	 */
	final boolean isReady(boolean useEquip, int target) {
		try {
			checkCount++;
			int modelIdA = this.modelIdA;
			int modelIdB = this.modelIdB;
			if (useEquip) {
				modelIdA = equipModelA;
				modelIdB = equipModelB;
			}
			// With target 0, this test is modelIdA == -1: there is no model to load, so the pair
			// counts as ready at once.
			if (~modelIdA == target)
				return true;
			boolean ready = true;
			// Both ensureFileLoaded calls are made even when the first one fails, so each missing
			// file is requested in the same call.
			if (!renderContext.modelArchive.ensureFileLoaded(modelIdA, -1, 0))
				ready = false;
			// ~modelIdB != 0 means modelIdB is not -1.
			if (~modelIdB != 0 && !renderContext.modelArchive.ensureFileLoaded(modelIdB, -1, 0))
				ready = false;
			return ready;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"cm.M(" + useEquip + ',' + target + ')');
		}
	}

	private short[] faceY;

	private int scaleY;

	/**
	 * Builds this definition from two others. Geometry, recolours, names, menus and the parameter
	 * cache come from src, while baseModelId and the camera placement fields (roll, pitch,
	 * modelId, cameraDistance, offsetX, animFrame) come from other.
	 */
	final void copyFrom(byte code, ModelDefinition src, ModelDefinition other) {
		try {
			scaleX = src.scaleX;
			baseModelId = other.baseModelId;
			scaleY = src.scaleY;
			options = src.options;
			thirdModelId = src.thirdModelId;
			equipModelA = src.equipModelA;
			fourthModelId = src.fourthModelId;
			// Arrays and the parameter cache are assigned by reference, so this definition and src
			// share them, and a change to one array is seen by both.
			vertexX = src.vertexX;
			name = src.name;
			animationPrimary = src.animationPrimary;
			modelCache = src.modelCache;
			modelIdB = src.modelIdB;
			faceColors = src.faceColors;
			int spare = 76 % ((59 - code) / 46);
			faceY = src.faceY;
			secondModelId = src.secondModelId;
			ambient = src.ambient;
			secondaryModel = src.secondaryModel;
			rotationY = src.rotationY;
			equipModelB = src.equipModelB;
			roll = other.roll;
			pitch = other.pitch;
			labelIndices = src.labelIndices;
			copyCount++;
			modelId = other.modelId;
			faceX = src.faceX;
			translateZ = src.translateZ;
			translateX = src.translateX;
			primaryModel = src.primaryModel;
			translate1 = src.translate1;
			// cullLevel is forced to 0 rather than copied.
			cullLevel = 0;
			modelIdA = src.modelIdA;
			isEnabled = src.isEnabled;
			cameraDistance = other.cameraDistance;
			// A fresh five-slot array is used here, so writing slot 4 below leaves src.actionNames
			// unchanged.
			actionNames = new String[5];
			offsetX = other.offsetX;
			animFrame = other.animFrame;
			if (src.actionNames != null) {
				// ~i > -5 means i < 4, so only slots 0 to 3 are copied from src.
				for (int i = 0; ~i > -5; i++)
					actionNames[i] = src.actionNames[i];
			}

			// Slot 4 always gets the extra option text in the render context's current language.
			actionNames[4] = MenuText.extraOption.get(renderContext.language, 79);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"cm.Q(" + code + ',' + (src != null ? "{...}" : "null")
							+ ',' + (other != null ? "{...}" : "null") + ')');
		}
	}

	private int secondaryModel;

	String[] options;

	int[] textureIds;

	private int thirdModelId;

	int headModelId;

	static int resetCount;

	private short[] faceColors;

	int primaryModel;

	private int tintB;

	private int tintG;

	private int equipModelB;

	static int updateCount;

	private int fourthModelId;

	int animationPrimary;

	private int baseModelId;

	private byte[] labelIndices;

	/**
	 * Set by opcode 65.
	 */
	boolean hasPlaceholder = false;

	public static void clearCaches(boolean clearWordPack) {
		try {
			// Drops the references held by the static crc, wordPack, colorNames and spriteCache
			// fields. render calls this with false whenever its code is not 106.
			crc = null;
			if (clearWordPack)
				wordPack = null;
			wordPack = null;
			colorNames = null;
			spriteCache = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"cm.N(" + clearWordPack + ')');
		}
	}

	static long cacheStamp = -1L;

	// Fills each empty pixel whose upper-left neighbour is set.
	private final void fillEdges(int fillValue, boolean resetTint,
			int[] pixels) {
		try {
			// Walking backwards from the last row and column means the upper-left neighbour at
			// index pos-37 has not yet been visited, so a pixel filled in this pass never triggers
			// another fill. Row 0 and column 0 are skipped because they have no such neighbour.
			for (int row = 31; row > 0; row--) {
				int base = 36 * row;
				for (int col = 35; col > 0; col--) {
					// Both tests compare with zero. Example: at row 1, col 1 (index 37), an empty
					// pixel is filled when index 0 is non-zero.
					if (~pixels[base + col] == -1 && ~pixels[-1 + (base + col) - 36] != -1)
						pixels[col - -base] = fillValue;
				}
			}

			// renderIcon passes false, so its edge pass leaves tintG unchanged.
			if (resetTint)
				tintG = 76;
			drawCount++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"cm.O(" + fillValue + ',' + resetTint + ','
							+ (pixels != null ? "{...}" : "null") + ')');
		}
	}

	int soundId;

	int cullLevel;

	/**
	 * Four localised forms of the same loading message. clearCaches sets this field to null.
	 */
	static AsyncLoader wordPack = new AsyncLoader("Loading wordpack - ",
			"Lade Wordpack - ", "Chargement du module texte - ",
			"Carregando pacote de palavras - ");

	static int drawCount;

	int extraValue = -1;

	int modelId;

	int animFrame;

	static int copy2Count;

	static int nameCalls;

	int extraId;

	static int copyCount;

	static int formatCalls;

	int sceneBits;

	int paddingTop;

	static AsyncLoader colorNames = new AsyncLoader("purple:", "lila:",
			"violet:", "roxo:");

	int shapeId;

	int alternateId;

	static int setCount;

	static int buildCounterC;

	int offsetX;

	int[] variantValues;

	/**
	 * Reads one bit-packed entity update block from the shared network buffer. An 8-bit count says
	 * how many of the currently active ids stay listed. Each listed id then gets a 1-bit changed
	 * flag, and a changed id gets a 2-bit action that can add steps, flag it, or remove it.
	 */
	static final void processQueue(int phase) {
		try {
			NetState.buffer.startBitAccess(false);
			updateCount++;
			int count = NetState.buffer.readBits(592256579, 8);
			// Example: with 5 active ids and a count of 3, the ids at positions 3 and 4 are
			// appended to removedIds.
			if (ActiveEntities.count > count) {
				int idx = count;
				while (idx < ActiveEntities.count) {
					SharedTables.removedIds[RenderHints.removedCount++] = EntityLists.activeIds[idx];
					idx++;
				}
			}
			// A count larger than the current list cannot refer to known ids and aborts the
			// update.
			if (~count < ~ActiveEntities.count)
				throw new RuntimeException("gnpov1");
			// The list is compacted in place. The write position ActiveEntities.count never passes
			// idx, so each id is read before its slot can be overwritten.
			ActiveEntities.count = 0;
			int idx = 0;
			while (~count < ~idx) {
				int id = EntityLists.activeIds[idx];
				NodeState node = ((EntityNode) EntityIndex.table.get(0, id)).state;
				// A 0 bit means no change: the id stays active and only its lastUpdateCycle is
				// stamped.
				if (~NetState.buffer.readBits(phase ^ 0xdcb2e1ba, 1) == -1) {
					EntityLists.activeIds[ActiveEntities.count++] = id;
					node.lastUpdateCycle = ClientLoop.cycle;
				} else {
					int action = NetState.buffer.readBits(592256579, 2);
					// Action 0 keeps the id and adds it to FlaggedEntities without reading more
					// bits.
					if (~action == -1) {
						EntityLists.activeIds[ActiveEntities.count++] = id;
						node.lastUpdateCycle = ClientLoop.cycle;
						FlaggedEntities.ids[FlagCounter.count++] = id;
					} else if (action == 1) {
						EntityLists.activeIds[ActiveEntities.count++] = id;
						node.lastUpdateCycle = ClientLoop.cycle;
						node.addStep((byte) 86, 1, NetState.buffer.readBits(592256579, 3));
						if (~NetState.buffer.readBits(592256579, 1) == -2)
							FlaggedEntities.ids[FlagCounter.count++] = id;
					} else if (action == 2) {
						EntityLists.activeIds[ActiveEntities.count++] = id;
						node.lastUpdateCycle = ClientLoop.cycle;
						// For action 2, a 1 bit reads two 3-bit step values and a 0 bit reads one.
						// Either way a trailing flag bit follows.
						if (NetState.buffer.readBits(phase + 592256586, 1) == 1) {
							node.addStep((byte) 122, 2, NetState.buffer.readBits(592256579, 3));
							node.addStep((byte) 86, 2, NetState.buffer.readBits(592256579, 3));
						} else {
							node.addStep((byte) 57, 0, NetState.buffer.readBits(592256579, 3));
						}
						if (~NetState.buffer.readBits(592256579, 1) == -2)
							FlaggedEntities.ids[FlagCounter.count++] = id;
					} else if (~action == -4)
						SharedTables.removedIds[RenderHints.removedCount++] = id;
				}
				idx++;
			}
			// Any phase other than -7 also clears the static colorNames loader.
			if (phase != -7)
				colorNames = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "cm.B(" + phase + ')');
		}
	}

	/**
	 * Returns the definition this one switches to at a given level, or this when no variant
	 * applies. Any code other than -17 returns null.
	 */
	final ModelDefinition getVariant(int level, byte code) {
		try {
			variantCalls++;
			if (code != -17)
				return null;
			if (variantValues != null && level > 1) {
				int found = -1;
				// All ten slots are scanned, and the last slot whose non-zero threshold is at most
				// level wins. Example: thresholds {5, 10}, values {200, 300}: level 7 gives 200
				// and level 12 gives 300.
				for (int idx = 0; ~idx > -11; idx++) {
					if (level >= variantThresholds[idx]
							&& ~variantThresholds[idx] != -1)
						found = variantValues[idx];
				}
				// found stays -1 when no threshold matched, and then this definition is kept.
				if (~found != 0)
					return renderContext.getDefinition(found, (byte) 79);
				return this;
			}
			return this;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper
					.wrapException(runtimeexception, "cm.F(" + level + ',' + code + ')');
		}
	}

	static int checkCount;

	/**
	 * -1 marks an absent model, animation or id, and 128 for each tint channel is the value render
	 * and renderIcon treat as untinted. cameraDistance starts at 2000 and cullLevel at 1 until an
	 * opcode overrides them.
	 */
	public ModelDefinition() {
		equipModelA = -1;
		rotationY = 0;
		sizeX = -1;
		secondModelId = -1;
		modelId = 0;
		animationId = -1;
		thirdModelId = -1;
		scale = 0;
		animationPrimary = -1;
		secondaryModel = -1;
		translateX = 0;
		ambient = 0;
		alternateId = -1;
		extraFlag = 0;
		tintG = 128;
		scaleY = 0;
		fourthModelId = -1;
		// The default name is the four-letter string "null", not a null reference.
		name = "null";
		equipModelB = -1;
		overlayRef = -1;
		cameraDistance = 2000;
		paddingTop = -1;
		primaryModel = -1;
		headModelId = -1;
		translate1 = 0;
		offsetX = 0;
		overlayId = -1;
		tintB = 128;
		translateZ = 0;
		extraId = -1;
		animFrame = 0;
		soundId = -1;
		modelIdA = -1;
		visibleFlag = 0;
		modelIdB = -1;
		isEnabled = false;
		shapeId = -1;
		sceneBits = -1;
		tintR = 128;
		cullLevel = 1;
		pitch = 0;
		yawOffset = 0;
		roll = 0;
		scaleX = 0;
		// opcodes 30 to 34 and 35 to 39 fill these five slots each
		options = new String[5];
		actionNames = new String[5];
	}

	private int tintR;

	/**
	 * Reports whether s equals, ignoring case, an entry of NameList or the current session's
	 * display name. A null s is false.
	 */
	static final boolean matchesName(String s, int pad) {
		try {
			buildCounterC++;
			if (s == null)
				return false;
			// Only the first NameList.size entries are compared, so stale slots beyond that count
			// are ignored.
			for (int idx = 0; NameList.size > idx; idx++) {
				if (s.equalsIgnoreCase(NameList.entries[idx]))
					return true;
			}

			if (s.equalsIgnoreCase(SessionState.current.displayName))
				return true;
			int spare = -18 / ((pad - -24) / 48);
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"cm.A(" + (s != null ? "{...}" : "null") + ',' + pad + ')');
		}
	}

	/**
	 * Formats an amount as a coloured label. Below 100000 it shows the exact number, below
	 * 10000000 it shows whole thousands with a localised suffix, and above that whole millions.
	 * Example: 250000 gives 250 plus the thousands suffix, and 12345678 gives 12 plus the millions
	 * suffix. Any unit other than 1000 gives null.
	 */
	private final String formatAmount(int amount, int unit) {
		try {
			nameCalls++;
			if (unit != 1000)
				return null;
			else if (amount < 100000)
				return new StringBuffer("<col=ffff00>").append(amount)
						.append("</col>").toString();
			else if (amount < 10000000)
				return new StringBuffer("<col=ffffff>").append(amount / 1000)
						.append(UnitText.thousands.get(renderContext.language, 98)).append("</col>")
						.toString();
			else
				return new StringBuffer("<col=00ff80>")
						.append(amount / 1000000)
						.append(ScaleText.millions.get(renderContext.language, -123)).append("</col>")
						.toString();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"cm.T(" + amount + ',' + unit + ')');
		}
	}

	/**
	 * Decodes a text string from buf through TextCodec. Any code above -107 returns null without
	 * reading.
	 */
	static final String readText(int code, PacketBuffer buf) {
		try {
			if (code > -107)
				return null;
			deserializeCount++;
			return TextCodec.decode(32767, (byte) -123, buf);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"cm.R(" + code + ',' + (buf != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Reports whether every model that buildModel would merge for the same secondary flag is
	 * loaded in the archive.
	 */
	final boolean areModelsLoaded(int code, boolean secondary) {
		try {
			buildCounterB++;
			int primaryId = primaryModel;
			if (code <= 43)
				buildSimpleModel(false, 63);
			int secondId = secondModelId;
			int thirdId = secondaryModel;
			// The same id choice as buildModel, so the answer matches what buildModel will load.
			if (secondary) {
				primaryId = animationPrimary;
				thirdId = thirdModelId;
				secondId = fourthModelId;
			}
			// No primary model means nothing to load, which counts as ready.
			if (~primaryId == 0)
				return true;
			boolean ready = true;
			// All three loads are requested without stopping at the first miss.
			if (!renderContext.modelArchive.ensureFileLoaded(primaryId, -1, 0))
				ready = false;
			if (secondId != -1 && !renderContext.modelArchive.ensureFileLoaded(secondId, -1, 0))
				ready = false;
			if (thirdId != -1 && !renderContext.modelArchive.ensureFileLoaded(thirdId, -1, 0))
				ready = false;
			return ready;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"cm.L(" + code + ',' + secondary + ')');
		}
	}

	private short[] faceX;

	/**
	 * Parameter table filled by opcode 249. It is null until that opcode appears, and copyFrom
	 * shares it between definitions.
	 */
	EntryCache modelCache;

	private int translateX;

	private int scaleX;

	static CRC32 crc = new CRC32();

	int[] variantThresholds;

	private int yawOffset;

	static BoundedCache spriteCache = new BoundedCache(34, -2);

	static int buildCount;

	/**
	 * Copies placement and recolour or retexture arrays by reference from other, and name,
	 * isEnabled and cullLevel from src. visibleFlag is always set to 1.
	 */
	final void copyWith(ModelDefinition src, boolean resetIds, ModelDefinition other) {
		try {
			faceColors = other.faceColors;
			animFrame = other.animFrame;
			offsetX = other.offsetX;
			if (resetIds)
				modelIdB = -120;
			faceY = other.faceY;
			baseModelId = other.baseModelId;
			visibleFlag = 1;
			name = src.name;
			pitch = other.pitch;
			modelId = other.modelId;
			labelIndices = other.labelIndices;
			copy2Count++;
			isEnabled = src.isEnabled;
			cullLevel = src.cullLevel;
			vertexX = other.vertexX;
			cameraDistance = other.cameraDistance;
			faceX = other.faceX;
			roll = other.roll;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"cm.P(" + (src != null ? "{...}" : "null") + ','
							+ resetIds + ','
							+ (other != null ? "{...}" : "null") + ')');
		}
	}

	final void reset(int i) {
		try {
			if (i != -24272)
				secondModelId = 6;
			resetCount++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "cm.J(" + i + ')');
		}
	}

	int pitch;

	int roll;

	/**
	 * Loads the primary model for the main or secondary set, merges up to two further parts,
	 * applies that set's offsets, then applies the recolour and retexture pairs. It returns null
	 * when there is no primary id.
	 */
	final Model2 buildModel(int salt, boolean secondary) {

		try {
			buildCount++;
			int primaryId = primaryModel;
			int secondId = secondModelId;
			int thirdId = secondaryModel;
			if (secondary) {
				thirdId = thirdModelId;
				primaryId = animationPrimary;
				secondId = fourthModelId;
			}
			if (primaryId == -1)
				return null;
			Model2 model = ModelLoader.loadModel(-126, 0, primaryId, renderContext.modelArchive);
			// Models with a formatVersion below 13 are upgraded before use, and the same check is
			// repeated for each part.
			if (model.formatVersion < 13)
				model.upgrade(0, 3);
			if (secondId != -1) {
				Model2 secondPart = ModelLoader.loadModel(-75, 0, secondId, renderContext.modelArchive);
				if (secondPart.formatVersion < 13)
					secondPart.upgrade(0, salt ^ 0xffffffe2);
				// The third id is used only when a second id exists. With no second part the
				// primary model is returned unmerged.
				if (thirdId == -1) {
					Model2[] parts = { model, secondPart };
					model = new Model2(parts, 2);
				} else {
					Model2 thirdPart = ModelLoader.loadModel(-99, 0, thirdId, renderContext.modelArchive);
					if (~thirdPart.formatVersion > -14)
						thirdPart.upgrade(0, -20);
					Model2[] parts = { model, secondPart, thirdPart };
					model = new Model2(parts, 3);
				}
			}
			if (model == null)
				return null;
			// The main set applies translateX, translate1 and translateZ. The secondary set below
			// uses scaleX, scaleY and rotationY through the same translate call, and neither call
			// is made when all three values are zero.
			if (!secondary && (translateX != 0 || translate1 != 0 || translateZ != 0))
				model.translate(salt ^ 0xffffff86, translateZ, translate1,
						translateX);
			if (secondary
					&& (~scaleX != -1 || ~scaleY != -1 || rotationY != 0))
				model.translate(0, rotationY, scaleY, scaleX);
			// Every salt other than -122 returns null here, after the model has been loaded and
			// merged.
			if (salt != -122)
				return null;
			// faceY has the same length as faceX because opcode 40 creates both, so indexing it by
			// faceX's length stays in range.
			if (faceX != null) {
				for (int idx = 0; ~idx > ~faceX.length; idx++)
					model.recolor(faceX[idx], -106, faceY[idx]);
			}
			if (vertexX != null) {
				for (int idx = 0; idx < vertexX.length; idx++)
					model.retexture(faceColors[idx], -27289, vertexX[idx]);
			}
			return model;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"cm.D(" + salt + ',' + secondary + ')');
		}
	}

	static int outlineCalls;

	/**
	 * Must be set before any build, readiness or render call. It supplies the model archive,
	 * definition lookup, the shared render cache, the language and the detail level.
	 */
	ModelRenderContext renderContext;

	static int buildCounterA = 0;

	/**
	 * Reads opcode bytes from buf and hands each to decodeOpcode with salt -2 until it reads a 0
	 * byte. That 0 is consumed and ends the record.
	 */
	final void decode(int tag, PacketBuffer buf) {
		try {
			buildCounterA++;
			do {
				int opcode = buf.readUnsignedByte((byte) 127);
				if (opcode == 0) {
					break;
				}
				decodeOpcode(opcode, -2, buf);
			} while (true);
			if (tag != 0) {
				getParam(-45, (byte) -30, -79);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"cm.H(" + tag + ',' + (buf != null ? "{...}" : "null") + ')');
		}
	}

	int cameraDistance;

	static int buildCounterD = 0, buildCounterB = 0;

	static int renderCount;

	static int variantCalls;

	static int deserializeCount;

	static int modelCount;

	static int paramCalls;

	/**
	 * Combined with the toolkit's contextId to form the key under which render caches handles in
	 * renderedModels.
	 */
	int cacheKey;

	/**
	 * Returns a render handle for this definition, first redirecting to a level variant, then
	 * reusing or building a cached handle, and finally applying scene hints. Unlike buildModel, it
	 * loads baseModelId.
	 */
	final ModelHandle render(int flags, int seed, int level, int group, RenderHints hints, Toolkit ctx,
			byte code,
			int sceneLevel, ColorVariant colors) {
		try {
			renderCount++;
			if (variantValues != null
					&& level > 1) {
				int variantIndex = -1;
				for (int idx = 0; ~idx > -11; idx++) {
					// ~t >= ~level means t <= level, the same rule getVariant uses.
					if (~variantThresholds[idx] >= ~level && variantThresholds[idx] != 0)
						variantIndex = variantValues[idx];
				}
				// The recursive call passes level 1 and code 106, so the variant does not redirect
				// again and does not clear the static caches.
				if (variantIndex != -1)
					return renderContext.getDefinition(variantIndex, (byte) 79).render(
							flags, seed, 1, group,
							hints, ctx, (byte) 106, sceneLevel, colors);
			}
			int key = flags;
			if (code != 106)
				clearCaches(false);
			if (hints != null)
				key |= hints.getFlags(code - 229, group, true,
						seed);
			ModelHandle handle;
			// renderedModels is shared, so lookups and stores lock it.
			synchronized (renderContext.renderedModels) {
				handle = (ModelHandle) renderContext.renderedModels.lookup(
						(long) (cacheKey | ctx.contextId << 504057053),
						(byte) -97);
			}
			// A cached handle is reused unless mixFlags of its getOffsetX value and key is
			// non-zero. In that case the cached value is merged into key with combine and a new
			// handle is built.
			if (handle == null || ctx.mixFlags(handle.getOffsetX(),
					key) != 0) {
				if (handle != null)
					key = ctx.combine(key, handle.getOffsetX());
				// 0x8000 marks retexture pairs and 0x4000 recolour pairs or a colour variant, and
				// bits 1, 2 and 4 mark each tint channel that differs from 128. Example: faceX set
				// and tintG 100 gives key | 0x4000 | 2.
				int renderFlags = key;
				if (vertexX != null)
					renderFlags |= 0x8000;
				if (faceX != null || colors != null)
					renderFlags |= 0x4000;
				if (tintR != 128)
					renderFlags |= 1;
				if (tintG != 128)
					renderFlags |= 2;
				if (tintB != 128)
					renderFlags |= 4;
				Model2 model = ModelLoader.loadModel(
						code ^ 0xfffffff0, 0, baseModelId, renderContext.modelArchive);
				if (model == null)
					return null;
				if (~model.formatVersion > -14)
					model.upgrade(0, code ^ 0x13);
				handle = ctx.createModel(model, renderFlags, renderContext.detailLevel,
						64 - -yawOffset, scale + 850);
				if (~tintR != -129 || ~tintG != -129 || ~tintB != -129)
					handle.setPivot(tintR, tintG,
							tintB);
				if (faceX != null) {
					for (int idx = 0; idx < faceX.length; idx++) {
						// labelIndices can be shorter than faceX. Example: with three pairs and
						// two label indices, the third pair uses faceY[2] instead of the palette.
						if (labelIndices != null
								&& ~idx > ~labelIndices.length)
							handle.setBounds(faceX[idx], SharedTables.colorPalette[labelIndices[idx]
									& 0xff]);
						else
							handle.setBounds(faceX[idx], faceY[idx]);
					}
				}
				if (vertexX != null) {
					for (int idx = 0; idx < vertexX.length; idx++)
						handle.setOffset(vertexX[idx], faceColors[idx]);
				}
				if (colors != null) {
					// Each of the five colour slots replaces a primary key and a secondary key,
					// but only when the chosen index is below that table's length.
					for (int idx = 0; ~idx > -6; idx++) {
						if (PrimaryColors.values[idx].length > colors.colorIndices[idx])
							handle.setBounds(PrimaryColorKeys.keys[idx],
									PrimaryColors.values[idx][colors.colorIndices[idx]]);
						if (~SecondaryColors.values[idx].length < ~colors.colorIndices[idx])
							handle.setBounds(SecondaryColorKeys.keys[idx],
									SecondaryColors.values[idx][colors.colorIndices[idx]]);
					}
				}
				// The handle is stored with the merged key as its layer. After hints are applied,
				// the layer is reset to the caller's flags.
				handle.setLayer(key);
				synchronized (renderContext.renderedModels) {
					renderContext.renderedModels.store(handle,
							cacheKey | ctx.contextId << -1883119331, 67);
				}
			}
			if (hints != null)
				handle = hints.apply(65535, sceneLevel, key, seed,
						handle, group);
			handle.setLayer(flags);
			return handle;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(
					runtimeexception,
					"cm.K(" + flags + ',' + seed + ',' + level + ',' + group
							+ ','
							+ (hints != null ? "{...}" : "null") + ','
							+ (ctx != null ? "{...}" : "null") + ',' + code + ','
							+ sceneLevel + ','
							+ (colors != null ? "{...}" : "null") + ')');
		}
	}

	int overlayId;

	int overlayRef;

	/**
	 * Renders a 36x32 icon. It recolours and retextures the base model directly, draws it with an
	 * optional attachment, outlines or edge-fills the pixels, adds an optional amount label, and
	 * returns the final pixels. It returns null when the model, the handle or a needed attachment
	 * is unavailable.
	 */
	final int[] renderIcon(Toolkit ctx, boolean zoomed, ColorVariant colors,
			Batch batch, Toolkit iconCtx, byte code, int edgeMask, int amount,
			int size, int labelMode) {
		try {
			modelCount++;
			Model2 model = ModelLoader.loadModel(code ^ 0x30, 0, baseModelId,
					renderContext.modelArchive);
			if (model == null)
				return null;
			if (~model.formatVersion > -14)
				model.upgrade(0, code ^ 0xffffffc7);
			if (faceX != null) {
				for (int idx = 0; ~faceX.length < ~idx; idx++) {
					if (labelIndices != null
							&& idx < labelIndices.length)
						model.recolor(faceX[idx], -117, SharedTables.colorPalette[0xff & labelIndices[idx]]);
					else
						model.recolor(faceX[idx], -66, faceY[idx]);
				}
			}
			if (vertexX != null) {
				for (int idx = 0; idx < vertexX.length; idx++)
					model.retexture(faceColors[idx], -27289, vertexX[idx]);
			}
			if (colors != null) {
				for (int idx = 0; idx < 5; idx++) {
					if (~PrimaryColors.values[idx].length < ~colors.colorIndices[idx])
						model.recolor(PrimaryColorKeys.keys[idx], -93, PrimaryColors.values[idx][colors.colorIndices[idx]]);
					if (colors.colorIndices[idx] < SecondaryColors.values[idx].length)
						model.recolor(SecondaryColorKeys.keys[idx], 27, SecondaryColors.values[idx][colors.colorIndices[idx]]);
				}
			}
			// 2048 is always set, and 7 covers all three tint bits whenever any channel differs
			// from 128.
			int renderMask = 2048;
			boolean tinted = false;
			if (tintR != 128 || tintG != 128
					|| tintB != 128) {
				renderMask |= 7;
				tinted = true;
			}
			ModelHandle handle = iconCtx.createModel(model, renderMask, 0,
					64 - -yawOffset, 768 + scale);
			// A handle that is not visible gives no icon at all.
			if (!handle.isVisible())
				return null;
			if (tinted)
				handle.setPivot(tintR, tintG, tintB);
			AttachmentHolder attachment = null;
			// overlayId takes precedence: its attachment is built from overlayRef. Only when
			// overlayId is -1 is headModelId checked, and that attachment is built from
			// animationId, edgeMask, size and amount.
			if (overlayId != -1) {
				attachment = renderContext.createAttachment(iconCtx, colors, 0, 1, 0, 10, ctx,
						overlayRef, code ^ 0x4d16, true, batch, true);
				if (attachment == null)
					return null;
			} else if (headModelId != -1) {
				attachment = renderContext.createAttachment(iconCtx, colors, edgeMask, size,
						0, amount, ctx, animationId, code ^ 0x4d16, true, batch, false);
				if (attachment == null)
					return null;
			}
			int zoom;
			// The camera distance is scaled by 1.5 when zoomed and by 1.04 for size 2.
			if (zoomed)
				zoom = (int) (cameraDistance * 1.5) << 1899802240;
			else if (size == 2)
				zoom = (int) (1.04 * cameraDistance) << 409058112;
			else
				zoom = cameraDistance << -535261248;
			iconCtx.setViewport(16, 16, 512, 512);
			Camera camera = iconCtx.newCamera();
			camera.setIdentity();
			iconCtx.setCameraTransform(camera);
			iconCtx.setFogDensity(1.0F);
			iconCtx.setLight(16777215, 1.0F, 1.0F, -50.0F, -10.0F,
					-50.0F);
			Camera cam = iconCtx.getCurrentCamera();
			cam.rotateX(-pitch << -1220611709);
			cam.rotateY(modelId << 1446638307);
			// The vertical and depth offsets place the camera along animFrame's sine and cosine
			// scaled by zoom, lift it by half the handle height, and add offsetX to both.
			cam.translate(
					roll << -48825792,
					(zoom * TrigTables.sine[animFrame << -1821415421] >> 1566937135) - handle.getHeight() / 2
							+ (offsetX << -857973440),
					(offsetX << -1023885824) + (TrigTables.cosine[animFrame << -715351197] * zoom >> 1125800527));
			cam.rotateZ(animFrame << 284130755);
			// The toolkit's near and far planes are saved here and restored after drawing, so the
			// icon's depth range does not leak into later rendering.
			int savedNear = iconCtx.getNearPlane();
			if (code != -90)
				modelIdB = 54;
			int savedFar = iconCtx.getFarPlane();
			iconCtx.setDepthRange(50, Integer.MAX_VALUE);
			iconCtx.resetState();
			iconCtx.clearDepth();
			iconCtx.fillRect(0, 0, 36, 32, 0, 0);
			handle.prepare(cam, null, 1);
			iconCtx.setDepthRange(savedNear, savedFar);
			int[] pixels = iconCtx.readPixels(0, 0, 36, 32);
			// ~size <= -2 means size >= 1. Size 1 adds one outline, and size 2 or more adds a
			// second outline around the first using -1.
			if (~size <= -2) {
				pixels = outlineBuffer(pixels, (byte) 107, -16777214);
				if (size >= 2)
					pixels = outlineBuffer(pixels, (byte) 107, -1);
			}
			// A non-zero edgeMask is painted into empty pixels that have a set upper-left
			// neighbour.
			if (~edgeMask != -1)
				fillEdges(edgeMask, false, pixels);
			// The processed pixels are drawn back as a sprite so that the attachment and the label
			// land on top of them.
			iconCtx.createAttachment(pixels, 0, 36, 36, 32).draw(0, 0);
			if (overlayId != -1) {
				attachment.draw(0, 0);
			} else if (headModelId != -1)
				attachment.draw(0, 0);
			// labelMode 1 always draws the amount. labelMode 2 draws it when amount is not -1 and
			// either visibleFlag is 1 or amount is not 1. Example: visibleFlag 0 and amount 1
			// gives no label, while amount 5 gives one.
			if (labelMode == 1
					|| (~labelMode == -3 && (visibleFlag == 1 || amount != 1) && ~amount != 0))
				batch.drawText(
						code ^ 0xf,
						-16777215,
						0,
						formatAmount(amount, code ^ 0xfffffc4e),
						9, -256);
			int results[] = iconCtx.readPixels(0, 0, 36, 32);
			// Pixels whose RGB part is non-zero are passed through BitUtil.combine with -16777216,
			// and all others become 0.
			for (int i = 0; i < results.length; i++) {
				if (~(results[i] & 0xffffff) != -1)
					results[i] = BitUtil.combine(results[i], -16777216);
				else
					results[i] = 0;
			}

			return results;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(
					runtimeexception,
					"cm.E(" + (ctx != null ? "{...}" : "null") + ',' + zoomed
							+ ','
							+ (colors != null ? "{...}" : "null") + ','
							+ (batch != null ? "{...}" : "null") + ','
							+ (iconCtx != null ? "{...}" : "null") + ',' + code
							+ ','
							+ edgeMask + ',' + amount + ',' + size + ','
							+ labelMode + ')');
		}
	}

	/**
	 * Reads an integer entry of the opcode 249 table, returning defaultValue when no table was
	 * decoded or the key is absent. A key that holds a string entry fails the LoginStage cast.
	 */
	final int getParam(int key, byte code, int defaultValue) {
		try {
			paramCalls++;
			if (modelCache == null)
				return defaultValue;
			LoginStage entry = (LoginStage) modelCache.get(0, key);
			if (entry == null)
				return defaultValue;
			if (code != -61)
				getParam(-11, (byte) -61, 120);
			return entry.value;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"cm.G(" + key + ',' + code + ',' + defaultValue + ')');
		}
	}

	/**
	 * Loads the model pair chosen by useEquip, merges them when a second id exists, and applies
	 * the recolour and retexture pairs. It applies no translation and returns null when the first
	 * id is -1.
	 */
	final Model2 buildSimpleModel(boolean useEquip, int salt) {
		try {
			if (salt != -14754)
				matchesName(null, -57);
			buildCounterD++;
			int modelIdA = this.modelIdA;
			int modelIdB = this.modelIdB;
			if (useEquip) {
				modelIdA = equipModelA;
				modelIdB = equipModelB;
			}
			if (modelIdA == -1)
				return null;
			Model2 model = ModelLoader.loadModel(
					salt + 14669, 0, modelIdA, renderContext.modelArchive);
			// As in buildModel, parts with a formatVersion below 13 are upgraded before merging.
			if (model.formatVersion < 13)
				model.upgrade(0, -63);
			if (modelIdB != -1) {
				Model2 secondPart = ModelLoader.loadModel(
						-97, 0, modelIdB, renderContext.modelArchive);
				if (secondPart.formatVersion < 13)
					secondPart.upgrade(0, salt ^ 0xffffc603);
				Model2[] models = { model, secondPart };
				model = new Model2(models, 2);
			}
			if (faceX != null) {
				for (int idx = 0; idx < faceX.length; idx++)
					model.recolor(faceX[idx], 17, faceY[idx]);
			}
			if (vertexX != null) {
				for (int idx = 0; ~idx > ~vertexX.length; idx++)
					model.retexture(faceColors[idx],
							-27289, vertexX[idx]);
			}
			return model;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(
					runtimeexception,
					"cm.S(" + useEquip + ',' + salt
							+ ')');
		}
	}
    int stackable;
    int value;
    int width;

    /** The same as decode(int, PacketBuffer): reads opcodes from arg0 up to the 0 that ends them. */
    void decode(Buffer arg0, int arg1) {
        // arg1 is ignored. Passing tag 0 skips the getParam call that the two-argument decode
        // makes for a non-zero tag.
        decode(0, arg0);
    }
    static int bb_2;
}
