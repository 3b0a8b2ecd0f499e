/**
 * Static scene bookkeeping. processPending runs one pass of entity-update processing and then
 * checks the network buffer. beginScene records a newly selected scene, setSlot stores scenes by
 * index, and resetState releases the static caches.
 */
final class SceneManager {
	static IntMap cache = new IntMap(64);
	static int[] sizes = { 16, 32, 64, 128 };

	static int callCount = 0;
	static int spareCounter = 0;
	static BoundedCache tableCache = new BoundedCache(73, -2);
	static int flag = 0;
	static int loadCount = 0;

	/**
	 * The counters are zeroed before updates are read, so the loop sees only this pass. Renderers
	 * whose lastUpdateTick differs from the current cycle are detached. Then the buffer position and
	 * pending indices are checked, and any mismatch throws gnp1 or gnp2.
	 */
	static final void processPending(byte mode, boolean refresh) {
		boolean reentryGuard = client.reentryGuard;
		try {
			AnimationDefinition.indexCount = 0;
			Scene.staticCounter = 0;
			loadCount++;
			ModelDefinition.processQueue(-7);
			UpdateMaskDecoder.readUpdates(true, refresh);
			UpdateQueue.flush((byte) -111);
			boolean count = false;
			for (int i = 0; (reentryGuard || (i < AnimationDefinition.indexCount)); i++) {
				int u = UpdateList.indices[i];
				// Each listed index must resolve to a renderer with a non-null source, or the
				// resulting NullPointerException is wrapped.
				FlatTileRenderer renderer = (FlatTileRenderer) DefinitionTable.table.lookup(0, u);
				NodeState player = renderer.source;
				if (GraphicsContext.ready && (ModelHandle.hasCachedEntry(u, 16383))) {
					LineBuffer.flush(255);
				}
				if (~ClientLoop.cycle != ~player.lastUpdateTick) {
					// A running controller is released and the target cleared before the renderer
					// is detached.
					if (player.controller.isRunning((byte) -17)) {
						FrameTable.release(player, -13);
					}
					player.setTarget(null, true);
					renderer.detach(0);
					count = true;
				}
			}
			// Any mode of -119 or more releases the static caches through resetState.
			if (mode >= -119) {
				resetState((byte) 85);
			}
			// playerCount and SceneCache.entries are refreshed only when at least one renderer was
			// detached in this pass.
			if (count) {
				PacketBuffer2.playerCount = DefinitionTable.table.count(0);
				DefinitionTable.table.copyTo(SceneCache.entries, -103);
			}
			if (NetworkState.inBuffer.position != MessageDialog.stateCode) {
				throw new RuntimeException("gnp1 pos:" + NetworkState.inBuffer.position + " psize:" + MessageDialog.stateCode);
			}
			// Every index still pending must resolve in the table; the first one that does not
			// stops the checks.
			for (int i = 0; (reentryGuard || (i < CacheManager4.pendingCount)); i++) {
				int type = LongKeys.pendingIndices[i];
				if (DefinitionTable.table.lookup(0, type) == null) {
					throw (new RuntimeException("gnp2 pos:" + i + " size:" + CacheManager4.pendingCount));
				}
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "oda.A(" + mode + ',' + refresh + ')');
		}
	}

	/**
	 * There is no bounds check, so a slot outside Constants.scenes throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static final void setSlot(int slot, SceneBase scene) {
		Constants.scenes[slot] = scene;
	}

	/**
	 * Records sceneId as current and resets the last and selected indices to -1 before clamping
	 * the scroll. Any z other than 128 also calls resetState.
	 */
	static final void beginScene(int sceneId, int z) {
		try {
			TileRenderer.lastIndex = -1;
			SceneState.currentScene = sceneId;
			LineBuffer.selectedIndex = -1;
			callCount++;
			RecordSet.clampScroll((byte) -65);
			if (z != 128) {
				resetState((byte) 85);
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "oda.C(" + sceneId + ',' + z + ')');
		}
	}

	/**
	 * Nulls cache, sizes and tableCache; a mode above -56 also sets flag to -38.
	 */
	public static void resetState(byte mode) {
		try {
			cache = null;
			if (mode > -56)
				flag = -38;
			sizes = null;
			tableCache = null;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "oda.D(" + mode + ')');
		}
	}
    static int overlayTextCount;
    static int e;
}
