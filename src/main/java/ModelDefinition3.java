// Definition decoded from an opcode stream; builds and caches its render models.
final class ModelDefinition3
{
  /**
   * Set by the final byte of opcode 134.
   */
  int linkHead;
  DefinitionLoader loader;
  /**
   * Filled by opcode 98. 128 is neutral. Any other value adds flag 0x2 when a model is built, and
   * it becomes the middle argument of setPivot on the returned handle.
   */
  private int shadowStrength;
  String name;
  int anchorId;
  /**
   * Incremented on each buildModelSimple call. The other static counters below are incremented the
   * same way by their own methods.
   */
  static int visibleCalls;
  /**
   * Read by opcode 134. Its 65535 becomes -1, which is also the default.
   */
  int colorB = -1;
  int alpha;
  /**
   * Variant definition ids read by opcode 106 or 118, with each 65535 stored as -1. The last slot
   * holds the fallback id, which stays -1 for opcode 106. When this field is non-null, both build
   * methods hand the work to the variant that getLinkedModel picks.
   */
  int[] linkedModels;
  /**
   * Per-mesh x, y, z byte offsets from opcode 121, indexed like modelIds. A null row leaves that
   * mesh untranslated in buildModelWithAnims.
   */
  private int[][] vertexOffsets;
  private byte tintSaturation;
  byte priority;
  boolean castsShadow;
  int secondaryId;
  /**
   * Keyed text or integer entries from opcode 249. lookupId and lookupName read them, and both
   * return their default argument when the table is null or lacks the key.
   */
  private EntryCache attributeTable;
  short lightIntensity;
  byte offsetY;
  boolean interactive;
  boolean marked;
  /**
   * Replacement values paired index for index with texColorsA by opcode 40. Slot i is used only
   * when faceTextures has no entry i.
   */
  private short[] texScaleV;
  int originX = -1;
  private byte tintHue;
  int seedValue;
  int rotation;
  /**
   * Mesh ids for buildModelWithAnims from opcode 1. Any 65535 is stored as -1, marking an empty
   * slot that loading skips. ensureModelIds replaces a null array with an empty one.
   */
  private int[] modelIds;
  byte mirrorValue;
  /**
   * Values from opcode 41 paired with texScaleU. Each pair goes to setOffset after the model is
   * created.
   */
  private short[] texCoordV;
  int sbInt;
  static int faceLinkCalls;
  static int decodeCalls;
  static int nameCalls;
  static int loadCount;
  int morphBase;

  ModelHandle buildModelWithAnims(RenderContext context,
      int seqIdxMain, int seqVarMain, FaceLayer faceTexturesMainAnim,
      ModelRegistry sceneRegistry,
      int unused, int seqIdxOverlay, int seqVarOverlay,
      FaceLayer faceTexturesOverlayAnim, FrameLoader frameStore,
      int animIdMain, int animIdOverlay, FrameRef[] mappings, int flags, ColorSet clanColours) {
    try {
      lookupCalls++;
      // A definition with variants renders nothing itself. The variant chosen from clanColours
      // builds the model with the same arguments, except that unused becomes 0, and null comes
      // back when no variant resolves.
      if (linkedModels != null) {

        ModelDefinition3 imd = getLinkedModel(clanColours, 103);
        if (imd == null) {
          return null;
        }

        return imd.buildModelWithAnims(context, seqIdxMain,
                                       seqVarMain, faceTexturesMainAnim,
                                       sceneRegistry, 0, seqIdxOverlay,
                                       seqVarOverlay, faceTexturesOverlayAnim,
                                       frameStore, animIdMain, animIdOverlay,
                                       mappings, flags, clanColours);
      }

      int renderFlags = flags;

      // Non-neutral scale values reserve flag bits before caching because setPivot is applied to
      // the derived handle at the end.
      if (shadowStrength != 128) {
        renderFlags |= 0x2;
      }
      if (scaleXZ != 128) {
        renderFlags |= 0x5;
      }

      boolean calculateBB = false;
      // Any sequence layer means frames will be applied, so it switches on calculateBB, which
      // later requests 0x20 and the change bits.
      if ((faceTexturesOverlayAnim != null) || (faceTexturesMainAnim != null)) {
        calculateBB = true;
      }

      boolean colourChanged = false;
      boolean transformChanged = false;
      boolean shadingChanged = false;
      boolean alphaChanged = false;

      // Each non-null mapping fills the shared static slot arrays at its own index. They carry the
      // frame data to the addFrame loop further down. slotModels, NextAnimationSlots and
      // SequenceSlots are reset once a build finishes.
      int animationCount = mappings != null ? mappings.length : 0;
      for (int i = 0; i < animationCount; i++) {
        // Cleared first so that a slot whose mapping is null, or whose sequence has no seqConfig,
        // is skipped by the addFrame loop.
        Model2.slotModels[i] = null;
        if (mappings[i] != null) {
          FaceLayer sequence = sceneRegistry.getModel(mappings[i].sequenceId, (byte) 13);
          if (sequence.seqConfig != null) {
            calculateBB = true;
            SequenceSlots.sequences[i] = sequence;
            int groupOne = mappings[i].frame;
            int seqOne = mappings[i].nextFrame;
            // A seqConfig entry packs the frame into its low 16 bits; the part shifted down from
            // the upper bits selects the animation fetched from the registry.
            int valOne = sequence.seqConfig[groupOne];
            Model2.slotModels[i] =
              sceneRegistry.getAnimation(valOne >>> 2029013392, false);
            int frameOne = valOne & 0xffff;
            FrameSlots.frames[i] = frameOne;
            if (Model2.slotModels[i] != null) {
              // The results are ORed, so one layer that touches transforms, colours or alpha is
              // enough to request that capability for the whole model.
              transformChanged |= Model2.slotModels[i].hasTransform(frameOne, true);
              colourChanged |= Model2.slotModels[i].hasColourChange((byte) -44, frameOne);
              alphaChanged |= Model2.slotModels[i].hasAlphaChange(frameOne, (byte) 69);
              shadingChanged |= sequence.affectsShading;
            }
            // Tweening is off when neither the sequence nor the global switch allows it, or when
            // the next frame index is -1 or out of range. For example, a tweened sequence with
            // seqOne equal to seqConfig.length still takes this branch.
            if (!sequence.tweened && !FeatureFlags.tweenAll || seqOne == -1
                || seqOne >= sequence.seqConfig.length) {
              // Zero delay and cycle, a null next animation and next frame -1 tell addFrame there
              // is nothing to blend toward.
              DelaySlots.delays[i] = 0;
              Matrix.cycles[i] = 0;
              NextAnimationSlots.animations[i] = null;
              NextFrameSlots.frames[i] = -1;
            } else {
              // The delay comes from the current frame's groups entry and the cycle from the
              // mapping. The next frame's packed value is unpacked the same way as the current
              // one.
              DelaySlots.delays[i] = sequence.groups[groupOne];
              Matrix.cycles[i] = mappings[i].cycle;
              int valTwo = sequence.seqConfig[seqOne];
              NextAnimationSlots.animations[i] = sceneRegistry.getAnimation(valTwo >>> 525754160,
                                                                            false);
              int frameTwo = valTwo & 0xffff;
              NextFrameSlots.frames[i] = frameTwo;
              if (NextAnimationSlots.animations[i] != null) {
                transformChanged |= NextAnimationSlots.animations[i].hasTransform(frameTwo, true);
                colourChanged |=
                  NextAnimationSlots.animations[i].hasColourChange((byte) -127, frameTwo);
                alphaChanged |=
                  NextAnimationSlots.animations[i].hasAlphaChange(frameTwo, (byte) 69);
              }
            }
          }
        }
      }

      // These defaults mean "no layer": frame -1, delay 0 and null animations. The null checks on
      // animation and animationOne later choose which applyAnimation branch runs.
      int baseFrame = -1;
      int baseNextFrame = -1;
      int baseDelay = 0;
      AnimationSequence animation = null;
      AnimationSequence overlay = null;
      int secondFrame = -1;
      int secondNextFrame = -1;
      int secondDelay = unused;
      AnimationSequence animationOne = null;
      AnimationSequence animationTwo = null;

      if (calculateBB) {

        // The overlay-argument layer is indexed by seqIdxMain for its current frame and by
        // seqIdxOverlay for the next. It fills animation, overlay, baseFrame, baseNextFrame and
        // baseDelay.
        if (faceTexturesOverlayAnim != null) {
          int valOne = faceTexturesOverlayAnim.seqConfig[seqIdxMain];
          int id = valOne >>> -1243787664;
          animation = sceneRegistry.getAnimation(id, false);
          baseFrame = valOne & 0xffff;
          if (animation != null) {
            transformChanged |= animation.hasTransform(baseFrame, true);
            colourChanged |= animation.hasColourChange((byte) -117, baseFrame);
            alphaChanged |= animation.hasAlphaChange(baseFrame, (byte) 69);
            shadingChanged |= faceTexturesOverlayAnim.affectsShading;
          }
          if (((faceTexturesOverlayAnim.tweened) || (FeatureFlags.tweenAll)) &&
              (seqIdxOverlay != -1) &&
              (seqIdxOverlay < faceTexturesOverlayAnim.seqConfig.length)) {
            baseDelay = faceTexturesOverlayAnim.groups[seqIdxMain];
            int valTwo = faceTexturesOverlayAnim.seqConfig[seqIdxOverlay];
            int groupId2 = valTwo >>> 765723568;
            baseNextFrame = valTwo & 0xffff;
            // When both frames share an animation id, the object already fetched is reused instead
            // of being looked up again.
            if (id != groupId2) {
              overlay = sceneRegistry.getAnimation(groupId2, false);
            } else {
              overlay = animation;
            }
            if (overlay != null) {
              transformChanged |= overlay.hasTransform(baseNextFrame, true);
              colourChanged |= overlay.hasColourChange((byte) 84, baseNextFrame);
              alphaChanged |= overlay.hasAlphaChange(baseNextFrame, (byte) 69);
            }
          }
        }

        // Set whenever any layer exists, even if every animation fetched above came back null.
        renderFlags |= 0x20;

        // The main-argument layer uses seqVarMain for the current frame and seqVarOverlay for the
        // next. It fills animationOne, animationTwo and the second* values.
        if (faceTexturesMainAnim != null) {
          int valOne = faceTexturesMainAnim.seqConfig[seqVarMain];
          int groupId1 = valOne >>> 578127952;
          secondFrame = valOne & 0xffff;
          animationOne = sceneRegistry.getAnimation(groupId1, false);

          if (animationOne != null) {
            transformChanged |= animationOne.hasTransform(secondFrame, true);
            colourChanged |= animationOne.hasColourChange((byte) -102, secondFrame);
            alphaChanged |= animationOne.hasAlphaChange(secondFrame, (byte) 69);
            shadingChanged |= faceTexturesMainAnim.affectsShading;
          }
          if (((faceTexturesMainAnim.tweened) || (FeatureFlags.tweenAll)) &&
              (seqVarOverlay != -1) &&
              (seqVarOverlay < faceTexturesMainAnim.seqConfig.length)) {
            int valTwo = faceTexturesMainAnim.seqConfig[seqVarOverlay];
            secondDelay = faceTexturesMainAnim.groups[seqVarMain];
            int groupId2 = valTwo >>> -1086525680;
            if (groupId1 != groupId2) {
              animationTwo = sceneRegistry.getAnimation(groupId2, false);
            } else {
              animationTwo = animationOne;
            }
            secondNextFrame = valTwo & 0xffff;
            if (animationTwo != null) {
              transformChanged |= animationTwo.hasTransform(secondNextFrame, true);
              colourChanged |= animationTwo.hasColourChange((byte) 110, secondNextFrame);
              alphaChanged |= animationTwo.hasAlphaChange(secondNextFrame, (byte) 69);
            }
          }
        }

        // The capability bits are gathered from every layer. For example, one mapping that changes
        // colour plus a main layer that changes alpha adds 0x20|0x100|0x400 to the base flags.
        if (transformChanged) {
          renderFlags |= 0x80;
        }
        if (colourChanged) {
          renderFlags |= 0x100;
        }
        if (shadingChanged) {
          renderFlags |= 0x200;
        }
        if (alphaChanged) {
          renderFlags |= 0x400;
        }
      }

      ModelHandle modelCached;

      // The cache is reached through the loader, so lookups lock on it. The key ORs keyBase with
      // the shifted context id, so each render context keeps its own entry.
      synchronized (loader.modelCache) {
        modelCached = (ModelHandle) loader.modelCache.get(
            (long) (keyBase | context.contextId << 1533102448), (byte) 104);
      }

      // rebuild when nothing is cached or the cached model lacks some of the needed flags
      if ((modelCached == null) || ((modelCached.getOffsetX() & renderFlags) != renderFlags)) {
        // A rebuild keeps every flag the old entry had, so a cached model only gains capabilities.
        // For example, cached 0x102 with 0x82 requested fails the test (0x102 & 0x82 = 0x02) and
        // rebuilds with 0x182.
        if (modelCached != null) {
          renderFlags |= modelCached.getOffsetX();
        }

        // Only the copy receives the creation bits 0x4000, 0x8000 and 0x80000. renderFlags is what
        // setLayer records and what later subset tests compare against.
        int renderFlagsCopy = renderFlags;

        boolean load = false;
        // Every non-empty mesh file is checked before anything is built. If any is not loaded yet,
        // the method returns null without touching the cache, and a later call can try again.
        synchronized (loader.modelArchive) {
          for (int i = 0; i < modelIds.length; i++) {
            if ((modelIds[i] != -1) &&
                !loader.modelArchive.ensureFileLoaded(modelIds[i], unused - 1, 0)) {
              load = true;
            }
          }
        }

        if (load) {
          return null;
        }

        // Slots for -1 ids stay null and are passed on as null to the merge below.
        Model2[] modelMeshes = new Model2[modelIds.length];
        for (int i = 0; i < modelIds.length; i++) {
          if (modelIds[i] != -1) {
            synchronized (loader.modelArchive) {
              modelMeshes[i] =
                  ModelLoader.loadModel(-125, 0, modelIds[i], loader.modelArchive);
            }

            if (modelMeshes[i] != null) {
              // Meshes in formats older than version 13 are shifted first, so the offsets and
              // transforms below act on adjusted coordinates.
              if (modelMeshes[i].formatVersion < 13) {
                modelMeshes[i].shiftCoordinates(0, unused ^ 0xf);
              }

              if ((vertexOffsets != null) &&
                  (vertexOffsets[i] != null)) {
                // The arguments go in z, y, x order, matching the translateVertices call used for
                // property transforms below.
                modelMeshes[i].translateVertices(0, vertexOffsets[i][2],
                    vertexOffsets[i][1],
                    vertexOffsets[i][0]);
              }
            }
          }
        }

        PropertyDecoder amd = null;

        // sbInt from opcode 127 selects a property set. Its default of -1 skips the transforms
        // entirely.
        if (sbInt != -1) {
          amd = frameStore.getProperties(unused ^ 0x3f9aa, sbInt);
        }
        if ((amd != null) && (amd.transforms != null)) {
          for (int i = 0; i < amd.transforms.length; i++) {
            // A transform row is applied only where a mesh exists at the same index. Rows beyond
            // the mesh count, or for null meshes, are skipped.
            if ((amd.transforms[i] != null) && (modelMeshes.length > i)
                && (modelMeshes[i] != null)) {
              int dx = amd.transforms[i][0];
              int dy = amd.transforms[i][1];
              int dz = amd.transforms[i][2];
              // The left shift scales each stored angle into an index for the TrigTables lookups
              // below, so the result must stay inside those tables.
              int yaw = amd.transforms[i][3] << 1061343587;
              int roll = amd.transforms[i][4] << 526649571;
              int pitch = amd.transforms[i][5] << -1151748957;

              // Built lazily and sized by the first property set seen. Each row is computed once,
              // reused by later builds, and handed to addFrame as that slot's matrix.
              if (cachedTransforms == null) {
                cachedTransforms = new int[amd.transforms.length][];
              }

              if (cachedTransforms[i] == null) {
                int[] matrix = cachedTransforms[i] = new int[15];

                // Without rotation the matrix is the identity (32768 in slots 0, 4 and 8) plus the
                // negated offsets. For example, dx=10, dy=0, dz=-5 stores -10, 0, 5 in slots 12-14
                // and 10, 0, -5 in slots 9-11.
                if ((yaw == 0) && (roll == 0) && (pitch == 0)) {
                  matrix[14] = -dz;
                  matrix[8] = 32768;
                  matrix[4] = 32768;
                  matrix[0] = 32768;
                  matrix[12] = -dx;
                  matrix[13] = -dy;
                } else {
                  // fixed-point rotation (1.0 == 32768) and the rotated inverse translation
                  int cosYaw = TrigTables.cosine[yaw];
                  int sinYaw = TrigTables.sine[yaw];
                  int cosRoll = TrigTables.cosine[roll];
                  int sinRoll = TrigTables.sine[roll];
                  int cosPitch = TrigTables.cosine[pitch];
                  int sinPitch = TrigTables.sine[pitch];
                  // Adding 16384, half the 32768 unit, before scaling down makes each fixed-point
                  // product round to nearest instead of truncating.
                  int cosPitchSinYaw = cosPitch * sinYaw + 16384 >> 431194575;
                  int sinPitchSinYaw = 16384 + sinPitch * sinYaw >> 741553583;
                  matrix[8] = 16384 + cosRoll * cosYaw >> 1692443055;
                  // Slots 0-8 form the 3x3 rotation. Slot 5 takes -sinYaw directly because it
                  // needs no product.
                  matrix[5] = -sinYaw;
                  matrix[4] = cosYaw * cosPitch - -16384 >> -1051234641;
                  matrix[7] = -sinPitch * -sinRoll - (-(cosRoll * cosPitchSinYaw) - 16384) >> 833476239;
                  matrix[2] = 16384 + sinRoll * cosYaw >> 2123956719;
                  matrix[6] = 16384 + (-sinRoll * cosPitch + sinPitchSinYaw * cosRoll) >> 1536784783;
                  matrix[1] = 16384 + -sinPitch * cosRoll + cosPitchSinYaw * sinRoll >> 681334063;
                  matrix[0] = sinRoll * sinPitchSinYaw + cosPitch * cosRoll - -16384 >> 39644175;
                  matrix[3] = 16384 + sinPitch * cosYaw >> -913361393;
                  // Slots 12-14 hold the negated offsets run through the rotation rows, the
                  // inverse of the translation applied to the mesh.
                  matrix[13] = matrix[7] * -dz + (-dy * matrix[4] + (matrix[1] * -dx + 16384))
                      >> 801135887;
                  matrix[12] = -dy * matrix[3] + matrix[0] * -dx - (-(matrix[6] * -dz) - 16384)
                      >> -1109360177;
                  matrix[14] = 16384 + (-dx * matrix[2] + (-dy * matrix[5] + -dz * matrix[8]))
                      >> 1280456975;
                }

                // Slots 9-11 keep the raw offsets whichever branch built the rotation.
                matrix[11] = dz;
                matrix[10] = dy;
                matrix[9] = dx;
              }

              // The mesh is rotated, then translated, and each step runs only when one of its
              // components is non-zero.
              if ((yaw != 0) || (roll != 0) || (pitch != 0)) {
                modelMeshes[i].rotateVertices(pitch, roll,
                    unused ^ 0x65, yaw);
              }

              if ((dx != 0) || (dy != 0) || (dz != 0)) {
                modelMeshes[i].translateVertices(0, dz, dy, dx);
              }
            }
          }
        }

        Model2 model2;
        // A single mesh is used as it is; several are merged into one Model2.
        if (modelMeshes.length == 1) {
          model2 = modelMeshes[0];
        } else {
          model2 = new Model2(modelMeshes,
              modelMeshes.length);
        }

        // Texture and tint data need extra capabilities at creation time. These bits go only into
        // the copy passed to createTexture.
        if (texColorsA != null) {
          renderFlagsCopy |= 0x4000;
        }
        if (texCoordV != null) {
          renderFlagsCopy |= 0x8000;
        }
        if (tintAmount != 0) {
          renderFlagsCopy |= 0x80000;
        }

        // Lighting adds opcode 100's ambient value to 64 and opcode 101's contrast, already
        // multiplied by 5, to 850.
        modelCached =
          context.createTexture(model2,
                                renderFlagsCopy,
                                loader.textureSource, 64 + lightAmbient,
                                lightContrast + 850);

        if (texColorsA != null) {
          for (int i = 0; i < texColorsA.length; i++) {
            // When present, faceTextures[i], read as an unsigned palette index from 0 to 255,
            // overrides texScaleV[i]. For example, the byte -1 reads palette[255].
            if ((faceTextures == null) || (faceTextures.length <= i)) {
              modelCached.setBounds(texColorsA[i], texScaleV[i]);
            } else {
              modelCached.setBounds(texColorsA[i], TileRenderer2.palette[0xff & faceTextures[i]]);
            }
          }
        }

        if (texCoordV != null) {
          for (int i = 0; i < texCoordV.length; i++) {
            modelCached.setOffset(texCoordV[i], texScaleU[i]);
          }
        }

        // The tint uses the three tint bytes from opcode 155 and the amount masked to 0..255.
        if (tintAmount != 0) {
          modelCached.fillRect(tintHue, tintSaturation, tintLightness, tintAmount & 0xff);
        }

        // Records the flags this model satisfies. The subset test above reads them back through
        // getOffsetX.
        modelCached.setLayer(renderFlags);

        synchronized (loader.modelCache) {
          loader.modelCache.put(modelCached,
              context.contextId << 818854768 | keyBase, -98);
        }
      }

      // Frames and the pivot below act on this derived handle, created with the requested
      // renderFlags.
      ModelHandle tmm =
        modelCached.derive((byte) 4, renderFlags, true);

      // Without layers, no frames apply and the handle is returned as derived, skipping the
      // setLayer(flags) step at the end.
      if (!calculateBB) {
        return tmm;
      }

      // Each mapping slot owns one bit: 1 for slot 0, 2 for slot 1, 4 for slot 2. Shifting for
      // empty slots too keeps bit and slot index aligned.
      int bitpos = 1;

      for (int i = 0; i < animationCount; i++) {
        if (Model2.slotModels[i] != null) {
          // Frames, delays and cycles come from the static arrays filled in the first loop, and
          // the cycle is passed less one.
          tmm.addFrame(NextFrameSlots.frames[i], Model2.slotModels[i],
                       SequenceSlots.sequences[i].affectsShading,
                       FrameSlots.frames[i], cachedTransforms[i],
                       DelaySlots.delays[i], 0, bitpos,
                       NextAnimationSlots.animations[i],
                       (byte) 44,
                       Matrix.cycles[i] - 1);
        }
        bitpos <<= 1;
      }

      // When both sequence layers resolved, one call blends them. Otherwise the single resolved
      // layer is applied on its own with its next-frame animation.
      if ((animation != null) && (animationOne != null)) {
        tmm.applyDualAnimation(overlay, baseFrame, (byte) 115,
              animIdOverlay - 1, animationOne, baseNextFrame,
              faceTexturesMainAnim.affectsShading | faceTexturesOverlayAnim.affectsShading,
              secondFrame, animIdMain - 1,
              faceTexturesOverlayAnim.interpolated, secondDelay, animation,
              baseDelay, secondNextFrame, animationTwo);
      } else if (animation != null) {
        tmm.applyAnimation(0, overlay, faceTexturesOverlayAnim.affectsShading, 16384,
              animation, baseFrame,
              baseDelay, baseNextFrame,
              animIdOverlay - 1);
      } else if (animationOne != null) {
        tmm.applyAnimation(0, animationTwo, faceTexturesMainAnim.affectsShading,
              unused + 16384,
              animationOne, secondFrame,
              secondDelay, secondNextFrame,
              animIdMain - 1);
      }

      // Clears the object slots so the next build starts from empty shared arrays.
      for (int i = 0; i < animationCount; i++) {
        Model2.slotModels[i] = null;
        NextAnimationSlots.animations[i] = null;
        SequenceSlots.sequences[i] = null;
      }

      // Scale is applied last: scaleXZ on both outer axes and shadowStrength in the middle, and
      // only when either differs from 128.
      if ((scaleXZ != 128) ||
          (shadowStrength != 128)) {
        tmm.setPivot(scaleXZ, shadowStrength, scaleXZ);
      }

      // Restores the caller's flags on the returned handle.
      tmm.setLayer(flags);

      return tmm;
    } catch (RuntimeException e) {
      // Rethrows wrapped with the method tag and every argument, showing objects only as null or
      // {...}.
      throw ErrorWrapper.wrapException(e,
          new StringBuffer("hg.E(").append(context != null ? "{...}" : "null").append(',').append(seqIdxMain)
          .append(',').append(seqVarMain).append(',').append(faceTexturesMainAnim != null ? "{...}" : "null")
          .append(',').append(sceneRegistry != null ? "{...}" : "null").append(',').append(unused).append(',')
          .append(seqIdxOverlay).append(',').append(seqVarOverlay).append(',')
          .append(faceTexturesOverlayAnim != null ? "{...}" : "null").append(',')
          .append(frameStore != null ? "{...}" : "null").append(',').append(animIdMain).append(',')
          .append(animIdOverlay).append(',').append(mappings != null ? "{...}" : "null").append(',')
          .append(flags).append(',').append(clanColours != null ? "{...}" : "null").append(')').toString());
    }
  }

  ModelHandle buildModelSimple(FaceLayer faceTexturesModelAnim,
      int seqIdxModel, RenderContext context, int animsModel,
      int unused,
      ModelRegistry sceneRegistry, ColorSet clanColours, int flags, int seqIdxPlayer) {
    try {
      visibleCalls++;
      // Variants are resolved the same way as in buildModelWithAnims, and seqIdxPlayer is passed
      // as -144.
      if (linkedModels != null) {

        ModelDefinition3 imd = getLinkedModel(clanColours, 111);
        if (imd == null) {
          return null;
        }

        return imd.buildModelSimple(faceTexturesModelAnim,
                                    seqIdxModel, context,
                                    animsModel, unused,
                                    sceneRegistry, clanColours, flags, -144);

      }

      // With no opcode 60 id list there is nothing to build, so null is returned.
      if (modelIdList == null) {
        return null;
      }

      if (seqIdxPlayer != -144) {
        hasFaceLink(true, null);
      }

      int renderFlags = flags;
      // Only an active sequence (non-null, index not -1) contributes extra flags, asked from the
      // sequence itself.
      if (faceTexturesModelAnim != null && seqIdxModel != -1) {
        renderFlags |= faceTexturesModelAnim.getRenderFlags(-107, animsModel,
                                                            true, seqIdxModel);
      }

      ModelHandle modelCached;

      // This path uses its own cache with the same key scheme, so entries from buildModelWithAnims
      // are never returned here.
      synchronized (loader.simpleModelCache) {
        modelCached =
          (ModelHandle) (loader.simpleModelCache.get((long)
                                  (context.contextId << -597635280 |
                                   keyBase),
                                  (byte) -101));
      }

      // Same subset rule as buildModelWithAnims: the cached entry must already hold every
      // requested flag, and a rebuild keeps the old ones.
      if (modelCached == null ||
          (renderFlags != (renderFlags & modelCached.getOffsetX()))) {
        if (modelCached != null) {
          renderFlags |= modelCached.getOffsetX();
        }
        int renderFlagsCopy = renderFlags;
        boolean isModelsOk = false;
        synchronized (loader.modelArchive) {
          for (int i = 0; i < modelIdList.length; i++) {
            // Every listed id is checked with no -1 skip. Any file still loading makes the method
            // return null.
            if (!loader.modelArchive.ensureFileLoaded(modelIdList[i], -1, 0)) {
              isModelsOk = true;
            }
          }
        }

        if (isModelsOk) {
          return null;
        }

        Model2[] meshes = new Model2[modelIdList.length];

        synchronized (loader.modelArchive) {
          for (int i = 0; i < modelIdList.length; i++) {
            meshes[i] =
              ModelLoader.loadModel(-119, 0, modelIdList[i], loader.modelArchive);
          }
        }

        for (int i = 0; i < modelIdList.length; i++) {
          if (meshes[i] != null &&
              meshes[i].formatVersion < 13) {
            // Old-format meshes get a fixed shift here, and no per-mesh offsets or property
            // transforms follow on this path.
            meshes[i].shiftCoordinates(0, -116);
          }
        }

        Model2 model2;
        if (meshes.length != 1) {
          model2 = new Model2(meshes,
                              meshes.length);
        } else {
          model2 = meshes[0];
        }

        if (texColorsA != null) {
          renderFlagsCopy |= 0x4000;
        }

        if (texCoordV != null) {
          renderFlagsCopy |= 0x8000;
        }

        if (tintAmount != 0) {
          renderFlagsCopy |= 0x80000;
        }

        // Lighting is fixed at 64 and 768, so opcodes 100 and 101 have no effect on this path.
        modelCached =
          context.createTexture(model2, renderFlagsCopy,
                                loader.textureSource, 64, 768);

        if (null != texColorsA) {
          for (int i = 0; i < texColorsA.length; i++) {
            // Same palette rule as the animated path: a faceTextures byte, masked to 0..255, wins
            // over texScaleV for that index.
            if ((faceTextures != null) && (faceTextures.length > i)) {
              modelCached.setBounds(texColorsA[i],
                                    TileRenderer2.palette[faceTextures[i] & 0xff]);
            } else {
              modelCached.setBounds(texColorsA[i],
                                    texScaleV[i]);
            }
          }
        }

        if (null != texCoordV) {
          for (int i = 0; i < texCoordV.length; i++) {
            modelCached.setOffset(texCoordV[i], texScaleU[i]);
          }
        }

        if (tintAmount != 0) {
          modelCached.fillRect(tintHue, tintSaturation, tintLightness, tintAmount & 0xff);
        }

        modelCached.setLayer(renderFlags);

        synchronized (loader.simpleModelCache) {
          loader.simpleModelCache.put(modelCached,
                                      keyBase |
                                      context.contextId << -679067408,
                                      -77);
        }

      }

      // The sequence frame is applied after caching, and its result replaces the local handle that
      // is returned.
      if (faceTexturesModelAnim != null && seqIdxModel != -1) {
        modelCached =
          faceTexturesModelAnim.animate(65535, unused,
                                        renderFlags, seqIdxModel,
                                        modelCached, animsModel);
      }

      modelCached.setLayer(flags);

      return modelCached;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapException(e,
          new StringBuffer("hg.C(").append(faceTexturesModelAnim != null ? "{...}" : "null").append(',')
          .append(seqIdxModel).append(',').append(context != null ? "{...}" : "null").append(',')
          .append(animsModel).append(',').append(unused).append(',')
          .append(sceneRegistry != null ? "{...}" : "null").append(',')
          .append(clanColours != null ? "{...}" : "null").append(',').append(flags).append(',')
          .append(seqIdxPlayer).append(')').toString());
    }
  }

  /**
   * A load message in four languages, held in a static that clearStatics releases.
   */
  static AsyncLoader loadedText =
    new AsyncLoader("Loaded client variable data",
                    "Client-Variablen geladen",
                    "Variables du client charg\u00e9es",
                    "As vari\u00e1veis do sistema foram carregadas");
  /**
   * Signed bytes from opcode 42, read later as unsigned palette indexes.
   */
  private byte[] faceTextures;
  boolean invisibleDisplay;
  int lightDir;
  /**
   * Filled by opcode 97. 128 is neutral. Any other value adds flag 0x5 and becomes both outer
   * setPivot arguments.
   */
  private int scaleXZ;
  int lightLeft;
  /**
   * Signed byte from opcode 100, added to the base ambient of 64 in buildModelWithAnims.
   */
  private int lightAmbient;
  String[] modelNames;
  private short[] texScaleU;
  int[] extraIds;
  static int lookupCalls;
  boolean fastPathFlag;
  private byte tintAmount;
  int alternateId;
  static int setFlagCalls;
  int actionIndex;
  /**
   * Opcode 101 byte times 5, added to the base contrast of 850 in buildModelWithAnims.
   */
  private int lightContrast;
  int morphVersion;
  byte direction;
  boolean visibleOnMap;
  short nameHash;
  /**
   * Variant selector from opcodes 106 and 118, read through getValue. It is consulted only when
   * morphBitId is -1, and -1 means unset.
   */
  private int morphVarId;
  static int indexCalls;
  static int linkCalls;
  static int opcodeCalls;
  boolean fastPath;
  private short[] texColorsA;
  int colorA;
  /**
   * Ids from opcode 60, the only mesh list buildModelSimple loads.
   */
  private int[] modelIdList;
  int level;
  int colorC;
  static int boolThreeVar;
  /**
   * Starts at -1, which ensureModelIds resolves to 1 or 0. Opcodes 158 and 159 set it directly.
   */
  byte renderMode;
  private int[][] cachedTransforms;
  /**
   * Released along with bufferStore and loadedText by clearStatics(false).
   */
  static BoundedCache cacheTable = new BoundedCache(23, -2);
  int actionCursor;
  /**
   * Low part of every model cache key, ORed with the context id shifted into higher bits.
   */
  int keyBase;
  int targetCursor;
  private byte tintLightness;
  /**
   * Variant selector from opcodes 106 and 118, read through readVarbit. It takes priority over
   * morphVarId, and -1 means unset.
   */
  private int morphBitId;
  int size;
  static DefaultBuffer bufferStore = new DefaultBuffer(77, 8);

  /**
   * Any check other than -30 returns before reading, leaving the buffer untouched.
   */
  private void decodeOpcode(int i, PacketBuffer buffer, int check) {
    try {
      if (check != -30) {
        return;
      }
      decodeCalls++;
      int c2;
      int index;
      // Opcode 1 reads a count byte and then that many shorts; the test ~v == -65536 means v ==
      // 65535, stored as -1. An opcode no branch matches reads no bytes.
      if (i == 1) {
        c2 = buffer.readUnsignedByte((byte) 116);
        modelIds = new int[c2];
        for (index = 0; index < c2; index++) {
          modelIds[index] = buffer.readUnsignedShort((byte) 117);
          if (~modelIds[index] == -65536) {
            modelIds[index] = -1;
          }
        }
      } else if (~i == -3) {
        name = buffer.readString((byte) 105);
      } else if (i == 12) {
        size = buffer.readUnsignedByte((byte) 60);
      } else if ((~i <= -31) && (~i > -36)) {
        modelNames[i + -30] = buffer.readString((byte) 84);
      } else if (i == 40) {
        // Opcode 40 reads pairs into two arrays of equal length. Opcode 41 below uses the same
        // layout.
        c2 = buffer.readUnsignedByte((byte) 63);
        texScaleV = new short[c2];
        texColorsA = new short[c2];
        for (index = 0; index < c2; index++) {
          texColorsA[index] = (short) buffer.readUnsignedShort((byte) 111);
          texScaleV[index] = (short) buffer.readUnsignedShort((byte) 88);
        }
      } else if (i == 41) {
        c2 = buffer.readUnsignedByte((byte) 93);
        texCoordV = new short[c2];
        texScaleU = new short[c2];
        for (index = 0; index < c2; index++) {
          texCoordV[index] = (short) buffer.readUnsignedShort((byte) 86);
          texScaleU[index] = (short) buffer.readUnsignedShort((byte) 95);
        }
      } else if (~i == -43) {
        int count = buffer.readUnsignedByte((byte) 75);
        faceTextures = new byte[count];
        for (index = 0; index < count; index++) {
          faceTextures[index] = buffer.readByte(65280);
        }
      } else if (i == 60) {
        c2 = buffer.readUnsignedByte((byte) 30);
        modelIdList = new int[c2];
        for (index = 0; index < c2; index++) {
          modelIdList[index] = buffer.readUnsignedShort((byte) 105);
        }
      } else if (~i == -94) {
        visibleOnMap = false;
      } else if (i == 95) {
        level = buffer.readUnsignedShort((byte) 88);
      } else if (~i == -98) {
        scaleXZ = buffer.readUnsignedShort((byte) 101);
      } else if (i == 98) {
        shadowStrength = buffer.readUnsignedShort((byte) 110);
      } else if (i == 99) {
        fastPathFlag = true;
      } else if (~i == -101) {
        lightAmbient = buffer.readByte(65280);
      } else if (i == 101) {
        // Stored multiplied by 5. For example, a byte of -3 gives -15, lowering the contrast base
        // of 850 to 835.
        lightContrast = buffer.readByte(check ^ 0xffff00e2) * 5;
      } else if (i == 102) {
        lightLeft = buffer.readUnsignedShort((byte) 91);
      } else if (i == 103) {
        rotation = buffer.readUnsignedShort((byte) 90);
      } else if ((~i == -107) || (i == 118)) {
        morphBitId = buffer.readUnsignedShort((byte) 125);
        if (~morphBitId == -65536) {
          morphBitId = -1;
        }
        morphVarId = buffer.readUnsignedShort((byte) 120);
        if (~morphVarId == -65536) {
          morphVarId = -1;
        }
        int fallback = -1;
        if (i == 118) {
          fallback = buffer.readUnsignedShort((byte) 118);
          if (fallback == 65535) {
            fallback = -1;
          }
        }
        c2 = buffer.readUnsignedByte((byte) 69);
        // The loop runs c2+1 times, filling slots 0..c2, and slot c2+1 takes the fallback. For
        // example, c2=2 reads 3 ids into a 4-slot array.
        linkedModels = new int[2 + c2];
        for (index = 0; index <= c2; index++) {
          linkedModels[index] = buffer.readUnsignedShort((byte) 101);
          if (linkedModels[index] == 65535) {
            linkedModels[index] = -1;
          }
        }
        linkedModels[1 + c2] = fallback;
      } else if (i == 107) {
        interactive = false;
      } else if (~i == -110) {
        fastPath = false;
      } else if (i == 111) {
        castsShadow = false;
      } else if (i == 113) {
        nameHash = (short) buffer.readUnsignedShort((byte) 82);
        lightIntensity = (short) buffer.readUnsignedShort((byte) 123);
      } else if (i == 114) {
        offsetY = buffer.readByte(check + 65310);
        mirrorValue = buffer.readByte(check ^ 0xffff00e2);
      } else if (~i == -116) {
        // Opcodes 115 and 128 read and discard their bytes so the stream stays aligned for the
        // next opcode.
        buffer.readUnsignedByte((byte) 73);
        buffer.readUnsignedByte((byte) 124);
      } else if (~i == -120) {
        priority = buffer.readByte(65280);
      } else if (~i == -122) {
        // The array is sized from modelIds, so opcode 1 must come earlier in the stream. Each
        // entry gives its slot byte, then three signed offsets.
        vertexOffsets = new int[modelIds.length][];
        c2 = buffer.readUnsignedByte((byte) 116);
        for (index = 0; index < c2; index++) {
          int slot = buffer.readUnsignedByte((byte) 70);
          int[] offsets = vertexOffsets[slot] = new int[3];
          offsets[0] = buffer.readByte(65280);
          offsets[1] = buffer.readByte(65280);
          offsets[2] = buffer.readByte(65280);
        }
      } else if (i == 122) {
        this.anchorId = buffer.readUnsignedShort((byte) 91);
      } else if (i == 123) {
        secondaryId = buffer.readUnsignedShort((byte) 75);
      } else if (~i == -126) {
        direction = buffer.readByte(65280);
      } else if (~i == -128) {
        sbInt = buffer.readUnsignedShort((byte) 111);
      } else if (~i == -129) {
        buffer.readUnsignedByte((byte) 116);
      } else if (~i == -135) {
        // Opcode 134 reads three colour shorts and lightDir, each mapping 65535 to -1, then the
        // linkHead byte.
        colorA = buffer.readUnsignedShort((byte) 127);
        if (~colorA == -65536) {
          colorA = -1;
        }
        colorB = buffer.readUnsignedShort((byte) 109);
        if (~colorB == -65536) {
          colorB = -1;
        }
        colorC = buffer.readUnsignedShort((byte) 85);
        if (~colorC == -65536) {
          colorC = -1;
        }
        lightDir = buffer.readUnsignedShort((byte) 83);
        if (~lightDir == -65536) {
          lightDir = -1;
        }
        this.linkHead = buffer.readUnsignedByte((byte) 50);
      } else if (~i == -136) {
        originX = buffer.readUnsignedByte((byte) 41);
        morphVersion = buffer.readUnsignedShort((byte) 110);
      } else if (i == 136) {
        actionIndex = buffer.readUnsignedByte((byte) 30);
        actionCursor = buffer.readUnsignedShort((byte) 75);
      } else if (~i == -138) {
        targetCursor = buffer.readUnsignedShort((byte) 115);
      } else if (~i == -139) {
        morphBase = buffer.readUnsignedShort((byte) 105);
      } else if (~i == -140) {
        alternateId = buffer.readUnsignedShort((byte) 88);
      } else if (~i == -141) {
        alpha = buffer.readUnsignedByte((byte) 98);
      } else if (i == 141) {
        invisibleDisplay = true;
      } else if (i == 142) {
        seedValue = buffer.readUnsignedShort((byte) 98);
      } else if (~i == -144) {
        this.marked = true;
      } else if ((~i <= -151) && (i < 155)) {
        modelNames[i - 150] = buffer.readString((byte) 112);
        if (!loader.extendedOptions) {
          modelNames[-150 + i] = null;
        }
      } else if (~i == -156) {
        // Opcode 155 supplies the four tint bytes; a non-zero fourth byte turns the tint on at
        // build time.
        tintHue = buffer.readByte(65280);
        tintSaturation = buffer.readByte(65280);
        tintLightness = buffer.readByte(65280);
        tintAmount = buffer.readByte(65280);
      } else if (i == 158) {
        this.renderMode = 1;
      } else if (i == 159) {
        renderMode = 0;
      } else if (~i == -161) {
        c2 = buffer.readUnsignedByte((byte) 79);
        extraIds = new int[c2];
        for (index = 0; index < c2; index++) {
          extraIds[index] = buffer.readUnsignedShort((byte) 104);
        }
      } else if (i == 249) {
        c2 = buffer.readUnsignedByte((byte) 76);
        // The table is created only on the first opcode 249, sized from that count. Each entry has
        // a flag byte (1 means text, otherwise integer) and a 3-byte key.
        if (attributeTable == null) {
          index = Archive.tableSize(c2, false);
          attributeTable = new EntryCache(index);
        }
        for (index = 0; index < c2; index++) {
          boolean isString = buffer.readUnsignedByte((byte) 33) == 1;
          int key = buffer.readMedium((byte) -81);

          CanvasHandle entry;
          if (isString) {
            entry = new TextEntry(buffer.readString((byte) 62));
          } else {
            entry = new LoginStage(buffer.readInt(-50));
          }

          attributeTable.put(entry, key, -126);
        }
      }
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapException(e,
          new StringBuffer("hg.D(").append(i).append(',').append(buffer != null ? "{...}" : "null").append(',')
          .append(check).append(')').toString());
    }
  }

  /**
   * Acts only when i is below -77. It resolves an unset renderMode from whether the global quality
   * matches the loader's, and makes modelIds non-null so the buildModelWithAnims loops run zero
   * times instead of failing.
   */
  final void ensureModelIds(int i) {
    try {
      if (i >= -77) {
        return;
      }
      setFlagCalls++;
      if (renderMode == -1) {
        if (GameSettings.quality == loader.quality) {
          renderMode = 1;
        } else {
          renderMode = 0;
        }
      }
      if (modelIds == null) {
        modelIds = new int[0];
      }
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapException(e, new StringBuffer("hg.H(").append(i).append(')').toString());
    }
  }

  /**
   * With false, it nulls the three static holders. With true it does nothing.
   */
  public static void clearStatics(boolean unused) {
    try {
      if (unused) {
        return;
      }
      bufferStore = null;
      cacheTable = null;
      loadedText = null;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapException(e, new StringBuffer("hg.F(").append(unused).append(')').toString());
    }
  }

  /**
   * Returns the integer entry opcode 249 stored under key, or i when the table or the entry is
   * absent. For example, with no table, 7 comes back as 7.
   */
  final int lookupId(int i, byte unused, int key) {
    try {
      indexCalls++;
      if (unused != 116) {
        clearStatics(true);
      }

      if (attributeTable == null) {
        return i;
      }

      LoginStage cei =
          (LoginStage) attributeTable.get(0, key);
      if (cei == null) {
        return i;
      }

      return cei.index;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapException(e,
          new StringBuffer("hg.G(").append(i).append(',').append(unused).append(',').append(key).append(')')
          .toString());
    }
  }

  /**
   * Returns the text entry opcode 249 stored under i, or s when the table or the entry is absent.
   */
  final String lookupName(int i, String s, byte j) {
    try {
      nameCalls++;
      if (attributeTable == null) {
        return s;
      }

      TextEntry cbe =
          (TextEntry) attributeTable.get(0, i);
      if (cbe == null) {
        return s;
      }

      if (j <= 52) {
        scaleXZ = 104;
      }

      return cbe.text;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapException(e,
          new StringBuffer("hg.A(").append(i).append(',').append(s != null ? "{...}" : "null").append(',')
          .append(j).append(')').toString());
    }
  }

  /**
   * Without variants, it reports whether colorA, colorC or lightDir is set here. With variants, it
   * checks those fields on each variant whose id is not -1, though an argument above -10 returns
   * true at once.
   */
  final boolean hasModelLinks(byte i) {
    try {
      boolThreeVar++;
      if (linkedModels == null) {
        if ((colorA != -1) || (colorC != -1) || (lightDir != -1)) {
          return true;
        }
        return false;
      }

      if (i > -10) {
        return true;
      }

      for (int index = 0; index < linkedModels.length; index++) {
        if (linkedModels[index] != -1) {
          ModelDefinition3 imd =
              loader.getDefinition(linkedModels[index], (byte) -103);
          if ((imd.colorA != -1) || (imd.colorC != -1) || (imd.lightDir != -1)) {
            return true;
          }
        }
      }

      return false;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapException(e, new StringBuffer("hg.B(").append(i).append(')').toString());
    }
  }

  /**
   * True when there are no variants, or when the selector picks a non-(-1) variant or a fallback
   * exists. False only when both the selected slot and the fallback are -1.
   */
  final boolean hasFaceLink(boolean bool, ColorSet npcDefClasses) {
    try {
      faceLinkCalls++;
      if (linkedModels == null) {
        return true;
      }

      if (bool) {
        renderMode = -108;
      }

      int index = -1;
      // ~x != 0 holds exactly when x != -1, so the varbit selector wins and the plain variable is
      // the second choice.
      if (~morphBitId != 0) {
        index = npcDefClasses.readVarbit(true, morphBitId);
      } else if (~morphVarId != 0) {
        index = npcDefClasses.getValue(morphVarId, 0);
      }

      // The negated comparisons mean 0 <= index < linkedModels.length - 1, the range
      // getLinkedModel uses, so an index never selects the fallback slot.
      if ((~index <= -1) && (~index > ~(-1 + linkedModels.length)) && (~linkedModels[index] != 0)) {
        return true;
      }
      if (-1 == linkedModels[-1 + linkedModels.length]) {
        return false;
      }

      return true;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapException(e,
          new StringBuffer("hg.J(").append(bool).append(',').append(npcDefClasses != null ? "{...}" : "null")
          .append(')').toString());
    }
  }

  /**
   * Picks the variant: the selector value chooses a slot when it is in range and not -1, otherwise
   * the last-slot fallback is used. Null comes back when neither applies or j is below 92.
   * Example: linkedModels {5,-1,9,7} with index 2 gives definition 9; with index 1 it falls back
   * to 7.
   */
  final ModelDefinition3 getLinkedModel(ColorSet i,
      int j) {
    try {
      linkCalls++;
      int index = -1;
      if (j < 92) {
        return null;
      }

      if (morphBitId != -1) {
        index = i.readVarbit(true, morphBitId);
      } else if (morphVarId != -1) {
        index = i.getValue(morphVarId, 0);
      }

      if ((0 <= index) && (index < -1 + linkedModels.length) && (linkedModels[index] != -1)) {
        return loader.getDefinition(linkedModels[index],
                                    (byte) -103);
      }
      int fallback = linkedModels[-1 + linkedModels.length];
      if (-1 != fallback) {
        return loader.getDefinition(fallback,
                                    (byte) -103);
      }
      return null;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapException(e,
          new StringBuffer("hg.K(").append(i != null ? "{...}" : "null").append(',').append(j).append(')')
          .toString());
    }
  }

  /**
   * Reads opcode bytes until a 0 terminator and decodes each in stream order. Each opcode must
   * consume its full payload or every later opcode is misread.
   */
  final void decodeOpcodes(int guard, PacketBuffer buffer) {
    try {
      opcodeCalls++;
      if (guard != -10658) {
        ensureModelIds(39);
      }
      while (true) {
        int i = buffer.readUnsignedByte((byte) 57);
        if (i == 0) {
          return;
        }

        decodeOpcode(i, buffer, -30);
      }
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrapException(e,
          new StringBuffer("hg.I(").append(guard).append(',').append(buffer != null ? "{...}" : "null")
          .append(')').toString());
    }
  }

  /**
   * Defaults in place before decoding. scaleXZ and shadowStrength of 128 leave builds unscaled,
   * renderMode -1 waits for ensureModelIds, and the five modelNames slots match opcodes 30-34 and
   * 150-154.
   */
  public ModelDefinition3() {
    interactive = true;
    priority = 0;
    alpha = 255;
    marked = false;
    rotation = 32;
    offsetY = -96;
    anchorId = -1;
    seedValue = -1;
    scaleXZ = 128;
    lightLeft = -1;
    alternateId = -1;
    lightAmbient = 0;
    linkHead = 0;
    sbInt = -1;
    lightContrast = 0;
    shadowStrength = 128;
    tintAmount = 0;
    direction = 4;
    morphVarId = -1;
    modelNames = new String[5];
    actionIndex = -1;
    invisibleDisplay = false;
    fastPathFlag = false;
    morphVersion = -1;
    lightDir = -1;
    fastPath = true;
    mirrorValue = -16;
    secondaryId = -1;
    lightIntensity = 0;
    visibleOnMap = true;
    level = -1;
    castsShadow = true;
    targetCursor = -1;
    morphBitId = -1;
    size = 1;
    renderMode = -1;
    colorA = -1;
    name = "null";
    colorC = -1;
    morphBase = -1;
    actionCursor = -1;
    nameHash = 0;
  }
    int texIndexB;
    /** Health bar sprite of this NPC type; -1 falls back to the actor's bar config. */
    int healthSpriteId = -1;
    /** Timer bar sprite of this NPC type; -1 falls back to the actor's bar config. */
    int timerSpriteId = -1;
    /** Overhead icon index; -1 draws none. */
    int headIcon = -1;
    int id;
}
