/**
 * Holds one decoded object definition and turns it into render models. decode reads opcodes from a
 * PacketBuffer until it reaches 0 and hands each one to decodeOpcode, which fills the fields.
 * createModel builds a model for one model type from modelIdSets. It keeps the shared base model
 * in loader.baseModelCache, keyed by the toolkit context and the model ids, and applies recolors,
 * retextures, shading, pivot and position to a derived copy. buildModel and getCachedModel put a
 * second cache in front of createModel, keyed by slot, baseY and type, and then apply animation
 * and offsets to a derived handle. isModelLoaded and areModelsReady check archive readiness
 * beforehand, and selectChildDef picks a variant definition through a varbit. Each method rethrows
 * RuntimeExceptions through ErrorWrapper, tagged with its arguments.
 */
final class ModelDefinition2 {
	boolean interactive;
	boolean castsShadow;
	int animId;
	boolean hasAlternate;
	int animFrames;
	private byte scaleFactor;
	int mapIcon;
	int mapSprite;
	int shadeLevel;
	/**
	 * One id list per model type, parallel to types: types[k] is the type whose models are listed
	 * in modelIdSets[k]; opcodes 1 and 5 always assign both together.
	 */
	private int[][] modelIdSets;
	private byte shadeS;
	private byte shadeX;
	boolean solid;
	boolean solidFloor;
	int sizeZ;
	/**
	 * Parallel to recolorTo; textureIds can replace the target color for the leading entries.
	 */
	private short[] recolorFrom;
	private short[] recolorTo;
	boolean hasMap;
	String name;
	/**
	 * Parameter map filled by opcode 249, keyed by a 24-bit id; int values are held as LoginStage
	 * and string values as TextEntry.
	 */
	private EntryCache subDefs;
	private byte[] textureIds;
	int baseY;
	int mapSpriteId;
	int alternateIds[];
	int[] modelIds;
	boolean isBlocking = false;
	private int rotation;
	private int offsetY;
	private int offsetX;
	LocDefinitionLoader loader;
	int animOffset;
	private int translucency;
	private short[] texTo;
	boolean hasSound = false;
	/**
	 * Parallel to weightedIds; pickRandomId draws against the running sum kept in totalWeight.
	 */
	private int[] weights;
	private int scaleYExtra;
	private int texFlags;
	boolean hasRotation;
	int type;
	int priority;
	private int scaleY;
	int weightedIds[];
	private int lightFactor;
	boolean isFlat;
	private int offsetShade;
	private short[] texFrom;
	/**
	 * Five slots, filled by opcodes 30 to 34 and 150 to 154; updateVariantState treats any
	 * non-null slot as a sign of interactivity.
	 */
	String options[];
	int ambientRatio;
	int cursorType;
	private byte shadeC;
	int ambientColor;
	private int lightness;
	int mapArea = -1;
	/**
	 * Filled by opcodes 77 and 92: child ids indexed by a varbit value, with one extra last slot
	 * that holds the fallback child (-1 if none).
	 */
	int[] childIds;
	boolean visible;
	private int totalWeight;
	private int scaleX;
	int mapColor;
	private int varpIndex;
	int mapIconIndex;
	int mapIconType;
	boolean hasDecor;
	private int texScale;
	int contentType;
	private byte[] types;
	int ambientSub;
	private int sideIndex;
	private byte animType;
	int ambientDiv;
	/**
	 * Per-method call counters, each incremented by the method of matching name below.
	 */
	static int subValueCallCount;
	static int getModelCallCount;
	static int hasModelsCallCount;
	static int pickCallCount;
	static int containsCallCount;
	static int checkCallCount;
	static int decodeExtraCount;
	static int extraCallCount;
	boolean hasAnimCycle;
	static int decodeStepCount;
	static int decodeCallCount;
	int kind;
	boolean isHidden;
	static int createCallCount;
	static int nameCallCount;
	static int buildCallCount;
	boolean clipped = false;
	int scale = 0;
	static int readyCallCount;
	static int selectCallCount;

	final boolean hasModels(boolean panic) {
		boolean reentryGuard = client.reentryGuard;
		try {
			hasModelsCallCount++;
			// Without a child list, the definition counts as having models when it has an
			// animation id or a modelIds list of its own.
			if (childIds == null) {
				if (animId == -1 && modelIds == null)
					return false;
				return true;
			}
			// with the guard flag set, the bound check is skipped on the first pass
			boolean skipCheck = reentryGuard;
			// Asks each child definition through the loader and returns true at the first child
			// that has an animation or model ids; -1 entries are skipped.
			for (int index = 0; skipCheck || index < childIds.length; index++) {
				skipCheck = false;
				if (childIds[index] != -1) {
					ModelDefinition2 obj = loader.getDefinition((byte) 70,
							childIds[index]);
					if (~obj.animId != 0 || obj.modelIds != null)
						return true;
				}
			}
			if (!panic)
				return false;
			buildModel(-124, null, 101, (SceneBase) null, -27, false, 118, null, -76, -22, -29);
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("ss.O(" + panic + ')'));
		}
	}

	/**
	 * Returns the shared SceneGlobals.sharedModelData holder, so the caller must read model and
	 * request before the next call overwrites them.
	 */
	final ModelData buildModel(int modelType, Toolkit gl, int originX, SceneBase scene, int slot, boolean cached, int animLen, SceneBase nextScene, int pass, int xFrame, int renderMask) {
		boolean reentryGuard = client.reentryGuard;
		try {
			buildCallCount++;
			// NodeCache.isInRange folds a range of model types onto type 4, so they share one
			// cache entry and one model lookup.
			if (NodeCache.isInRange((byte) -109, modelType)) {
				modelType = 4;
			}
			// Shift distances in Java are taken mod 32, so this is slot + (baseY << 10) +
			// (modelType << 3); the toolkit context is then ORed in, so each context gets its own
			// entry.
			long cacheKey = slot + (baseY << -1282458102) - -(modelType << 279024835);
			if (pass != -333)
				getDisplayName(null, -37, 44);
			cacheKey |= gl.contextId << 1508827645;
			// loadFlags starts from renderMask and gains bits for every later change: 7 for
			// animType 3, otherwise 2 for an animation or rotation, 1 for translucency and 4 for
			// texFlags.
			int loadFlags = renderMask;
			if (animType == 3)
				loadFlags |= 7;
			if (animType != 3 || reentryGuard) {
				if (~animType != -1 || ~rotation != -1)
					loadFlags |= 2;
				if (translucency != 0)
					loadFlags |= 1;
				if (~texFlags != -1)
					loadFlags |= 4;
			}
			// Bit 0x40000 marks that a matrix request is wanted, which must be present in the
			// flags the model is created with.
			if (cached)
				loadFlags |= 0x40000;
			ModelData cachedData;
			// The built-model cache is shared by every definition of the loader, so each get and
			// put holds its lock.
			synchronized (loader.builtModelCache) {
				cachedData = (ModelData) loader.builtModelCache.get(cacheKey, (byte) -116);
			}
			ModelHandle model = cachedData == null ? null : cachedData.model;
			ModelRequest request = null;
			// A cached model is reused only when gl.mixFlags reports nothing missing from it for
			// loadFlags; otherwise the old flags are merged in and the model is rebuilt.
			if (model == null || ~gl.mixFlags(model.getOffsetX(), loadFlags) != -1) {
				if (model != null) {
					loadFlags = gl.combine(loadFlags, model.getOffsetX());
				}
				// Type 10 with slot above 3 needs bits 5 at creation and state 2048 afterwards,
				// matching the same case in getCachedModel.
				int createFlags = loadFlags;
				if (modelType == 10 && ~slot < -4)
					createFlags |= 5;
				model = createModel(slot, createFlags, modelType, (byte) -115, gl);
				if (model == null)
					return null;
				if (modelType == 10 && slot > 3)
					model.setState(2048);
				// With cached set, the matrix request is computed once here and stored in the
				// cache entry next to the model.
				if (cached) {
					request = model.applyMatrix(null);
				}
				model.setLayer(loadFlags);
				ModelData entry = new ModelData();
				entry.model = model;
				entry.request = request;
				synchronized (loader.builtModelCache) {
					loader.builtModelCache.put(entry, cacheKey, pass + 252);
				}
			} else {
				// A cache hit that lacks a request gets one computed lazily and written back into
				// the cache entry, so later hits can reuse it.
				model = cachedData.model;
				request = cachedData.request;
				if (cached && request == null) {
					request = cachedData.request = model
							.applyMatrix(null);
				}
			}
			// The model is always derived before it is changed, so the cached instance is left
			// unmodified; the animation step only runs when animType is nonzero and at least one
			// scene is given.
			boolean needTransform = animType != 0 && (scene != null || nextScene != null);
			boolean needScale = translucency != 0 || rotation != 0 || ~texFlags != -1;
			if (!needTransform && !needScale) {
				model = model.derive((byte) 0, renderMask, true);
			} else {
				model = model.derive((byte) 0, loadFlags, true);
				if (needTransform) {
					model.blitLayer(animType, texScale, scene, nextScene,
							originX, xFrame, animLen);
				}
				if (needScale) {
					model.setPosition(translucency, rotation, texFlags);
				}
				// Resets the layer to the caller's renderMask after the transforms used the wider
				// loadFlags.
				model.setLayer(renderMask);
				if (reentryGuard) {
					model = model.derive((byte) 0, renderMask, true);
				}
			}
			SceneGlobals.sharedModelData.model = model;
			SceneGlobals.sharedModelData.request = request;
			return SceneGlobals.sharedModelData;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("ss.M(" + modelType + ',' + (gl != null ? "{...}" : "null") + ',' + originX + ',' + (scene != null ? "{...}" : "null") + ',' + slot + ',' + cached + ',' + animLen + ',' + (nextScene != null ? "{...}" : "null") + ',' + pass + ',' + xFrame + ',' + renderMask + ')'));
		}
	}

	/**
	 * When kind still equals i, kind is recomputed: 1 if the only model type is 10 or any option
	 * slot is set, otherwise 0.
	 */
	final void updateVariantState(int i) {
		boolean reentryGuard = client.reentryGuard;
		try {
			decodeStepCount++;
			if (kind == i) {
				kind = 0;
				if (types != null && ~types.length == -2
						&& types[0] == 10)
					kind = 1;
				boolean skipCheck = reentryGuard;
				for (int index = 0; skipCheck || index < 5; index++) {
					skipCheck = false;
					if (options[index] != null) {
						kind = 1;
						if (!reentryGuard)
							break;
					}
				}
			}
			// mapSprite keeps a decoded value (opcode 75); only the default -1 is replaced, by 1
			// when type is nonzero and by 0 when type is 0.
			if (mapSprite != -1)
				return;
			mapSprite = ~type != -1 ? 1 : 0;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ss.B(" + i + ')');
		}
	}

	/**
	 * Returns null when there are no model types, when modelType is not listed, or when any part
	 * model cannot be loaded yet; callers treat null as not ready.
	 */
	private final ModelHandle createModel(int filterIndex, int flags,
			int modelType, byte marker, Toolkit gl) {
		boolean reentryGuard = client.reentryGuard;
		try {
			createCallCount++;
			// The decoded offsetY and lightness are stored relative to defaults of 64 and 850; for
			// example, opcode 39 with byte -2 gives lightness -10 and contrast 840.
			int ambient = offsetY + 64;
			int contrast = lightness + 850;
			int originalFlags = flags;
			// Mirroring applies when the clipped flag is set, or when model type 2 has a
			// filterIndex above 3; it adds flag 0x10 and a flush on the copy.
			int mirrored = (!clipped && (modelType != 2 || ~filterIndex >= -4) ? 0 : 1);
			if (mirrored != 0)
				flags |= 0x10;
			// Each flag bit requests a capability that a later call on the derived model needs: 1
			// and 4 for the pivot and position axes, 2 for lightFactor and scaleY, 0x4000 for
			// recolors, 0x8000 for retextures and 0x80000 for the shade fill.
			if (~filterIndex == -1) {
				if (~offsetX != -129 || ~scaleX != -1)
					flags |= 0x1;
				if (offsetShade != 128 || ~scaleYExtra != -1) {
					flags |= 0x4;
					if (reentryGuard)
						flags |= 0xd;
				}
			} else
				flags |= 0xd;
			if (~lightFactor != -129 || ~scaleY != -1)
				flags |= 0x2;
			if (recolorFrom != null)
				flags |= 0x4000;
			if (texFrom != null)
				flags |= 0x8000;
			if (~scaleFactor != -1)
				flags |= 0x80000;
			ModelHandle model = null;
			if (types == null)
				return null;
			// Finds the first set whose type equals modelType; typeIndex stays -1 when no set
			// matches.
			int typeIndex = -1;
			boolean skipCheck = reentryGuard;
			for (int index = 0; skipCheck || index < types.length; index++) {
				skipCheck = false;
				if (modelType == types[index]) {
					typeIndex = index;
					if (!reentryGuard)
						break;
				}
			}
			if (marker != -115) {
				translucency = -83;
			}
			if (~typeIndex == 0)
				return null;
			int idCount = modelIdSets[typeIndex].length;
			if (idCount > 0) {
				// The base cache key chains the context id with each model id as key*67783+id; for
				// context 1 and ids [5, 7], this gives (67783+5)*67783+7 = 4594874011.
				long key = gl.contextId;
				skipCheck = reentryGuard;
				for (int index = 0; skipCheck || index < idCount; index++) {
					skipCheck = false;
					key = key * 67783l + modelIdSets[typeIndex][index];
				}
				synchronized (loader.baseModelCache) {
					model = (ModelHandle) loader.baseModelCache.get(key, (byte) 33);
				}
				if (model != null) {
					// A shared base model built with other ambient or contrast values needs flags
					// 0x1000 and 0x2000, so that the derived copy can be given its own values.
					if (~model.getLength() != ~ambient)
						flags |= 0x1000;
					if (~contrast != ~model.getOffsetZ())
						flags |= 0x2000;
				}
				// The base model is rebuilt when it is missing or lacks flags; 0x1f01f adds a
				// fixed set of capability bits, plus any flags the old model had.
				if (model == null || ~gl.mixFlags(model.getOffsetX(), flags) != -1) {
					int loadFlags = flags | 0x1f01f;
					if (model != null)
						loadFlags = gl.combine(loadFlags, model.getOffsetX());
					Model2 part = null;
					// FrameState.cachedLayers is a static array shared by all callers, so the
					// whole gather-and-merge runs under its lock.
					synchronized (FrameState.cachedLayers) {
						for (int index = 0; ~idCount < ~index; index++) {
							synchronized (this.loader.modelArchive) {
								part = (ModelLoader.loadModel(marker - 6,
										0, 65535 & modelIdSets[typeIndex][index],
										this.loader.modelArchive));
							}
							if (part == null)
								return null;
							// Parts in formats older than 13 have their coordinates shifted before
							// use.
							if (part.formatVersion < 13) {
								part.shiftCoordinates(0, 97);
							}
							// A single part is used directly; with two or more, the parts are
							// collected in cachedLayers and merged into one Model2 of idCount
							// parts.
							if (~idCount < -2) {
								FrameState.cachedLayers[index] = part;
							}
						}
						if (~idCount < -2) {
							part = new Model2(
									FrameState.cachedLayers, idCount);
						}
					}
					model = gl.createModel(part, loadFlags,
							this.loader.textureSource, ambient, contrast);
					synchronized (loader.baseModelCache) {
						loader.baseModelCache.put(model, key, -88);
					}
				}
			}

			// The cached base model is never changed; every per-call change is made on this
			// derived copy.
			ModelHandle gameModel = model.derive((byte) 0, flags, true);
			if (~ambient != ~model.getLength())
				gameModel.setMode(ambient);
			if (contrast != model.getOffsetZ())
				gameModel.setClipMode(contrast);
			if (mirrored != 0)
				gameModel.flush();
			// Type 4 with filterIndex above 3 gets an extra alpha 2048 and a position (45, 0, -45)
			// before the quarter step below.
			if (modelType == 4 && filterIndex > 3) {
				gameModel.setAlpha(2048);
				gameModel.setPosition(45, 0, -45);
			}
			// The low two bits give a multiple of 4096 for setAlpha; for example, filterIndex 6
			// gives 6 & 3 = 2, so setAlpha(8192), and 0 gives no call.
			filterIndex &= 3;
			if (~filterIndex == -2) {
				gameModel.setAlpha(4096);
			} else if (~filterIndex == -3) {
				gameModel.setAlpha(8192);
			} else if (filterIndex == 3)
				gameModel.setAlpha(12288);
			if (recolorFrom != null) {
				skipCheck = reentryGuard;
				for (int index = 0; skipCheck || index < recolorFrom.length; index++) {
					skipCheck = false;
					// A recolor entry whose index is covered by textureIds takes its new color
					// from TileRenderer2.O, indexed by that byte read as 0 to 255, instead of
					// from recolorTo.
					if (textureIds != null
							&& ~textureIds.length < ~index) {
						gameModel
								.setBounds(
										recolorFrom[index],
										TileRenderer2.O[textureIds[index] & 255]);
						if (reentryGuard)
							gameModel.setBounds(recolorFrom[index], recolorTo[index]);
					} else
						gameModel
								.setBounds(
										recolorFrom[index],
										recolorTo[index]);
				}
			}
			if (texFrom != null) {
				skipCheck = reentryGuard;
				for (int index = 0; skipCheck || index < texFrom.length; index++) {
					skipCheck = false;
					gameModel.setOffset(texFrom[index],
							texTo[index]);
				}
			}
			// scaleFactor is read as 0 to 255 and is passed with the three signed shade bytes from
			// opcode 163.
			if (scaleFactor != 0)
				gameModel.fillRect(shadeX, shadeS, shadeC,
						scaleFactor & 255);
			// Offsets equal to 128 and scale values equal to 0 are the defaults set by the
			// constructor, so the pivot and position calls only run when a value was decoded.
			if (~offsetX != -129 || ~lightFactor != -129
					|| offsetShade != 128)
				gameModel.setPivot(offsetX, lightFactor,
						offsetShade);
			if (scaleX != 0 || ~scaleY != -1
					|| ~scaleYExtra != -1)
				gameModel.setPosition(scaleX, scaleY,
						scaleYExtra);
			// Restores the layer to the flags the caller passed, before the extra capability bits
			// were added.
			gameModel.setLayer(originalFlags);
			return gameModel;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("ss.G(" + filterIndex + ',' + flags + ',' + modelType + ',' + marker + ',' + (gl != null ? "{...}" : "null") + ')'));
		}
	}

	/**
	 * Checks only the first set from startIndex onward whose type is modelType; it returns true
	 * when there are no sets or no set matches, and false at the first id the archive reports as
	 * not loaded.
	 */
	final boolean isModelLoaded(int startIndex, int modelType) {
		boolean reentryGuard = client.reentryGuard;
		try {
			checkCallCount++;
			if (modelIdSets == null)
				return true;
			synchronized (this.loader.modelArchive) {
				boolean skipCheck = reentryGuard;
				for (int typeIndex = startIndex; skipCheck || typeIndex < types.length; typeIndex++) {
					skipCheck = false;
					if (modelType == types[typeIndex]) {
						boolean skipInner = reentryGuard;
						for (int index = 0; skipInner || index < modelIdSets[typeIndex].length; index++) {
							skipInner = false;
							if (!this.loader.modelArchive.isLoaded(
									modelIdSets[typeIndex][index], ~startIndex, 0))
								return false;
						}
						return true;
					}
				}
				return true;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("ss.E(" + startIndex + ',' + modelType + ')'));
		}
	}

	/**
	 * Like buildModel, but it caches the ModelHandle itself in loader.staticModelCache and can
	 * pass the model through a RenderHints animator, whose flags are merged in before the lookup.
	 */
	final ModelHandle getCachedModel(int variant, int originX, int marker, SceneBase scene,
			int modelType, int flags, int animLen, int hintParam,
			Toolkit gl, int xFrame, int slot, int hintValue,
			RenderHints animator, SceneBase nextScene) {
		try {
			if (NodeCache.isInRange((byte) -109, modelType))
				modelType = 4;
			getModelCallCount++;
			long cacheKey = (((long) (slot + (baseY << -1670373462) - -(modelType << 489425635))) | gl.contextId << -1936675203);
			int initialLayer = flags;
			if (animator != null)
				flags |= animator.getFlags(-125, hintParam, false, hintValue);
			if (animType == 3)
				flags |= 7;
			if (animType != 3 || client.reentryGuard) {
				if (~animType != -1 || ~rotation != -1)
					flags |= 2;
				if (translucency != 0)
					flags |= 1;
				if (texFlags != 0)
					flags |= 4;
			}
			if (~modelType == -11 && slot > 3)
				flags |= 5;
			ModelHandle gameModel;
			// The key uses the same layout as buildModel, slot + (baseY << 10) + (modelType << 3)
			// with the context ORed in, but this key lives in a separate cache.
			synchronized (loader.staticModelCache) {
				gameModel = (ModelHandle) loader.staticModelCache.get(cacheKey, (byte) 42);
			}
			if (gameModel == null || (~gl.mixFlags(gameModel
					.getOffsetX(), flags) != -1)) {
				if (gameModel != null)
					flags = gl.combine(flags, gameModel.getOffsetX());
				gameModel = createModel(slot, flags, modelType,
						(byte) -115, gl);
				if (gameModel == null)
					return null;
				synchronized (loader.staticModelCache) {
					loader.staticModelCache.put(gameModel, cacheKey, 98);
				}
			}
			// applied records whether gameModel is already a separate handle; the first step that
			// changes the model derives one, and later steps reuse it, so the cached handle is
			// never changed.
			boolean applied = false;
			if (animator != null) {
				applied = true;
				gameModel = animator.apply(-15299, gameModel, (byte) 1, hintParam, slot & 3, flags, hintValue, variant);
			}
			if (modelType == 10 && ~slot < -4) {
				if (!applied) {
					gameModel = gameModel.derive((byte) 3, flags, true);
					applied = true;
				}
				gameModel.setState(2048);
			}
			if (~animType != -1) {
				if (!applied) {
					applied = true;
					gameModel = gameModel.derive((byte) 3, flags, true);
				}
				gameModel.blitLayer(animType, texScale, scene,
						nextScene, originX, xFrame, animLen);
			}
			if (marker >= -38)
				getDisplayName(null, 84, 87);
			if (~translucency != -1 || ~rotation != -1
					|| ~texFlags != -1) {
				if (!applied) {
					applied = true;
					gameModel = gameModel.derive((byte) 3, flags, true);
				}
				gameModel.setPosition(translucency, rotation, texFlags);
			}
			// The layer is reset to the caller's flags only when a separate handle was made; an
			// unchanged cached handle is returned as is.
			if (applied)
				gameModel.setLayer(initialLayer);
			return gameModel;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("ss.I(" + variant + ',' + originX + ',' + marker + ',' + (scene != null ? "{...}" : "null") + ',' + modelType + ',' + flags + ',' + animLen + ',' + hintParam + ',' + (gl != null ? "{...}" : "null") + ',' + xFrame + ',' + slot + ',' + hintValue + ',' + (animator != null ? "{...}" : "null") + ',' + (nextScene != null ? "{...}" : "null") + ')'));
		}
	}

	/**
	 * Unlike isModelLoaded, this checks every set from startIndex on, whatever its type.
	 */
	final boolean areModelsReady(int startIndex) {
		boolean reentryGuard = client.reentryGuard;
		try {
			readyCallCount++;
			if (modelIdSets == null)
				return true;
			boolean ready = true;
			synchronized (this.loader.modelArchive) {
				boolean skipCheck = reentryGuard;
				for (int setIndex = startIndex; skipCheck || setIndex < modelIdSets.length; setIndex++) {
					skipCheck = false;
					boolean skipInner = reentryGuard;
					for (int index = 0; skipInner || index < modelIdSets[setIndex].length; index++) {
						skipInner = false;
						// The non-short-circuit &= calls isLoaded for every id, even after one has
						// already failed.
						ready &= this.loader.modelArchive.isLoaded(
								modelIdSets[setIndex][index], -1,
								0);
					}
				}
				return ready;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ss.H(" + startIndex + ')');
		}
	}

	/**
	 * Reads the payload of one opcode into fields; i is 0 when called from decode.
	 */
	private final void decodeOpcode(int i, PacketBuffer packetbuffer,
			int opcode) {
		boolean reentryGuard = client.reentryGuard;
		try {
			decodeExtraCount++;
			// with the guard flag set, a handler that does not break runs on into the next one
			switch (opcode) {
			case 1:
			case 5: {
				// Opcode 5 carries an extra block, either before or after the model sets depending
				// on loader.extraDataFirst; both calls pass a value above 76, so decodeExtra skips
				// the block rather than just its count.
				if (opcode == 5 && loader.extraDataFirst)
					decodeExtra(packetbuffer, i ^ 0x66);
				int setCount = packetbuffer.readUByte((byte) 56);
				modelIdSets = new int[setCount][];
				types = new byte[setCount];
				boolean skipCheck = reentryGuard;
				for (int setIndex = 0; skipCheck || setIndex < setCount; setIndex++) {
					skipCheck = false;
					types[setIndex] = packetbuffer.readByte(65280);
					int idCount = packetbuffer.readUByte((byte) 70);
					modelIdSets[setIndex] = new int[idCount];
					boolean skipInner = reentryGuard;
					for (int index = 0; skipInner || index < idCount; index++) {
						skipInner = false;
						modelIdSets[setIndex][index] = packetbuffer.readUShort((byte) 96);
					}
				}
				if (opcode == 5 && !loader.extraDataFirst)
					decodeExtra(packetbuffer, 77);
				break;
			}
			case 2:
				name = packetbuffer.readString((byte) 61);
				break;
			case 14:
				sizeZ = packetbuffer.readUByte((byte) 78);
				break;
			case 17:
				isHidden = false;
				type = 0;
				break;
			case 21:
				animType = (byte) 1;
				break;
			case 22:
				hasAlternate = true;
				break;
			case 23:
				cursorType = 1;
				break;
			case 27:
				type = 1;
				break;
			case 28:
				// A shift distance of -1577312896 reduces mod 32 to 0, so the byte is stored as
				// read; the same holds for opcodes 70, 71 and 72.
				ambientRatio = (packetbuffer.readUByte((byte) 49) << -1577312896);
				break;
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
				// Opcodes 30 to 34 map to option slots 0 to 4.
				options[opcode - 30] = packetbuffer
						.readString((byte) 98);
				break;
			case 39:
				// Signed byte times 5; createModel adds 850 to get the contrast.
				lightness = packetbuffer.readByte(65280) * 5;
				break;
			case 41: {
				int count = packetbuffer.readUByte((byte) 126);
				texTo = new short[count];
				texFrom = new short[count];
				boolean skipCheck = reentryGuard;
				for (int index = 0; skipCheck || count > index; index++) {
					skipCheck = false;
					texFrom[index] = (short) packetbuffer
							.readUShort((byte) 123);
					texTo[index] = (short) packetbuffer
							.readUShort((byte) 117);
				}
				break;
			}
			case 62:
				clipped = true;
				break;
			case 66:
				lightFactor = packetbuffer.readUShort((byte) 94);
				break;
			case 67:
				offsetShade = packetbuffer.readUShort((byte) 124);
				break;
			case 70:
				scaleX = packetbuffer.readSigned(-119) << 952875648;
				break;
			case 73:
				castsShadow = true;
				break;
			case 74:
				solidFloor = true;
				break;
			case 79: {
				ambientColor = packetbuffer.readUShort((byte) 111);
				contentType = packetbuffer.readUShort((byte) 127);
				ambientDiv = packetbuffer.readUByte((byte) 118);
				int count = packetbuffer.readUByte((byte) 115);
				modelIds = new int[count];
				boolean skipCheck = reentryGuard;
				for (int index = 0; skipCheck || index < count; index++) {
					skipCheck = false;
					modelIds[index] = packetbuffer
							.readUShort((byte) 80);
				}
				break;
			}
			case 81:
				animType = (byte) 2;
				// Opcodes 81, 93, 162 and 95 set both animType and texScale, reading it at
				// different widths: a byte times 256, an unsigned short, an int, and a signed
				// value.
				texScale = 256 * packetbuffer
						.readUByte((byte) 121);
				break;
			case 82:
				solid = true;
				break;
			case 90:
				isFlat = true;
				break;
			case 93:
				animType = (byte) 3;
				texScale = (packetbuffer
						.readUShort((byte) 99));
				break;
			case 94:
				animType = (byte) 4;
				break;
			case 99:
				mapIconType = packetbuffer.readUByte((byte) 95);
				mapIcon = packetbuffer.readUShort((byte) 111);
				break;
			case 100:
				mapSpriteId = packetbuffer.readUByte((byte) 80);
				mapIconIndex = packetbuffer.readUShort((byte) 113);
				break;
			case 101:
				animFrames = packetbuffer.readUByte((byte) 42);
				break;
			case 103:
				cursorType = 0;
				break;
			case 104:
				mapColor = packetbuffer.readUByte((byte) 78);
				break;
			case 150:
			case 151:
			case 152:
			case 153:
			case 154:
				// Opcodes 150 to 154 write the same slots as 30 to 34, but keep the string only
				// when loader.showExtraOptions is set; otherwise the slot is cleared, including
				// any value set earlier.
				options[opcode - 150] = packetbuffer.readString((byte) 68);
				if (loader.showExtraOptions)
					break;
				options[opcode - 150] = null;
				break;
			case 160: {
				int count = packetbuffer.readUByte((byte) 84);
				alternateIds = new int[count];
				boolean skipCheck = reentryGuard;
				for (int index = 0; skipCheck || index < count; index++) {
					skipCheck = false;
					alternateIds[index] = packetbuffer.readUShort((byte) 73);
				}
				break;
			}
			case 162:
				animType = (byte) 3;
				texScale = packetbuffer.readInt(-43);
				break;
			case 165:
				rotation = packetbuffer.readSigned(-128);
				break;
			case 249: {
				int count = packetbuffer.readUByte((byte) 72);
				if (subDefs == null) {
					// The map is created once and sized from the first count; later 249 blocks add
					// to the same map.
					int capacity = BitUtil.capacityFor(count, false);
					subDefs = new EntryCache(capacity);
				}
				boolean skipCheck = reentryGuard;
				for (int index = 0; skipCheck || count > index; index++) {
					skipCheck = false;
					// A type byte of 1 marks a string value, any other value an int;
					// getDisplayName reads string entries and getSubValue reads int entries.
					boolean isString = packetbuffer.readUByte((byte) 94) == 1;
					int key = packetbuffer.readMedium((byte) -26);
					ParamNode entry;
					if (!isString) {
						entry = new LoginStage(packetbuffer.readInt(-118));
						if (reentryGuard)
							entry = new TextEntry(packetbuffer.readString((byte) 100));
					} else
						entry = new TextEntry(packetbuffer.readString((byte) 100));
					subDefs.put(entry, key, -115);
				}
				if (!reentryGuard)
					break;
			}
			case 167:
				scale = packetbuffer.readUShort((byte) 117);
				if (!reentryGuard)
					break;
			case 166:
				texFlags = packetbuffer.readSigned(-127);
				if (!reentryGuard)
					break;
			case 164:
				translucency = packetbuffer.readSigned(-123);
				if (!reentryGuard)
					break;
			case 163:
				// Reads the three shade bytes and then scaleFactor, which createModel uses to
				// decide whether to run the shade fill.
				shadeX = packetbuffer.readByte(i + 65280);
				shadeS = packetbuffer.readByte(65280);
				shadeC = packetbuffer.readByte(65280);
				scaleFactor = packetbuffer.readByte(65280);
				if (!reentryGuard)
					break;
			case 107:
				shadeLevel = packetbuffer.readUShort((byte) 102);
				if (!reentryGuard)
					break;
			case 106: {
				int count = packetbuffer.readUByte((byte) 99);
				weightedIds = new int[count];
				weights = new int[count];
				boolean skipCheck = reentryGuard;
				for (int index = 0; skipCheck || index < count; index++) {
					skipCheck = false;
					weightedIds[index] = packetbuffer.readUShort((byte) 114);
					int weight = packetbuffer.readUByte((byte) 98);
					weights[index] = weight;
					// totalWeight is the sum of all weights; pickRandomId draws a roll below it.
					totalWeight += weight;
				}
				if (!reentryGuard)
					break;
			}
			case 105:
				hasAnimCycle = true;
				if (!reentryGuard)
					break;
			case 102:
				ambientSub = packetbuffer.readUShort((byte) 77);
				if (!reentryGuard)
					break;
			case 98:
				isBlocking = true;
				if (!reentryGuard)
					break;
			case 97:
				interactive = true;
				if (!reentryGuard)
					break;
			case 96:
				hasMap = true;
				if (!reentryGuard)
					break;
			case 95:
				animType = (byte) 5;
				texScale = (packetbuffer
						.readSigned(-120));
				if (!reentryGuard)
					break;
			case 91:
				hasSound = true;
				if (!reentryGuard)
					break;
			case 89:
				visible = false;
				if (!reentryGuard)
					break;
			case 88:
				hasRotation = false;
				if (!reentryGuard)
					break;
			case 78:
				animId = packetbuffer.readUShort((byte) 85);
				ambientDiv = packetbuffer.readUByte((byte) 112);
				if (!reentryGuard)
					break;
			case 77:
			case 92: {
				varpIndex = packetbuffer.readUShort((byte) 73);
				if (varpIndex == 65535)
					varpIndex = -1;
				sideIndex = packetbuffer.readUShort((byte) 120);
				if (~sideIndex == -65536)
					sideIndex = -1;
				int defaultChild = -1;
				if (opcode == 92) {
					defaultChild = packetbuffer.readUShort((byte) 75);
					if (defaultChild == 65535)
						defaultChild = -1;
				}
				int count = packetbuffer.readUByte((byte) 82);
				// Reads count+1 ids into slots 0..count and leaves the last slot for the default;
				// for example, count 2 gives length 4, with ids in slots 0 to 2 and the default in
				// slot 3.
				childIds = new int[count + 2];
				boolean skipCheck = reentryGuard;
				for (int index = 0; skipCheck || index <= count; index++) {
					skipCheck = false;
					childIds[index] = packetbuffer
							.readUShort((byte) 88);
					if (childIds[index] == 65535)
						childIds[index] = -1;
				}
				// The default child is only read for opcode 92; opcode 77 stores -1 here.
				childIds[count + 1] = defaultChild;
				if (!reentryGuard)
					break;
			}
			case 75:
				mapSprite = packetbuffer.readUByte((byte) 39);
				if (!reentryGuard)
					break;
			case 72:
				scaleYExtra = packetbuffer.readSigned(-120) << -342197600;
				if (!reentryGuard)
					break;
			case 71:
				scaleY = packetbuffer.readSigned(-126) << 1343887264;
				if (!reentryGuard)
					break;
			case 69:
				animOffset = packetbuffer.readUByte((byte) 57);
				if (!reentryGuard)
					break;
			case 65:
				offsetX = packetbuffer.readUShort((byte) 126);
				if (!reentryGuard)
					break;
			case 64:
				hasDecor = false;
				if (!reentryGuard)
					break;
			case 42: {
				int count = packetbuffer.readUByte((byte) 77);
				textureIds = new byte[count];
				boolean skipCheck = reentryGuard;
				for (int index = 0; skipCheck || count > index; index++) {
					skipCheck = false;
					textureIds[index] = packetbuffer
							.readByte(65280);
				}
				if (!reentryGuard)
					break;
			}
			case 40: {
				int count = packetbuffer.readUByte((byte) 113);
				recolorFrom = new short[count];
				recolorTo = new short[count];
				boolean skipCheck = reentryGuard;
				for (int index = 0; skipCheck || index < count; index++) {
					skipCheck = false;
					recolorFrom[index] = (short) packetbuffer
							.readUShort((byte) 85);
					recolorTo[index] = (short) packetbuffer
							.readUShort((byte) 103);
				}
				if (!reentryGuard)
					break;
			}
			case 29:
				offsetY = packetbuffer.readByte(65280);
				if (!reentryGuard)
					break;
			// 65535 stands for no map area and is stored as -1.
			case 24:
				mapArea = packetbuffer.readUShort((byte) 115);
				if (mapArea != 65535)
					break;
				mapArea = -1;
				if (!reentryGuard)
					break;
			case 19:
				kind = packetbuffer.readUByte((byte) 103);
				if (!reentryGuard)
					break;
			case 18:
				isHidden = false;
				if (!reentryGuard)
					break;
			case 15:
				priority = packetbuffer.readUByte((byte) 33);
				break;
			}
			if (i != 0) {
				selectChildDef(true, null);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("ss.F(" + i + ',' + (packetbuffer != null ? "{...}" : "null") + ',' + opcode + ')'));
		}
	}

	/**
	 * Returns null when the flag is false. Otherwise childIds must be set (by opcode 77 or 92),
	 * since both lookups index it.
	 */
	final ModelDefinition2 selectChildDef(boolean i,
			ColorSet gl) {
		try {
			if (!i) {
				return null;
			}
			selectCallCount++;
			int index = -1;
			// A varp index takes priority; without one, the side index is read through getValue;
			// with neither, index stays -1 and the fallback slot decides.
			if (varpIndex == -1) {
				if (sideIndex != -1) {
					index = gl.getValue(sideIndex, 0);
					if (client.reentryGuard)
						index = gl.readVarbit(true, varpIndex);
				}
			} else {
				index = gl.readVarbit(true, varpIndex);
			}
			// The last slot is left out of normal lookup; with childIds [10, -1, 12, 99], index 0
			// gives 10, while index 1 or 3 falls through to the default 99.
			if (index >= 0 && index < childIds.length - 1
					&& ~childIds[index] != 0)
				return loader.getDefinition((byte) 119, childIds[index]);
			int fallbackId = childIds[-1 + childIds.length];
			if (fallbackId != -1)
				return loader.getDefinition((byte) -119, fallbackId);
			return null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("ss.K(" + i + ',' + (gl != null ? "{...}" : "null") + ')'));
		}
	}

	/**
	 * Returns -110 for a negative argument, and -1 when no weighted list was decoded.
	 */
	final int pickRandomId(int i) {
		boolean reentryGuard = client.reentryGuard;
		try {
			if (i < 0)
				return -110;
			pickCallCount++;
			if (weightedIds != null) {
				// Walks the weights, subtracting each one from the roll until a weight exceeds
				// what is left; with weights [3, 5] and roll 4, the first weight fails, the roll
				// becomes 1, and the second id is returned.
				int roll = (int) (totalWeight * Math.random());
				int index = 0;
				boolean skipCheck = reentryGuard;
				for (;;) {
					if (!skipCheck && weights[index] > roll) {
						return weightedIds[index];
					}
					skipCheck = false;
					roll -= weights[index];
					index++;
				}
			}
			return -1;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ss.D(" + i + ')');
		}
	}

	final int getSubValue(int hash, int marker, int defaultValue) {
		try {
			subValueCallCount++;
			if (subDefs == null)
				return defaultValue;
			// The quotient is discarded, but (marker + 59) / 46 must be nonzero: any marker from
			// -104 to -14 divides by zero, and the resulting ArithmeticException is rethrown
			// through the catch.
			int divisorCheck = -62 / ((marker - -59) / 46);
			LoginStage configVarBits = (LoginStage) subDefs
					.get(0, hash);
			if (configVarBits == null)
				return defaultValue;
			return configVarBits.index;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("ss.N(" + hash + ',' + marker + ',' + defaultValue + ')'));
		}
	}

	final void decode(int i, PacketBuffer packetbuffer) {
		boolean reentryGuard = client.reentryGuard;
		try {
			// Only 13 starts decoding; each opcode is then handled with i - 13 = 0, which keeps
			// decodeOpcode from calling selectChildDef afterwards.
			if (i != 13)
				return;
			for (;;) {
				int opcode = packetbuffer.readUByte((byte) 72);
				if (~opcode == -1)
					break;
				decodeOpcode(i - 13, packetbuffer, opcode);
				// With the guard flag set, the loop stops after one opcode, so the rest of the
				// stream is left unread.
				if (reentryGuard)
					break;
			}
			decodeCallCount++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("ss.C(" + i + ',' + (packetbuffer != null ? "{...}" : "null") + ')'));
		}
	}

	/**
	 * Any marker other than -63 also overwrites animOffset with 22; this is why the marker checks
	 * in buildModel and getCachedModel matter.
	 */
	final String getDisplayName(String defaultName, int hash, int marker) {
		try {
			nameCallCount++;
			if (marker != -63)
				animOffset = 22;
			if (subDefs == null)
				return defaultName;
			TextEntry configBits = (TextEntry) subDefs.get(0, hash);
			if (configBits == null)
				return defaultName;
			return configBits.text;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("ss.L(" + (defaultName != null ? "{...}" : "null") + ',' + hash + ',' + marker + ')'));
		}
	}

	private final void decodeExtra(PacketBuffer packetbuffer, int i) {
		boolean reentryGuard = client.reentryGuard;
		try {
			extraCallCount++;
			int count = packetbuffer.readUByte((byte) 89);
			// The count byte is always used up; with i of 76 or less, the entries after it are
			// left in the buffer.
			if (i <= 76)
				return;
			boolean skipCheck = reentryGuard;
			for (int index = 0; skipCheck || count > index; index++) {
				skipCheck = false;
				// Each entry is one skipped byte, a length byte, and length two-byte values;
				// length 3 therefore uses 1 + 1 + 6 = 8 bytes.
				packetbuffer.position++;
				int length = packetbuffer.readUByte((byte) 85);
				packetbuffer.position += length * 2;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("ss.A(" + (packetbuffer != null ? "{...}" : "null") + ',' + i + ')'));
		}
	}

	/**
	 * -1 never matches. An id matches the decoded mapArea or any id in the weighted list.
	 */
	final boolean containsId(boolean i, int id) {
		boolean reentryGuard = client.reentryGuard;
		try {
			containsCallCount++;
			if (id == -1)
				return false;
			if (mapArea == id)
				return true;
			// Passing true also sets lightness to 109, which createModel turns into contrast 959.
			if (i)
				lightness = 109;
			if (weightedIds != null) {
				boolean skipCheck = reentryGuard;
				for (int index = 0; skipCheck || index < weightedIds.length; index++) {
					skipCheck = false;
					if (~weightedIds[index] == ~id)
						return true;
				}
			}
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("ss.J(" + i + ',' + id + ')'));
		}
	}

	/**
	 * offsetX, lightFactor and offsetShade start at 128 and the scale values at 0, which are the
	 * values createModel treats as unchanged; kind and mapSprite start at -1, so
	 * updateVariantState can derive them.
	 */
	public ModelDefinition2() {
		interactive = false;
		castsShadow = false;
		animId = -1;
		hasAlternate = false;
		animFrames = 0;
		texScale = -1;
		mapIcon = -1;
		mapSpriteId = -1;
		shadeLevel = -1;
		scaleFactor = (byte) 0;
		solid = false;
		solidFloor = false;
		sizeZ = 1;
		name = "null";
		texFlags = 0;
		cursorType = -1;
		ambientRatio = 16;
		lightness = 0;
		type = 2;
		priority = 1;
		weightedIds = null;
		lightFactor = 128;
		scaleY = 0;
		mapIconType = -1;
		hasMap = false;
		hasRotation = true;
		mapColor = 255;
		offsetShade = 128;
		sideIndex = -1;
		mapIconIndex = -1;
		hasDecor = true;
		totalWeight = 0;
		animType = (byte) 0;
		offsetY = 0;
		hasAnimCycle = false;
		isHidden = true;
		contentType = 0;
		scaleX = 0;
		animOffset = 0;
		varpIndex = -1;
		ambientColor = 0;
		visible = true;
		rotation = 0;
		kind = -1;
		options = new String[5];
		weights = null;
		isFlat = false;
		mapSprite = -1;
		offsetX = 128;
		translucency = 0;
		ambientSub = -1;
		ambientDiv = 0;
		scaleYExtra = 0;
	}
    boolean adjustToTerrain;
    boolean alwaysAnimate;
    int animationId;
    int blocksProjectiles;
    int decorOffset;
    int defaultModelId;
    int faceMask;
    boolean forceDecor;
    boolean hidden;
    int interactType;
    int mode;
    boolean movable;
    int occludeType;
    int overlayId;
    int overlayMode;
    Object overrideData;
    boolean passable;
    int shadowType;
    Object shape;
    int sizeX;
    int sizeY;
    int solidity;

    /** The same as buildModel, with the model type and slot given as bytes. */
    ModelData buildModelData(byte modelType, Toolkit gl, int originX, SceneBase scene, byte slot, boolean cached, int animLen, SceneBase nextScene, int pass, int xFrame, int renderMask) {
        // Both byte arguments widen to int with sign extension, so only model types and slots from
        // -128 to 127 can be passed this way.
        return buildModel(modelType, gl, originX, scene, slot, cached, animLen, nextScene, pass, xFrame, renderMask);
    }




    /**
     * Always returns null, so callers must handle a null model.
     */
    Model resolve() {
        // No caller shows more.
        return null;
    }



    int id;
}
