/**
 * Builds and caches 3D models for a character appearance made of 12 packed equipment slots, five
 * recolour indexes, a mirrored flag and an optional transform key. configure, setSlot, setMirrored
 * and updateSlot change that state and recompute hashKey through computeHash. hashKey is the key
 * into the shared static and animated model caches. lookupOrBuild serves static models from the
 * slots, buildFromCache serves a static model made of just three items, and renderWithTransforms
 * serves animated ones with shield and weapon overrides, per-slot transforms and layered
 * animations. Each builder returns null while a needed part is not ready, and a set redirectId
 * hands the whole job to a redirect loader.
 */
final class ColorVariant {
    /**
     * Call counters, each incremented on entry to its matching method: lookupCalls by
     * lookupOrBuild, renderCalls by renderWithTransforms, buildCalls by buildFromCache, and so on.
     */
    static int bindCalls = 0;
    static int setSlotCalls = 0;
    static int setMirroredCalls = 0;
    static int renderCalls = 0;
    static int buildCalls = 0;
    static int lookupCalls = 0;
    static int configureCalls = 0;
    static int updateSlotCalls = 0;
    static int computeHashCalls = 0;
    /**
     * Cleared by resetStatics; no other method in this class reads or writes it.
     */
    static PoolEntry[] pool;
    /**
     * Id looked up in the TransformLoader by renderWithTransforms, with -1 meaning no transform.
     * Changing it through configure drops cachedTransforms, and its two low bytes feed the hash.
     */
    private int transformKey;
    /**
     * Five indexes, one per recolour part, each choosing an entry of
     * ColorDestinations.options[part] and TextureDestinations.shortTable[part]. An index at or
     * past that row's length leaves the part unrecoloured.
     */
    int[] slotIndexes;
    /**
     * Passed to every kit readiness check and kit load, and hashed as one final byte, so mirrored
     * and plain variants get different cache keys.
     */
    boolean mirrored;
    /**
     * When not -1, every builder except buildFromCache delegates to redirects.get(redirectId) and
     * skips the caches and slots entirely.
     */
    int redirectId = -1;
    /**
     * Twelve packed slot words: bit 30 marks a kit id, bit 31 (the sign bit) marks an item id, and
     * the low 30 bits hold the id. For example, item 500 is stored as 0x800001F4 and kit 7 as
     * 0x40000007. A word with neither bit set contributes no part.
     */
    private int[] slotFlags;
    /**
     * Result of computeHash over transformKey, slotFlags, slotIndexes and mirrored. It is the
     * static cache key and the starting key for animated lookups.
     */
    private long hashKey;
    /**
     * Animated cache key of the last model renderWithTransforms built and stored, used as a
     * fallback when a later build cannot finish.
     */
    private long cachedKey;
    /**
     * Per-slot 15-int matrices built during an animated build and passed to the slot animations.
     * They are set to null when transformKey changes, so they are rebuilt from the new table.
     */
    private int[][] cachedTransforms;

    static {
        // The instance built here is not kept in any field of this class.
        new LocalizedText("You appear to be telling someone your password - please don't!",
                "Willst du jemandem dein Passwort verraten? Das darfst du nicht! Falls das",
                "Il semble que vous r\u00e9v\u00e9liez votre mot de passe \u00e0 quelqu'un - ne faites jamais \u00e7a !",
                "Parece que voc\u00ea est\u00e1 revelando sua senha a algu\u00e9m. N\u00e3o fa\u00e7a isso!");
    }

    static int activeIndex = -1;
    /**
     * Shared buffer that bindTarget, setMirrored and resetStatics set to null under their mode
     * checks.
     */
    static DataBuffer scratchBuffer = new DataBuffer(54, 7);

    public ColorVariant() {
    }

    /**
     * Returns the static model for this appearance, optionally posed by one animation frame
     * blended toward nextFrame. It derives capability flags from the frames and reuses the
     * StaticModelCache entry under hashKey when the flags match. Otherwise it rebuilds the model
     * from kit and item parts, recolours it and stores it back. A null result means some part is
     * still loading.
     */
    final Model lookupOrBuild(int cycle, AnimationLoader animations, int frame, Renderer renderer, int baseFlags, Animation animation, KitLoader kits, int check, ItemLoader items, ModelRedirectLoader redirects, SceneContext context, int nextFrame) {
        // Snapshot of the global client.reentryGuard. When it is true, the labeled breaks below
        // are skipped, so the later branches of each block also run.
        boolean health = client.reentryGuard;
        try {
            ++lookupCalls;
            if (this.redirectId != -1) {
                return redirects.get(this.redirectId, (byte)-103).buildModel(animation, frame, renderer, nextFrame, cycle, animations, context, baseFlags, -144);
            } else {
                int flags = baseFlags;
                if (animation != null) {
                    boolean modifiesAlpha = false;
                    boolean modifiesVertices = false;
                    boolean usesShading = false;
                    boolean modifiesColors = false;
                    int unusedFrameId = -1;
                    int unusedNextFrameId = -1;
                    Object unusedFrameSet = null;
                    Object unusedNextFrameSet = null;
                    // Each frames entry packs a frame-set id in the high 16 bits and a frame id in
                    // the low 16 bits. For example, 0x00030005 gives frameSetId 3 and frameId 5.
                    int frameValue = animation.frames[frame];
                    // 32 is set for any animated request. 128, 256, 512 and 1024 below record
                    // whether a frame touches vertices, alpha, shading or colours, so the copied
                    // model keeps the data the animation needs.
                    flags |= 32;
                    // Int shifts use only the low five bits of their count, so this shift is by
                    // 16.
                    int frameSetId = frameValue >>> -1735738512;
                    FrameSet frameSet = animations.getFrameSet(frameSetId, false);
                    int frameId = frameValue & '\uffff';
                    if (frameSet != null) {
                        modifiesVertices |= frameSet.modifiesVertices(frameId, true);
                        modifiesAlpha |= frameSet.modifiesAlpha((byte)110, frameId);
                        modifiesColors |= frameSet.modifiesColors(frameId, (byte)69);
                        usesShading |= animation.usesShading;
                    }

                    // The next frame only counts when tweening is on for this animation (or forced
                    // globally) and its index lies inside frames; otherwise only the current frame
                    // shapes the flags.
                    if ((animation.tweened || AnimationSettings.forceTweening) && nextFrame != -1 && nextFrame < animation.frames.length) {
                        int nextFrameValue = animation.frames[nextFrame];
                        int nextFrameSetId = nextFrameValue >>> -1536538192;
                        FrameSet nextFrameSet;
                        // A matching set id reuses the set already loaded instead of looking it up
                        // again.
                        if (frameSetId != nextFrameSetId) {
                            nextFrameSet = animations.getFrameSet(nextFrameSetId, false);
                        } else {
                            nextFrameSet = frameSet;
                        }

                        int nextFrameId = nextFrameValue & '\uffff';
                        if (nextFrameSet != null) {
                            modifiesVertices |= nextFrameSet.modifiesVertices(nextFrameId, true);
                            modifiesAlpha |= nextFrameSet.modifiesAlpha((byte)81, nextFrameId);
                            modifiesColors |= nextFrameSet.modifiesColors(nextFrameId, (byte)69);
                        }
                    }

                    if (modifiesVertices) {
                        flags |= 128;
                    }

                    if (modifiesAlpha) {
                        flags |= 256;
                    }

                    if (usesShading) {
                        flags |= 512;
                    }

                    if (modifiesColors) {
                        flags |= 1024;
                    }
                }

                Model model;
                // The cache is static and used by every instance, so each get and put is made
                // under the cache object's own lock.
                synchronized(StaticModelCache.cache) {
                    model = (Model)StaticModelCache.cache.get(this.hashKey, (byte)47);
                }

                // A cached model whose flags, read through getOffsetX(), differ from the requested
                // ones per compareFlags is rebuilt. mergeFlags combines the requested flags with
                // the cached model's before the rebuild.
                if (model == null || renderer.compareFlags(model.getOffsetX(), flags) != 0) {
                    if (model != null) {
                        flags = renderer.mergeFlags(flags, model.getOffsetX());
                    }

                    int buildFlags = flags;
                    boolean missing = false;
                    // This first pass only checks readiness, so nothing is loaded unless all
                    // twelve slots can be built. A single missing part makes the method return
                    // null, and the caller can ask again later.
                    for (int slot = 0; slot < 12; ++slot) {
                        int slotFlag = this.slotFlags[slot];
                        checkSlot: {
                            // Bit 30 marks a kit slot; masking with 1073741823 strips both marker
                            // bits to leave the id.
                            if ((slotFlag & 1073741824) != 0) {
                                if (kits.get(slotFlag & 1073741823, (byte)79).isModelReady(this.mirrored, check - 9701)) {
                                    break checkSlot;
                                }

                                missing = true;
                                if (!health) {
                                    break checkSlot;
                                }
                            }

                            // Bit 31 marks an item slot; an item that is not ready also counts as
                            // missing.
                            if ((slotFlag & Integer.MIN_VALUE) != 0 && !items.get((byte)48, slotFlag & 1073741823).isModelReady(check ^ 0xffffda55)) {
                                missing = true;
                            }
                        }
                    }

                    if (missing) {
                        return null;
                    }

                    // The second pass loads the parts. Null parts are skipped and partCount keeps
                    // the array packed, so new ModelData sees only the filled prefix.
                    ModelData[] parts = new ModelData[12];
                    int partCount = 0;
                    for (int slot = 0; slot < 12; ++slot) {
                        int slotFlag = this.slotFlags[slot];
                        collectSlot: {
                            if ((slotFlag & 1073741824) != 0) {
                                ModelData part = kits.get(1073741823 & slotFlag, (byte)79).loadModel(this.mirrored, check - 24455);
                                if (part == null) {
                                    break collectSlot;
                                }

                                // With the guard set, a kit slot goes on to the item check and may
                                // add an item part as well.
                                parts[partCount++] = part;
                                if (!health) {
                                    break collectSlot;
                                }
                            }

                            if ((Integer.MIN_VALUE & slotFlag) != 0) {
                                ModelData part = items.get((byte)46, slotFlag & 1073741823).loadModel(-127);
                                if (part != null) {
                                    parts[partCount++] = part;
                                }
                            }
                        }
                    }

                    // The build receives flags plus 16384, while setLayer below is called with
                    // flags without it.
                    model = renderer.createTexture(new ModelData(parts, partCount), 16384 | buildFlags, Renderer.errorCount, 64, 768);

                    // Five recolour passes: ColorSources.table[part] and
                    // TextureSources.table[part] are each paired with the destination picked by
                    // slotIndexes[part]. The length test skips any index outside the destination
                    // row.
                    for (int part = 0; part < 5; ++part) {
                        if (this.slotIndexes[part] < ColorDestinations.options[part].length) {
                            model.setBounds(ColorSources.table[part], ColorDestinations.options[part][this.slotIndexes[part]]);
                        }

                        // ~a < ~b is the same test as a > b, so this checks
                        // shortTable[part].length > slotIndexes[part]. With length 4 and index 4,
                        // both sides are -5, the test fails and the call is skipped.
                        if (~TextureDestinations.shortTable[part].length < ~this.slotIndexes[part]) {
                            model.setBounds(TextureSources.table[part], TextureDestinations.shortTable[part][this.slotIndexes[part]]);
                        }
                    }

                    model.setLayer(flags);
                    synchronized(StaticModelCache.cache) {
                        StaticModelCache.cache.put(model, this.hashKey, -97);
                    }
                }

                // Without an animation, the returned object is the very one held in the cache.
                // With an animation, a copy carrying flags is handed to animation.apply instead.
                if (animation == null) {
                    return model;
                } else {
                    model = model.copy((byte)4, flags, true);
                    Model result = animation.apply(65535, cycle, baseFlags, frame, model, nextFrame);
                    if (check != 9701) {
                        this.setMirrored(true, -36);
                    }

                    return result;
                }
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "co.I(" + cycle + ',' + (animations != null ? "{...}" : "null") + ',' + frame + ',' + (renderer != null ? "{...}" : "null") + ',' + baseFlags + ',' + (animation != null ? "{...}" : "null") + ',' + (kits != null ? "{...}" : "null") + ',' + check + ',' + (items != null ? "{...}" : "null") + ',' + (redirects != null ? "{...}" : "null") + ',' + (context != null ? "{...}" : "null") + ',' + nextFrame + ')');
        }
    }

    /**
     * Returns the animated model for this appearance, combining per-slot animations from
     * slotStates with a primary and a secondary animation. It may override the shield and weapon
     * slots from the primary animation and looks up AnimatedModelCache under the adjusted key.
     * During a build it applies the transform table to each slot's part, then plays the slot,
     * primary and secondary frames on a copy. cacheResult decides whether a fresh build is stored;
     * null means neither a new model nor the last cached one is usable.
     */
    final Model renderWithTransforms(int primaryCycle, AnimationState[] slotStates, ItemLoader items, TransformLoader transforms, int primaryNextFrame, int baseFlags, int secondaryNextFrame, Animation secondaryAnimation, boolean cacheResult, KitLoader kits, Animation primaryAnimation, AnimationLoader animations, int secondaryFrame, byte check, SceneContext context, ModelRedirectLoader redirects, int secondaryCycle, Renderer renderer, int primaryFrame) {
        boolean health = client.reentryGuard;
        try {
            ++renderCalls;
            if (this.redirectId != -1) {
                return redirects.get(this.redirectId, (byte)-103).renderModel(renderer, primaryFrame, secondaryFrame, secondaryAnimation, animations, 0, primaryNextFrame, secondaryNextFrame, primaryAnimation, transforms, secondaryCycle, primaryCycle, slotStates, baseFlags, context);
            }

            int flags = baseFlags;
            long key = this.hashKey;
            // effectiveFlags starts as the variant's own array and is copied before any override
            // writes to it, so slotFlags itself stays unchanged.
            int[] effectiveFlags = this.slotFlags;
            if (primaryAnimation != null && (primaryAnimation.shieldOverride >= 0 || primaryAnimation.weaponOverride >= 0)) {
                effectiveFlags = new int[12];
                for (int slot = 0; slot < 12; ++slot) {
                    effectiveFlags[slot] = this.slotFlags[slot];
                }

                // shieldOverride targets slot 5 and weaponOverride targets slot 3. 65535 empties
                // the slot, and any other non-negative value places that kit id.
                if (primaryAnimation.shieldOverride >= 0) {
                    if (primaryAnimation.shieldOverride != 65535) {
                        effectiveFlags[5] = BitUtil.or(primaryAnimation.shieldOverride, 1073741824);
                        // The shield word is XORed into the high 32 bits of the key and the weapon
                        // word into the low bits, so each override yields its own cache key;
                        // emptying a slot flips that half instead. For example, shield kit 10
                        // gives the word 0x4000000A, so key ^= 0x4000000A00000000.
                        key ^= (long)effectiveFlags[5] << 32;
                        if (health) {
                            key ^= -4294967296L;
                            effectiveFlags[5] = 0;
                        }
                    } else {
                        key ^= -4294967296L;
                        effectiveFlags[5] = 0;
                    }
                }

                if (primaryAnimation.weaponOverride >= 0) {
                    if (primaryAnimation.weaponOverride != 65535) {
                        effectiveFlags[3] = BitUtil.or(1073741824, primaryAnimation.weaponOverride);
                        key ^= (long)effectiveFlags[3];
                        if (health) {
                            key ^= 4294967295L;
                            effectiveFlags[3] = 0;
                        }
                    } else {
                        key ^= 4294967295L;
                        effectiveFlags[3] = 0;
                    }
                }
            }

            boolean modifiesAlpha = false;
            int opaqueCheck = -76 / ((8 - check) / 51);
            boolean modifiesVertices = false;
            boolean modifiesColors = false;
            boolean animated = primaryAnimation != null || secondaryAnimation != null;
            // A null slotStates means there are no per-slot animations.
            int slotCount = slotStates == null ? 0 : slotStates.length;

            // with the guard flag set the first slot is visited even when there are none
            for (int slot = 0; slot < slotCount || health && slot == 0; ++slot) {
                // CurrentFrameSets, CurrentFrames, FrameLengths, FrameCycles, NextFrameSets,
                // NextFrames and SlotAnimations are static scratch arrays indexed by slot. They
                // carry this pass's results to the apply loop further down.
                CurrentFrameSets.bySlot[slot] = null;
                slotBlock: {
                    if (slotStates[slot] != null) {
                        Animation slotAnimation = animations.getAnimation(slotStates[slot].animationId, (byte)13);
                        // A slot animation without frames leaves that slot's frame set null, so
                        // the apply loop skips it.
                        if (slotAnimation.frames != null) {
                            SlotAnimations.bySlot[slot] = slotAnimation;
                            animated = true;
                            int frame = slotStates[slot].frame;
                            int nextFrame = slotStates[slot].nextFrame;
                            int frameValue = slotAnimation.frames[frame];
                            CurrentFrameSets.bySlot[slot] = animations.getFrameSet(frameValue >>> 16, false);
                            int frameId = frameValue & '\uffff';
                            CurrentFrames.bySlot[slot] = frameId;
                            if (CurrentFrameSets.bySlot[slot] != null) {
                                modifiesVertices |= CurrentFrameSets.bySlot[slot].modifiesVertices(frameId, true);
                                modifiesAlpha |= CurrentFrameSets.bySlot[slot].modifiesAlpha((byte)84, frameId);
                                modifiesColors |= CurrentFrameSets.bySlot[slot].modifiesColors(frameId, (byte)69);
                            }

                            // Without tweening or a valid next frame, the slot plays a single
                            // frame: length and cycle 0, no next set, and next frame -1.
                            if (!slotAnimation.tweened && !AnimationSettings.forceTweening || nextFrame == -1 || slotAnimation.frames.length <= nextFrame) {
                                FrameLengths.bySlot[slot] = 0;
                                FrameCycles.bySlot[slot] = 0;
                                NextFrameSets.bySlot[slot] = null;
                                NextFrames.bySlot[slot] = -1;
                                if (!health) {
                                    break slotBlock;
                                }
                            }

                            FrameLengths.bySlot[slot] = slotAnimation.frameLengths[frame];
                            FrameCycles.bySlot[slot] = slotStates[slot].frameCycle;
                            int nextFrameValue = slotAnimation.frames[nextFrame];
                            NextFrameSets.bySlot[slot] = animations.getFrameSet(nextFrameValue >>> 16, false);
                            int nextFrameId = nextFrameValue & '\uffff';
                            NextFrames.bySlot[slot] = nextFrameId;
                            if (NextFrameSets.bySlot[slot] != null) {
                                modifiesVertices |= NextFrameSets.bySlot[slot].modifiesVertices(nextFrameId, true);
                                modifiesAlpha |= NextFrameSets.bySlot[slot].modifiesAlpha((byte)-68, nextFrameId);
                                modifiesColors |= NextFrameSets.bySlot[slot].modifiesColors(nextFrameId, (byte)69);
                            }
                        }
                    }
                }
            }

            int primaryFrameId = -1;
            int primaryNextFrameId = -1;
            int primaryFrameLength = 0;
            FrameSet primaryFrameSet = null;
            FrameSet primaryNextFrameSet = null;
            int secondaryFrameId = -1;
            int secondaryNextFrameId = -1;
            int secondaryFrameLength = 0;
            FrameSet secondaryFrameSet = null;
            FrameSet secondaryNextFrameSet = null;
            // Any slot animation also sets animated, which brings in flag 0x20 and the modify
            // flags even when both main animations are null.
            if (animated) {
                if (primaryAnimation != null) {
                    int frameValue = primaryAnimation.frames[primaryFrame];
                    int frameSetId = frameValue >>> 16;
                    primaryFrameId = frameValue & '\uffff';
                    primaryFrameSet = animations.getFrameSet(frameSetId, false);
                    if (primaryFrameSet != null) {
                        modifiesVertices |= primaryFrameSet.modifiesVertices(primaryFrameId, true);
                        modifiesAlpha |= primaryFrameSet.modifiesAlpha((byte)-97, primaryFrameId);
                        modifiesColors |= primaryFrameSet.modifiesColors(primaryFrameId, (byte)69);
                    }

                    if ((primaryAnimation.tweened || AnimationSettings.forceTweening) && primaryNextFrame != -1 && primaryNextFrame < primaryAnimation.frames.length) {
                        // frameLengths is read only when tweening, so primaryFrameLength stays 0
                        // for an untweened animation.
                        primaryFrameLength = primaryAnimation.frameLengths[primaryFrame];
                        int nextFrameValue = primaryAnimation.frames[primaryNextFrame];
                        int nextFrameSetId = nextFrameValue >>> 16;
                        primaryNextFrameId = nextFrameValue & '\uffff';
                        primaryNextFrameSet = nextFrameSetId != frameSetId ? animations.getFrameSet(nextFrameSetId, false) : primaryFrameSet;
                        if (primaryNextFrameSet != null) {
                            modifiesVertices |= primaryNextFrameSet.modifiesVertices(primaryNextFrameId, true);
                            modifiesAlpha |= primaryNextFrameSet.modifiesAlpha((byte)-44, primaryNextFrameId);
                            modifiesColors |= primaryNextFrameSet.modifiesColors(primaryNextFrameId, (byte)69);
                        }
                    }
                }

                flags |= 0x20;
                if (secondaryAnimation != null) {
                    int frameValue = secondaryAnimation.frames[secondaryFrame];
                    int frameSetId = frameValue >>> 16;
                    secondaryFrameId = frameValue & '\uffff';
                    secondaryFrameSet = animations.getFrameSet(frameSetId, false);
                    if (secondaryFrameSet != null) {
                        modifiesVertices |= secondaryFrameSet.modifiesVertices(secondaryFrameId, true);
                        modifiesAlpha |= secondaryFrameSet.modifiesAlpha((byte)-121, secondaryFrameId);
                        modifiesColors |= secondaryFrameSet.modifiesColors(secondaryFrameId, (byte)69);
                    }

                    if ((secondaryAnimation.tweened || AnimationSettings.forceTweening) && secondaryNextFrame != -1 && secondaryAnimation.frames.length > secondaryNextFrame) {
                        int nextFrameValue = secondaryAnimation.frames[secondaryNextFrame];
                        secondaryFrameLength = secondaryAnimation.frameLengths[secondaryFrame];
                        int nextFrameSetId = nextFrameValue >>> 16;
                        secondaryNextFrameId = nextFrameValue & '\uffff';
                        secondaryNextFrameSet = nextFrameSetId != frameSetId ? animations.getFrameSet(nextFrameSetId, false) : secondaryFrameSet;
                        if (secondaryNextFrameSet != null) {
                            modifiesVertices |= secondaryNextFrameSet.modifiesVertices(secondaryNextFrameId, true);
                            modifiesAlpha |= secondaryNextFrameSet.modifiesAlpha((byte)104, secondaryNextFrameId);
                            modifiesColors |= secondaryNextFrameSet.modifiesColors(secondaryNextFrameId, (byte)69);
                        }
                    }
                }

                if (modifiesVertices) {
                    flags |= 128;
                }

                if (modifiesAlpha) {
                    flags |= 256;
                }

                if (modifiesColors) {
                    flags |= 1024;
                }
            }

            Model model;
            synchronized(AnimatedModelCache.cache) {
                model = (Model)AnimatedModelCache.cache.get(key, (byte)71);
            }

            TransformSet transformSet = null;
            if (this.transformKey != -1) {
                transformSet = transforms.get(260522, this.transformKey);
            }

            // Besides a missing or flag-mismatched model, a build is forced when a transform table
            // exists but cachedTransforms has not been computed, because the matrices are only
            // produced while building.
            if (model == null || renderer.compareFlags(model.getOffsetX(), flags) != 0 || transformSet != null && transformSet.variantTable != null && this.cachedTransforms == null) {
                if (model != null) {
                    flags = renderer.mergeFlags(flags, model.getOffsetX());
                }

                int buildFlags = flags;
                boolean missing = false;
                // Readiness pass over effectiveFlags. A slot with neither marker bit passes, an
                // item slot must report isAnimModelReady, and a kit slot checks the kit's animated
                // model for the current mirrored state.
                for (int slot = 0; slot < 12; ++slot) {
                    int slotFlag = effectiveFlags[slot];
                    checkSlot: {
                        if ((slotFlag & 1073741824) == 0) {
                            if ((slotFlag & Integer.MIN_VALUE) == 0 || items.get((byte)78, slotFlag & 1073741823).isAnimModelReady(0)) {
                                break checkSlot;
                            }

                            missing = true;
                            if (!health) {
                                break checkSlot;
                            }
                        }

                        if (!kits.get(1073741823 & slotFlag, (byte)79).isAnimModelReady(48, this.mirrored)) {
                            missing = true;
                        }
                    }
                }

                if (!missing) {
                    // parts keeps each part at its own slot index, leaving gaps null, so
                    // variantTable[slot] and cachedTransforms[slot] line up with parts[slot].
                    ModelData[] parts = new ModelData[12];
                    for (int slot = 0; slot < 12; ++slot) {
                        int slotFlag = effectiveFlags[slot];
                        collectSlot: {
                            if ((1073741824 & slotFlag) != 0) {
                                ModelData part = kits.get(slotFlag & 1073741823, (byte)79).loadAnimModel(-122, this.mirrored);
                                if (part == null) {
                                    break collectSlot;
                                }

                                parts[slot] = part;
                                if (!health) {
                                    break collectSlot;
                                }
                            }

                            if ((Integer.MIN_VALUE & slotFlag) != 0) {
                                ModelData part = items.get((byte)44, slotFlag & 1073741823).loadAnimModel(true);
                                if (part != null) {
                                    parts[slot] = part;
                                }
                            }
                        }
                    }

                    // Each non-null variantTable row holds offsets x, y, z and rotations x, y, z.
                    // Rotations are shifted left by 3 before indexing Trig.sine and Trig.cosine,
                    // so a row value of 2 reads entry 16.
                    if (transformSet != null && transformSet.variantTable != null) {
                        for (int slot = 0; slot < transformSet.variantTable.length || health && slot == 0; ++slot) {
                            if (transformSet.variantTable[slot] != null && (parts[slot] != null || health)) {
                                int offsetX = transformSet.variantTable[slot][0];
                                int offsetY = transformSet.variantTable[slot][1];
                                int offsetZ = transformSet.variantTable[slot][2];
                                int rotX = transformSet.variantTable[slot][3] << 3;
                                int rotY = transformSet.variantTable[slot][4] << 3;
                                int rotZ = transformSet.variantTable[slot][5] << 3;
                                // cachedTransforms is sized to variantTable and filled one slot at
                                // a time, so each matrix is computed once per transformKey.
                                if (this.cachedTransforms == null) {
                                    this.cachedTransforms = new int[transformSet.variantTable.length][];
                                }

                                if (this.cachedTransforms[slot] == null) {
                                    // 3x3 rotation in 0..8, offsets in 9..11, inverse translation in 12..14
                                    int[] matrix = this.cachedTransforms[slot] = new int[15];
                                    matrixBlock: {
                                        // Fixed point with 32768 as one. No rotation gives the
                                        // identity, and the inverse translation is just the
                                        // negated offsets: offsets (10, 0, -4) give matrix[12..14]
                                        // = (-10, 0, 4).
                                        if (rotX == 0 && rotY == 0 && rotZ == 0) {
                                            matrix[8] = 32768;
                                            matrix[4] = 32768;
                                            matrix[0] = 32768;
                                            matrix[13] = -offsetY;
                                            matrix[14] = -offsetZ;
                                            matrix[12] = -offsetX;
                                            if (!health) {
                                                break matrixBlock;
                                            }
                                        }

                                        int sinX = Trig.sine[rotX];
                                        int cosX = Trig.cosine[rotX];
                                        int sinY = Trig.sine[rotY];
                                        int cosY = Trig.cosine[rotY];
                                        int sinZ = Trig.sine[rotZ];
                                        int cosZ = Trig.cosine[rotZ];
                                        // Products of two Q15 values are rounded by adding 16384
                                        // before shifting right by 15. For example, (32768 * 16384
                                        // + 16384) >> 15 gives 16384.
                                        int sinZCosX = sinZ * cosX + 16384 >> 15;
                                        int cosXCosZ = cosX * cosZ + 16384 >> 15;
                                        matrix[5] = -cosX;
                                        matrix[1] = 16384 + -cosZ * sinY + cosY * sinZCosX >> 15;
                                        matrix[7] = 16384 + -cosZ * -cosY + sinY * sinZCosX >> 15;
                                        matrix[3] = sinX * cosZ + 16384 >> 15;
                                        matrix[0] = 16384 + (sinY * sinZ + cosXCosZ * cosY) >> 15;
                                        matrix[4] = 16384 + sinZ * sinX >> 15;
                                        matrix[6] = sinZ * -cosY + cosXCosZ * sinY + 16384 >> 15;
                                        matrix[2] = 16384 + cosY * sinX >> 15;
                                        matrix[8] = 16384 + sinX * sinY >> 15;
                                        // The inverse translation multiplies the negated offsets
                                        // by the rotation's columns, entries 0, 3, 6 for
                                        // matrix[12], 1, 4, 7 for matrix[13] and 2, 5, 8 for
                                        // matrix[14], rounded the same way.
                                        matrix[12] = 16384 + (-offsetZ * matrix[6] + -offsetY * matrix[3]) + matrix[0] * -offsetX >> 15;
                                        matrix[14] = matrix[5] * -offsetY + matrix[2] * -offsetX + -offsetZ * matrix[8] + 16384 >> 15;
                                        matrix[13] = 16384 + (matrix[4] * -offsetY + (matrix[1] * -offsetX + matrix[7] * -offsetZ)) >> 15;
                                    }

                                    // The raw offsets are kept in entries 9 to 11 whether or not a
                                    // rotation was present.
                                    matrix[11] = offsetZ;
                                    matrix[10] = offsetY;
                                    matrix[9] = offsetX;
                                }

                                // The part is rotated and moved in place during the build, so the
                                // model built from parts already holds the transformed geometry.
                                if (rotX != 0 || rotY != 0 || rotZ != 0) {
                                    parts[slot].rotate(rotZ, rotY, 115, rotX);
                                }

                                if (offsetX != 0 || offsetY != 0 || offsetZ != 0) {
                                    parts[slot].translate(0, offsetZ, offsetY, offsetX);
                                }
                            }
                        }
                    }

                    // Passing parts.length, 12, with null gaps keeps the slot positions, unlike
                    // the packed count used for static models.
                    model = renderer.createTexture(new ModelData(parts, parts.length), 16384 | buildFlags, Renderer.errorCount, 64, 850);

                    for (int part = 0; part < 5; ++part) {
                        if (~this.slotIndexes[part] > ~ColorDestinations.options[part].length) {
                            model.setBounds(ColorSources.table[part], ColorDestinations.options[part][this.slotIndexes[part]]);
                        }

                        if (this.slotIndexes[part] < TextureDestinations.shortTable[part].length) {
                            model.setBounds(TextureSources.table[part], TextureDestinations.shortTable[part][this.slotIndexes[part]]);
                        }
                    }

                    // Only a stored build updates cachedKey; an uncached build is returned once
                    // and not kept.
                    if (cacheResult) {
                        model.setLayer(flags);
                        synchronized(AnimatedModelCache.cache) {
                            AnimatedModelCache.cache.put(model, key, 78);
                        }

                        this.cachedKey = key;
                    }
                }

                // When parts are missing, the method falls back to the model last stored under
                // cachedKey, so the previous look can stay in use while new parts load. It returns
                // null if that model is gone or fails the same flag and transform tests.
                if (missing || cacheResult && health) {
                    if (this.cachedKey != -1L) {
                        synchronized(AnimatedModelCache.cache) {
                            model = (Model)AnimatedModelCache.cache.get(this.cachedKey, (byte)-65);
                        }
                    }

                    if (model == null || renderer.compareFlags(model.getOffsetX(), flags) != 0 || transformSet != null && transformSet.variantTable != null && this.cachedTransforms == null) {
                        return null;
                    }
                }
            }

            // A copy with the needed flags is what gets animated or returned, never the cached
            // instance.
            Model animatedModel = model.copy((byte)4, flags, true);
            if (!animated) {
                return animatedModel;
            }

            // mask gives each slot its own bit (1 for slot 0, 2 for slot 1, 4 for slot 2), passed
            // along with that slot's frames and transform matrix.
            int mask = 1;
            for (int slot = 0; slot < slotCount || health && slot == 0; ++slot) {
                if (CurrentFrameSets.bySlot[slot] != null) {
                    animatedModel.applySlotAnimation(NextFrames.bySlot[slot], CurrentFrameSets.bySlot[slot], false, CurrentFrames.bySlot[slot], this.cachedTransforms != null ? this.cachedTransforms[slot] : null, FrameLengths.bySlot[slot], 0, mask, NextFrameSets.bySlot[slot], (byte)44, FrameCycles.bySlot[slot] - 1);
                }

                mask <<= 1;
            }

            applyBlock: {
                // With both animations present, drawModel blends them using
                // primaryAnimation.mergeMask; otherwise whichever one has a frame set is applied
                // alone. Every cycle is passed minus one.
                if (primaryFrameSet != null && secondaryFrameSet != null) {
                    animatedModel.drawModel(primaryNextFrameSet, primaryFrameId, (byte)114, primaryCycle - 1, secondaryFrameSet, primaryNextFrameId, false, secondaryFrameId, secondaryCycle - 1, primaryAnimation.mergeMask, secondaryFrameLength, primaryFrameSet, primaryFrameLength, secondaryNextFrameId, secondaryNextFrameSet);
                    if (!health) {
                        break applyBlock;
                    }
                }

                if (primaryFrameSet != null) {
                    animatedModel.applyAnimation(0, primaryNextFrameSet, false, 16384, primaryFrameSet, primaryFrameId, primaryFrameLength, primaryNextFrameId, primaryCycle - 1);
                    if (!health) {
                        break applyBlock;
                    }
                }

                if (secondaryFrameSet != null) {
                    animatedModel.applyAnimation(0, secondaryNextFrameSet, false, 16384, secondaryFrameSet, secondaryFrameId, secondaryFrameLength, secondaryNextFrameId, secondaryCycle - 1);
                }
            }

            // Drops the static frame-set and animation references, so they are not held until the
            // next call.
            for (int slot = 0; slot < slotCount || health && slot == 0; ++slot) {
                CurrentFrameSets.bySlot[slot] = null;
                NextFrameSets.bySlot[slot] = null;
                SlotAnimations.bySlot[slot] = null;
            }

            return animatedModel;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "co.G(" + primaryCycle + ',' + (slotStates != null ? "{...}" : "null") + ',' + (items != null ? "{...}" : "null") + ',' + (transforms != null ? "{...}" : "null") + ',' + primaryNextFrame + ',' + baseFlags + ',' + secondaryNextFrame + ',' + (secondaryAnimation != null ? "{...}" : "null") + ',' + cacheResult + ',' + (kits != null ? "{...}" : "null") + ',' + (primaryAnimation != null ? "{...}" : "null") + ',' + (animations != null ? "{...}" : "null") + ',' + secondaryFrame + ',' + check + ',' + (context != null ? "{...}" : "null") + ',' + (redirects != null ? "{...}" : "null") + ',' + secondaryCycle + ',' + (renderer != null ? "{...}" : "null") + ',' + primaryFrame + ')');
        }
    }

    /**
     * Returns a model made of exactly three items, optionally animated, cached in StaticModelCache
     * under a key packed from the three item ids. It ignores slotFlags and hashKey but still
     * recolours with this variant's slotIndexes. shared is passed to the copy made for animation
     * and, negated, to the next frame-set lookup.
     */
    final Model buildFromCache(Renderer renderer, Animation animation, boolean shared, int firstItem, int frame, int thirdItem, ItemLoader items, int nextFrame, int baseFlags, int secondItem, int cycle, AnimationLoader animations) {
        try {
            ++buildCalls;
            int flags = baseFlags;
            if (animation != null) {
                boolean modifiesAlpha = false;
                boolean modifiesVertices = false;
                boolean usesShading = false;
                boolean modifiesColors = false;
                int unusedFrameId = -1;
                int unusedNextFrameId = -1;
                Object unusedFrameSet = null;
                int frameValue = animation.frames[frame];
                Object unusedNextFrameSet = null;
                flags |= 32;
                // As with int shifts elsewhere, only the low five bits of the count apply, so this
                // is a shift by 16.
                int frameSetId = frameValue >>> 1504680208;
                FrameSet frameSet = animations.getFrameSet(frameSetId, false);
                int frameId = frameValue & '\uffff';
                if (frameSet != null) {
                    modifiesVertices |= frameSet.modifiesVertices(frameId, true);
                    modifiesAlpha |= frameSet.modifiesAlpha((byte)80, frameId);
                    modifiesColors |= frameSet.modifiesColors(frameId, (byte)69);
                    usesShading |= animation.usesShading;
                }

                // ~nextFrame > ~length is the same test as nextFrame < length.
                if ((animation.tweened || AnimationSettings.forceTweening) && nextFrame != -1 && ~nextFrame > ~animation.frames.length) {
                    int nextFrameValue = animation.frames[nextFrame];
                    int nextFrameSetId = nextFrameValue >>> -446945552;
                    int nextFrameId = nextFrameValue & '\uffff';
                    FrameSet nextFrameSet;
                    if (~nextFrameSetId == ~frameSetId) {
                        nextFrameSet = frameSet;
                    } else {
                        nextFrameSet = animations.getFrameSet(nextFrameSetId, !shared);
                    }

                    if (nextFrameSet != null) {
                        modifiesVertices |= nextFrameSet.modifiesVertices(nextFrameId, true);
                        modifiesAlpha |= nextFrameSet.modifiesAlpha((byte)82, nextFrameId);
                        modifiesColors |= nextFrameSet.modifiesColors(nextFrameId, (byte)69);
                    }
                }

                if (modifiesVertices) {
                    flags |= 128;
                }

                if (modifiesAlpha) {
                    flags |= 256;
                }

                if (usesShading) {
                    flags |= 512;
                }

                if (modifiesColors) {
                    flags |= 1024;
                }
            }

            // the three item ids packed into one cache key
            long key = (long)thirdItem << 1988307552 | secondItem << 1620665744 | firstItem;
            // The long shift keeps the low six bits of its count (32) and the int shift the low
            // five (16). So items 1, 2 and 3 give the key 0x0000000300020001.
            Model model;
            synchronized(StaticModelCache.cache) {
                model = (Model)StaticModelCache.cache.get(key, (byte)97);
            }

            if (model == null || renderer.compareFlags(model.getOffsetX(), flags) != 0) {
                if (model != null) {
                    flags = renderer.mergeFlags(flags, model.getOffsetX());
                }

                int buildFlags = flags;
                ModelData[] parts = new ModelData[3];
                int partCount = 0;
                // All three items must be ready before any is loaded; otherwise the method returns
                // null without touching the cache.
                if (items.get((byte)124, firstItem).isModelReady(60) && items.get((byte)73, secondItem).isModelReady(-117) && items.get((byte)52, thirdItem).isModelReady(-70)) {
                    // Parts that load as null are left out, and partCount keeps the array packed.
                    ModelData firstPart = items.get((byte)72, firstItem).loadModel(71);
                    if (firstPart != null) {
                        parts[partCount++] = firstPart;
                    }

                    ModelData secondPart = items.get((byte)111, secondItem).loadModel(-68);
                    if (secondPart != null) {
                        parts[partCount++] = secondPart;
                    }

                    ModelData thirdPart = items.get((byte)26, thirdItem).loadModel(120);
                    if (thirdPart != null) {
                        parts[partCount++] = thirdPart;
                    }

                    model = renderer.createTexture(new ModelData(parts, partCount), 16384 | buildFlags, Renderer.errorCount, 64, 768);

                    for (int part = 0; part < 5; ++part) {
                        if (~this.slotIndexes[part] > ~ColorDestinations.options[part].length) {
                            model.setBounds(ColorSources.table[part], ColorDestinations.options[part][this.slotIndexes[part]]);
                        }

                        if (TextureDestinations.shortTable[part].length > this.slotIndexes[part]) {
                            model.setBounds(TextureSources.table[part], TextureDestinations.shortTable[part][this.slotIndexes[part]]);
                        }
                    }

                    model.setLayer(flags);
                    synchronized(StaticModelCache.cache) {
                        StaticModelCache.cache.put(model, key, 46);
                    }
                } else {
                    return null;
                }
            }

            if (animation == null) {
                return model;
            } else {
                // The cached model is copied before animation.apply receives it.
                return animation.apply(65535, cycle, baseFlags, frame, model.copy((byte)4, flags, shared), nextFrame);
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "co.E(" + (renderer != null ? "{...}" : "null") + ',' + (animation != null ? "{...}" : "null") + ',' + shared + ',' + firstItem + ',' + frame + ',' + thirdItem + ',' + (items != null ? "{...}" : "null") + ',' + nextFrame + ',' + baseFlags + ',' + secondItem + ',' + cycle + ',' + (animations != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Replaces the whole appearance and recomputes hashKey. The arrays are stored as given, not
     * copied. computeHash reads 12 entries of flags and 5 of indexes, so a shorter or null array
     * throws, and the exception is rethrown wrapped by ErrorWrapper.
     */
    final void configure(int mode, int redirect, int transform, boolean mirrored, int[] indexes, int[] flags) {
        try {
            // ~a != ~b is the same test as a != b, so only a real change of transformKey drops the
            // cached matrices.
            if (~this.transformKey != ~transform) {
                this.cachedTransforms = null;
                this.transformKey = transform;
            }

            if (mode != 0) {
                this.slotFlags = null;
            }

            ++configureCalls;
            this.mirrored = mirrored;
            this.slotIndexes = indexes;
            this.slotFlags = flags;
            this.redirectId = redirect;
            this.computeHash((byte)22);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "co.J(" + mode + ',' + redirect + ',' + transform + ',' + mirrored + ',' + (indexes != null ? "{...}" : "null") + ',' + (flags != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Sets one recolour index and rehashes, so the next lookup uses a new cache key. computeHash
     * reads only parts 0 to 4, so an index stored at 5 or above leaves the key unchanged.
     */
    final void setSlot(int mode, int part, int index) {
        try {
            ++setSlotCalls;
            if (mode != 1073741823) {
                this.cachedTransforms = null;
            }

            this.slotIndexes[part] = index;
            this.computeHash((byte)22);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "co.B(" + mode + ',' + part + ',' + index + ')');
        }
    }

    /**
     * Changes mirroring and rehashes, since mirrored is part of the cache key and of every kit
     * load.
     */
    final void setMirrored(boolean mirrored, int mode) {
        try {
            if (mode != 16873) {
                scratchBuffer = null;
            }

            ++setMirroredCalls;
            this.mirrored = mirrored;
            this.computeHash((byte)22);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "co.A(" + mirrored + ',' + mode + ')');
        }
    }

    /**
     * Puts an item into the slot that SlotIndexes.bySlotId maps slotId to, marking it with bit 31.
     * An empty slot (value 0, since ~0 is -1) and an item that items.get cannot find are left
     * alone. The hash is recomputed only when mode is -13; with any other mode, hashKey keeps its
     * old value until another setter rehashes.
     */
    final void updateSlot(int slotId, byte mode, ItemLoader items, int itemId) {
        try {
            ++updateSlotCalls;
            int index = SlotIndexes.bySlotId[slotId];
            if (~this.slotFlags[index] == -1) {
                return;
            }

            if (items.get((byte)101, itemId) == null) {
                return;
            }

            this.slotFlags[index] = BitUtil.or(itemId, Integer.MIN_VALUE);
            if (mode != -13) {
                return;
            }

            this.computeHash((byte)22);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "co.F(" + slotId + ',' + mode + ',' + (items != null ? "{...}" : "null") + ',' + itemId + ')');
        }
    }

    /**
     * Publishes target as TargetState.current; a mode of 120 or less also drops scratchBuffer.
     */
    static final void bindTarget(BindTarget target, byte mode) {
        try {
            ++bindCalls;
            TargetState.current = target;
            if (mode <= 120) {
                scratchBuffer = null;
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "co.C(" + (target != null ? "{...}" : "null") + ',' + mode + ')');
        }
    }

    /**
     * Folds the variant into hashKey as a 64-bit table CRC: two bytes of transformKey, four bytes
     * of each of the 12 slot words, the low byte of each of the 5 indexes, then one byte for
     * mirrored. Any mode but 22 returns early and leaves hashKey unchanged; every caller in this
     * class passes 22.
     */
    private final void computeHash(byte mode) {
        try {
            ++computeHashCalls;
            long[] table = Base.crcTable;
            if (mode != 22) {
                return;
            }

            this.hashKey = -1L;
            // Java uses only the low six bits of a long shift count, so every odd count in this
            // method shifts hashKey right by 8. Each step is a byte-at-a-time table CRC over
            // Base.crcTable, starting from all ones.
            this.hashKey = table[(int)((long)(this.transformKey >> 8) ^ this.hashKey) & 255] ^ this.hashKey >>> 1244325384;
            this.hashKey = table[(int)(this.hashKey ^ (long)this.transformKey) & 255] ^ this.hashKey >>> 93161544;

            for (int slot = 0; slot < 12; ++slot) {
                // The int shift counts here reduce to 24, 16, 8 and 0, so the four steps feed each
                // slot word's bytes from most to least significant. The & 255 keeps that byte
                // XORed with the low byte of the running hash.
                this.hashKey = table[(int)((long)(this.slotFlags[slot] >> 24) ^ this.hashKey) & 255] ^ this.hashKey >>> -306818744;
                this.hashKey = table[(int)(this.hashKey ^ (long)(this.slotFlags[slot] >> 1924678384)) & 255] ^ this.hashKey >>> -245058168;
                this.hashKey = table[(int)(this.hashKey ^ (long)(this.slotFlags[slot] >> 466520776)) & 255] ^ this.hashKey >>> 2094345864;
                this.hashKey = table[(int)(this.hashKey ^ (long)this.slotFlags[slot]) & 255] ^ this.hashKey >>> -813994104;
            }

            for (int part = 0; part < 5; ++part) {
                // Only the low byte of each index enters the hash, so indexes 1 and 257 produce
                // the same key.
                this.hashKey = table[(int)(this.hashKey ^ (long)this.slotIndexes[part]) & 255] ^ this.hashKey >>> 8;
            }

            int mirroredBit = this.mirrored ? 1 : 0;
            this.hashKey = table[(int)(this.hashKey ^ (long)mirroredBit) & 255] ^ this.hashKey >>> 1618992904;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "co.H(" + mode + ')');
        }
    }

    /**
     * Releases the static pool and scratchBuffer; the mode check only repeats the pool reset.
     */
    public static void resetStatics(int mode) {
        try {
            scratchBuffer = null;
            pool = null;
            if (mode != 26265) {
                pool = null;
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "co.D(" + mode + ')');
        }
    }
    int[] colorIndices;

    ModelHandle renderWithTransforms(int arg0, FrameRef[] arg1, int arg2, int arg3, int arg4, int arg5, int arg6, RenderHints arg7, boolean arg8, KitLoader arg9, RenderHints arg10, ModelRegistry arg11, int arg12, byte arg13, int arg14, AsyncLoader arg15, int arg16, Renderer arg17, int arg18) {
        // No caller shows more.
        return null;
    }
}
