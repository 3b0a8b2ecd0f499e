/**
 * Builds a composite model handle from a list of part ids and caches it under a hash of the ids,
 * the color slots and a flag; the class also holds static scene helpers. loadModel remaps modelIds
 * through an optional decoder's token list and turns render hints into flag bits. It then looks up
 * the hash from computeChecksum in Cache.cache, rebuilds only on a miss or a flag mismatch, and
 * returns null until every part is ready. The statics swap the active tile grid, clear tile
 * decorations, run a queued-entry pass, test flag bits and raise powers; reset, power and
 * isFlagged can also clear the shared cachedState. Each method wraps any RuntimeException with a
 * tag and its arguments before rethrowing.
 */
final class ModelLoader3 extends CanvasHandle {

    /**
     * Counts loadModel calls; it is incremented before any early return.
     */
    static int renderCount;
    /**
     * Counts flushQueue calls that get past the slot check.
     */
    static int loadCount;
    /**
     * Counts computeChecksum calls.
     */
    static int checksumCount;
    /**
     * Part ids indexed by the decoder's tokens; -1 marks an empty part that loading skips, and the
     * default is one empty part.
     */
    int[] modelIds;
    int[] slotIds = new int[1];

    /**
     * Switches the shared tile grid and ground array together so they stay paired: true picks
     * TextEntry.sceneTiles with client.spriteCache, and false picks Model2.tiles with
     * Constants.scenes.
     */
    static final void selectMode(boolean flag) {
        if (flag) {
            TileGrid.tiles = TextEntry.sceneTiles;
            Link.grounds = client.spriteCache;
        } else {
            TileGrid.tiles = Model2.tiles;
            Link.grounds = Constants.scenes;
        }
        // Layers.initCount follows the first dimension of whichever grid was chosen, so it must be
        // set after the swap.
        Layers.initCount = TileGrid.tiles.length;
    }

    public ModelLoader3() {
        modelIds = new int[]{-1};
    }

    /**
     * Returns a model for modelId, or null when level is 39 or below or any part is not loaded
     * yet, so callers must retry later. index selects a second entry of hints.packedIds, read
     * alongside the one at slot, and depth is passed on minus one when a hint-derived handle is
     * drawn.
     */
    final ModelHandle loadModel(int index, int modelId, boolean flag, byte level, int depth, Toolkit ctx,
            int flags, RenderHints hints, int slot, ColorVariant colors) {
        // The guard is read once, so the whole call sees one value.
        boolean reentryGuard = client.reentryGuard;
        try {
            renderCount++;

            int loadFlags = flags;
            int[] ids = modelIds;
            ModelHandle result = null;
            PropertyDecoder def = null;
            AnimationFrameSet cur = null, forward = null;
            boolean hasProp4 = false, hasProp9 = false, hasProp10 = false, hasProp11 = false;
            int offsetX = -1, offset6 = -1;
            int shaded = 0;
            if (modelId != -1) {
                // A pending decoder may supply a token list that remaps part ids; with modelId -1
                // the raw modelIds are used.
                def = ResourceLoader.pendingSlot.queueRequest(260522, modelId);
            }
            if (def != null && def.tokenList != null) {
                ids = new int[def.tokenList.length];
                // Each token indexes modelIds, and with the guard off any token below 0 or at
                // least modelIds.length gives -1. For example, modelIds {5,7} with tokens {1,3}
                // gives ids {7,-1}.
                for (int i = 0; ~def.tokenList.length < ~i; i++) {
                    int token = def.tokenList[i];
                    if ((~token > -1) || (~modelIds.length >= ~token)) {
                        ids[i] = -1;
                        if (reentryGuard) {
                            ids[i] = modelIds[token];
                        }
                    } else {
                        ids[i] = modelIds[token];
                    }
                }
            }
            // The level check comes after remapping, so low levels still do that work before
            // returning null.
            if (level <= 39) {
                return null;
            }
            // Hints always set bit 32 and add bits 128, 256, 512 and 1024 for occupied, blocked,
            // flagged and bridged results from the current region and, if used, the forward one.
            if (hints != null) {
                loadFlags |= 32;
                int curPacked = hints.packedIds[slot];
                // Each packed id keeps a region in its high 16 bits and an offset in its low 16;
                // the shift count reduces to 16 because Java masks int shifts to five bits. For
                // example, 0x00030005 gives region 3 and offset 5.
                int curRegion = curPacked >>> -48056048;
                offsetX = curPacked & 65535;
                cur = RegionCache.cache.lookupRegion(curRegion, false);
                // Flagged hints count only when the current region is found.
                if (cur != null) {
                    hasProp9 |= cur.isOccupied(offsetX, true);
                    hasProp10 |= cur.isBlocked((byte) 90, offsetX);
                    hasProp11 |= cur.isBridged(offsetX, (byte) 69);
                    hasProp4 |= hints.flagged;
                }
                // The second entry is read only when shading or overlays are on and index is
                // neither -1 nor past the end of packedIds; otherwise shaded stays 0.
                if ((hints.shaded || RenderSettings.overlaysEnabled) && ~index != 0
                        && ~hints.packedIds.length < ~index) {
                    shaded = hints.offsets[slot];
                    int forwardPacked = hints.packedIds[index];
                    int goals = forwardPacked >>> -1666484944;
                    offset6 = forwardPacked & 65535;
                    // When both entries share a region, the current one is reused and no second
                    // lookup is made.
                    if (goals != curRegion) {
                        forward = RegionCache.cache.lookupRegion(goals, false);
                    } else {
                        forward = cur;
                    }
                    if (forward != null) {
                        hasProp9 |= forward.isOccupied(offset6, true);
                        hasProp10 |= forward.isBlocked((byte) 58, offset6);
                        hasProp11 |= forward.isBridged(offset6, (byte) 69);
                    }
                }
                if (hasProp9) {
                    loadFlags |= 128;
                }
                if (hasProp10) {
                    loadFlags |= 256;
                }
                if (hasProp4) {
                    loadFlags |= 512;
                }
                if (hasProp11) {
                    loadFlags |= 1024;
                }
            }
            // The key covers the remapped ids, the color slots and the flag but not loadFlags;
            // flag differences are handled by the check below.
            long k = computeChecksum(flag, modelId, colors == null ? null : colors.slotIndexes, -20881, ids);
            if (Cache.cache != null) {
                result = (ModelHandle) Cache.cache.get(k, (byte) 102);
            }
            // A cached handle is reused only when ctx.mixFlags of its getOffsetX value and
            // loadFlags is 0; otherwise it is rebuilt with both flag sets combined.
            if (result == null || ~ctx.mixFlags(result.getOffsetX(), loadFlags) != -1) {
                if (result != null) {
                    loadFlags = ctx.combine(loadFlags, result.getOffsetX());
                }
                int attachFlags = loadFlags;
                boolean incomplete = false;
                // Every part is checked before any is built, so a partly loaded set returns null
                // having built nothing; -1 parts are skipped.
                for (int i = 0; ids.length > i; i++) {
                    if (~ids[i] != 0 && !DefinitionStore.modelStore.load(ids[i], (byte) 79).isReady(85, flag)) {
                        incomplete = true;
                    }
                }
                if (incomplete) {
                    return null;
                }
                Model2[] models = new Model2[ids.length];
                for (int i = 0; ~ids.length < ~i; i++) {
                    if (~ids[i] != 0) {
                        models[i] = DefinitionStore.modelStore.load(ids[i], (byte) 79).build(-122, flag);
                    }
                }
                // Each variant row holds a translation x, y, z and then a rotation x, y, z.
                // Rotation is applied first, and each is skipped when all three of its values are
                // 0.
                if (def != null && def.variantTable != null) {
                    for (int i = 0; i < def.variantTable.length; i++) {
                        if (def.variantTable[i] != null && (models[i] != null || reentryGuard)) {
                            int tx = def.variantTable[i][0];
                            int ty = def.variantTable[i][1];
                            int tz = def.variantTable[i][2];
                            int rx = def.variantTable[i][3];
                            int ry = def.variantTable[i][4];
                            int rz = def.variantTable[i][5];
                            if ((~rx != -1) || (~ry != -1) || (~rz != -1)) {
                                models[i].rotateVertices(rz, ry, 120, rx);
                            }
                            if ((tx != 0) || (~ty != -1) || (~tz != -1)) {
                                models[i].translateVertices(0, tz, ty, tx);
                            }
                        }
                    }
                }
                Model2 model = new Model2(models, models.length);
                // Colors set bit 16384 only on the flags given to createModel; the cached layer
                // and derive use loadFlags without it.
                if (colors != null) {
                    attachFlags |= 16384;
                }
                result = ctx.createModel(model, attachFlags, Matrix.identity, 64, 850);
                if (colors != null) {
                    // For each of the five color slots, an index past the end of its table leaves
                    // that bound unset.
                    for (int i = 0; i < 5; i++) {
                        if (~colors.slotIndexes[i] > ~DebugFlags.shiftTable[i].length) {
                            result.setBounds(AlphaBlitter.table[i],
                                    DebugFlags.shiftTable[i][colors.slotIndexes[i]]);
                        }
                        if (colors.slotIndexes[i] < TextDrawer.shortTable[i].length) {
                            result.setBounds(ParticleNode.particleSlots[i],
                                    TextDrawer.shortTable[i][colors.slotIndexes[i]]);
                        }
                    }
                }
                // Without a global cache, the handle is built fresh on every call.
                if (Cache.cache != null) {
                    result.setLayer(loadFlags);
                    Cache.cache.put(result, k, 93);
                }
            }
            // With hints and a found current region, a derived copy is drawn with both regions and
            // offsets and returned instead of the cached handle; the forward region may be null.
            if (hints != null && cur != null) {
                ModelHandle derived = result.derive((byte) 1, loadFlags, true);
                derived.drawFaceAt(0, forward, hints.flagged, 16384, cur,
                        offsetX, shaded, offset6, depth - 1);
                return derived;
            }
            return result;
        } catch (RuntimeException e) {
            // The message shows object arguments only as {...} or null.
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ib.G(").append(index).append(',').append(modelId).append(',').append(flag)
                    .append(',').append(level).append(',').append(depth).append(',')
                    .append(ctx != null ? "{...}" : "null").append(',').append(flags).append(',')
                    .append(hints != null ? "{...}" : "null").append(',').append(slot).append(',')
                    .append(colors != null ? "{...}" : "null").append(')').toString());
        }
    }

    /**
     * Always ends with cachedState null; a level of 89 or below first recurses once with 90, which
     * takes the same path.
     */
    public static void reset(byte level) {
        try {
            if (level <= 89) {
                reset((byte) 90);
            }
            cachedState = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("ib.H(").append(level).append(')').toString());
        }
    }

    /**
     * Computes base to the power exp by squaring, with int overflow wrapping; exp 0 or a negative
     * exp returns 1. For base 3 and exp 5: result 3, base 9, exp 2; then base 81, exp 1; it
     * returns 81 × 3 = 243.
     */
    static final int power(int code, int base, int exp) {
        try {
            // Any code other than 31354 also clears cachedState.
            if (code != 31354) {
                cachedState = null;
            }
            clearCount++;
            int result = 1;
            while (exp > 1) {
                if ((~(exp & 1) != -1)) {
                    result *= base;
                }
                exp >>= 1;
                base *= base;
            }
            if (exp == 1) {
                return base * result;
            }
            return result;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ib.J(").append(code).append(',').append(base).append(',').append(exp)
                    .append(')').toString());
        }
    }

    /**
     * Returns MapRenderer.entry and counts the call in resetCount.
     */
    static final SlotHeaders getTable(int key) {
        try {
            // The division throws when (key + 70) / 52 is 0, for keys -121 to -19, and the
            // ArithmeticException is wrapped below.
            int twilightZone = 112 / ((key - -70) / 52);
            resetCount++;
            return MapRenderer.entry;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("ib.A(").append(key).append(')').toString());
        }
    }

    static int resetCount;
    /**
     * Shared palette cleared by reset, by power with a code other than 31354 and by isFlagged with
     * a mode other than 14.
     */
    static Palette cachedState = new Palette(10, 2, 2, 0);
    /**
     * Counts power calls.
     */
    static int clearCount;
    /**
     * Counts isFlagged calls.
     */
    static int checkCount;

    static final int xor(int a, int b) {
        try {
            return a ^ b;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ib.B(").append(a).append(',').append(b).append(')').toString());
        }
    }

    /**
     * True when code has any bit of mask 458752, when RenderFlags.hasSmoothFlag accepts it, or
     * when LocDefinition.matchesFlags does.
     */
    static final boolean isFlagged(int bits, int code, byte mode) {
        try {
            checkCount++;
            if (mode != 14) {
                cachedState = null;
            }

            // The non-short-circuit | always calls hasSmoothFlag; matchesFlags runs only when both
            // earlier tests fail.
            if (!(~(458752 & code) != -1 | (RenderFlags.hasSmoothFlag(code,
                    (byte) 5, bits))) && !(LocDefinition.matchesFlags(16024, code, bits))) {
                return false;
            }
            return true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ib.I(").append(bits).append(',').append(code).append(',').append(mode)
                    .append(')').toString());
        }
    }

    /**
     * Does nothing unless slot is 0; then it plays the default sound, passes each kind-0 entry of
     * imageList to Rect.attachModel and closes any active session.
     */
    static final void flushQueue(int slot, boolean flag) {
        boolean reentryGuard = client.reentryGuard;
        try {
            Counters.callCount++;
            if (slot != 0) {
                return;
            }
            Sound.playSound(SoundBank.defaultSound, -10511);
            loadCount++;
            // slot is 0 here, so this is getEntry(-1), the same call used again after an unready
            // entry.
            ModelDef sound = (ModelDef) ImageInfo.imageList.getEntry(slot - 1);
            while (sound != null) {
                // An unready entry makes the walk fetch getEntry(-1) again, and the walk stops if
                // that returns null while the guard is off.
                if (!sound.isReady(0)) {
                    sound = (ModelDef) ImageInfo.imageList.getEntry(-1);
                    if (sound == null && !reentryGuard) {
                        break;
                    }
                }
                if (sound.kind == 0) {
                    Rect.attachModel(true, sound, (byte) 78, flag);
                }
                sound = (ModelDef) ImageInfo.imageList.nextEntry((byte) 95);
            }
            // The session is nulled after closing, so a later call will not close it again.
            if (SessionId.activeSession != null) {
                MessageDialog.closeSession(SessionId.activeSession, -9130);
                SessionId.activeSession = null;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ib.E(").append(slot).append(',').append(flag).append(')').toString());
        }
    }

    /**
     * Removes both decoration kinds from one tile and ignores an empty grid slot; which grid is
     * changed depends on the last selectMode call.
     */
    static final void clearTile(int x, int y, int plane) {
        Tile tile = TileGrid.tiles[x][y][plane];
        if (tile != null) {
            if (tile.wallDecoration != null) {
                tile.wallDecoration = null;
            }
            if (tile.altDecoration != null) {
                tile.altDecoration = null;
            }
        }
    }

    // Hashes the model id, the model ids, the color slots and the flag into a cache key.
    private final long computeChecksum(boolean flag, int modelId, int[] colorSlots, int marker, int[] ids) {
        // Starting from -1, data is folded one byte at a time as table[(crc ^ byte) & 255] ^ (crc
        // >>> 8); every odd shift count reduces to 8, since Java masks long shifts to six bits.
        try {
            checksumCount++;
            long[] crcTable = Base.crcTable;
            long crc = -1L;
            long mask = 255L;
            // Only the low two bytes of modelId enter the hash, the higher one first.
            crc = (crcTable[(int) ((crc ^ modelId >> -559942744) & 255L)])
                    ^ crc >>> 418110600;
            crc = (crcTable[(int) ((modelId ^ crc) & 255L)])
                    ^ crc >>> 768893768;
            // loadModel always passes -20881, so hashing continues; any other marker returns the
            // constant 110.
            if (marker != -20881) {
                return 110L;
            }
            // Each id adds four bytes, most significant first, so an empty part (-1) adds four
            // bytes of 255.
            for (int i = 0; ids.length > i; i++) {
                crc = (crcTable[(int) ((crc ^ (ids[i] >> 24)) & mask)]) ^ crc >>> 1193043400;
                crc = (crcTable[(int) (mask & (crc ^ (ids[i] >> 16)))]) ^ crc >>> -476149624;
                crc = (crcTable[(int) (mask & (crc ^ (ids[i] >> 8)))]) ^ crc >>> -216984376;
                crc = (crcTable[(int) ((crc ^ ids[i]) & 255L)]) ^ crc >>> -1813912696;
            }
            // Only the low byte of each of the five color slots is hashed.
            if (colorSlots != null) {
                for (int i = 0; i < 5; i++) {
                    crc = (crcTable[(int) (255L & (crc ^ (long) colorSlots[i]))])
                            ^ crc >>> 1036319048;
                }
            }
            // The flag is folded in last, as byte 0 or 1.
            return crcTable[(int) (mask & (crc ^ (!flag ? 0 : 1)))]
                    ^ crc >>> -1577202040;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ib.F(").append(flag).append(',').append(modelId).append(',')
                    .append(colorSlots != null ? "{...}" : "null").append(',').append(marker).append(',')
                    .append(ids != null ? "{...}" : "null").append(')').toString());
        }
    }
}
