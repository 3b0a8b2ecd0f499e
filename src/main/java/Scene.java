/**
 * Builds and draws a player-style actor from a decoded appearance block. decodeUpdate reads flags,
 * equipment slots, colours, names and levels from a PacketBuffer into fields and into the
 * ColorVariant in model2, which later drives model building. buildModels assembles up to four
 * ModelHandles in the inherited models array: the body, two graphic effects and a timed attached
 * model. render, buildFrame and hitTest each call it, use the result, then null the slots so the
 * array only holds models for one pass. updatePosition and shiftPath keep the pathX/pathZ step
 * queue, while setPosition snaps to a tile and recomputes world coordinates from the size that
 * getSize returns.
 */
final class Scene extends Actor {

    /**
     * Starts at -1, but decodeUpdate overwrites it with a signed byte read from each appearance
     * block.
     */
    int		anim = -1;
    int		equipIdB;
    int		equipIdC;
    int		turnTarget2;
    String	shortName;
    int		moveState2;
    /**
     * Bit 0 of the appearance flags byte. When it is 1, getDisplayName prefers
     * IconTables.alternateIcons and model2.configure receives true.
     */
    private byte	flagByte;
    int		spotAnim;
    int		headIcon;
    int		hitCount2;
    int		faceDirection;
    int		lastRegionX;
    int		tintColour;
    /**
     * Read as an unsigned short in decodeUpdate and handed back only through getTargetIndex, which
     * passes it to model2.configure.
     */
    private int	skillLevel;
    int		equipCount;
    int		equipIdA;
    int		targetSlot2;
    /**
     * Always read from the appearance block. shortName is the same string unless bit 1 of the
     * flags is set, in which case a second string follows.
     */
    String	fullName;

    /**
     * Signed byte from the block, masked with 0xff before being passed to the icon entry's
     * getName, so a stored -1 becomes 255.
     */
    private byte	colourCount;
    boolean	visibleFlag;
    /**
     * Bits 6 and 7 of the flags byte, so 0 to 3. It is the shared index into NamePrefixes,
     * NameSuffixes and the icon flag table.
     */
    private byte	nameIndex;
    int		bodyColour;
    int		overlayId;
    /**
     * Created by the first decodeUpdate. While it is null, render returns early, buildFrame
     * returns null, hitTest returns false and hasModel reports false.
     */
    ColorVariant	model2;
    boolean	busyFlag;
    boolean	hidden;

    /**
     * Call counters: for example, renderCallCount is raised in render and readCount in
     * decodeUpdate.
     */
    static int instanceCount = 0;
    static int modelBuildCount;
    static int runCount;
    static int drawCount;
    static int posCount;
    static int hashCount;
    static int animCount2;
    static int getCount2;
    static int readCount;
    static int throwCount;
    static int levelCount;
    static int staticCounter;
    static int sizeCount;
    static int labelCount;
    static int hasModelCount;
    static int resetCount2;
    static int tickCount2;
    static int validateCount;
    static int faultCount = 0;
    static int renderCallCount;
    static int writeCount;
    static int nameCount;
    static int renderCount;

    /**
     * Always returns false. Any i other than 1 calls render with b = -16, which returns at once
     * because render only acts when b is 21.
     */
    final boolean validate(int i) {
        try {
            validateCount++;

            if (i != 1) {
                render(null, (byte) -16);
            }

            return false;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "bea.E(" + i + ')');
        }
    }

    /**
     * Fills models[0] with the body, models[1] with the destIndex graphic, models[3] with the
     * targetIndex graphic and models[2] with the collision model, leaving a slot null when its
     * source is absent. Returns false only when the body cannot be built. Callers pass token 4254,
     * which makes token - 4254 zero, token - 4249 five and token ^ 0x109e zero.
     */
    private final boolean buildModels(Renderer renderer, int flags, int token) {
        // guard is read once. Where a branch tests !guard before break or return, a true value
        // makes execution fall through into the following steps as well.
        boolean guard = client.reentryGuard;
        try {
            drawCount++;

            // origFlags keeps the caller's bits, so the graphic models in slots 1 and 3 start from
            // them rather than from the body's extra bits.
            int origFlags = flags;
            PropertyDecoder definition = getLocDef(true);

            RenderHints mask = ((animationId == -1 || idleFlag != 0) ? null : SceneRenderer2.cache.lookup(animationId, (byte) 13));
            // baseAnimation is dropped when runFlag is -1, when hidden is set, or when visible is
            // set and mask was found; otherwise both are passed to renderWithTransforms.
            RenderHints baseAnimation = ((runFlag == -1 || hidden || (visible && mask != null)) ? null : SceneRenderer2.cache.getModel(runFlag, (byte) 13));

            int chatOffset = definition.chatIndex;
            int attackOffset = definition.attackIndex;

            // The same chatOffset/attackOffset test later chooses between the definition-based
            // bounds and the size-based bounds.
            if (chatOffset != 0 || attackOffset != 0 || definition.startY != 0 || definition.spawnIndex != 0) {
                flags |= 0x7;
            }

            // The tint applies only while yaw is non-zero and the cycle lies in [tintStartCycle,
            // tintEndCycle). For example, start 100 and end 110 tint cycles 100 to 109. It adds
            // 0x80000 here, and triggers fillRect with the low byte of yaw once the model exists.
            boolean flag = yaw != 0 && tintStartCycle <= ClientLoop.cycle && ClientLoop.cycle < tintEndCycle;

            if (flag) {
                flags |= 0x80000;
            }

            // The body is stored in models[0] immediately because the local model variable is
            // reused later for slots 1 and 3.
            ModelHandle model = models[0] = model2.renderWithTransforms(moveMask, slots, BaseLoader.instance, SkeletonStore.instance, lastAnim, flags, animation, baseAnimation, true, DefinitionStore.itemLoader, mask, SceneRenderer2.cache, hpTicks, (byte) 93, KitStore.instance, NpcTypeList.loader, elevation, renderer, idleFrame);

            // Free memory in megabytes drives both the cleaner call and the reserve sizing below.
            int freeMemory = MemoryMonitor.getFreeMegabytes(601328689);

            // The cleaner only runs before ClientState.stage reaches 96 and while more than 50 MB
            // is free.
            if (ClientState.stage < 96 && freeMemory > 50) {
                MemoryCleaner.run((byte) -109);
            }

            if (token != 4254) {
                getEntityIndex(24);
            }

            // Resizes the reserve of 102400-byte blocks to 50 minus the free memory figure
            l1:
            {
                // In live server mode the reserve is left untouched. Otherwise, 50 MB or more free
                // replaces the reserve with an empty 50-slot array and resets the count. For
                // example, 30 MB free gives a target of 20 blocks, so blocks are added or dropped
                // until 20 remain.
                if (da.serverMode == ServerMode.liveMode || freeMemory >= 50) {
                    if (da.serverMode == ServerMode.liveMode) {
                        break l1;
                    }
                    MemoryReserve.blocks = new byte[50][];
                    MemoryReserveCount.value = 0;
                    if (!guard) {
                        break l1;
                    }
                }

                int reserveTarget = (-freeMemory + 50);

                // With guard set, one block is added here and removed again at the matching step
                // below, so the count still ends at reserveTarget.
                if (guard) {
                    MemoryReserve.blocks[MemoryReserveCount.value++] = new byte[102400];
                }

                while (MemoryReserveCount.value < reserveTarget) {
                    MemoryReserve.blocks[MemoryReserveCount.value++] = new byte[102400];
                }

                if (guard) {
                    MemoryReserve.blocks[--MemoryReserveCount.value] = null;
                }

                while (MemoryReserveCount.value > reserveTarget) {
                    MemoryReserve.blocks[--MemoryReserveCount.value] = null;
                }
            }

            // Without a body model nothing else is built, and slots 1 to 3 keep whatever they
            // held.
            if (model == null) {
                return false;
            } else {
                // heightLimit is what getHeight(0) later returns.
                heightLimit = model.getPivot();
                applyTransform(token - 4254, model);

                // rotation is the movement heading. It is reused for the bounds and, negated, for
                // the attached model in slot 2.
                int rotation = movement.getPosition((byte) 122);

                if (chatOffset != 0 || attackOffset != 0) {
                    computeBounds(attackOffset, definition.sizeX, -101, rotation, definition.sizeY, chatOffset);

                    if (yawOffset != 0) {
                        model.setYaw(yawOffset);
                    }

                    if (pitch != 0) {
                        model.setRoll(pitch);
                    }

                    if (boundsRadius != 0) {
                        model.setPosition(0, boundsRadius, 0);
                        if (guard) {
                            computeBounds(getSize(token ^ 0x109e) << 378405767, 0, 102, rotation, 0, getSize(0) << -51964697);
                        }
                    }
                } else {
                    // Java keeps only the low five bits of an int shift count (378405767 & 31 and
                    // -51964697 & 31 are both 7), so both extents passed are getSize(0) << 7. For
                    // example, size 2 gives 256.
                    computeBounds(getSize(token ^ 0x109e) << 378405767, 0, 102, rotation, 0, getSize(0) << -51964697);
                }

                if (flag) {
                    model.fillRect(tintHue, renderMode, tintLightness, 0xff & yaw);
                }

                // Slot 1 is cleared when hidden is set or when either destIndex or moveDirection
                // is -1.
                if (hidden || destIndex == -1 || moveDirection == -1) {
                    models[1] = null;
                } else {
                    GraphicType invType = RenderHints.graphicTypes.get(destIndex, token - 4249);
                    // A mode-3 graphic on an actor with chat or attack offsets copies the body's
                    // yaw, roll and vertical offset and is built with all three low flag bits.
                    // Otherwise only the headingTarget (0x5) and destYaw (0x2) bits are added.
                    boolean isInv = (invType.mode == 3 && (chatOffset != 0 || attackOffset != 0));
                    int flags2 = origFlags;

                    if (!isInv) {
                        if (headingTarget != 0) {
                            flags2 |= 0x5;
                        }

                        if (destYaw != 0) {
                            flags2 |= 0x2;
                            if (guard) {
                                flags2 |= 0x7;
                            }
                        }
                    } else {
                        flags2 |= 0x7;
                    }

                    model = models[1] = invType.buildVariant((byte) -96, moveState, flags2, moveDirection, SceneRenderer2.cache, renderer, attackIndex);
                    if (model != null) {
                        if (destYaw != 0) {
                            // The shift count -2102190848 masks to 0, so this offsets y by
                            // -destYaw. For example, destYaw 20 gives setPosition(0, -20, 0).
                            model.setPosition(0, -destYaw << -2102190848, 0);
                        }

                        if (headingTarget != 0) {
                            // headingTarget is scaled by 2048 before setState; for example, 3
                            // gives 6144.
                            model.setState(2048 * headingTarget);
                        }

                        if (isInv) {
                            if (yawOffset != 0) {
                                model.setYaw(yawOffset);
                            }

                            if (pitch != 0) {
                                model.setRoll(pitch);
                            }

                            if (boundsRadius != 0) {
                                model.setPosition(0, boundsRadius, 0);
                                if (guard) {
                                    models[1] = null;
                                }
                            }
                        }
                    }
                }

                // Slot 3 mirrors slot 1 for the targetIndex graphic, using targetY in place of
                // headingTarget and destSpeed in place of destYaw.
                if (!hidden && targetIndex != -1 && targetDelta != -1) {
                    GraphicType inventory = RenderHints.graphicTypes.get(targetIndex, token - 4249);
                    boolean copy = (inventory.mode == 3 && (chatOffset != 0 || attackOffset != 0));
                    int targetFlags = origFlags;
                    l4:
                    {
                        // When copy is set, the low three bits are forced and the
                        // targetY/destSpeed bits are skipped, unless guard makes execution fall
                        // through.
                        if (copy) {
                            targetFlags |= 7;
                            if (!guard) {
                                break l4;
                            }
                        }
                        if (targetY != 0) {
                            targetFlags |= 0x5;
                        }

                        if (destSpeed != 0) {
                            targetFlags |= 0x2;
                        }
                    }

                    model = models[3] = inventory.buildBasic(targetDelta, renderer, ArgumentMath.mix(token, 27596), targetFlags, walkTimer, SceneRenderer2.cache, moveFlag);
                    if (model != null) {
                        if (destSpeed != 0) {
                            // The shift count 1037151200 masks to 0, so the y offset is simply
                            // -destSpeed.
                            model.setPosition(0, -destSpeed << 1037151200, 0);
                        }

                        if (targetY != 0) {
                            model.setState(2048 * targetY);
                        }

                        if (copy) {
                            if (yawOffset != 0) {
                                model.setYaw(yawOffset);
                            }

                            if (pitch != 0) {
                                model.setRoll(pitch);
                            }

                            if (boundsRadius != 0) {
                                model.setPosition(0, boundsRadius, 0);
                                if (guard) {
                                    models[3] = null;
                                }
                            }
                        }
                    }
                } else {
                    models[3] = null;
                }

                // Slot 2 is cleared on every successful build and refilled only while the
                // collision model is active.
                models[2] = null;

                if (!hidden && collision != null) {
                    // collision is active from startCycle up to, but not including, endCycle.
                    // Before startCycle this returns true with slot 2 empty. Once endCycle is
                    // reached, the field is dropped so later builds skip it.
                    if (collision.endCycle > ClientLoop.cycle) {
                        if (collision.startCycle > ClientLoop.cycle) {
                            return true;
                        }

                        // If this model cannot be built yet, the build still counts as a success
                        // and collision is kept for the next attempt.
                        ModelHandle modelD = collision.getModel(renderer, (byte) 0, origFlags | 0x7);

                        if (modelD == null) {
                            return true;
                        }

                        // The model is placed relative to the actor by subtracting its position
                        // from the collision offsets. It is turned by the negated heading wrapped
                        // with 0x3fff; for example, rotation 1000 gives 15384.
                        modelD.setPosition(-posX + collision.offsetX, collision.offsetY - posY, collision.offsetZ + -posZ);
                        if (rotation != 0) {
                            modelD.setState(0x3fff & -rotation);
                        }

                        models[2] = modelD;
                        if (!guard) {
                            return true;
                        }
                    }
                    collision = null;
                }

                return true;
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "bea.M(" + ((renderer != null) ? "{...}" : "null") + ',' + flags + ',' + token + ')');
        }
    }

    /**
     * Draws one hint-arrow model that points from the local player toward a target at horizontal
     * offset (dx, lod). Targets too close or beyond the squared cut-off bbox are skipped. A token
     * at or above -96 first calls getSize(28).
     */
    private final void drawSpotAnim(ModelHandle model, int dx, Transform view, Renderer renderer, int lod, int token, int modelId, int bbox) {
        try {
            animCount2++;

            if (token >= -96) {
                getSize(28);
            }

            // dist is the squared distance, so 16384 means 128 units. A bbox of 5760000
            // corresponds to 2400 units.
            int dist = lod * lod + dx * dx;

            if (dist < 16384 || dist > bbox) {
                return;
            }

            // 2607.5945876176133 equals 16384 / (2 * PI), which turns atan2's radians into
            // 16384ths of a turn before the 0x3fff wrap. For example, dx 100 and lod 0 give PI/2,
            // which becomes 4096.
            double d24 = 2607.5945876176133;
            ModelHandle model2 = ArrowModelBuilder.build(renderer, (int) (d24 * Math.atan2(dx, lod)) & 0x3fff, pitch, yawOffset, modelId, boundsRadius, true);

            if (model2 == null) {
                return;
            }

            // Smoothing is turned off only for this draw and set back to true straight after it.
            renderer.setSmooth(false);
            model2.prepare(view, (Light) null, 0);
            renderer.setSmooth(true);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "bea.B(" + ((model != null) ? "{...}" : "null") + ',' + dx + ',' + (((view != null) ? "{...}" : "null")) + ',' + (((renderer != null) ? "{...}" : "null")) + ',' + lod + ',' + token + ',' + modelId + ',' + bbox + ')');
        }
    }

    /**
     * Only b == 21 does anything. When dirty is set, the existing models go to updateModels
     * without rebuilding; otherwise buildModels with flags 0 must succeed first. All four slots
     * are nulled afterwards.
     */
    final void render(Renderer renderer, byte b) {
        try {
            if (b != 21)
                return;
            renderCallCount++;
            if (model2 == null)
                return;
            if (!dirty && !buildModels(renderer, 0, 4254))
                return;
            updateModels(dirty, (byte) 117, renderer, models);
            models[3] = models[2] = models[1] = models[0] = null;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "bea.H(" + ((renderer != null) ? "{...}" : "null") + ',' + b + ')');
        }
    }

    /**
     * Always returns -1. Any token other than -2102190848 calls getName with -127, which does not
     * call back here, so the pair cannot recurse.
     */
    final int getEntityIndex(int token) {
        try {
            tickCount2++;
            if (token != -2102190848)
                getName(false, -127);
            return -1;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "bea.BA(" + token + ')');
        }
    }

    /**
     * Builds prefix, icon name, short or full name, and suffix, in that order. Each table part is
     * indexed by nameIndex and skipped when its table is null. Any i other than -11076 first makes
     * one call with -11076, whose result is discarded.
     */
    final String getDisplayName(boolean levelFlag, int i) {
        boolean guard = client.reentryGuard;
        try {
            nameCount++;

            String result = "";

            if (i != -11076) {
                getDisplayName(false, -11076);
            }

            if (NamePrefixes.values != null) {
                result += NamePrefixes.values[nameIndex];
            }

            int[] flags;
            // The alternate icon table is used when flagByte is 1 and that table exists. Otherwise
            // the cached table is used, unless guard swaps in the alternate table anyway.
            if (flagByte != 1 || IconTables.alternateIcons == null) {
                flags = StatusTables.cachedFlags;
                if (guard) {
                    flags = IconTables.alternateIcons;
                }
            } else {
                flags = IconTables.alternateIcons;
            }

            // A -1 entry means no icon. When the loaded entry's code is not 115, the table entry
            // is set to -1 so later calls skip the load. With guard set, this also happens after a
            // successful append.
            l1:
            if (flags != null && flags[nameIndex] != -1) {
                SceneObjects entry = sw.y.loadModel(1, flags[nameIndex]);

                if (entry.code == 115) {
                    result += entry.getName((byte) 109, colourCount & 0xff);
                    if (!guard)
                        break l1;
                }

                vca.a(new Throwable(), "gdn1", (byte) 115);
                flags[nameIndex] = -1;
            }

            // If levelFlag is false, shortName is appended; if true, fullName is. With guard set,
            // a false levelFlag appends both.
            l2:
            {
                if (!levelFlag) {
                    result += shortName;
                    if (!guard) {
                        break l2;
                    }
                }

                result += fullName;
            }

            if (NameSuffixes.values != null) {
                result += NameSuffixes.values[nameIndex];
            }

            return result;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "bea.A(" + levelFlag + ',' + i + ')');
        }
    }

    /**
     * Handles a move to tile (i, x). It first clears animationId, destIndex and targetIndex when
     * their animation has replayMode 1, then either snaps with setPosition or queues a step with
     * shiftPath.
     */
    final void updatePosition(byte b, int	i, int flags, int x) {
        try {
            writeCount++;

            if (animationId != -1 && SceneRenderer2.cache.lookup(animationId, (byte) 13).replayMode == 1) {
                animationId = -1;
            }

            if (destIndex != -1) {
                GraphicType invType = RenderHints.graphicTypes.get(destIndex, 5);
                if (invType.flagged && invType.groupId != -1
                    && SceneRenderer2.cache.lookup(invType.groupId, (byte) 13).replayMode == 1) {
                    destIndex = -1;
                }
            }

            if (flags > -85)
                hitTest(null, 112, -102, 53);
            if (targetIndex != -1) {
                GraphicType frameType = RenderHints.graphicTypes.get(targetIndex, 5);
                if (frameType.flagged && frameType.groupId != -1
                    && SceneRenderer2.cache.lookup(frameType.groupId, (byte) 13).replayMode == 1)
                    targetIndex = -1;
            }
            targetSlot2 = -1;
            // A destination outside ModelLoader2.sceneWidth or MapSize.depth goes through
            // setPosition, which resets the path to that single tile.
            if (i < 0 || i >= ModelLoader2.sceneWidth || x < 0 || x >= MapSize.depth) {
                setPosition(i, x, 91);
                return;
            }
            // The new tile is queued only when the current path head lies inside the scene, with b
            // stored as the step type. b == 2 also calls Layout.drawSprite first. Otherwise the
            // actor snaps to the tile.
            if (pathX[0] >= 0 && pathX[0] < ModelLoader2.sceneWidth && pathZ[0] >= 0 && pathZ[0] < MapSize.depth) {
                if (b == 2)
                    Layout.drawSprite(this, x, i, (byte) 2, 99);
                shiftPath(i, -1, b, x);
                return;
            }
            setPosition(i, x, 110);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "bea.F(" + b + ',' + i + ',' + flags + ',' + x + ')');
        }
    }

    /**
     * Always throws: the IllegalStateException is caught by its own handler and rethrown wrapped
     * with the arguments. A token at or below 79 first sets moveState2 to -127.
     */
    final void throwError(int first, boolean bool, int token, int second, InterfaceComponent subWidget, int third, Renderer renderer) {
        try {
            throwCount++;
            if (token <= 79)
                moveState2 = -127;
            throw new IllegalStateException();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "bea.C(" + first + ',' + bool + ',' + token + ',' + second + ','
                + ((subWidget != null) ? "{...}" : "null") + ',' + third + ',' + (((renderer != null) ? "{...}" : "null")) + ')');
        }
    }

    /**
     * Builds the models with flags 2048 and renders them into a buffer from RenderFactory. Returns
     * null when there is no appearance or the body fails to build. Along the way it may draw a
     * ground sprite and, for the local player, the hint arrows, each with a narrowed renderer
     * range that is restored before the main render.
     */
    final RenderResult buildFrame(boolean bool, Renderer renderer) {
        boolean guard = client.reentryGuard;
        try {
            modelBuildCount++;

            if (model2 == null || !buildModels(renderer, 2048, 4254)) {
                return null;
            } else {
                // The view is rotated to the heading and moved to the actor's position. The
                // hint-arrow block replaces this and restores it afterwards.
                Transform view = renderer.getTransform();
                int modelOrient = movement.getPosition((byte) 79);

                view.setRotation(modelOrient);
                view.translate(posX, posY, posZ);

                // The original range ends are kept so that each temporary narrowing can be undone
                // exactly.
                float fov = renderer.getRangeStart();
                float prevFov = renderer.getRangeEnd();

                // The sprite needs the shadows preference, hasExtra on the definition, and either
                // no NPC redirect or a redirect whose definition has hasOverlay. Its frame comes
                // from the base animation when there is one, otherwise from the main animation.
                if (IntMap.preferences.showShadows && getLocDef(bool).hasExtra && (model2.redirectId == -1 || NpcTypeList.loader.forId(model2.redirectId, (byte) -103).hasOverlay)) {
                    RenderHints mask = ((animationId == -1 || idleFlag != 0) ? null : SceneRenderer2.cache.lookup(animationId, (byte) 13));
                    RenderHints baseAnimation = ((runFlag == -1 || hidden || (visible && mask != null)) ? null : SceneRenderer2.cache.getModel(runFlag, (byte) 13));

                    int angle = 0;

                    if (faceTarget != 0) {
                        angle = getTileEntity(117);
                    }

                    ModelHandle model2 = SpriteRenderer.buildSprite(240, 0, (byte) -127,
                        ((baseAnimation != null) ? hpTicks : idleFrame), models[0], modelOrient, angle, 160, yawOffset, renderer,
                        pitch, boundsRadius, 1, ((baseAnimation != null) ? baseAnimation : mask), 0);

                    if (model2 != null) {
                        // The range end is pulled in by 128 for this draw only.
                        renderer.setRange(fov, prevFov - 128.0F);
                        renderer.setSmooth(false);
                        model2.prepare(view, (Light) null, 0);
                        renderer.setSmooth(true);
                    }
                }

                // For hint arrows, the view keeps only the translation so the arrows are not
                // turned with the actor, and the range end is pulled in by 144.
                if (Login.localPlayer == this) {
                    renderer.setRange(fov, prevFov - 144.0F);
                    view.setTranslation(posX, posY, posZ);

                    // The arrows are walked from the last slot down to slot 0.
                    int i = ReferenceTable.hintArrows.length - 1;
                    if (guard || i >= 0) {
                        do {
                            HintArrow arrow = ReferenceTable.hintArrows[i];

                            if (arrow != null && arrow.modelId != -1) {
                                // Type 1 targets an NPC found by targetIndex. Type 2 targets tile
                                // coordinates with 64 added to each. Type 10 targets a player slot
                                // after a bounds check on targetIndex.
                                if (arrow.type == 1) {
                                    NpcNode npcNode = (NpcNode) DefinitionTable.npcNodes.get(0, arrow.targetIndex);

                                    if (npcNode != null) {
                                        Actor worldPoint = npcNode.npc;
                                        int xdist = (worldPoint.posX - Login.localPlayer.posX);
                                        int ydist = (worldPoint.posZ - Login.localPlayer.posZ);

                                        drawSpotAnim(models[0], xdist, view, renderer, ydist, -104, arrow.modelId, 5760000);
                                    }
                                }

                                if (arrow.type == 2) {
                                    int xdist = (64 + arrow.tileX) - Login.localPlayer.posX;
                                    int ydist = (arrow.tileY + 64) - Login.localPlayer.posZ;
                                    // 2070625543 & 31 is 7, so the cut-off is range << 7, compared
                                    // squared. For example, range 10 gives 1280 units and a bbox
                                    // of 1638400.
                                    int dist = arrow.range << 2070625543;

                                    drawSpotAnim(models[0], xdist, view, renderer, ydist, -102, arrow.modelId, dist * dist);
                                }

                                if (arrow.type == 10 && arrow.targetIndex >= 0 && PlayerList.players.length > arrow.targetIndex) {
                                    Entity worldPoint = PlayerList.players[arrow.targetIndex];
                                    if (worldPoint != null) {
                                        int xdist = (worldPoint.posX - Login.localPlayer.posX);
                                        int ydist = (worldPoint.posZ - Login.localPlayer.posZ);

                                        drawSpotAnim(models[0], xdist, view, renderer, ydist, -122, arrow.modelId, 5760000);
                                    }
                                }
                            }
                            i--;
                        } while (i >= 0);
                    }

                    view.setRotation(modelOrient);
                    view.translate(posX, posY, posZ);
                }

                if (!bool) {
                    turnTarget2 = 119;
                }

                renderer.setRange(fov, prevFov);

                // The buffer gets one slot per models entry. renderSet is used when there is no
                // renderState; otherwise renderBatch runs with a fresh handle. The last argument
                // is 1 only for the local player.
                RenderResult buffer = RenderFactory.acquireVertexBuffer(1, models.length);
                Model handle;
                if (renderState == null) {
                    renderer.renderSet(models, view, buffer.blockers, this == Login.localPlayer ? 1 : 0);
                    if (guard) {
                        handle = renderState.createHandle();
                        renderer.renderBatch(models, handle, view, buffer.blockers, this != Login.localPlayer ? 0 : 1);
                    }
                } else {
                    handle = renderState.createHandle();
                    renderer.renderBatch(models, handle, view, buffer.blockers, this != Login.localPlayer ? 0 : 1);
                }

                updateModels(false, (byte) 122, renderer, models);
                // renderOffset is copied from GlRenderState.offset only after the models have gone
                // through updateModels.
                renderOffset = GlRenderState.offset;
                models[3] = models[2] = models[1] = models[0] = null;
                return buffer;
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "bea.S(" + bool + ',' + (((renderer != null) ? "{...}" : "null")) + ')');
        }
    }

    /**
     * Returns fullName when full is true, otherwise shortName. An i of -91 or above first calls
     * getEntityIndex(-82).
     */
    final String getName(boolean full, int i) {
        try {
            if (i >= -91)
                getEntityIndex(-82);
            labelCount++;
            if (full)
                return fullName;
            else
                return shortName;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "bea.N(" + full + ',' + i + ')');
        }
    }

    /**
     * True only when dummy is 0 and an appearance has been decoded into model2.
     */
    final boolean hasModel(int dummy) {
        try {
            hasModelCount++;

            if (dummy != 0) {
                return false;
            } else if (model2 == null) {
                return false;
            } else {
                return true;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "bea.G(" + dummy + ')');
        }
    }

    /**
     * Returns skillLevel. Any i other than 108 first calls hasModel(94), whose false result is
     * dropped.
     */
    final int getTargetIndex(byte i) {
        try {
            if (i != 108)
                hasModel(94);
            levelCount++;
            return skillLevel;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "bea.RA(" + i + ')');
        }
    }

    /**
     * Returns heightLimit as set by the last successful buildModels. Any non-zero i returns 74
     * instead.
     */
    final int getHeight(int i) {
        try {
            hashCount++;
            if (i != 0)
                return 74;
            return heightLimit;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "bea.I(" + i + ')');
        }
    }

    /**
     * Resets the path to the single tile (x, y) and clears the step counters. It then centres the
     * world position on the footprint, at 128 units per tile plus 64 per unit of size. For
     * example, tile x 10 and size 1 give posX 1344.
     */
    final void setPosition(int x, int y, int dummy) {
        try {
            pathX[0] = x;
            lastMoveTime = 0;
            posCount++;
            moveTicks = 0;

            stepTimer = 0;

            pathZ[0] = y;

            int size = getSize(0);
            posX = pathX[0] * 64 * 2 + size * 64;
            // - -(size * 64) is the same as + size * 64.
            posZ = pathZ[0] * 64 * 2 - -(size * 64);

            // Only the local player marks the render buffer ready; any actor with a renderState
            // has it reset.
            if (this == Login.localPlayer) {
                RenderBufferReset.markReady(-8274);
            }

            if (renderState != null) {
                renderState.reset();
            }

            // A dummy below 53 also calls hasModel(-79), whose result is dropped.
            if (dummy >= 53) {
                return;
            }

            hasModel(-79);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "bea.K(" + x + ',' + y + ',' + dummy + ')');
        }
    }

    /**
     * Pushes tile (x, y) with step type b onto the front of the path and moves older steps back
     * one slot. lastMoveTime counts queued steps up to a cap of 9, so pathX, pathZ and pathType
     * need at least ten entries. For example, lastMoveTime 2 becomes 3, entries 2, 1 and 0 move to
     * 3, 2 and 1, and the new step goes to 0.
     */
    final void shiftPath(int x, int token, byte b, int y) {
        boolean guard = client.reentryGuard;
        try {
            if (lastMoveTime < 9) {
                lastMoveTime++;
            }

            resetCount2++;
            // lastMoveTime has already been raised, even when token is not -1 and no step is
            // stored.
            if (token != -1)
                return;

            int index = lastMoveTime;

            if (guard || index > 0) {
                do {
                    pathX[index] = pathX[index - 1];
                    pathZ[index] = pathZ[index - 1];
                    pathType[index] = pathType[index - 1];

                    index--;
                } while (index > 0);
            }

            pathX[0] = x;
            pathType[0] = b;
            pathZ[0] = y;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "bea.L(" + x + ',' + token + ',' + b + ',' + y + ')');
        }
    }

    /**
     * Decodes one appearance block from the start of buf and applies it: flags, size, names, 12
     * equipment slots, 5 colour choices, levels and extra equipment fields. Each read advances the
     * buffer, so the fields are taken strictly in this order.
     */
    final void decodeUpdate(PacketBuffer buf, byte b) {
        boolean guard = client.reentryGuard;
        try {
            buf.position = 0;
            readCount++;

            // Flags byte layout: bit 0 goes to flagByte, bit 1 means a separate short name
            // follows, bit 2 means hitCount2 is read as a short, bits 3 to 5 hold size minus 1,
            // and bits 6 and 7 hold nameIndex.
            int flags = buf.readUnsignedByte((byte) 76);

            flagByte = (byte) (flags & 0x1);

            boolean hasHeadIcon = (flags & 0x2) != 0;
            boolean male = (flags & 0x4) != 0;

            int x = super.getSize(0);

            // -943100221 & 31 is 3 and 1656049030 & 31 is 6. So flags 0x58 gives size 1 + 3 = 4
            // and nameIndex 1.
            setSize(1 + (flags >> -943100221 & 0x7), (byte) -1);
            nameIndex = (byte)((flags & 0xcc) >> 1656049030);

            // Both coordinates move by 64 units per change in size (both shift counts mask to 6),
            // which keeps the footprint centred as in setPosition. For example, going from size 1
            // to 3 adds 128.
            posX += (getSize(0) - x << 1981103462);

            if (b >= -51) {
                getName(false, 34);
            }

            posZ += (getSize(0) - x << 470881222);

            colourCount = buf.readByte(65280);

            anim = buf.readByte(65280);
            spotAnim = buf.readByte(65280);
            faceDirection = 0;

            int npcId = -1;
            int[] models = new int[12];

            int slot = 0;

            // Twelve equipment slots: a zero byte leaves the slot at 0. Otherwise a second byte
            // forms model = byte + (type << 8), since -1802823896 & 31 is 8.
            do {
                int type = buf.readUnsignedByte((byte) 118);

                l2:
                {
                    if (type == 0) {
                        models[slot] = 0;
                        if (!guard) {
                            break l2;
                        }
                    }

                    int model = buf.readUnsignedByte((byte) 75)
                        + (type << -1802823896);

                    // 65535 in slot 0 switches to an NPC redirect: the NPC id and face direction
                    // follow. Unless guard is set, the loop stops there and the remaining slots
                    // stay 0.
                    if (slot == 0 && model == 65535) {
                        npcId = buf.readUnsignedShort((byte) 105);
                        faceDirection = buf.readUnsignedByte((byte) 36);
                        if (!guard) {
                            break;
                        }
                    }

                    // Values from 32768 are mapped through EquipmentMapping and combined with
                    // 1073741824. An item whose renderAnim is non-zero sets faceDirection. Smaller
                    // values are stored as model - 256 combined with -2147483648.
                    if (model >= 32768) {
                        model = EquipmentMapping.ids[model - 32768];
                        models[slot] = BitOps.combine(1073741824, model);

                        int direction = DefinitionStore.itemLoader.forId(model, (byte) 79).renderAnim;
                        if (direction != 0) {
                            faceDirection = direction;
                            if (guard) {
                                models[slot] = BitOps.combine(model - 256, -2147483648);
                            }
                        }
                    } else {
                        models[slot] = BitOps.combine(model - 256,
                            -2147483648);
                    }
                }

                slot++;
            } while (slot < 12);

            int[] colours = new int[5];
            slot = 0;

            do {
                int variant = buf.readUnsignedByte((byte) 46);

                // An out-of-range choice falls back to 0, so TypeTable.colourOptions needs an
                // entry for each of the five slots.
                if (variant < 0 || (TypeTable.colourOptions[slot].length <= variant)) {
                    variant = 0;
                }

                colours[slot] = variant;
            } while (++slot < colours.length);

            skillLevel = buf.readUnsignedShort((byte) 88);
            fullName = buf.readString((byte) 94);

            if (!hasHeadIcon) {
                shortName = fullName;
                if (guard) {
                    shortName = buf.readString((byte) 100);
                }
            } else {
                shortName = buf.readString((byte) 100);
            }

            moveState2 = buf.readUnsignedByte((byte) 96);

            l3:
            {
                // With bit 2 set, hitCount2 is a short, overlayId is -1 and turnTarget2 copies
                // moveState2. Otherwise hitCount2 is 0, two bytes follow, and an overlay of 255
                // becomes -1. With guard set, both paths are read.
                if (male) {
                    hitCount2 = buf.readUnsignedShort((byte) 79);
                    overlayId = -1;
                    turnTarget2 = moveState2;
                    if (!guard) {
                        break l3;
                    }
                }

                hitCount2 = 0;
                turnTarget2 = buf.readUnsignedByte((byte) 53);

                if ((overlayId = buf.readUnsignedByte((byte) 71)) == 255) {
                    overlayId = -1;
                }
            }

            // An equipCount of 0 carries no extra fields and clears the actor from
            // AppearanceRegistry. Otherwise four shorts and a tint byte follow, and ClipState is
            // refreshed only if any of them or the count changed.
            int oldEquipCount = equipCount;
            equipCount = buf.readUnsignedByte((byte) 26);

            if (equipCount != 0) {
                int oldEquipIdA = equipIdA;
                int oldHeadIcon = headIcon;
                int oldEquipIdC = equipIdC;
                int oldLastRegionX = lastRegionX;
                int oldTint = tintColour;

                equipIdA = buf.readUnsignedShort((byte) 111);
                headIcon = buf.readUnsignedShort((byte) 96);
                equipIdC = buf.readUnsignedShort((byte) 89);
                lastRegionX = buf.readUnsignedShort((byte) 98);
                tintColour = buf.readUnsignedByte((byte) 105);

                if (oldEquipCount != equipCount || equipIdA != oldEquipIdA || headIcon != oldHeadIcon || equipIdC != oldEquipIdC || lastRegionX != oldLastRegionX || tintColour != oldTint) {
                    ClipState.refresh(this, (byte) 92);
                    if (guard)
                        AppearanceRegistry.clear(this, -19588);
                }
            } else {
                AppearanceRegistry.clear(this, -19588);
            }

            if (model2 == null) {
                model2 = new ColorVariant();
            }

            // The previous redirect id and colour indexes are read before configure runs.
            int oldNpcId = model2.redirectId;
            int[] oldColors = model2.slotIndexes;

            model2.configure(0, npcId, getTargetIndex((byte) 108), flagByte == 1, colours, models);

            // A new NPC redirect can change getSize, so the position is recomputed from the path
            // head with the same formula as setPosition.
            if (oldNpcId != npcId) {
                posX = pathX[0] * 2 * 64 - -(getSize(0) * 64);
                posZ = pathZ[0] * 2 * 64 - -(getSize(0) * 64);
            }

            // For the local player, the item model cache is cleared at the first colour that
            // differs from the previous ones.
            if (PlayerSession.localIndex == playerIndex && oldColors != null) {
                slot = 0;

                do {
                    if (colours[slot] != oldColors[slot]) {
                        DefinitionStore.itemLoader.clearModelCache((byte) -107);
                        if (!guard) {
                            break;
                        }
                    }
                } while (++slot < colours.length);
            }

            if (renderState != null) {
                renderState.reset();
            }

            // A run animation that the current definition does not contain is dropped together
            // with the visible flag.
            if (runFlag != -1 && visible && !getLocDef(true).containsAnimation(60, runFlag)) {
                runFlag = -1;
                visible = false;
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "bea.J(" + (((buf != null) ? "{...}" : "null")) + ',' + b + ')');
        }
    }

    /**
     * Always throws a wrapped IllegalStateException. An id other than 1 first calls getHeight(78).
     */
    final void fail(int id) {
        try {
            staticCounter++;
            if (id != 1)
                getHeight(78);
            throw new IllegalStateException();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "bea.D(" + id + ')');
        }
    }

    /**
     * Always returns null. When flag is true, hitTest runs first and its result is dropped.
     */
    final Collider getPath(boolean flag, Renderer renderer) {
        try {
            getCount2++;

            if (flag)
                hitTest(null, 12, -122, 85);

            return null;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "bea.R(" + flag + ',' + (((renderer != null) ? "{...}" : "null")) + ')');
        }
    }

    /**
     * Builds the models with flags 131072, places the view as buildFrame does, and reports whether
     * any slot's tryAttach accepts (cx, cy). Without guard the scan stops at the first hit.
     * Afterwards slots 0, 2, 3 and slot flags are cleared, so flags must be a valid index into
     * models.
     */
    final boolean hitTest(Renderer renderer, int cx, int cy, int flags) {
        boolean guard = client.reentryGuard;
        try {
            renderCount++;

            if (model2 != null && buildModels(renderer, 131072, 4254)) {
                Transform view = renderer.getTransform();
                view.setRotation(movement.getPosition((byte) 70));
                view.translate(posX, posY, posZ);

                boolean hit = false;
                int i = 0;

                do {
                    if (models[i] != null
                        && models[i].tryAttach(cx, cy, view, true)) {
                        hit = true;
                        if (!guard)
                            break;
                    }
                } while (++i < models.length);

                models[3] = null;
                models[2] = null;
                models[flags] = null;
                models[0] = null;
                return hit;
            } else {
                return false;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "bea.W(" + (((renderer != null) ? "{...}" : "null")) + ',' + cx + ',' + cy + ',' + flags + ')');
        }
    }

    /**
     * The size of an NPC redirect's definition overrides the inherited size. Any non-zero flags
     * calls render with b 43, which returns at once.
     */
    final int getSize(int flags) {
        try {
            sizeCount++;
            if (model2 != null && model2.redirectId != -1)
                return NpcTypeList.loader.forId(model2.redirectId, (byte) -103).size;

            if (flags != 0)
                render(null, (byte) 43);

            return super.getSize(flags);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "bea.LA(" + flags + ')');
        }
    }

    /**
     * Gives the decoded fields their starting values. Because equipCount starts at 0, the first
     * block with a non-zero equipCount always refreshes ClipState.
     */
    public Scene() {
        moveState2 = 0;
        colourCount = 0;
        overlayId = -1;
        visibleFlag = false;
        lastRegionX = -1;
        hidden = false;
        headIcon = -1;
        tintColour = 255;
        nameIndex = 0;
        equipCount = 0;
        spotAnim = -1;
        flagByte = 0;
        turnTarget2 = 0;
        hitCount2 = 0;
        equipIdC = -1;
        busyFlag = false;
        equipIdA = -1;
        targetSlot2 = -1;
        faceDirection = 0;
    }
}
