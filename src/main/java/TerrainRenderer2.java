/**
 * Builds terrain textures once from a RenderContext and holds static client helpers that never
 * touch instance fields. In full detail the constructor makes two sets of sixteen 128 by 128 layer
 * renderers; in low detail it makes 16-layer base and detail textures and, where mapLimits allows,
 * a generated blend texture. The helpers draw a scaled overview map with a view frame and markers,
 * step timed tasks, test tile flags, reset input state and pool sprite builders, each wrapping any
 * RuntimeException with its arguments.
 */
final class TerrainRenderer2 {
    static int clearCounter;
    /**
     * Null in full detail, and otherwise null unless generation is supported and succeeds.
     */
    RegionSetter blendTexture;
    RegionSetter baseTexture;
    boolean lowDetail;
    /**
     * One renderer per layer slice of TextureData.baseLayers; DetailData.layers fills the high set
     * the same way.
     */
    ModelRenderer[] tileTextures;
    ModelRenderer[] tileTexturesHigh;
    RegionSetter detailTexture;
    static int pollCount;
    static int checkCount;
    static int setCount;
    /**
     * Set to 106 by isWalkable when its check is false.
     */
    static int pendingFlag;
    static int drawCount;

    /**
     * Pools target only when code is 128 and fewer than 20 builders are pooled; this method adds
     * none once 20 are pooled.
     */
    static final void resetTarget(SpriteBuilder target, int code) {
        try {
            target.source = null;
            clearCounter++;
            if (code != 128)
                return;
            if (~TaskNode.pooledCount <= -21)
                return;
            // 128 + 2147483519 is Integer.MAX_VALUE.
            SpritePool.sharedState.add(target, code + 2147483519);
            TaskNode.pooledCount++;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "de.D(" + (target != null ? "{...}" : "null") + ',' + code + ')');
        }
    }

    /**
     * Clears the w by h box, then, once loading reaches 100, draws a cached map image fitted to
     * the map's aspect, a frame for the current view and pulsing markers.
     */
    static final void drawMinimap(int h, int y, int x, byte check, Toolkit target, int w) {
        boolean reentryGuard = client.reentryGuard;
        try {
            drawCount++;
            target.setClipRect(x, y, w + x, h + y);
            target.fillRect(y, w, h, -16777216, x, (byte) -16);
            // A loadProgress below 100 leaves only the cleared box.
            if (~BaseDefinition.loadProgress > -101)
                return;
            // f is height over width: at 1 or more the width shrinks, below 1 the height does.
            // E.g. w 200, h 100 and a map of 400 by 100 give f 0.25 and drawH 50, centred 25
            // pixels down.
            float f = (float) MapRenderer.sizeY / (float) MapRenderer.sizeX;
            int drawW = w;
            int drawH = h;
            if (!(f < 1.0F)) {
                drawW = (int) ((float) h / f);
                if (reentryGuard)
                    drawH = (int) ((float) w * f);
            } else
                drawH = (int) ((float) w * f);
            x += (w - drawW) / 2;
            y += (-drawH + h) / 2;
            // The image is rebuilt only when it is missing or the box size has changed; otherwise
            // it is reused.
            if (MinimapImage.cached == null || ~MinimapImage.cached.getOrigin() != ~w || h != MinimapImage.cached.getHeight()) {
                MapRenderer.setView(MapRenderer.offsetX, MapRenderer.sizeY + MapRenderer.offsetY, MapRenderer.sizeX + MapRenderer.offsetX, MapRenderer.offsetY, x, y, x + drawW, y + drawH);
                MapRenderer.drawFrame(target);
                MinimapImage.cached = target.extractAttachment(x, y, drawW, drawH, false);
            }
            // The divisor is 0 for any check from -75 to 31, which throws after the cache update
            // and before anything is drawn.
            int guard = -70 / ((-22 - check) / 54);
            MinimapImage.cached.draw(x, y);
            // World units scale by drawW / sizeX and drawH / sizeY, and Y is flipped so it
            // measures up from the bottom edge y + drawH.
            int frameW = drawW * Texture3D.flushState / MapRenderer.sizeX;
            int frameH = drawH * CameraView.viewHeight / MapRenderer.sizeY;
            int frameX = drawW * AlphaBlitter.countB / MapRenderer.sizeX + x;
            int frameY = -(drawH * WorldState.viewY / MapRenderer.sizeY) + (y - -drawH) - frameH;
            int frameColor = -1996554240;
            if (SceneObjects.stellarDawnCache == m.a)
                frameColor = -1996488705;
            target.fillRect(frameX, frameY, frameW, frameH, frameColor, 1);
            target.drawRect(frameX, frameY, frameW, frameH, frameColor, 0);
            // Markers show only while lastFlag is above 0.
            if (~PacketSender.lastFlag < -1) {
                int alpha;
                int markerColor;
                // Alpha is pulse * 5 up to 50 and (100 - pulse) * 5 above that, so 30 and 70 both
                // give 150; it is placed in the colour's top byte.
                if (~CacheEntry3.pulse >= -51) {
                    alpha = CacheEntry3.pulse * 5;
                    if (reentryGuard)
                        alpha = (-CacheEntry3.pulse + 100) * 5;
                } else
                    alpha = (-CacheEntry3.pulse + 100) * 5;
                markerColor = alpha << 24 | 16776960;
                Rect rect = (Rect) MapRenderer.drawList.getFirst((byte) -120);
                // with the guard set the first pass skips the end check
                boolean checkEnd = !reentryGuard;
                while (true) {
                    if (checkEnd && rect == null)
                        break;
                    VersionTable versionTable = MapRenderer.typeSource.lookup(-116, rect.typeId);
                    marker: {
                        // A selected typeId gets a marker and skips the category test; otherwise
                        // selectedCategory, unless it is -1, must equal the entry's category.
                        if (Assets.isVisible((byte) -113, versionTable)) {
                            if (MapSelection.selectedId == rect.typeId) {
                                int bx = rect.posX * drawW / MapRenderer.sizeX + x;
                                // posY 0 lands on the bottom edge, and the -2 offsets centre the 4
                                // by 4 square.
                                int by = (-rect.posY + MapRenderer.sizeY) * drawH / MapRenderer.sizeY + y;
                                target.fillRect(by - 2, 4, 4, markerColor, bx - 2, (byte) -16);
                                if (!reentryGuard)
                                    break marker;
                            }
                            if (~MessageEvent.selectedCategory != 0 && ~MessageEvent.selectedCategory == ~versionTable.category) {
                                int bx = drawW * rect.posX / MapRenderer.sizeX + x;
                                int by = (-rect.posY + MapRenderer.sizeY) * drawH / MapRenderer.sizeY + y;
                                target.fillRect(by - 2, 4, 4, markerColor, bx - 2, (byte) -16);
                            }
                        }
                    }
                    rect = (Rect) MapRenderer.drawList.getNext((byte) -91);
                    checkEnd = true;
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "de.B(" + h + ',' + y + ',' + x + ',' + check + ',' + (target != null ? "{...}" : "null") + ',' + w + ')');
        }
    }

    /**
     * Acts only when sequenceDelay is 2892, so each unlink gets 0. Finished tasks are unlinked and
     * cleared. Due tasks advance, then are unlinked if now finished or else passed to
     * MapFlagger.schedule. Tasks not yet due stay as they are.
     */
    static final void updatePlayers(int sequenceDelay) {
        boolean reentryGuard = client.reentryGuard;
        try {
            if (sequenceDelay != 2892)
                return;
            pollCount++;
            TaskNode sequenceCachePlayerNode = (TaskNode) ActiveFrame.tasks.getFirst((byte) -61);
            // with the guard set the first pass skips the end check
            boolean checkEnd = !reentryGuard;
            while (true) {
                if (checkEnd && sequenceCachePlayerNode == null)
                    return;
                TimedTask cacheSequenceWithPriority = sequenceCachePlayerNode.task;
                step: {
                    if (!cacheSequenceWithPriority.finished) {
                        // Means delay <= currentTime.
                        if (~cacheSequenceWithPriority.delay >= ~ClientState.currentTime) {
                            cacheSequenceWithPriority.advance(0, GlTypeMapper.step);
                            if (cacheSequenceWithPriority.finished) {
                                sequenceCachePlayerNode.unlink(0);
                                if (!reentryGuard)
                                    break step;
                            }
                            MapFlagger.schedule(cacheSequenceWithPriority, true);
                            if (reentryGuard) {
                                sequenceCachePlayerNode.unlink(sequenceDelay - 2892);
                                cacheSequenceWithPriority.clearPending(4008);
                            }
                        }
                    } else {
                        sequenceCachePlayerNode.unlink(sequenceDelay - 2892);
                        cacheSequenceWithPriority.clearPending(4008);
                    }
                }
                sequenceCachePlayerNode = (TaskNode) ActiveFrame.tasks.getNext((byte) 51);
                checkEnd = true;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "de.A(" + sequenceDelay + ')');
        }
    }

    /**
     * Bit 0x2 on plane 0 allows the tile outright. Otherwise bit 0x10 on plane blocks it, and
     * failing that the tile needs GlBase.getLevel to equal level.
     */
    static final boolean isWalkable(int x, boolean check, int level, int y, int plane) {
        try {
            checkCount++;
            if (!check)
                pendingFlag = 106;
            if ((VertexBuffer.frameData[0][x][y] & 0x2) != 0)
                return true;
            if (~(VertexBuffer.frameData[plane][x][y] & 0x10) != -1)
                return false;
            if ((~GlBase.getLevel(y, plane, (byte) 58, x) != ~level))
                return false;
            return true;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "de.E(" + x + ',' + check + ',' + level + ',' + y + ',' + plane + ')');
        }
    }

    /**
     * clampScroll runs after both new values are stored.
     */
    static final void resetInputState(int index, int count) {
        try {
            setCount++;
            TileRenderer.lastIndex = -1;
            QuadLayer.spareCount = count;
            TileRenderer.lastIndex = index;
            RecordSet.clampScroll((byte) -113);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "de.C(" + index + ',' + count + ')');
        }
    }

    /**
     * Every texture field starts null, so each detail path leaves the fields it does not build
     * null.
     */
    TerrainRenderer2(RenderContext context) {
        boolean reentryGuard = client.reentryGuard;
        try {
            blendTexture = null;
            baseTexture = null;
            detailTexture = null;
            tileTextures = null;
            tileTexturesHigh = null;
            lowDetail = context.lowDetail;
            FeatureFlags.init(context, 128);
            if (!lowDetail) {
                tileTextures = new ModelRenderer[16];
                int i = 0;
                // with the guard set the first pass skips the end check
                boolean checkEnd = !reentryGuard;
                while (true) {
                    if (checkEnd && i >= 16)
                        break;
                    // Layer i starts at byte i * 32768 (256 * 128 per step), e.g. layer 3 at
                    // 98304.
                    byte[] image = ByteSlicer.slice(32768, 256 * (i * 128), 255, TextureData.baseLayers);
                    tileTextures[i] = new ModelRenderer(context, 3553, 6410, 128, 128, true, image, 6410, false);
                    i++;
                    checkEnd = true;
                }
                tileTexturesHigh = new ModelRenderer[16];
                int layer = 0;
                checkEnd = !reentryGuard;
                while (true) {
                    if (checkEnd && layer >= 16)
                        return;
                    byte[] image = ByteSlicer.slice(32768, layer * (2 * 128) * 128, 255, DetailData.layers);
                    tileTexturesHigh[layer] = new ModelRenderer(context, 3553, 6410, 128, 128, true, image, 6410, false);
                    layer++;
                    checkEnd = true;
                }
            }
            byte[] buffer = DataDecoder.decode(TextureData.baseLayers, 0, false);
            baseTexture = new RegionSetter(context, 6410, 128, 128, 16, buffer, 6410);
            byte[] detailBuffer = DataDecoder.decode(DetailData.layers, 0, false);
            detailTexture = new RegionSetter(context, 6410, 128, 128, 16, detailBuffer, 6410);
            MapLimits mapLimits = context.mapLimits;
            if (mapLimits.isSupported((byte) 46)) {
                byte[] blendBuffer = DataDecoder.decode(IntMap.lastObject, 0, false);
                blendTexture = new RegionSetter(context, 6408, 128, 128, 16);
                RegionSetter intermediate = new RegionSetter(context, 6409, 128, 128, 16, blendBuffer, 6409);
                // A failed generate releases and drops the blend texture; the intermediate is
                // released either way.
                if (!mapLimits.generate(2.0F, blendTexture, intermediate, -2102)) {
                    blendTexture.release((byte) -119);
                    blendTexture = null;
                } else {
                    blendTexture.finish((byte) -98);
                    if (reentryGuard) {
                        blendTexture.release((byte) -119);
                        blendTexture = null;
                    }
                }
                intermediate.release((byte) 74);
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "de.<init>(" + (context != null ? "{...}" : "null") + ')');
        }
    }
}
