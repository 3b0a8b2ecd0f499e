/**
 * A floor decoration that builds its model from a definition looked up by `spriteId`, picking two
 * scene entries by `index` and `hidden`, and keeps the result in `model` with a one-shot
 * `pendingDisplay` request. The constructor builds once. `register` and `unregister` take that
 * pending request, or rebuild when `active`, and hand it to `AsyncLoader` or `ModelFlusher`.
 * `findModel` reuses the cached model when the requested flags fit and otherwise rebuilds, and the
 * collider, camera placement and lighting are all derived from it. Static helpers clip-draw
 * circles, gather up to four tile layers and load cached definitions.
 */
final class RegionDrawer extends FloorDecoration implements Renderable {
	static int accessCount;
	/**
	 * Shared static reference that `register`, `unregister`, `resetModel`, `clearStatics` and
	 * `loadDefinition` set to null under their respective check conditions.
	 */
	static PacketSender sharedState;
	static int visibleCount;
	static int updateCount;
	static Entity[] meshCache;
	static int rebuildCount;
	static int copyCount;
	static int typeCount;
	static int nodeCount;
	static int[] tileTypes;
	static int findCount;
	static int tickCount;
	static int refreshCount;
	/**
	 * When true, `buildRenderable` uses `scenes[0]` and `spriteCache[index]`, and the constructor
	 * forces `animated` and `active` to false.
	 */
	private boolean hidden;
	private byte layer;
	static int lightCount;
	static int loadCount;
	static int checkCount;
	static int disableCount;
	/**
	 * Decides whether `register` and `unregister` rebuild a fresh model once the pending request
	 * has been used.
	 */
	private boolean active;
	private boolean animated;
	/**
	 * Cached model; bit 65536 of its flags marks the overlay, which the constructor adds and
	 * `disableOverlay` clears.
	 */
	private ModelHandle model;
	static int modelCount;
	/**
	 * Request from the constructor's build, consumed at most once by `register` or `unregister`
	 * and then nulled.
	 */
	private ModelRequest pendingDisplay;
	static int priorityCount;
	private boolean overlayEnabled;
	static int releaseCount;
	static int applyCount;
	private byte index;
	static int flagCount;

	public final boolean needsRegistration(int check) {
		try {
			if (check != -23611) {
				isOverlayEnabled(26);
			}
			visibleCount++;
			return active;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"uk.N(" + check + ')');
		}
	}

	/**
	 * Stored as a signed short; `getId` and `buildRenderable` mask it with 0xffff to recover
	 * 0..65535.
	 */
	private short spriteId;
	/**
	 * Built lazily by `getCachedNode` and kept afterwards, even if `model` later changes.
	 */
	private Collider collider;

	private final ModelData buildRenderable(boolean useModel, Toolkit ctx,
			int flags, int check) {
		boolean debug = client.reentryGuard;
		try {
			modelCount++;
			ModelDefinition2 configs = NodeDeque2.definitions.get((byte)107,
					spriteId & 0xffff);
			SceneBase player1Scene;
			SceneBase player2Scene;
			if (!hidden) {
				// `~index <= -4` means `index >= 3`. For index 3 the first scene is null (outside
				// debug); for index 1 the scenes are `scenes[2]` and `scenes[1]`.
				if (~index <= -4) {
					player1Scene = null;
					if (debug) {
						player1Scene = SceneStore.scenes[index - -1];
					}
				} else {
					player1Scene = SceneStore.scenes[index - -1];
				}

				player2Scene = SceneStore.scenes[index];
				if (debug) {
					player1Scene = SceneStore.scenes[0];
					player2Scene = client.spriteCache[index];
				}
			} else {
				player1Scene = SceneStore.scenes[0];
				player2Scene = client.spriteCache[index];
			}

			if (check <= 21) {
				register((byte)2, null);
			}
			return configs.buildModel(22, ctx, posX, player2Scene, layer,
					useModel, posZ, player1Scene, -333, posY, flags);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"uk.F(" + useModel + ',' + (ctx != null ? "{...}" : "null")
							+ ',' + flags + ',' + check + ')');
		}
	}

	public final void unregister(int check, Toolkit ctx) {
		try {
			if (check > 0) {
				sharedState = null;
			}
			updateCount++;
			ModelRequest request;
			// A pending request (or a null one when inactive) is used once and cleared, so only a
			// later call with `active` set rebuilds one.
			if (pendingDisplay != null || !active) {
				request = pendingDisplay;
				pendingDisplay = null;
			} else {
				ModelData data = buildRenderable(true, ctx, 262144, 23);
				request = data == null ? null : data.request;
			}

			// No model was built or nothing was pending, so there is nothing to flush.
			if (request == null) {
				return;
			}
			ModelFlusher.flush(request, index, posX, posZ, null);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"uk.J(" + check + ',' + (ctx != null ? "{...}" : "null")
							+ ')');
		}
	}

	private final ModelHandle findModel(byte check, Toolkit ctx, int flags) {
		try {
			findCount++;
			// `~x == -1` means x is 0, so the cached model is reused only when `mixFlags` of its
			// current flags and the requested flags yields 0.
			if (model != null
					&& ~ctx.mixFlags(model.getOffsetX(), flags) == -1) {
				return model;
			}
			// Callers passing -73 skip this branch, so `getCachedNode`, which itself calls
			// `findModel` with -73, does not recurse.
			if (check != -73) {
				getCachedNode(false, null);
			}
			ModelData md = buildRenderable(false, ctx, flags, 44);
			if (md == null) {
				return null;
			}
			return md.model;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					("uk.I(" + check + ','
							+ (ctx != null ? "{...}" : "null") + ',' + flags
							+ ')'));
		}
	}

	public final int getRotation(int check) {
		try {
			typeCount++;
			// Only check 24194 returns `layer`, a byte widened to -128..127; any other value
			// returns -47.
			if (check != 24194)
				return -47;
			return layer;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					("uk.K(" + check + ')'));
		}
	}

	final static void checkBounds(int check, int color, int y, int radius,
			int x) {
		try {
			checkCount++;
			int guard = -80 % ((2 - check) / 53);
			// `~a < ~b` is `a > b`, so this tests whether the circle crosses any clip edge. For
			// example, x=10 and radius=5 with `clipLeft` 8 gives 5 < 8 and takes the clipped path;
			// otherwise rows are blended unclipped.
			if (x - radius < RasterState.clipLeft || ~(radius + x) < ~RasterBounds.clipRight
					|| ~DrawRegion.clipTop < ~(-radius + y) || ~ClipArea.clipBottom > ~(y - -radius)) {
				CircleClipper.drawClipped(1247, x, y, color, radius);
			} else {
				RowBlender.blendRows((byte)-84, color, y, x, radius);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(
					e,
					("uk.Q(" + check + ',' + color + ',' + y + ',' + radius
							+ ',' + x + ')'));
		}
	}

	final boolean applyModel(Toolkit ctx, int screenX, int screenY, int check) {
		try {
			applyCount++;
			// Any check other than 1 returns true without touching the model or camera.
			if (check != 1) {
				return true;
			}
			ModelHandle handle = findModel((byte)-73, ctx, 131072);
			if (handle != null) {
				Camera camera = ctx.getCurrentCamera();
				// The camera is moved to this decoration's position before the hit test, so
				// `tryAttach` tests against this model at its placement.
				camera.setPosition(posX, posY, posZ);
				return handle.tryAttach(screenX, screenY, camera, false);
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(
					e,
					("uk.W(" + (ctx != null ? "{...}" : "null") + ',' + screenX
							+ ',' + screenY + ',' + check + ')'));
		}
	}

	public final void register(byte check, Toolkit ctx) {
		try {
			tickCount++;

			ModelRequest request;
			if (pendingDisplay != null || !active) {
				request = pendingDisplay;
				pendingDisplay = null;
			} else {
				ModelData data = buildRenderable(true, ctx, 262144, 73);
				request = data == null ? null : data.request;
			}

			// resetModel(-13) resets the model and clears sharedState before the request is passed to
			// AsyncLoader.
			if (check >= -50) {
				resetModel(-13);
			}

			if (request == null) {
				return;
			}
			AsyncLoader.load(request, index, posX, posZ, null);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"uk.L(" + check + ',' + (ctx != null ? "{...}" : "null")
							+ ')');
		}
	}

	RegionDrawer(Toolkit ctx, ModelDefinition2 config, int slot,
			int posX, int posY, int posZ, boolean hidden, int layer,
			boolean enabled) {
		super(posX, posY, posZ, config.scale, config.isFlat, config.isBlocking);
		try {
			this.posX = posX;
			// Truncates `baseY` to 16 bits; for example 40000 becomes -25536, and `getId` masks it
			// back to 40000.
			spriteId = (short)config.baseY;
			this.hidden = hidden;
			overlayEnabled = enabled;
			// `~kind != -1` means `kind != 0`.
			animated = ~config.kind != -1 && !hidden;
			this.layer = (byte) layer;
			index = (byte) slot;
			this.posZ = posZ;
			// Rebuilding is enabled only when the toolkit reports busy, the definition has
			// rotation, the decoration is not hidden and the animation option is non-zero.
			active = ctx.isBusy() && config.hasRotation && !this.hidden
					&& ~Game2.options.getValue(ModelOptions.animationSetting, (byte)37) != -1;
			int flags = 2048;
			if (overlayEnabled) {
				flags |= 65536;
			}
			ModelData md = buildRenderable(active, ctx, flags, 105);
			// A failed build leaves `model` and `pendingDisplay` null, which makes `register`,
			// `unregister`, `computeLighting` and `copyStateFrom` no-ops until a rebuild succeeds.
			if (md == null) {
				return;
			}
			model = md.model;
			pendingDisplay = md.request;
			if (!overlayEnabled) {
				return;
			}
			// The overlay model is re-derived with the same flags, including 65536.
			model = model.derive((byte)0, flags, false);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(
					e,
					("uk.<init>(" + (ctx != null ? "{...}" : "null") + ','
							+ (config != null ? "{...}" : "null") + ',' + slot
							+ ',' + posX + ',' + posY + ',' + posZ + ','
							+ hidden + ',' + layer + ',' + enabled + ')'));
		}
	}

	final boolean isOverlayEnabled(int check) {
		try {
			if (check != 1) {
				fillTileTypes(null, -43, -83, 126, -123, 99);
			}
			disableCount++;
			return overlayEnabled;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					("uk.E(" + check + ')'));
		}
	}

	final static void fillTileTypes(TextureLoader2 loader, int plane, int minX,
			int minY, int maxX, int maxY) {
		// Resetting the count discards layers from a previous call; slots at or above the final
		// count are nulled at the end.
		loader.index = 0;

		// each tile packs up to four 16-bit entry ids; collect at most four distinct layers
		outer:
			for (int x = minX; x <= maxX; x++) {
				for (int y = minY; y <= maxY; y++) {
					long tileType = SceneLayer.lightCache[plane][x][y];
					for (int k = 0; k <= 48; k += 16) {
						int tile = (int) (tileType >>> k & 65535);
						// An id of 0 ends this tile's list, and later 16-bit fields are not read;
						// id n maps to `entries[n - 1]`.
						if (tile <= 0) {
							break;
						}
						LocInstance info = LocTable.entries[tile - 1];
						boolean found = false;
						for (int i1 = 0; i1 < loader.index; i1++) {
							// Layers are compared by reference, so two equal but distinct objects
							// count as different layers.
							if (loader.layers[i1] == info.layer) {
								found = true;
								break;
							}
						}
						if (!found) {
							loader.layers[loader.index++] = info.layer;

							if (loader.index == 4) {
								break outer;
							}
						}
					}
				}
			}

		for (int i = loader.index; i < 4; i++)
			loader.layers[i] = null;
	}

	final void disableOverlay(int check) {
		try {
			flagCount++;
			overlayEnabled = false;
			if (model != null) {
				// Clears only the overlay bit from the model's flags, leaving the other bits as
				// they were.
				model.setLayer(model.getOffsetX() & ~65536);
			}
			if (check != 1) {
				findModel((byte)-114, null, 22);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					("uk.D(" + check + ')'));
		}
	}

	final Collider getCachedNode(boolean clearPending, Toolkit ctx) {
		try {
			nodeCount++;
			if (clearPending) {
				// Dropping the pending request makes the next `register` or `unregister` rebuild
				// (if active) or do nothing.
				pendingDisplay = null;
			}
			if (collider == null) {
				collider = SpriteFactory.createModelInfo(posY, findModel(
						(byte)-73, ctx, 0), posX, posZ, true);
			}
			return collider;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(
					e,
					("uk.R(" + clearPending + ',' + (ctx != null ? "{...}" : "null")
							+ ')'));
		}
	}

	final void tick(Toolkit ctx, byte check) {
		try {
			if (check != 21)
				return;
			releaseCount++;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(
					e,
					("uk.H(" + (ctx != null ? "{...}" : "null") + ',' + check + ')'));
		}
	}

	final void copyStateFrom(int x, boolean flag, int check, int offsetX,
			Renderable other, int offsetY, Toolkit ctx) {
		try {
			if (check <= 79) {
				register((byte)95, null);
			}
			copyCount++;
			// Copying happens only between two `RegionDrawer` instances that both hold a model;
			// anything else returns silently.
			if (!(other instanceof RegionDrawer)) {
				return;
			}
			RegionDrawer state = (RegionDrawer)other;
			if (model == null || state.model == null) {
				return;
			}
			model.copyFrom(state.model, offsetY, offsetX, x, flag);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(
					e,
					"uk.C(" + x + ',' + flag + ',' + check + ',' + offsetX
							+ ',' + (other != null ? "{...}" : "null") + ','
							+ offsetY + ','
							+ (ctx != null ? "{...}" : "null") + ')');
		}
	}

	public static void clearStatics(byte check) {
		try {
			tileTypes = null;
			if (check != -125)
				checkBounds(126, 28, -102, 116, -127);
			meshCache = null;
			sharedState = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					("uk.M(" + check + ')'));
		}
	}

	public final void resetModel(int check) {
		try {
			// Checks up to 88, including the -13 used by `register`, clear `sharedState`.
			if (check <= 88) {
				sharedState = null;
			}
			refreshCount++;
			if (model == null) {
				return;
			}
			model.reset();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					("uk.V(" + check + ')'));
		}
	}

	final RenderResult computeLighting(boolean enabled, Toolkit ctx) {
		try {
			lightCount++;
			if (model == null) {
				return null;
			}
			if (!enabled) {
				return null;
			}
			Camera view = ctx.getCurrentCamera();
			view.setPosition(posX, posY, posZ);
			RenderResult buffer = null;
			// Only animated decorations get a vertex buffer, whose first blocker is passed to
			// `prepare`; non-animated ones are prepared with null and return null.
			if (animated) {
				buffer = RenderFactory.acquireVertexBuffer(1, 1);
			}
			model.prepare(view, buffer != null ? buffer.blockers[0] : null, 0);
			return buffer;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(
					e,
					("uk.S(" + enabled + ',' + (ctx != null ? "{...}" : "null")
							+ ')'));
		}
	}

	public final int getId(boolean check) {
		try {
			if (check) {
				getType(true);
			}
			accessCount++;

			return spriteId & 65535;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"uk.U(" + check + ')');
		}
	}

	public final int getType(boolean check) {
		try {
			priorityCount++;
			// Always returns 22, but a false argument also overwrites `layer` with -51;
			// `getId(true)` calls this with true, so it leaves `layer` alone.
			if (!check) {
				layer = -51;
			}
			return 22;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					"uk.P(" + check + ')');
		}
	}

	final static Preferences loadDefinition(boolean check, int id) {
		try {
			loadCount++;
			Preferences props = (Preferences)EntryReader.cache.get((byte)123, id);
			if (props != null) {
				return props;
			}
			byte[] data = ResourceArchives.archive.getFileBytes(id, 0, (byte)-124);
			if (!check)
				sharedState = null;
			// Data that is missing or only one byte long is neither decoded nor cached, so a later
			// call for the same id reads the archive again.
			if (data != null && data.length > 1) {
				props = Settings.decode(-32598, data);

				EntryReader.cache.put(id, props, -3028);

				return props;
			}
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e,
					("uk.T(" + check + ',' + id + ')'));
		}
	}

	public final ModelHandle getModel(byte check, Toolkit ctx, int flags) {
		try {
			int guard = -41 / ((check - -54) / 60);
			rebuildCount++;
			// Passes -73 so `findModel` skips its `getCachedNode` side call.
			return findModel((byte)-73, ctx, flags);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(
					e,
					("uk.G(" + check + ',' + (ctx != null ? "{...}" : "null")
							+ ',' + flags + ')'));
		}
	}
}
