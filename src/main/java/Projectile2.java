/**
 * Models a projectile in the scene that flies from its spawn point to a target in a fixed number
 * of ticks, and holds static helpers for the client. The constructor places the projectile and
 * loads its animation sequence. aim turns the remaining ticks into per-tick velocities and, when
 * turnRate is not -1, a vertical arc. step then advances position, angles and animation frames,
 * and its first call sets launched so that later aim calls keep the current position. draw and
 * prepare build the posed model, store its measure() result and attach particle effects over the
 * tile bounds that syncPosition keeps. The static helpers draw a bordered filled ellipse, decode
 * bit-packed player movement, push lines into the message log and reset or clear shared static
 * state.
 */
final class Projectile2 extends SceneEntity {

    /**
     * Holds the value model.measure() returned in the last draw or prepare; it is -32768 until one
     * of them finds a model, and getResult returns it.
     */
    private int result;
    /**
     * Vertical acceleration per tick squared; aim sets it only when turnRate is not -1, and step
     * adds it to verticalSpeed.
     */
    private double acceleration;
    /**
     * The static fields named after a method are counters; the matching method increments its
     * counter when it runs.
     */
    static int resultCallCount;
    static int renderCallCount;
    int variant;
    /**
     * Pitch angle in 0..16383 units, recomputed by step and applied with rotateX before heading.
     */
    private int yaw;
    /**
     * Vertical velocity per tick; on the arc path step updates it every tick by the acceleration.
     */
    private double verticalSpeed;
    private double posY;
    /**
     * Ticks spent in the current animation frame; step subtracts each elapsed frame's duration
     * from it.
     */
    private int pathProgress;
    static int prepareCallCount;
    static int advanceCallCount;
    static int releaseCallCount;
    /**
     * Horizontal velocities per tick, set by aim and used by step and for heading.
     */
    private double velocityY;
    /**
     * A value of -1 gives a straight vertical line to the target; any other value gives a launch
     * angle and a constant-acceleration arc.
     */
    private int turnRate;
    /**
     * Subtracted from the tile height wherever the projectile sits on the terrain.
     */
    private int groundOffset;
    private double velocityX;
    static int syncCallCount;
    static int failCallCount;
    /**
     * Distance from the spawn point, along the direction to the target, at which aim places the
     * projectile before launch.
     */
    private int launchSpeed;
    static int queryCallCount;
    static int aimCallCount;
    static int spanCallCount;
    int extra;

    /**
     * Builds the model with flags 2048, poses it at the current position and angles, and draws it,
     * through the particle renderer's context when one exists. It then stores the model's
     * measure() value and passes 22543, the one guard value attachEffects acts on. It returns null
     * whether or not a model was built.
     */
    final DrawResult draw(boolean flag, GraphicsToolkit toolkit) {
        try {
            renderCallCount++;
            Model model = createModel(2048, toolkit, -1);
            if (null == model) {
                return null;
            }
            Transform transform = toolkit.getTransform();
            // Pitch is applied before heading, and the translate order (x, vertical, y) matches
            // how posZ holds height.
            transform.rotateX(yaw);
            transform.rotateY(heading);
            transform.translate((int) posX, (int) posZ, (int) posY);
            if (null == renderer) {
                model.render(transform, null, 0);
                if (client.reentryGuard) {
                    toolkit.drawModel(model, renderer.getContext(), transform, null, 0);
                }
            } else {
                toolkit.drawModel(model, renderer.getContext(), transform, null, 0);
            }
            result = model.measure();
            if (!flag) {
                posZ = -0.7156909135953453;
            }
            // Passing 22543 lets attachEffects go past its guard check and create or update the
            // particle renderer.
            attachEffects(model, 22543, toolkit);
            return null;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "tt.S(" + flag + ',' + (null != toolkit ? "{...}" : "null") + ')');
        }
    }

    /**
     * Releases the particle renderer when the object is garbage collected, so its resources go
     * even if release is never called.
     */
    protected final void finalize() {
        try {
            finalizeCount++;
            if (null == renderer) {
                return;
            }
            renderer.release();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "tt.finalize(" + ')');
        }
    }

    /**
     * Computes the per-tick velocities that carry the projectile to the target in the ticks left.
     * tick is the current tick and targetZ the target height. Before the first step it also
     * repositions the projectile at the launch point.
     */
    final void aim(int tick, int targetX, int targetZ, int targetY, int guard) {
        try {
            // Only before the first step: afterward step has moved the projectile, and resetting
            // it here would make it jump back.
            if (!launched) {
                // The launch point is launchSpeed units from spawn toward the target. With spawn
                // (0,0), target (300,400) and launchSpeed 50: distance is 500, so posX is 30 and
                // posY is 40.
                double dx = -spawnX + targetX;
                double dy = -spawnY + targetY;
                double distance = Math.sqrt(dy * dy + dx * dx);
                posX = launchSpeed * dx / distance + spawnX;
                posY = spawnY + dy * launchSpeed / distance;
                // Terrain-following projectiles start on the ground at this point less
                // groundOffset; the rest keep the spawn height.
                if (!terrainFollow) {
                    posZ = spawnZ;
                    if (client.reentryGuard) {
                        posZ = ((double) RegionData.getTileHeight(88, (int) posX, (int) posY, plane) - groundOffset);
                    }
                } else {
                    posZ = ((double) RegionData.getTileHeight(88, (int) posX, (int) posY, plane) - groundOffset);
                }
            }
            if (guard != 32355) {
                isFinished(-27);
            }
            aimCallCount++;
            // Ticks left including the current one. With lifetime 30 and tick 10 this is 21, so a
            // target 210 units away on X gives velocityX = 10.
            double remaining = -tick + (lifetime + 1);
            velocityX = (targetX - posX) / remaining;
            velocityY = (targetY - posY) / remaining;
            planarSpeed = Math.sqrt(velocityY * velocityY + velocityX * velocityX);
            if (-1 != turnRate) {
                // The launch angle is fixed only once, before launch; later calls keep
                // verticalSpeed and only solve for acceleration.
                if (!launched) {
                    verticalSpeed = -planarSpeed * Math.tan(0.02454369 * turnRate);
                }
                // Solves targetZ = posZ + v*t + a*t*t/2 for a at t = remaining, so the arc ends
                // exactly at target height when the ticks run out.
                acceleration = 2.0 * ((-posZ + targetZ) - remaining * verticalSpeed) / (remaining * remaining);
            } else {
                // Without an arc, height changes linearly and reaches targetZ in the same
                // remaining ticks.
                verticalSpeed = (-posZ + targetZ) / remaining;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "tt.N(" + tick + ',' + targetX + ',' + targetZ + ',' + targetY + ',' + guard + ')');
        }
    }

    /**
     * Restores shared client state to its defaults, but only when guard is 2048. Any other value,
     * such as the 68, 72, 113 or 124 passed elsewhere in this class, only increments the counter.
     */
    static final void resetStatics(int guard) {
        try {
            resetCallCount++;
            if (2048 != guard) {
                return;
            }
            // Clears the five flags in InputFlags.states.
            for (int index = 0; index < 5; index++) {
                InputFlags.states[index] = false;
            }
            GameMode.mode = 5;
            FocusState.focus = FocusDefaults.focus;
            SelectionState.index = -1;
            MenuState.menu = MenuDefaults.menu;
            OverlayState.overlay = OverlayDefaults.overlay;
            LayoutState.layout = LayoutDefaults.layout;
            ToolkitRef.active = ClientState.active;
            HoverState.index = -1;
            CounterState.count = 0;
            StyleState.style = StyleDefaults.style;
            TickState.ticks = 0;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "tt.L(" + guard + ')');
        }
    }

    /**
     * Advances the projectile by ticks. It sets launched, moves x and y linearly and moves height
     * by the arc, the line or the terrain. It then recomputes heading and pitch from the
     * velocities and moves the animation frames forward.
     */
    final void step(int guard, int ticks) {
        boolean reentryGuard = client.reentryGuard;
        try {
            advanceCallCount++;
            launched = true;
            posX += velocityX * ticks;
            posY += ticks * velocityY;
            if (!terrainFollow) {
                // ~turnRate != 0 means turnRate != -1. Height then follows the exact
                // constant-acceleration step, v*t + a*t*t/2, before the speed is updated, so the
                // arc aim computed is followed whatever the tick count.
                if (~turnRate != 0) {
                    posZ += ticks * verticalSpeed + ticks * (acceleration * 0.5 * ticks);
                    verticalSpeed += acceleration * ticks;
                }
                // ~turnRate == 0 means turnRate == -1, giving plain linear vertical motion.
                if (~turnRate == 0 || reentryGuard) {
                    posZ += verticalSpeed * ticks;
                    if (reentryGuard) {
                        posZ = ((double) RegionData.getTileHeight(94, (int) posX, (int) posY, plane) - groundOffset);
                    }
                }
            } else {
                posZ = ((double) RegionData.getTileHeight(94, (int) posX, (int) posY, plane) - groundOffset);
            }
            // Heading from the horizontal velocity, wrapped to 0..16383 by the mask, which applies
            // after the 8192 is added. Moving only along +Y gives atan2 = 0 and heading 8192.
            // Moving only along +X gives about 4096 + 8192 = 12288.
            heading = 8192 + (int) (2607.5945876176133 * Math.atan2(velocityX, velocityY)) & 0x3fff;
            // Pitch comes from vertical speed against horizontal speed, masked into the same
            // 0..16383 range.
            yaw = (int) (2607.5945876176133 * Math.atan2(verticalSpeed, planarSpeed)) & 0x3fff;
            if (path != null) {
                pathProgress += ticks;
                // Spends elapsed ticks frame by frame, so one large ticks value can pass several
                // frames.
                while (pathProgress > path.frameDurations[pathIndex]) {
                    pathProgress -= path.frameDurations[pathIndex];
                    pathIndex++;
                    // ~pathIndex <= ~length means pathIndex >= length. Going past the end jumps
                    // back by loopOffset. With 4 frames and loopOffset 2, index 4 becomes 2, and a
                    // result outside the array restarts at 0.
                    if (~pathIndex <= ~path.frames.length) {
                        pathIndex -= path.loopOffset;
                        if (pathIndex < 0 || pathIndex >= path.frames.length) {
                            pathIndex = 0;
                        }
                    }
                    // The frame after pathIndex, wrapped by loopOffset the same way. The check
                    // ~length >= ~nextIndex means nextIndex >= length, and -1 then marks that
                    // there is no next frame.
                    nextIndex = pathIndex + 1;
                    if (nextIndex >= path.frames.length) {
                        nextIndex -= path.loopOffset;
                        if (nextIndex < 0 || ~path.frames.length >= ~nextIndex) {
                            nextIndex = -1;
                        }
                    }
                }
            }
            if (guard == 2) {
                return;
            }
            turnRate = -4;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "tt.B(" + guard + ',' + ticks + ')');
        }
    }

    /**
     * Releases the particle renderer if one was created; attachEffects creates a new one on the
     * next draw that finds effects.
     */
    final void release(byte guard) {
        try {
            releaseCallCount++;
            if (null != renderer) {
                renderer.release();
            }
            int remainder = 3 % ((61 - guard) / 47);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "tt.O(" + guard + ')');
        }
    }

    /**
     * Sets the tile bounds to the single tile under the projectile, at 128 units per tile, so posY
     * 1000 gives tile 7. The Y bounds are set for every guard, and the X bounds only when guard is
     * -25405. attachEffects passes these bounds to the renderer.
     */
    final void syncPosition(int guard) {
        try {
            maxTileY = minTileY = (short) (int) (posY / 128.0);
            if (guard != -25405) {
                return;
            }
            syncCallCount++;
            maxTileX = minTileX = (short) (int) (posX / 128.0);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "tt.CA(" + guard + ')');
        }
    }

    // Draws an ellipse with a border of the given thickness, its inside filled with fillColor, row by row.
    static final void drawSpan(int borderColor, int radiusY, int thickness, int radiusX, byte guard, int fillColor, int centerY, int centerX) {
        try {
            spanCallCount++;
            int outerX = 0;
            int row = radiusY;
            int innerX = 0;
            int innerRadiusX = radiusX + -thickness;
            int innerRadiusY = radiusY + -thickness;
            int radiusXSq = radiusX * radiusX;
            int radiusYSq = radiusY * radiusY;
            int innerRadiusXSq = innerRadiusX * innerRadiusX;
            int innerRadiusYSq = innerRadiusY * innerRadiusY;
            // Java uses only the low five bits of an int shift count, so each of these six shifts
            // is by 1 (doubling) and the four quad shifts below are by 2 (times four).
            int doubleRadiusYSq = radiusYSq << 1073072897;
            int doubleRadiusXSq = radiusXSq << 57387681;
            int doubleInnerRadiusYSq = innerRadiusYSq << -965153983;
            int doubleInnerRadiusXSq = innerRadiusXSq << 1498272193;
            int doubleRadiusY = radiusY << 1635133313;
            int doubleInnerRadiusY = innerRadiusY << 1575861601;
            // Starting midpoint errors at x = 0, row = radius: the Error terms decide steps in x
            // and the RowError terms decide when to move to the next row. The inner set uses the
            // inner radii.
            int outerError = doubleRadiusYSq + radiusXSq * (1 - doubleRadiusY);
            int outerRowError = -((-1 + doubleRadiusY) * doubleRadiusXSq) + radiusYSq;
            int innerError = doubleInnerRadiusYSq + (1 - doubleInnerRadiusY) * innerRadiusXSq;
            int innerRowError = innerRadiusYSq - (-1 + doubleInnerRadiusY) * doubleInnerRadiusXSq;
            int remainder = -42 % ((-56 - guard) / 52);
            int quadRadiusXSq = radiusXSq << 929550626;
            int quadRadiusYSq = radiusYSq << -441820126;
            int quadInnerRadiusXSq = innerRadiusXSq << 1568489794;
            int quadInnerRadiusYSq = innerRadiusYSq << 1069591746;
            // The StepX increments grow by four times radiusY squared per x step, and the StepY
            // terms shrink by four times radiusX squared per row, keeping the errors exact without
            // multiplying in the loop.
            int outerErrorStepX = 3 * doubleRadiusYSq;
            int outerRowErrorStepY = (-3 + doubleRadiusY) * doubleRadiusXSq;
            int innerErrorStepX = 3 * doubleInnerRadiusYSq;
            int innerRowErrorStepY = (-3 + doubleInnerRadiusY) * doubleInnerRadiusXSq;
            int outerRowErrorStepX = quadRadiusYSq;
            int outerErrorStepY = quadRadiusXSq * (radiusY - 1);
            int innerRowErrorStepX = quadInnerRadiusYSq;
            int innerErrorStepY = (-1 + innerRadiusY) * quadInnerRadiusXSq;
            // The center row is drawn once before the loop, since the loop draws rows in mirrored
            // pairs and would draw it twice.
            if (VoxelBound.top <= centerY && centerY <= ClipBottom.y) {
                int[] pixels = PixelRows.rows[centerY];
                // Each column is clamped to ClipLeft..ClipRight, so a partly visible ellipse still
                // writes only inside the clip.
                int outerLeft = ErrorWrapper.clamp(-radiusX + centerX, ClipLeft.x, ClipRight.x, false);
                int outerRight = ErrorWrapper.clamp(centerX - -radiusX, ClipLeft.x, ClipRight.x, false);
                int innerLeft = ErrorWrapper.clamp(centerX - innerRadiusX, ClipLeft.x, ClipRight.x, false);
                int innerRight = ErrorWrapper.clamp(centerX + innerRadiusX, ClipLeft.x, ClipRight.x, false);
                // Draws the left border from the outer to the inner edge, the fill between the
                // inner edges and the right border from the inner to the outer edge.
                Screen.fillRow(26844, pixels, innerLeft, borderColor, outerLeft);
                Screen.fillRow(26844, pixels, innerRight, fillColor, innerLeft);
                Screen.fillRow(26844, pixels, outerRight, borderColor, innerRight);
            }
            // Each pass moves one row closer to the center and draws centerY - row and centerY +
            // row. With radius 0 the loop never runs and only the center row is drawn.
            while (row > 0) {
                // Rows farther from the center than the inner radius have no inside, so they are
                // drawn as one border span.
                boolean inner = innerRadiusY >= row;
                // Steps x while the outer error is negative, which means the curve is still flat
                // at this height.
                if (outerError < 0) {
                    while (outerError < 0) {
                        outerRowError += outerRowErrorStepX;
                        outerError += outerErrorStepX;
                        outerRowErrorStepX += quadRadiusYSq;
                        outerErrorStepX += quadRadiusYSq;
                        outerX++;
                    }
                }
                if (inner) {
                    // ~innerError > -1 means innerError < 0; the same flat-region stepping is
                    // applied to the inner ellipse.
                    if (~innerError > -1) {
                        while (~innerError > -1) {
                            innerError += innerErrorStepX;
                            innerRowError += innerRowErrorStepX;
                            innerErrorStepX += quadInnerRadiusYSq;
                            innerX++;
                            innerRowErrorStepX += quadInnerRadiusYSq;
                        }
                    }
                    // One more diagonal x step when the row error is still negative, before moving
                    // down a row.
                    if (~innerRowError > -1) {
                        innerError += innerErrorStepX;
                        innerRowError += innerRowErrorStepX;
                        innerRowErrorStepX += quadInnerRadiusYSq;
                        innerErrorStepX += quadInnerRadiusYSq;
                        innerX++;
                    }
                    innerRowError += -innerRowErrorStepY;
                    innerError += -innerErrorStepY;
                    innerRowErrorStepY -= quadInnerRadiusXSq;
                    innerErrorStepY -= quadInnerRadiusXSq;
                }
                // The same diagonal step for the outer ellipse; after it both errors move to the
                // next row.
                if (outerRowError < 0) {
                    outerError += outerErrorStepX;
                    outerRowError += outerRowErrorStepX;
                    outerErrorStepX += quadRadiusYSq;
                    outerX++;
                    outerRowErrorStepX += quadRadiusYSq;
                }
                outerRowError += -outerRowErrorStepY;
                outerError += -outerErrorStepY;
                row--;
                outerRowErrorStepY -= quadRadiusXSq;
                outerErrorStepY -= quadRadiusXSq;
                int topRow = centerY + -row;
                int bottomRow = row + centerY;
                // Skips the pair when both rows are outside the clip, i.e. bottomRow is above
                // VoxelBound.top or topRow is below ClipBottom.y. Each row is then checked on its
                // own below.
                if (VoxelBound.top <= bottomRow && ~ClipBottom.y <= ~topRow) {
                    int outerRight = ErrorWrapper.clamp(outerX + centerX, ClipLeft.x, ClipRight.x, false);
                    int outerLeft = ErrorWrapper.clamp(-outerX + centerX, ClipLeft.x, ClipRight.x, false);
                    // Outside the inner band the whole span is border color, and continue skips
                    // the three-part fill.
                    if (!inner) {
                        if (topRow >= VoxelBound.top) {
                            Screen.fillRow(26844, PixelRows.rows[topRow], outerRight, borderColor, outerLeft);
                        }
                        if (bottomRow <= ClipBottom.y) {
                            Screen.fillRow(26844, PixelRows.rows[bottomRow], outerRight, borderColor, outerLeft);
                        }
                        continue;
                    }
                    int innerRight = ErrorWrapper.clamp(centerX + innerX, ClipLeft.x, ClipRight.x, false);
                    int innerLeft = ErrorWrapper.clamp(centerX + -innerX, ClipLeft.x, ClipRight.x, false);
                    // ~topRow <= ~VoxelBound.top means topRow >= VoxelBound.top.
                    if (~topRow <= ~VoxelBound.top) {
                        int[] pixels = PixelRows.rows[topRow];
                        Screen.fillRow(26844, pixels, innerLeft, borderColor, outerLeft);
                        Screen.fillRow(26844, pixels, innerRight, fillColor, innerLeft);
                        Screen.fillRow(26844, pixels, outerRight, borderColor, innerRight);
                    }
                    if (bottomRow <= ClipBottom.y) {
                        int[] pixels = PixelRows.rows[bottomRow];
                        Screen.fillRow(26844, pixels, innerLeft, borderColor, outerLeft);
                        Screen.fillRow(26844, pixels, innerRight, fillColor, innerLeft);
                        Screen.fillRow(26844, pixels, outerRight, borderColor, innerRight);
                    }
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "tt.M(" + borderColor + ',' + radiusY + ',' + thickness + ',' + radiusX + ',' + guard + ',' + fillColor + ',' + centerY + ',' + centerX + ')');
        }
    }

    // Movement type: 0 idle or removal, 1 one-tile step, 2 two-tile step, 3 jump.
    static final void readUpdate(int guard, PacketBuffer buffer, int playerIndex) {
        boolean reentryGuard = client.reentryGuard;
        try {
            applyCallCount++;
            boolean deferred = buffer.readBits(guard - 1716555143, 1) == 1;
            if (deferred) {
                UpdateList.indices[UpdateCounter.count++] = playerIndex;
            }
            int type = buffer.readBits(592256579, 2);
            Player player = PlayerList.players[playerIndex];
            // Type 0: a deferred player only drops any pending step. Otherwise the player is
            // removed, and removing the local player is an error.
            if (type == 0) {
                if (deferred) {
                    player.hasPendingStep = false;
                } else {
                    if (~playerIndex == ~LocalPlayer.index) {
                        throw new RuntimeException("s:lr");
                    }
                    PlayerSnapshot snapshot = PlayerSnapshots.entries[playerIndex] = new PlayerSnapshot();
                    // Packs the plane and the absolute coordinates at 64-unit granularity. The
                    // shift counts reduce to 28, 6, 14 and 6, giving (plane << 28) + ((baseX + x)
                    // >> 6 << 14) + ((baseY + y) >> 6). Plane 1 at absolute (3200, 3200) gives (1
                    // << 28) + (50 << 14) + 50.
                    snapshot.packedPosition = (player.plane << 1439315260) + (RegionBaseX.value + player.pathX[0] >> -2025274330 << -626696818) - -(RegionBaseY.value - -player.pathY[0] >> -1924305274);
                    // A cached hash of -1 means none is stored, so the hash is computed from the
                    // appearance.
                    if (player.cachedAppearanceHash != -1) {
                        snapshot.appearanceHash = player.cachedAppearanceHash;
                        if (reentryGuard) {
                            snapshot.appearanceHash = player.appearance.hash((byte) 111);
                        }
                    } else {
                        snapshot.appearanceHash = player.appearance.hash((byte) 111);
                    }
                    snapshot.primaryLevel = player.primaryLevel;
                    snapshot.secondaryLevel = player.secondaryLevel;
                    // Releases the player's scene effects before dropping the reference, so they
                    // are not left behind.
                    if (player.pendingEffects > 0) {
                        SceneRelease.release(player, -19588);
                    }
                    PlayerList.players[playerIndex] = null;
                    // A further bit says whether to send event 37 for the removed player.
                    if (~buffer.readBits(guard ^ 0xaad0b589, 1) != -1) {
                        EventSender.send(37, playerIndex, buffer);
                    }
                }
            } else if (1 == type) {
                // Eight directions around the current tile: 0 (-1,-1), 1 (0,-1), 2 (+1,-1), 3
                // (-1,0), 4 (+1,0), 5 (-1,+1), 6 (0,+1), 7 (+1,+1). The tests of the form -n ==
                // ~direction mean direction == n-1.
                int direction = buffer.readBits(592256579, 3);
                int x = player.pathX[0];
                int y = player.pathY[0];
                if (direction == 0) {
                    x--;
                    y--;
                }
                if (direction == 1) {
                    y--;
                }
                if (direction == 2) {
                    y--;
                    x++;
                }
                if (-4 == ~direction) {
                    x--;
                }
                if (direction == 4) {
                    x++;
                }
                if (-6 == ~direction) {
                    y++;
                    x--;
                }
                if (-7 == ~direction) {
                    y++;
                }
                if (-8 == ~direction) {
                    y++;
                    x++;
                }
                if (deferred) {
                    player.pendingY = y;
                    player.hasPendingStep = true;
                    player.pendingX = x;
                } else {
                    player.updatePosition(MoveTypes.values[playerIndex], x, -113, y);
                }
            } else if (2 == type) {
                // Sixteen positions on the ring two tiles out. For example 0 is (-2,-2), 7 is
                // (-2,0), 8 is (+2,0) and 15 is (+2,+2). ~direction == -n again means direction ==
                // n-1.
                int direction = buffer.readBits(592256579, 4);
                int x = player.pathX[0];
                int y = player.pathY[0];
                if (~direction == -1) {
                    y -= 2;
                    x -= 2;
                }
                if (direction == 1) {
                    x--;
                    y -= 2;
                }
                if (direction == 2) {
                    y -= 2;
                }
                if (~direction == -4) {
                    y -= 2;
                    x++;
                }
                if (~direction == -5) {
                    y -= 2;
                    x += 2;
                }
                if (direction == 5) {
                    y--;
                    x -= 2;
                }
                if (~direction == -7) {
                    y--;
                    x += 2;
                }
                if (direction == 7) {
                    x -= 2;
                }
                if (direction == 8) {
                    x += 2;
                }
                if (direction == 9) {
                    x -= 2;
                    y++;
                }
                if (direction == 10) {
                    y++;
                    x += 2;
                }
                if (11 == direction) {
                    x -= 2;
                    y += 2;
                }
                if (-13 == ~direction) {
                    y += 2;
                    x--;
                }
                if (direction == 13) {
                    y += 2;
                }
                if (-15 == ~direction) {
                    y += 2;
                    x++;
                }
                if (-16 == ~direction) {
                    y += 2;
                    x += 2;
                }
                if (deferred) {
                    player.pendingY = y;
                    player.hasPendingStep = true;
                    player.pendingX = x;
                } else {
                    player.updatePosition(MoveTypes.values[playerIndex], x, -125, y);
                }
            } else if (buffer.readBits(592256579, 1) == 0) {
                int packed = buffer.readBits(592256579, 12);
                int planeDelta = packed >> -1986155574;
                int dx = 31 & packed >> -983985467;
                // ~dx < -16 means dx > 15, so 5-bit values 16..31 become -16..-1. For example 31
                // gives -1.
                if (~dx < -16) {
                    dx -= 32;
                }
                int dy = 31 & packed;
                if (dy > 15) {
                    dy -= 32;
                }
                int newX = player.pathX[0] - -dx;
                int newY = player.pathY[0] + dy;
                if (!deferred) {
                    player.updatePosition(MoveTypes.values[playerIndex], newX, -118, newY);
                    if (reentryGuard) {
                        player.hasPendingStep = true;
                        player.pendingY = newY;
                        player.pendingX = newX;
                    }
                } else {
                    player.hasPendingStep = true;
                    player.pendingY = newY;
                    player.pendingX = newX;
                }
                // The plane change adds modulo 4, so plane 3 plus delta 2 gives plane 1.
                player.plane = (byte) (planeDelta + player.plane & 3);
                // The local player's plane is mirrored into LocalPlane.value.
                if (~LocalPlayer.index == ~playerIndex) {
                    LocalPlane.value = player.plane;
                }
            } else {
                if (guard != -1986155574) {
                    resetStatics(68);
                }
                // A 1 reads a 30-bit long jump: plane change in the top bits (shift 28), then dx
                // (shift 14) and 14-bit dy.
                int packed = buffer.readBits(guard ^ 0xaad0b589, 30);
                int planeDelta = packed >> -1079549828;
                int dx = (0xffff6a0 & packed) >> 236450094;
                int dy = 16383 & packed;
                // The absolute coordinate wraps within 14 bits (0..16383) before the region base
                // is subtracted, so large offsets wrap around the map.
                int newX = RegionBaseX.value + player.pathX[0] + dx & 16383;
                newX -= RegionBaseX.value;
                int newY = (player.pathY[0] + RegionBaseY.value + dy & 16383) - RegionBaseY.value;
                if (deferred) {
                    player.hasPendingStep = true;
                    player.pendingX = newX;
                    player.pendingY = newY;
                    if (reentryGuard) {
                        player.updatePosition(MoveTypes.values[playerIndex], newX, -128, newY);
                    }
                } else {
                    player.updatePosition(MoveTypes.values[playerIndex], newX, -128, newY);
                }
                player.plane = (byte) (3 & player.plane + planeDelta);
                if (playerIndex == LocalPlayer.index) {
                    LocalPlane.value = player.plane;
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "tt.A(" + guard + ',' + (null != buffer ? "{...}" : "null") + ',' + playerIndex + ')');
        }
    }
    private int pathIndex = 0;

    /**
     * Poses the model like draw but builds it with flags 0 and does not draw it. It stores
     * measure() and attaches effects. Guard 21 gives 21 ^ 0x581a = 22543, the value attachEffects
     * acts on.
     */
    final void prepare(GraphicsToolkit toolkit, byte guard) {
        try {
            prepareCallCount++;
            if (guard != 21) {
                attachEffects(null, -104, null);
            }
            Model model = createModel(0, toolkit, -1);
            if (null == model) {
                return;
            }
            Transform transform = toolkit.getTransform();
            transform.rotateX(yaw);
            transform.rotateY(heading);
            transform.translate((int) posX, (int) posZ, (int) posY);
            result = model.measure();
            attachEffects(model, guard ^ 0x581a, toolkit);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "tt.H(" + (null != toolkit ? "{...}" : "null") + ',' + guard + ')');
        }
    }

    static BoundedCache cache = new BoundedCache(8, 14);
    static int bindCount;
    static int attachCallCount;
    private int definitionId;
    private double posX;
    private double planarSpeed;
    private boolean terrainFollow;
    int sourceIndex;
    static int finalizeCount;
    static int resetCallCount;
    static int applyCallCount;
    static int[] scratchIndices;
    private int nextIndex;
    static int checkCallCount;
    static int createCallCount;
    int lifetime;
    private boolean launched;
    private RenderHints path;
    private LevelState renderer;
    static int throwCallCount;
    static int finishCallCount;
    private double posZ;
    static int loadCallCount;
    static PingTask sharedMesh;
    private int heading;
    static int[] sharedTable;

    /**
     * Drops the static scratch array, shared mesh, shared table and cache. The resetStatics call
     * here does nothing but count, since 124 is not 2048.
     */
    public static void clearCaches(int guard) {
        try {
            scratchIndices = null;
            sharedMesh = null;
            sharedTable = null;
            if (guard != -3) {
                resetStatics(124);
            }
            cache = null;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "tt.K(" + guard + ')');
        }
    }

    /**
     * Splits text on newlines and pushes each part to the top of the message log, so the last part
     * ends up at index 0. The buffer is initialized first if it is not there yet.
     */
    static final void pushMessage(int guard, String text) {
        try {
            if (MessageBuffer.lines == null) {
                TargetValue.init(false);
            }
            loadCallCount++;
            String[] parts = ModelFlusher.split(guard + 1986155575, text, '\n');
            if (guard != -1986155574) {
                sharedMesh = null;
            }
            for (int partIndex = 0; partIndex < parts.length; partIndex++) {
                // Shifts existing lines down one slot. Once messageCount reaches lines.length - 1
                // it stops growing, and the oldest line past that count is overwritten.
                for (int slot = Screen.messageCount; slot > 0; slot--) {
                    MessageBuffer.lines[slot] = MessageBuffer.lines[-1 + slot];
                }
                MessageBuffer.lines[0] = parts[partIndex];
                if (Screen.messageCount < MessageBuffer.lines.length - 1) {
                    // ~scroll < -1 means scroll > 0. A scrolled view moves with the new line, so
                    // the lines it shows stay on screen.
                    if (~LineStats.scroll < -1) {
                        LineStats.scroll++;
                    }
                    Screen.messageCount++;
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "tt.F(" + guard + ',' + (null != text ? "{...}" : "null") + ')');
        }
    }

    /**
     * Returns true for any guard except 1, which counts the call and returns false.
     */
    final boolean isFinished(int guard) {
        try {
            if (guard != 1) {
                return true;
            }
            finishCallCount++;
            return false;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "tt.E(" + guard + ')');
        }
    }

    /**
     * Connects the model's particle emitters and effectors to this projectile's renderer. It acts
     * only when guard is 22543 and needs a non-null model.
     */
    private final void attachEffects(Model model, int guard, GraphicsToolkit toolkit) {
        try {
            attachCallCount++;
            ParticleEmitter[] emitters = model.getEmitters();
            if (guard != 22543) {
                return;
            }
            ParticleEffector[] effectors = model.getEffectors();
            // A renderer is created, or replaced when finished, only if the model has any emitters
            // or effectors; a projectile without effects never gets one.
            if ((null == renderer || renderer.finished) && (null != emitters || null != effectors)) {
                renderer = LevelState.create(ClientState.active);
            }
            if (null == renderer) {
                return;
            }
            renderer.update(toolkit, ClientState.active, emitters, effectors, false);
            // The area is the tile bounds syncPosition keeps.
            renderer.setArea(plane, minTileX, maxTileX, minTileY, maxTileY);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "tt.G(" + (null != model ? "{...}" : "null") + ',' + guard + ',' + (null != toolkit ? "{...}" : "null") + ')');
        }
    }

    /**
     * Returns the stored measure() value, -32768 before any successful draw or prepare.
     */
    final int getResult(int guard) {
        try {
            if (guard != 0) {
                resetStatics(113);
            }
            resultCallCount++;
            return result;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "tt.I(" + guard + ')');
        }
    }

    /**
     * Always ends by throwing, wrapped by ErrorWrapper with this method's tag.
     */
    final void fail(int guard) {
        try {
            failCallCount++;
            if (guard != 1) {
                scratchIndices = null;
            }
            throw new IllegalStateException();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "tt.D(" + guard + ')');
        }
    }

    /**
     * Like fail, always throws; the arguments only appear in the wrapped message.
     */
    final void abortWith(int x, boolean flag, int guard, int y, Viewport viewport, int z, GraphicsToolkit toolkit) {
        try {
            throwCallCount++;
            if (guard < 79) {
                sharedTable = null;
            }
            throw new IllegalStateException();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "tt.C(" + x + ',' + flag + ',' + guard + ',' + y + ',' + (null != viewport ? "{...}" : "null") + ',' + z + ',' + (null != toolkit ? "{...}" : "null") + ')');
        }
    }

    /**
     * Looks up the definition and builds its model posed at the current animation state:
     * pathProgress, pathIndex and nextIndex. guard -1 gives lookup key 5, the same key the
     * constructor uses.
     */
    private final Model createModel(int flags, GraphicsToolkit toolkit, int guard) {
        try {
            if (guard != -1) {
                isFinished(-88);
            }
            createCallCount++;
            return RenderHints.definitions.get(definitionId, 6 + guard).createModel((byte) -87, pathProgress, flags, pathIndex, SequenceCache.instance, toolkit, nextIndex);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "tt.J(" + flags + ',' + (null != toolkit ? "{...}" : "null") + ',' + guard + ')');
        }
    }

    /**
     * Always returns false; any guard other than 1 also runs aim with fixed values.
     */
    final boolean check(GraphicsToolkit toolkit, int x, int y, int guard) {
        try {
            checkCallCount++;
            if (guard != 1) {
                aim(-113, -122, 37, 68, -87);
            }
            return false;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "tt.W(" + (null != toolkit ? "{...}" : "null") + ',' + x + ',' + y + ',' + guard + ')');
        }
    }

    /**
     * Places the projectile at (x, y) at the tile height less groundOffset. The tile bounds passed
     * to the superclass use shift counts that reduce to 7, so x 1000 gives tile 7, matching
     * syncPosition's division by 128.
     */
    Projectile2(int definitionId, int plane, int x, int y, int groundOffset, int variant, int lifetime, int turnRate, int launchSpeed, int extra, int sourceIndex, boolean terrainFollow) {
        super(plane, x, -groundOffset + RegionData.getTileHeight(123, x, y, plane), y, x >> -717759929, x >> -769548601, y >> 996817607, y >> 492596135, false, (byte) 0);
        // These are set before the try block, so the animation starts at frame 0 with no next
        // frame and result is -32768 until the first measure.
        pathProgress = 0;
        nextIndex = -1;
        result = -32768;
        launched = false;
        try {
            this.definitionId = definitionId;
            this.launchSpeed = launchSpeed;
            launched = false;
            this.groundOffset = groundOffset;
            this.terrainFollow = terrainFollow;
            this.sourceIndex = sourceIndex;
            this.extra = extra;
            this.lifetime = lifetime;
            this.variant = variant;
            this.turnRate = turnRate;
            // A sequenceId of -1 means the definition has no animation, so path stays null and
            // step skips frame advancing.
            int sequenceId = RenderHints.definitions.get(this.definitionId, 5).sequenceId;
            if (sequenceId != -1) {
                path = SequenceCache.instance.lookup(sequenceId, (byte) 13);
            } else {
                path = null;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "tt.<init>(" + definitionId + ',' + plane + ',' + x + ',' + y + ',' + groundOffset + ',' + variant + ',' + lifetime + ',' + turnRate + ',' + launchSpeed + ',' + extra + ',' + sourceIndex + ',' + terrainFollow + ')');
        }
    }

    /**
     * Always returns null.
     */
    final Collider query(boolean flag, GraphicsToolkit toolkit) {
        try {
            queryCallCount++;
            if (flag) {
                resetStatics(72);
            }
            return null;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "tt.R(" + flag + ',' + (null != toolkit ? "{...}" : "null") + ')');
        }
    }
}
