/**
 * Turns a chosen menu entry (a ContextHolder) into client state changes and outgoing messages.
 * dispatchAction reads the entry's tile position, action id and packed 64-bit argument. For the
 * matching id it sets the shared click fields (SceneCache.mode, FloorLoader.frameCount,
 * TimeSource.timestamp, RenderSlot.slotIndex) and bumps a per-action counter. It then selects a
 * message with Sound.setPending and appends that message's fields to ScrollBar.pageCache, often
 * followed by a path, marker or location call. Instances hold only pixelBufferSize, which a
 * constructor or readSettings sets and getPixels reads; the static cacheSlot queue is created at
 * class load and released by clearCacheSlot.
 */
final class ActionDispatcher extends BaseNode {

    /**
     * Both paths leave cacheSlot null, so bit0 only decides whether the second assignment runs;
     * the queue built in the static initializer is not recreated here.
     */
    public static void clearCacheSlot(final int bit0) {
        try {
            ActionDispatcher.cacheSlot = null;
            if (bit0 == 0)
                return;
            ActionDispatcher.cacheSlot = null;
        } catch (final RuntimeException runtimeexception) {
            // Each method rethrows a RuntimeException wrapped with a tag naming the method and its
            // arguments, so a trace shows the call's inputs.
            throw ErrorWrapper.wrapException(runtimeexception, "ka.B(" + bit0 + ')');
        }
    }

    /**
     * With bit1 equal to 0, this reads one value from data and scales it into pixelBufferSize;
     * with any other bit1, data is not touched.
     */
    final void readSettings(final PacketBuffer data, final int bit0, final int bit1) {
        try {
            // Any bit0 other than -5062 first re-enters with null data and bit1 19, which skips
            // the read, so the null buffer is never dereferenced.
            if (bit0 != -5062)
                this.readSettings(null, -5062, 19);
            // ~bit1 == -1 holds only for bit1 == 0. Java masks an int shift count to its low 5
            // bits, so the shift is by 12: a read value of 255 gives (255 << 12) / 255 = 4096, and
            // 0 gives 0.
            if (~bit1 == -1)
                this.pixelBufferSize = (data.readValue((byte) 72) << 368069132) / 255;
            ActionDispatcher.settingsCounter++;
        } catch (final RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ka.C(" + (data != null ? "{...}" : "null") + ',' + bit0 + ',' + bit1 + ')');
        }
    }

    /**
     * Defaults the buffer size to 4096, the same value the field initializer gives.
     */
    public ActionDispatcher() {
        this(4096);
    }

    /**
     * Returns null unless bit1 is 0. Otherwise the array comes from Tables.allocate, sized by
     * emptyPixelArray. When Tables.debugEnabled is set, it is filled with
     * FloorDefinition.defaultValue using this instance's pixelBufferSize.
     */
    final int[] getPixels(final int emptyPixelArray, final int bit1) {
        try {
            ActionDispatcher.pixelCounter++;
            if (bit1 != 0)
                return null;
            final int[] output = Tables.allocate(emptyPixelArray, -24728);
            if (Tables.debugEnabled)
                ArrayUtil.fill(output, 0, FloorDefinition.defaultValue, this.pixelBufferSize);
            return output;
        } catch (final RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ka.A(" + emptyPixelArray + ',' + bit1 + ')');
        }
    }

    /**
     * The constructor's value replaces the field's 4096 default; a value passed here persists
     * until readSettings overwrites it.
     */
    ActionDispatcher(final int bufferSize) {
        super(0, true);
        try {
            this.pixelBufferSize = bufferSize;
        } catch (final RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ka.<init>(" + bufferSize + ')');
        }
    }

    /**
     * Call counters bumped on entry to dispatchAction, readSettings and getPixels; nothing in this
     * class reads them.
     */
    static int  actionCounter;
    static int  settingsCounter;
    static int  pixelCounter;

    private int pixelBufferSize = 4096;
    /**
     * Created once in the static initializer and set to null by clearCacheSlot.
     */
    static ParticleQueue cacheSlot;

    static {
        ActionDispatcher.cacheSlot = new ParticleQueue();
    }

    /**
     * Each if below tests a different action id, so at most one action block runs per call. Ids
     * handled before the key check run whatever key is; ids after it run only when key is 60.
     * Branches that need a scene or NPC do nothing, counters included, when the lookup misses.
     */
    static final void dispatchAction(final byte key, final int timestamp, final int slot, final ContextHolder action) {

        try {

            ActionDispatcher.actionCounter++;

            // A null entry, or the shared placeholder in EntityList.empty, sends nothing and skips
            // the trailing menu and dialog steps.
            if (action == null || action == EntityList.empty.context)
                return;

            final int posX     = action.posX;
            final int posY     = action.posY;
            int       actionId = action.actionId;
            // The cast keeps the low 32 bits of packedArg as the target index. Object branches
            // take the high 32 bits separately from packedArg.
            final int targetId = (int) action.packedArg;

            final long packedArg = action.packedArg;

            // Ids of 2000 and above share the handling of the id 2000 lower, e.g. 2048 runs the
            // id-48 block.
            if (actionId >= 2000)
                actionId -= 2000;

            // ~actionId == -3 means actionId == 2. The block writes the selected item, local tile
            // plus base offsets, the selected slot and interface, the target, and a key-state
            // flag, then calls ObjectTable.spawnAt on the local tile.
            if (~actionId == -3) {
                SceneCache.mode       = 0;
                FloorLoader.frameCount   = 2;
                TimeSource.timestamp = timestamp;
                CanvasHandler.tickCount++;
                RenderSlot.slotIndex   = slot;
                // Every block calls Sound.setPending with a message value before any write, then
                // appends that message's fields in a fixed order; reordering the writes changes
                // the bytes laid out in the buffer.
                Sound.setPending(GroundItemUse.useOnGroundItemPacket, -10511);
                ScrollBar.pageCache.writeInt((byte) 88, SelectedItem.itemId);
                ScrollBar.pageCache.writeByte(posY + Config.baseY, (byte) -116);
                // posX - -Config3.baseX is posX + Config3.baseX. key + 195 is 255 only when key is
                // 60, and this block runs before the key check.
                ScrollBar.pageCache.writeByteValue(posX - -Config3.baseX, key + 195);
                ScrollBar.pageCache.writeInt((byte) 88, SelectedSlot.index);
                ScrollBar.pageCache.writeShort(102, Constants.selectedInterface);
                ScrollBar.pageCache.writeInt((byte) 88, targetId);
                // The flag byte is 1 when CanvasHandler.keyboard.isPressed(82, 19521) reports
                // true, and 0 otherwise; most blocks append such a flag.
                ScrollBar.pageCache.writeByte(-1875, !CanvasHandler.keyboard.isPressed(82, 19521) ? 0 : 1);
                ObjectTable.spawnAt(posX, posY, (byte) 116);
            }

            // actionId 15. The target indexes ObjectTable.scenes; on a hit the target and key flag
            // are sent. Then ModelSlots2.buildSlots gets the scene's size and its first
            // pathX/pathZ entries.
            if (~actionId == -16) {
                final Scene scene = ObjectTable.scenes[targetId];
                if (scene != null) {
                    SceneCache.mode       = 0;
                    TimeSource.timestamp = timestamp;
                    FloorLoader.frameCount   = 2;
                    BufferCache.playerOptionCount++;
                    RenderSlot.slotIndex = slot;
                    Sound.setPending(LongKeys.playerOptionPacket, -10511);
                    ScrollBar.pageCache.writeInt((byte) 88, targetId);
                    ScrollBar.pageCache.writeByte((byte) -128, CanvasHandler.keyboard.isPressed(82, 19521) ? 1 : 0);
                    // getSize(key - 60) passes 0 when key is 60, the same argument as the first
                    // getSize call.
                    ModelSlots2.buildSlots(((Scene)scene).getSize(0), ((Scene)scene).pathX[0], -2, ((Scene)scene).pathZ[0], 0, -124, true, 0, ((Scene)scene).getSize(key - 60));
                }
            }

            // Sends only the target, written as a byte, with no position and no path call.
            if (actionId == 1007) {
                ExamineTracker.examineCount++;
                RenderSlot.slotIndex = slot;
                FloorLoader.frameCount   = 2;
                SceneCache.mode       = 0;
                TimeSource.timestamp = timestamp;
                Sound.setPending(DefinitionStore.examinePacket, -10511);
                ScrollBar.pageCache.writeByte(targetId, (byte) -107);
            }

            // actionId 49. With staffLevel above 0 and keys 82 and 81 both held, the client
            // teleports to the absolute tile on the local player's plane and sends nothing.
            // Otherwise it sends a walk message with absolute Y then X.
            if (~actionId == -50)
                if (InputState.staffLevel > 0 && CanvasHandler.keyboard.isPressed(82, 19521) && CanvasHandler.keyboard.isPressed(81, 19521)) {
                    TextureCache2.teleportTo(posX + Config3.baseX, -1601088218, Config.baseY - -posY, Login.localPlayer.plane);
                } else {
                    TimeSource.timestamp = timestamp;
                    // Walk and tile-use blocks set frameCount to 1, while most entity and object
                    // options set 2.
                    FloorLoader.frameCount   = 1;
                    SceneCache.mode       = 0;
                    RenderSlot.slotIndex = slot;
                    PacketCounter.walkCount++;
                    Sound.setPending(WalkPackets.walkPacket, -10511);
                    ScrollBar.pageCache.writeByte(Config.baseY + posY, (byte) -95);
                    ScrollBar.pageCache.writeByteValue(posX + Config3.baseX, 255);
                }

            // actionId 48 writes absolute Y, absolute X, target and key flag, then calls spawnAt
            // on the local tile, like the other ground-item blocks.
            if (actionId == 48) {
                RenderSlot.slotIndex = slot;
                TimeSource.timestamp = timestamp;
                SceneCache.mode       = 0;
                DataCounter.groundItemOptionCount++;
                FloorLoader.frameCount   = 2;
                Sound.setPending(GroundItemPackets.groundItemOptionPacket, -10511);
                ScrollBar.pageCache.writeShort(posY + Config.baseY, (byte) 114);
                ScrollBar.pageCache.writeShort(Config3.baseX + posX, (byte) 51);
                ScrollBar.pageCache.writeInt((byte) 88, targetId);
                ScrollBar.pageCache.writeByte(-1875, CanvasHandler.keyboard.isPressed(82, 19521) ? 1 : 0);
                ObjectTable.spawnAt(posX, posY, (byte) 116);
            }

            // actionId 58 sends the selected item, interface and slot together with the object
            // position and id, then reports the location through
            // ResourceLoader.sendLocationUpdate.
            if (~actionId == -59) {
                RenderSlot.slotIndex = slot;
                SceneCache.mode       = 0;
                TimeSource.timestamp = timestamp;
                ObjectUseStats.useOnObjectCount++;
                FloorLoader.frameCount   = 2;
                Sound.setPending(ObjectUse.useOnObjectPacket, -10511);
                ScrollBar.pageCache.writeByteValue(SelectedItem.itemId, 255);
                ScrollBar.pageCache.writeByte((byte) -128, !CanvasHandler.keyboard.isPressed(82, 19521) ? 0 : 1);
                ScrollBar.pageCache.writeMiddleInt(77, Constants.selectedInterface);
                ScrollBar.pageCache.writeByteValue(Config3.baseX + posX, 255);
                ScrollBar.pageCache.writeInt((byte) 88, SelectedSlot.index);
                ScrollBar.pageCache.writeShort(Config.baseY + posY, (byte) 59);
                // Java masks a long shift count to its low 6 bits, so this shift is by 32. The
                // result is the high half of packedArg, with the sign bit cleared by 0x7fffffff.
                ScrollBar.pageCache.writeInt((byte) 88, 0x7fffffff & (int) (packedArg >>> -851159136));
                ResourceLoader.sendLocationUpdate((byte) -81, posX, posY, packedArg);
            }

            // actionId 5. Outside the staff teleport case it runs PathFinder.findPath to the tile
            // and then buildSlots with size 1 on the local tile. The staff case teleports instead.
            if (~actionId == -6) {
                if (InputState.staffLevel <= 0 || !CanvasHandler.keyboard.isPressed(82, 19521) || !CanvasHandler.keyboard.isPressed(81, 19521)) {
                    PathFinder.findPath(posY, targetId, (byte) 98, posX);
                    // A target of 1 appends a run of bytes: camera yaw, minimap rotation, zoom,
                    // the local player's tile and fixed values. Any other target only updates the
                    // shared click fields.
                    if (~targetId == -2) {
                        ScrollBar.pageCache.writeByte((byte) -128, -1);
                        ScrollBar.pageCache.writeByte((byte) -128, -1);
                        ScrollBar.pageCache.writeByte((int) Camera.yaw, (byte) -123);
                        ScrollBar.pageCache.writeByte((byte) -128, 57);
                        ScrollBar.pageCache.writeByte((byte) -128, Minimap.rotation);
                        ScrollBar.pageCache.writeByte((byte) -128, MapRegion.zoom);
                        ScrollBar.pageCache.writeByte((byte) -128, 89);
                        ScrollBar.pageCache.writeByte(Login.localPlayer.tileX, (byte) -107);
                        ScrollBar.pageCache.writeByte(Login.localPlayer.tileY, (byte) -103);
                        ScrollBar.pageCache.writeByte((byte) -128, 63);
                    } else {
                        FloorLoader.frameCount   = 1;
                        TimeSource.timestamp = timestamp;
                        RenderSlot.slotIndex = slot;
                        SceneCache.mode       = 0;
                    }
                    ModelSlots2.buildSlots(1, posX, -4, posY, 0, 34, true, 0, 1);
                } else {
                    TextureCache2.teleportTo(posX + Config3.baseX, -1601088218, posY + Config.baseY, Login.localPlayer.plane);
                }
            }

            // actionId 1008 mirrors 1007 with a different counter and message, sending the target
            // byte alone.
            if (actionId == 1008) {
                ExamineStats.examineCount++;
                FloorLoader.frameCount   = 2;
                RenderSlot.slotIndex = slot;
                SceneCache.mode       = 0;
                TimeSource.timestamp = timestamp;
                Sound.setPending(PathRouter.examinePacket, -10511);
                ScrollBar.pageCache.writeByte(targetId, (byte) -121);
            }

            // actionId 46. A found scene gets the key flag through writeSmall, then the target,
            // then a path call toward the scene's first path entry.
            if (~actionId == -47) {
                final Scene scene = ObjectTable.scenes[targetId];
                if (scene != null) {
                    LongKeys.playerOptionCount++;
                    TimeSource.timestamp = timestamp;
                    RenderSlot.slotIndex = slot;
                    FloorLoader.frameCount   = 2;
                    SceneCache.mode       = 0;
                    Sound.setPending(PlayerPackets.playerOptionPacket, -10511);
                    ScrollBar.pageCache.writeSmall(!CanvasHandler.keyboard.isPressed(82, 19521) ? 0 : 1, 106);
                    ScrollBar.pageCache.writeByte(targetId, (byte) -124);
                    ModelSlots2.buildSlots(((Scene)scene).getSize(key ^ 60), ((Scene)scene).pathX[0], -2, ((Scene)scene).pathZ[0], 0, -116, true, 0, ((Scene)scene).getSize(0));
                }
            }

            // Ids 1003, 1012, 1001, 1006 and 1004 (the ~ forms are id+1 negated) are handed to
            // TileGroup.dispatchEvent with posX and the target instead of being handled here.
            if (~actionId == -1004 || ~actionId == -1013 || actionId == 1001 || ~actionId == -1007 || actionId == 1004)
                TileGroup.dispatchEvent(posX, 102, actionId, targetId);

            // actionId 8 writes absolute X as an int, the key flag, absolute Y and the target,
            // then calls spawnAt.
            if (~actionId == -9) {
                FloorLoader.frameCount   = 2;
                GroundItemStats.groundItemOptionCount++;
                RenderSlot.slotIndex = slot;
                SceneCache.mode       = 0;
                TimeSource.timestamp = timestamp;
                Sound.setPending(Maths.groundItemOptionPacket, -10511);
                ScrollBar.pageCache.writeInt((byte) 88, posX + Config3.baseX);
                // key ^ 19581 is 19521 when key is 60, the value other isPressed calls pass.
                ScrollBar.pageCache.writeShort((byte) 82, !CanvasHandler.keyboard.isPressed(82, key ^ 19581) ? 0 : 1);
                ScrollBar.pageCache.writeShort(Config.baseY + posY, (byte) 68);
                ScrollBar.pageCache.writeShort(targetId, (byte) 64);
                ObjectTable.spawnAt(posX, posY, (byte) 120);
            }

            // actionId 57 sends the object id (high half of packedArg), absolute X and Y and the
            // key flag, then reports the location.
            if (actionId == 57) {
                SceneCache.mode       = 0;
                ObjectStats.objectOptionCount++;
                RenderSlot.slotIndex = slot;
                TimeSource.timestamp = timestamp;
                FloorLoader.frameCount   = 2;
                Sound.setPending(TextureCache.objectOptionPacket, -10511);
                ScrollBar.pageCache.writeInt((byte) 88, (int) (packedArg >>> -318866080) & 0x7fffffff);
                ScrollBar.pageCache.writeByte(posX + Config3.baseX, (byte) -92);
                ScrollBar.pageCache.writeByte(posY - -Config.baseY, (byte) -111);
                ScrollBar.pageCache.writeByte((byte) -128, CanvasHandler.keyboard.isPressed(82, 19521) ? 1 : 0);
                ResourceLoader.sendLocationUpdate((byte) -81, posX, posY, packedArg);
            }

            // actionId 22 sends X, Y, object id and key flag, then reports the location.
            if (actionId == 22) {
                ObjectCounters.objectOptionCount++;
                SceneCache.mode       = 0;
                FloorLoader.frameCount   = 2;
                RenderSlot.slotIndex = slot;
                TimeSource.timestamp = timestamp;
                // key ^ -10547 is -10511 when key is 60, matching the literal the other setPending
                // calls pass.
                Sound.setPending(Colors.objectOptionPacket, key ^ -10547);
                ScrollBar.pageCache.writeShort(Config3.baseX + posX, (byte) 108);
                ScrollBar.pageCache.writeShort(Config.baseY + posY, (byte) 99);
                ScrollBar.pageCache.writeShort(0x7fffffff & (int) (packedArg >>> 592065440), (byte) 109);
                ScrollBar.pageCache.writeByte(-1875, CanvasHandler.keyboard.isPressed(82, 19521) ? 1 : 0);
                ResourceLoader.sendLocationUpdate((byte) -81, posX, posY, packedArg);
            }

            // actionId 51 looks up an entity at the tile through Resources.findMenu and passes any
            // hit to CacheManager.handleUpdate; no click fields are set and nothing is written.
            if (~actionId == -52) {
                final Entity entity = Resources.findMenu(posY, posX, (byte) 100);
                if (entity != null) {
                    CacheManager.handleUpdate(true, entity);
                }
            }

            // actionId 59. key - 10571 gives -10511 when key is 60. The object id is written last,
            // after Y, X and the key flag.
            if (~actionId == -60) {
                TimeSource.timestamp = timestamp;
                SceneCache.mode       = 0;
                MapTileLoader.objectOptionCount++;
                RenderSlot.slotIndex = slot;
                FloorLoader.frameCount   = 2;
                Sound.setPending(ObjectPackets.objectOptionPacket, key - 10571);
                ScrollBar.pageCache.writeInt((byte) 88, posY + Config.baseY);
                ScrollBar.pageCache.writeInt((byte) 88, posX - -Config3.baseX);
                ScrollBar.pageCache.writeShort((byte) 47, !CanvasHandler.keyboard.isPressed(82, 19521) ? 0 : 1);
                ScrollBar.pageCache.writeByteValue(0x7fffffff & (int) (packedArg >>> -961292384), 255);
                ResourceLoader.sendLocationUpdate((byte) -81, posX, posY, packedArg);
            }

            // actionId 21. On an NPC hit it sends the target, selected interface, key flag,
            // selected item and slot, then paths toward the NPC using its size and first path
            // entry.
            if (~actionId == -22) {
                final NpcNode npcNode = (NpcNode) NpcTable.nodes.get(0, targetId);
                if (npcNode != null) {
                    final Actor npc = npcNode.npc;
                    SceneCache.mode       = 0;
                    TimeSource.timestamp = timestamp;
                    RenderSlot.slotIndex = slot;
                    FloorLoader.frameCount   = 2;
                    PaletteTable.useOnNpcCount++;
                    Sound.setPending(NpcUse.useOnNpcPacket, -10511);
                    ScrollBar.pageCache.writeByte(targetId, (byte) -122);
                    ScrollBar.pageCache.writeReversedInt(Constants.selectedInterface, 866399271);
                    // key + 19461 is 19521 when key is 60.
                    ScrollBar.pageCache.writeByte((byte) -128, CanvasHandler.keyboard.isPressed(82, key + 19461) ? 1 : 0);
                    ScrollBar.pageCache.writeInt((byte) 88, SelectedItem.itemId);
                    ScrollBar.pageCache.writeInt((byte) 88, SelectedSlot.index);
                    ModelSlots2.buildSlots(npc.getSize(0), npc.pathX[0], -2, npc.pathZ[0], 0, 81, true, 0, npc.getSize(0));
                }
            }

            // Ids 25 and 1009 go to InputRouter.route with the entry's extra value.
            if (actionId == 25 || ~actionId == -1010)
                InputRouter.route(posX, action.extra, posY, targetId, false);

            // actionId 6 mirrors the other scene options: the key flag, then the target byte, then
            // a path call.
            if (~actionId == -7) {
                final Scene scene = ObjectTable.scenes[targetId];
                if (scene != null) {
                    RenderSlot.slotIndex = slot;
                    FloorLoader.frameCount   = 2;
                    TimeSource.timestamp = timestamp;
                    SceneCache.mode       = 0;
                    Tilemap.playerOptionCount++;
                    Sound.setPending(PlayerMenu.playerOptionPacket, key ^ -10547);
                    ScrollBar.pageCache.writeByte((byte) -128, !CanvasHandler.keyboard.isPressed(82, key ^ 19581) ? 0 : 1);
                    ScrollBar.pageCache.writeByte(targetId, (byte) -109);
                    ModelSlots2.buildSlots(((Scene)scene).getSize(0), ((Scene)scene).pathX[0], -2, ((Scene)scene).pathZ[0], 0, 6, true, 0, ((Scene)scene).getSize(0));
                }
            }

            // actionId 10 sends absolute Y, absolute X, the object id from the high half and the
            // key flag, then reports the location.
            if (~actionId == -11) {
                FloorLoader.frameCount   = 2;
                SceneCache.mode       = 0;
                TimeSource.timestamp = timestamp;
                RenderSlot.slotIndex = slot;
                LoadFx.objectOptionCount++;
                Sound.setPending(GameOptions.objectOptionPacket, -10511);
                ScrollBar.pageCache.writeByteValue(posY + Config.baseY, 255);
                ScrollBar.pageCache.writeInt((byte) 88, Config3.baseX + posX);
                ScrollBar.pageCache.writeByteValue((int) (packedArg >>> 607029152) & 0x7fffffff, 255);
                ScrollBar.pageCache.writeShort((byte) 98, !CanvasHandler.keyboard.isPressed(82, 19521) ? 0 : 1);
                ResourceLoader.sendLocationUpdate((byte) -81, posX, posY, packedArg);
            }

            // actionId 45 sends the selected interface, item, tile and slot, then buildSlots with
            // size 1 on the tile; key ^ 195 is 255 when key is 60.
            if (~actionId == -46) {
                FloorLoader.frameCount   = 1;
                TimeSource.timestamp = timestamp;
                Game.useOnTileCount++;
                SceneCache.mode       = 0;
                RenderSlot.slotIndex = slot;
                Sound.setPending(Layer.useOnTilePacket, -10511);
                ScrollBar.pageCache.writeShort(96, Constants.selectedInterface);
                ScrollBar.pageCache.writeShort(SelectedItem.itemId, (byte) 63);
                ScrollBar.pageCache.writeByte(Config.baseY - -posY, (byte) -117);
                ScrollBar.pageCache.writeByte(Config3.baseX + posX, (byte) -91);
                ScrollBar.pageCache.writeByteValue(SelectedSlot.index, key ^ 195);
                ModelSlots2.buildSlots(1, posX, -4, posY, 0, -108, true, 0, 1);
            }

            // Runs only while no drag component is held: it places a marker at the tile, stores
            // the component found there in DragState.component and opens it with MessageDialog.
            if (actionId == 47 && DragState.component == null) {
                Game.placeMarker(6, posY, posX);
                DragState.component = Resources.findMenu(posY, posX, (byte) 100);
                MessageDialog.open(DragState.component, -9130);
            }

            // actionId 17 writes the target as a short, then the key flag, then paths to the
            // scene.
            if (~actionId == -18) {
                final Scene scene = ObjectTable.scenes[targetId];
                if (scene != null) {
                    SceneCache.mode       = 0;
                    FloorLoader.frameCount   = 2;
                    TimeSource.timestamp = timestamp;
                    RenderSlot.slotIndex = slot;
                    PlayerStats.playerOptionCount++;
                    Sound.setPending(PlayerActions.playerOptionPacket, -10511);
                    ScrollBar.pageCache.writeShort(targetId, (byte) 78);
                    ScrollBar.pageCache.writeByte(-1875, !CanvasHandler.keyboard.isPressed(82, 19521) ? 0 : 1);
                    ModelSlots2.buildSlots(((Scene)scene).getSize(0), ((Scene)scene).pathX[0], -2, ((Scene)scene).pathZ[0], 0, -119, true, 0, ((Scene)scene).getSize(0));
                }
            }

            // actionId 11 writes the target, then the key flag, then paths to the scene.
            if (actionId == 11) {
                final Scene scene = ObjectTable.scenes[targetId];
                if (scene != null) {
                    TimeSource.timestamp = timestamp;
                    RenderSlot.slotIndex = slot;
                    SceneCache.mode       = 0;
                    FloorLoader.frameCount   = 2;
                    Viewport.playerOptionCount++;
                    Sound.setPending(NavQueue.playerOptionPacket, -10511);
                    ScrollBar.pageCache.writeByteValue(targetId, 255);
                    ScrollBar.pageCache.writeShort((byte) 27, CanvasHandler.keyboard.isPressed(82, 19521) ? 1 : 0);
                    ModelSlots2.buildSlots(((Scene)scene).getSize(key - 60), ((Scene)scene).pathX[0], -2, ((Scene)scene).pathZ[0], 0, -104, true, 0, ((Scene)scene).getSize(0));
                }
            }

            // actionId 3 builds a tooltip for the entity at the tile and sends nothing. It returns
            // even when no entity is found, so the trailing menu reset and dialog steps are
            // skipped for this id.
            if (~actionId == -4) {
                final Entity entity = Resources.findMenu(posY, posX, (byte) 120);
                if (entity != null) {
                    Menu.reset((byte) -75);
                    final Ads panel = client.findPanel(entity);
                    Tooltip.setTarget(entity, ((Ads)panel).settings, ((Ads)panel).getMask((byte) 113), -2);
                    Tooltip.text = MenuText.getTooltip(entity, 50);
                    // A null tooltip from MenuText.getTooltip is replaced by the text "Null" so
                    // later readers never see null.
                    if (Tooltip.text == null) {
                        Tooltip.text = "Null";
                    }
                    // The entity name is followed by the color tag <col=ffffff>; a null name
                    // becomes "null" through String.valueOf.
                    UiRoot.tooltipText = new StringBuffer(String.valueOf(entity.name)).append("<col=ffffff>").toString();
                }
                return;
            }

            // actionId 50 sends the key flag through writeSmall, then the target, then paths to
            // the scene.
            if (~actionId == -51) {
                final Scene scene = ObjectTable.scenes[targetId];
                if (scene != null) {
                    TimeSource.timestamp = timestamp;
                    SceneCache.mode       = 0;
                    RenderSlot.slotIndex = slot;
                    CanvasHandle.playerOptionCount++;
                    FloorLoader.frameCount   = 2;
                    Sound.setPending(OptionPackets.playerOptionPacket, -10511);
                    ScrollBar.pageCache.writeSmall(!CanvasHandler.keyboard.isPressed(82, 19521) ? 0 : 1, 113);
                    ScrollBar.pageCache.writeShort(targetId, (byte) 126);
                    ModelSlots2.buildSlots(((Scene)scene).getSize(key - 60), ((Scene)scene).pathX[0], -2, ((Scene)scene).pathZ[0], 0, -111, true, 0, ((Scene)scene).getSize(0));
                }
            }

            // actionId 23 finds the NPC node for the target; the key flag, then the target, are
            // written before the path call.
            if (~actionId == -24) {
                final NpcNode npcNode = (NpcNode) NpcTable.nodes.get(0, targetId);
                if (npcNode != null) {
                    final Actor npc = npcNode.npc;
                    SceneCache.mode       = 0;
                    FloorLoader.frameCount   = 2;
                    NpcStats.npcOptionCount++;
                    TimeSource.timestamp = timestamp;
                    RenderSlot.slotIndex = slot;
                    Sound.setPending(NpcPackets.npcOptionPacket, -10511);
                    // key ^ 67 is 127 when key is 60.
                    ScrollBar.pageCache.writeSmall(!CanvasHandler.keyboard.isPressed(82, 19521) ? 0 : 1, key ^ 67);
                    ScrollBar.pageCache.writeInt((byte) 88, targetId);
                    ModelSlots2.buildSlots(npc.getSize(key ^ 60), npc.pathX[0], -2, npc.pathZ[0], 0, -114, true, 0, npc.getSize(0));
                }
            }

            // From here on blocks run only for key 60, and the trailing menu reset and dialog
            // steps are skipped for any other key. This is why the key-derived arguments below
            // equal the literals used elsewhere.
            if (key != 60)
                return;

            // actionId 1011 sends X, Y, the object id from the high half and the key flag, then
            // reports the location.
            if (actionId == 1011) {
                ObjectCounter.objectOptionCount++;
                FloorLoader.frameCount   = 2;
                RenderSlot.slotIndex = slot;
                TimeSource.timestamp = timestamp;
                SceneCache.mode       = 0;
                Sound.setPending(ObjectOptions.objectOptionPacket, key ^ -10547);
                ScrollBar.pageCache.writeShort(posX - -Config3.baseX, (byte) 64);
                ScrollBar.pageCache.writeByteValue(Config.baseY + posY, 255);
                ScrollBar.pageCache.writeShort(0x7fffffff & (int) (packedArg >>> -1146569952), (byte) 62);
                ScrollBar.pageCache.writeByte((byte) -128, CanvasHandler.keyboard.isPressed(82, 19521) ? 1 : 0);
                ResourceLoader.sendLocationUpdate((byte) -81, posX, posY, packedArg);
            }

            // actionId 30. key - 60 is 0 here, the same lookup argument as the other NPC lookups.
            // key - 3 passes 57 to buildSlots.
            if (~actionId == -31) {
                final NpcNode npcNode = (NpcNode) NpcTable.nodes.get(key - 60, targetId);
                if (npcNode != null) {
                    SceneCache.mode       = 0;
                    RenderSlot.slotIndex = slot;
                    final Actor npc = npcNode.npc;
                    FloorLoader.frameCount   = 2;
                    TimeSource.timestamp = timestamp;
                    InputState.npcOptionCount++;
                    Sound.setPending(NpcOptions.npcOptionPacket, -10511);
                    ScrollBar.pageCache.writeSmall(CanvasHandler.keyboard.isPressed(82, 19521) ? 1 : 0, 121);
                    ScrollBar.pageCache.writeByteValue(targetId, key + 195);
                    ModelSlots2.buildSlots(npc.getSize(0), npc.pathX[0], -2, npc.pathZ[0], 0, key - 3, true, 0, npc.getSize(0));
                }
            }

            // actionId 44 sends the selected interface, key flag, slot and item, then the target,
            // then paths to the scene.
            if (actionId == 44) {
                final Scene scene = ObjectTable.scenes[targetId];
                if (scene != null) {
                    TimeSource.timestamp = timestamp;
                    SceneCache.mode       = 0;
                    ContextHolder.useOnPlayerCount++;
                    FloorLoader.frameCount   = 2;
                    RenderSlot.slotIndex = slot;
                    Sound.setPending(PlayerUse.useOnPlayerPacket, key ^ -10547);
                    ScrollBar.pageCache.writeShort(126, Constants.selectedInterface);
                    ScrollBar.pageCache.writeShort((byte) 40, !CanvasHandler.keyboard.isPressed(82, 19521) ? 0 : 1);
                    ScrollBar.pageCache.writeByteValue(SelectedSlot.index, 255);
                    ScrollBar.pageCache.writeInt((byte) 88, SelectedItem.itemId);
                    ScrollBar.pageCache.writeByteValue(targetId, 255);
                    ModelSlots2.buildSlots(((Scene)scene).getSize(0), ((Scene)scene).pathX[0], -2, ((Scene)scene).pathZ[0], 0, -118, true, 0, ((Scene)scene).getSize(0));
                }
            }

            // actionId 19 writes the key flag first, then X, target and Y, and finishes with
            // spawnAt.
            if (actionId == 19) {
                GroundItemCounter.groundItemOptionCount++;
                RenderSlot.slotIndex = slot;
                SceneCache.mode       = 0;
                TimeSource.timestamp = timestamp;
                FloorLoader.frameCount   = 2;
                Sound.setPending(GroundItemActions.groundItemOptionPacket, -10511);
                ScrollBar.pageCache.writeShort((byte) 59, !CanvasHandler.keyboard.isPressed(82, 19521) ? 0 : 1);
                ScrollBar.pageCache.writeInt((byte) 88, Config3.baseX + posX);
                ScrollBar.pageCache.writeShort(targetId, (byte) 63);
                ScrollBar.pageCache.writeInt((byte) 88, posY - -Config.baseY);
                ObjectTable.spawnAt(posX, posY, (byte) 121);
            }

            // actionId 60 sends the selected interface, key flag, slot, item and the local
            // player's index. It shares useOnPlayerCount and the message value with action 44, and
            // makes no path call.
            if (~actionId == -61) {
                SceneCache.mode       = 0;
                TimeSource.timestamp = timestamp;
                FloorLoader.frameCount   = 2;
                ContextHolder.useOnPlayerCount++;
                RenderSlot.slotIndex = slot;
                Sound.setPending(PlayerUse.useOnPlayerPacket, -10511);
                ScrollBar.pageCache.writeShort(119, Constants.selectedInterface);
                ScrollBar.pageCache.writeShort((byte) 39, !CanvasHandler.keyboard.isPressed(82, key ^ 0x4c7d) ? 0 : 1);
                ScrollBar.pageCache.writeByteValue(SelectedSlot.index, 255);
                ScrollBar.pageCache.writeInt((byte) 88, SelectedItem.itemId);
                // key ^ 0x4c7d in the flag call above is 19521 when key is 60.
                ScrollBar.pageCache.writeByteValue(PlayerSession.localPlayer.index, 255);
            }

            // actionId 1010 sets the click fields before the NPC lookup, so they change even when
            // no NPC is found.
            if (~actionId == -1011) {
                SceneCache.mode       = 0;
                TimeSource.timestamp = timestamp;
                FloorLoader.frameCount   = 2;
                RenderSlot.slotIndex = slot;
                final NpcNode npcNode = (NpcNode) NpcTable.nodes.get(key ^ 60, targetId);
                if (npcNode != null) {
                    ModelDefinition3 definition = npcNode.npc.definition;
                    // A definition with transforms is first resolved against qb.varbits. A
                    // null result sends nothing.
                    if (((ModelDefinition3)definition).linkedModels != null) {
                        definition = definition.getLinkedModel(qb.varbits, 118);
                    }
                    if (definition != null) {
                        // The id sent comes from the resolved definition, which can differ from
                        // the NPC's own definition when linked models are present.
                        Sound.setPending(RenderState.npcExaminePacket, key - 10571);
                        JsFx.npcExamineCount++;
                        ScrollBar.pageCache.writeByte(definition.id, (byte) -111);
                    }
                }
            }

            // actionId 20 writes the target as a short, then the key flag, then paths to the
            // scene.
            if (~actionId == -21) {
                final Scene scene = ObjectTable.scenes[targetId];
                if (scene != null) {
                    PlayerCounter.playerOptionCount++;
                    TimeSource.timestamp = timestamp;
                    RenderSlot.slotIndex = slot;
                    SceneCache.mode       = 0;
                    FloorLoader.frameCount   = 2;
                    Sound.setPending(PaletteTable.playerOptionPacket, -10511);
                    ScrollBar.pageCache.writeShort(targetId, (byte) 74);
                    ScrollBar.pageCache.writeByte((byte) -128, !CanvasHandler.keyboard.isPressed(82, 19521) ? 0 : 1);
                    // key ^ 0xffffffa8 is -108 when key is 60.
                    ModelSlots2.buildSlots(((Scene)scene).getSize(0), ((Scene)scene).pathX[0], -2, ((Scene)scene).pathZ[0], 0, key ^ 0xffffffa8, true, 0, ((Scene)scene).getSize(0));
                }
            }

            // actionId 18 sends Y, key flag, target and X, then calls spawnAt.
            if (~actionId == -19) {
                GroundItemTally.groundItemOptionCount++;
                TimeSource.timestamp = timestamp;
                SceneCache.mode       = 0;
                FloorLoader.frameCount   = 2;
                RenderSlot.slotIndex = slot;
                Sound.setPending(MapTileLoader.groundItemOptionPacket, -10511);
                ScrollBar.pageCache.writeInt((byte) 88, posY - -Config.baseY);
                ScrollBar.pageCache.writeByte(-1875, !CanvasHandler.keyboard.isPressed(82, 19521) ? 0 : 1);
                ScrollBar.pageCache.writeByte(targetId, (byte) -118);
                ScrollBar.pageCache.writeByte(Config3.baseX + posX, (byte) -94);
                ObjectTable.spawnAt(posX, posY, (byte) 117);
            }

            // actionId 13 writes the key flag, then the target as a short, then paths to the NPC.
            if (~actionId == -14) {
                final NpcNode npcNode = (NpcNode) NpcTable.nodes.get(0, targetId);
                if (npcNode != null) {
                    FloorLoader.frameCount   = 2;
                    TimeSource.timestamp = timestamp;
                    RenderSlot.slotIndex = slot;
                    final Actor npc = npcNode.npc;
                    JsFx.npcOptionCount++;
                    SceneCache.mode       = 0;
                    Sound.setPending(OptionPackets.npcOptionPacket, key - 10571);
                    ScrollBar.pageCache.writeByte(-1875, CanvasHandler.keyboard.isPressed(82, key ^ 0x4c7d) ? 1 : 0);
                    ScrollBar.pageCache.writeShort(targetId, (byte) 97);
                    ModelSlots2.buildSlots(npc.getSize(key - 60), npc.pathX[0], -2, npc.pathZ[0], 0, -109, true, 0, npc.getSize(0));
                }
            }

            // actionId 12 writes the key flag, then the target, then paths to the NPC.
            if (~actionId == -13) {
                final NpcNode npcNode = (NpcNode) NpcTable.nodes.get(key - 60, targetId);
                if (npcNode != null) {
                    PacketBuffer2.npcOptionCount++;
                    TimeSource.timestamp = timestamp;
                    final Actor npc = npcNode.npc;
                    FloorLoader.frameCount   = 2;
                    RenderSlot.slotIndex = slot;
                    SceneCache.mode       = 0;
                    Sound.setPending(NpcActions.npcOptionPacket, -10511);
                    ScrollBar.pageCache.writeShort((byte) 88, !CanvasHandler.keyboard.isPressed(82, key ^ 0x4c7d) ? 0 : 1);
                    ScrollBar.pageCache.writeByteValue(targetId, 255);
                    ModelSlots2.buildSlots(npc.getSize(0), npc.pathX[0], -2, npc.pathZ[0], 0, -125, true, 0, npc.getSize(key - 60));
                }
            }

            // actionId 16 writes the key flag, then the target as a short, then paths to the NPC.
            if (actionId == 16) {
                final NpcNode npcNode = (NpcNode) NpcTable.nodes.get(key ^ 60, targetId);
                if (npcNode != null) {
                    RenderSlot.slotIndex = slot;
                    FloorLoader.frameCount   = 2;
                    TimeSource.timestamp = timestamp;
                    NpcCounter.npcOptionCount++;
                    final Actor npc = npcNode.npc;
                    SceneCache.mode       = 0;
                    Sound.setPending(NpcMenu.npcOptionPacket, -10511);
                    ScrollBar.pageCache.writeByte(-1875, !CanvasHandler.keyboard.isPressed(82, 19521) ? 0 : 1);
                    ScrollBar.pageCache.writeShort(targetId, (byte) 75);
                    ModelSlots2.buildSlots(npc.getSize(0), npc.pathX[0], -2, npc.pathZ[0], 0, -101, true, 0, npc.getSize(key - 60));
                }
            }

            // actionId 9. key - 1935 is -1875 when key is 60; Y, target and X follow the key flag,
            // then spawnAt.
            if (~actionId == -10) {
                FloorLoader.frameCount   = 2;
                TimeSource.timestamp = timestamp;
                SceneCache.mode       = 0;
                RenderSlot.slotIndex = slot;
                GroundItemTotals.groundItemOptionCount++;
                Sound.setPending(GroundItemMenu.groundItemOptionPacket, -10511);
                ScrollBar.pageCache.writeByte(key - 1935, CanvasHandler.keyboard.isPressed(82, 19521) ? 1 : 0);
                ScrollBar.pageCache.writeInt((byte) 88, posY + Config.baseY);
                ScrollBar.pageCache.writeByteValue(targetId, 255);
                ScrollBar.pageCache.writeByteValue(posX - -Config3.baseX, 255);
                ObjectTable.spawnAt(posX, posY, (byte) 115);
            }

            // actionId 4 writes the target as an int, then the key flag, then paths to the scene.
            if (actionId == 4) {
                final Scene scene = ObjectTable.scenes[targetId];
                if (scene != null) {
                    FloorLoader.frameCount   = 2;
                    WalkPackets.playerOptionCount++;
                    SceneCache.mode       = 0;
                    TimeSource.timestamp = timestamp;
                    RenderSlot.slotIndex = slot;
                    Sound.setPending(PlayerOptions.playerOptionPacket, -10511);
                    ScrollBar.pageCache.writeInt((byte) 88, targetId);
                    ScrollBar.pageCache.writeShort((byte) 69, CanvasHandler.keyboard.isPressed(82, key + 19461) ? 1 : 0);
                    ModelSlots2.buildSlots(((Scene)scene).getSize(0), ((Scene)scene).pathX[0], -2, ((Scene)scene).pathZ[0], 0, 62, true, 0, ((Scene)scene).getSize(key - 60));
                }
            }

            // After any handled or unhandled id, a pending menu reset runs, then a queued
            // component opens if no button is pressed.
            if (MenuFlags.resetPending)
                Menu.reset((byte) -46);

            if (ClientFlags.pendingComponent != null && BaseComponent.pressedButton == 0)
                MessageDialog.open(ClientFlags.pendingComponent, -9130);

        } catch (  RuntimeException runtimeexception) {
            // The action itself is shown as {...} or null, so the wrapped message never formats
            // the entry's fields.
            throw ErrorWrapper.wrapException(runtimeexception, "ka.D(" + key + ',' + timestamp + ',' + slot + ',' + (action != null ? "{...}" : "null") + ')');
        }
    }
}
