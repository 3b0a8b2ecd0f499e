/**
 * Holds one definition decoded from an opcode stream and turns it into cached, transformed
 * ModelHandle objects. decode reads smart opcodes until 0 and lets readOpcode fill fields such as
 * the archive id, group id, tint values, mode and size, and two lists of short pairs. buildBasic,
 * buildVariant and buildFull all funnel into buildModel, which derives a flag word from those
 * fields, reuses or creates a handle in the context's model cache keyed by cacheKey and the
 * toolkit's contextId, then derives a per-call model and applies pivot, state and blit settings. A
 * static sine and cosine table spanning one full turn is built at class load, and reset clears it
 * with other static data.
 */
final class LocDefinition2 {

   private short[] secondaryValues;
   private int heightOffset;
   private int opacityMode;
   private short[] secondaryKeys;
   static int callCountA = 0;
   private short[] primaryKeys;
   /**
    * Set only by opcodes 9 and 11 to 16; 0 keeps blitting off in buildModel, and 3 selects flag 7
    * instead of 2.
    */
   byte mode = 0;
   static int callCountD;
   private int tint;
   static int callCountF;
   /**
    * The default -1 skips the RenderHints lookup in buildModel.
    */
   int groupId;
   static int callCountE;
   private int sizeParam;
   private int offsetN;
   private short[] primaryValues;
   static int callCountC;
   static int spareCounter = 0;
   boolean flagged;
   DefinitionContext context;


   final void decode(PacketBuffer buffer, int check) {
      boolean reentry = client.reentryGuard;

      try {
         // Reads opcodes until a 0 terminator; while client.reentryGuard is set, the do-while
         // stops after a single opcode.
         do {
            int opcode = buffer.readSmart((byte)36);
            if(opcode == 0) {
               break;
            }

            this.readOpcode(buffer, opcode, (byte) -81);
         } while(!reentry);

         ++callCountD;
         // Any check other than 974 nulls the static sine, cosine, flags and sharedCache data
         // through reset.
         if(check != 974) {
            this.reset(false);
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ce.D(" + (buffer != null?"{...}":"null") + ',' + check + ')');
      }
   }

   private final ModelHandle buildModel(SceneBase sceneA, int variant, int baseFlags, int layerArg, int slot, boolean blit, SceneBase sceneB, int depth, int blitOffset, byte kind, int marker, ModelRegistry registry, int extra, Toolkit ctx) {
      boolean reentry = client.reentryGuard;

      try {
         ++callCountF;
         int combined = baseFlags;
         // ~x != 0 means x != -1, so hints are fetched only when both groupId and depth are set.
         RenderHints hints = ~this.groupId != 0 && ~depth != 0?registry.getModel(this.groupId, (byte)13):null;
         blit &= this.mode != 0;
         if(hints != null) {
            combined |= hints.getFlags(-112, slot, false, depth);
         }

         if(blit) {
            // ~mode != -4 tests mode != 3: mode 3 adds 7, any other non-zero mode adds 2.
            combined |= ~this.mode != -4?2:7;
         }

         // ~tint != -129 means tint differs from its default 128.
         if(~this.tint != -129) {
            combined |= 2;
         }

         if(~this.tintMode != -129 || this.opacityMode != 0) {
            combined |= 5;
         }

         ModelHandle handle;
         synchronized (this.context.modelCache) {
            // Both shift counts, here and at the store below, reduce to 29, so lookup and store
            // build the same key and must change together. The context bits are combined
            // without changing cacheKey itself.
            handle = (ModelHandle)this.context.modelCache.removeNode((long)(this.cacheKey | ctx.contextId << 1421855517), (byte)39);
         }

         // A cached handle is rebuilt when ctx.mixFlags of its offset against the wanted flags is
         // non-zero (~x != -1); its old offset is then merged in through ctx.combine.
         if(handle == null || ~ctx.mixFlags(handle.getOffsetX(), combined) != -1) {
            if(handle != null) {
               combined = ctx.combine(combined, handle.getOffsetX());
            }

            // flagsNew adds 16384 when opcode 40 pairs exist and 0x8000 when opcode 41 pairs
            // exist; these bits go only to createModel, while setLayer below gets combined.
            int flagsNew = combined;
            if(this.primaryValues != null) {
               flagsNew = combined | 16384;
            }

            if(this.primaryKeys != null) {
               flagsNew |= '\u8000';
            }

            Model2 model = ModelLoader.loadModel(-93, 0, this.archiveId, this.context.modelArchive);
            // No model from the archive yields a null result, and nothing is stored in the cache.
            if(model == null) {
               return null;
            }

            // ~formatVersion > -14 holds for versions below 13, which have their coordinates
            // shifted first.
            if(~model.formatVersion > -14) {
               model.shiftCoordinates(0, -120);
            }

            // Both offsets are biased: heightOffset 0 becomes 64 and offsetN 0 becomes 850.
            handle = ctx.createModel(model, flagsNew, this.context.textureSource, this.heightOffset - -64, 850 + this.offsetN);
            if(this.primaryValues != null) {
               int idx = 0;
               boolean flag = reentry;

               // The flag alternates between a bound check and a step; with the guard clear it
               // checks first, so each index from 0 applies one setBounds pair and an empty list
               // applies none.
               while(true) {
                  if(flag) {
                     handle.setBounds(this.primaryValues[idx], this.secondaryValues[idx]);
                     ++idx;
                     flag = false;
                  } else {
                     if(~idx <= ~this.primaryValues.length) {
                        break;
                     }

                     flag = true;
                  }
               }
            }

            if(this.primaryKeys != null) {
               int idx = 0;
               boolean flag = reentry;

               // Same alternation as above, applying each opcode 41 pair through setOffset.
               while(true) {
                  if(flag) {
                     handle.setOffset(this.primaryKeys[idx], this.secondaryKeys[idx]);
                     ++idx;
                     flag = false;
                  } else {
                     if(idx >= this.primaryKeys.length) {
                        break;
                     }

                     flag = true;
                  }
               }
            }

            handle.setLayer(combined);
            synchronized (this.context.modelCache) {
               this.context.modelCache.put(handle, this.cacheKey | ctx.contextId << -38391299, -49);
            }
         }

         ModelHandle result;
         if(hints == null) {
            // Without hints the shared handle is derived directly with the caller's kind and
            // flags; otherwise the hints derive it using slot, depth and variant.
            result = handle.derive(kind, combined, true);
         } else {
            result = hints.deriveModel(-15299, handle, kind, slot, 0, combined, depth, variant);
         }

         // The callers shown pass markers -80, -81 and -94, so none of them reach this; a marker
         // of -76 or more sets offsetN to 8 for later builds.
         if(marker >= -76) {
            this.offsetN = 8;
         }

         if(this.tintMode != 128 || ~this.tint != -129) {
            result.setPivot(this.tintMode, this.tint, this.tintMode);
         }

         if(~this.opacityMode != -1) {
            // Values 90, 180 and 270 map to 4096, 8192 and 12288, that is value * 16384 / 360;
            // other non-zero values set no state.
            if(~this.opacityMode == -91) {
               result.setState(4096);
            }

            if(~this.opacityMode == -181) {
               result.setState(8192);
            }

            if(this.opacityMode == 270) {
               result.setState(12288);
            }
         }

         if(blit) {
            result.blitLayer(this.mode, this.sizeParam, sceneB, sceneA, blitOffset, extra, layerArg);
         }

         // The returned model gets the caller's original baseFlags, while the cached handle keeps
         // the combined flags.
         result.setLayer(baseFlags);
         return result;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ce.F(" + (sceneA != null?"{...}":"null") + ',' + variant + ',' + baseFlags + ',' + layerArg + ',' + slot + ',' + blit + ',' + (sceneB != null?"{...}":"null") + ',' + depth + ',' + blitOffset + ',' + kind + ',' + marker + ',' + (registry != null?"{...}":"null") + ',' + extra + ',' + (ctx != null?"{...}":"null") + ')');
      }
   }

   final ModelHandle buildBasic(int modelArg, Toolkit ctx, int lod, int posX, int posY, ModelRegistry registry, int posZ) {
      try {
         ++callCountA;
         if(lod != 31570) {
            this.decode((PacketBuffer)null, 54);
         }

         // Maps posY to variant, posX to baseFlags, posZ to slot and modelArg to depth, with kind
         // 5 and blitting off.
         return this.buildModel((SceneBase)null, posY, posX, 0, posZ, false, (SceneBase)null, modelArg, 0, (byte)5, -80, registry, 0, ctx);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ce.A(" + modelArg + ',' + (ctx != null?"{...}":"null") + ',' + lod + ',' + posX + ',' + posY + ',' + (registry != null?"{...}":"null") + ',' + posZ + ')');
      }
   }

   final ModelHandle buildVariant(byte kind, int xArg, int yArg, int modelArg, ModelRegistry registry, Toolkit ctx, int zArg) {
      try {
         ++callCountC;
         if(kind >= -27) {
            this.buildFull(86, -89, (Toolkit)null, -105, 120, (byte) -82, 96, (ModelRegistry)null, (SceneBase)null, -54, (SceneBase)null, true, -29);
         }

         // Like buildBasic but with kind 2: xArg is the variant, yArg the base flags, zArg the
         // slot and modelArg the depth.
         return this.buildModel((SceneBase)null, xArg, yArg, 0, zArg, false, (SceneBase)null, modelArg, 0, (byte)2, -81, registry, 0, ctx);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ce.C(" + kind + ',' + xArg + ',' + yArg + ',' + modelArg + ',' + (registry != null?"{...}":"null") + ',' + (ctx != null?"{...}":"null") + ',' + zArg + ')');
      }
   }

   final ModelHandle buildFull(int typeArg, int flagArg, Toolkit ctx, int xArg, int yArg, byte kind, int depth, ModelRegistry registry, SceneBase sceneA, int blitOffset, SceneBase sceneB, boolean blit, int slot) {
      try {
         // Any kind other than 12 clears the static tables before building.
         if(kind != 12) {
            this.reset(false);
         }

         ++callCountG;
         // Of the three entry points, only this one can turn on blitting and pass scenes,
         // blitOffset, flagArg as layerArg and typeArg as extra; the kind passed on is always 2.
         return this.buildModel(sceneA, yArg, depth, flagArg, slot, blit, sceneB, xArg, blitOffset, (byte)2, -94, registry, typeArg, ctx);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ce.G(" + typeArg + ',' + flagArg + ',' + (ctx != null?"{...}":"null") + ',' + xArg + ',' + yArg + ',' + kind + ',' + depth + ',' + (registry != null?"{...}":"null") + ',' + (sceneA != null?"{...}":"null") + ',' + blitOffset + ',' + (sceneB != null?"{...}":"null") + ',' + blit + ',' + slot + ')');
      }
   }


   /**
    * Nulls sharedCache, sinTable, cosTable and flags whatever flag is; the static initializer does
    * not run again, so nothing here rebuilds them.
    */
   public static void reset(boolean flag) {
      try {
         if(flag) {
            sharedCache = null;
         }

         cosTable = null;
         flags = null;
         sharedCache = null;
         sinTable = null;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ce.B(" + flag + ')');
      }
   }

   private final void readOpcode(PacketBuffer buffer, int opcode, byte marker) {
      boolean reentry = client.reentryGuard;

      try {
         // Each handled opcode leaves through break done while the guard is clear. Opcodes map as
         // 1 archiveId, 2 groupId, 4 tintMode, 5 tint, 6 opacityMode, 7 heightOffset, 8 offsetN, 9
         // mode 3 with size 8224, 10 flagged, 11 mode 1, 12 mode 4, 13 mode 5, 14 mode 2 with a
         // smart size times 256, 15 and 16 mode 3 with a short or int size, and 40 and 41 pair
         // lists; other opcodes read no bytes.
         done: {
            if(opcode != 1) {
               // ~opcode == -k means opcode == k - 1; the other ~ comparisons below read the same
               // way.
               if(~opcode == -3) {
                  this.groupId = buffer.readShort((byte)116);
                  if(!reentry) {
                     break done;
                  }
               }

               if(~opcode == -5) {
                  this.tintMode = buffer.readShort((byte)114);
                  if(!reentry) {
                     break done;
                  }
               }

               if(~opcode != -6) {
                  if(opcode != 6) {
                     if(~opcode == -8) {
                        this.heightOffset = buffer.readSmart((byte)80);
                        if(!reentry) {
                           break done;
                        }
                     }

                     if(opcode != 8) {
                        if(opcode != 9) {
                           if(~opcode == -11) {
                              this.flagged = true;
                              if(!reentry) {
                                 break done;
                              }
                           }

                           if(~opcode == -12) {
                              this.mode = 1;
                              if(!reentry) {
                                 break done;
                              }
                           }

                           if(opcode != 12) {
                              if(~opcode != -14) {
                                 // Opcode 14 fails the test below and leaves this block to reach
                                 // the mode 2 assignment after it; opcodes 15, 16, 40, 41 and
                                 // unknown ones end inside through break done.
                                 scaleOpcode: {
                                    if(~opcode != -15) {
                                       if(~opcode == -16) {
                                          this.mode = 3;
                                          this.sizeParam = buffer.readShort((byte)102);
                                          if(!reentry) {
                                             break done;
                                          }
                                       }

                                       if(opcode == 16) {
                                          this.mode = 3;
                                          this.sizeParam = buffer.readInt( -66);
                                          if(!reentry) {
                                             break done;
                                          }
                                       }

                                       if(opcode == 40) {
                                          // The count is a smart value; both arrays get that
                                          // length and are filled by alternating short reads,
                                          // first then second of each pair.
                                          int count = buffer.readSmart((byte)67);
                                          this.primaryValues = new short[count];
                                          this.secondaryValues = new short[count];
                                          int index = 0;
                                          boolean checkBound = !reentry;

                                          while(true) {
                                             if(checkBound) {
                                                if(count <= index) {
                                                   if(reentry) {
                                                      break;
                                                   }

                                                   break done;
                                                }

                                                checkBound = false;
                                             } else {
                                                this.primaryValues[index] = (short)buffer.readShort((byte)122);
                                                this.secondaryValues[index] = (short)buffer.readShort((byte)124);
                                                ++index;
                                                checkBound = true;
                                             }
                                          }
                                       }

                                       if(opcode == 41) {
                                          int count = buffer.readSmart((byte)92);
                                          this.secondaryKeys = new short[count];
                                          this.primaryKeys = new short[count];
                                          int index = 0;
                                          boolean checkBound = !reentry;

                                          while(true) {
                                             if(checkBound) {
                                                if(count <= index) {
                                                   if(reentry) {
                                                      break scaleOpcode;
                                                   }

                                                   break;
                                                }

                                                checkBound = false;
                                             } else {
                                                this.primaryKeys[index] = (short)buffer.readShort((byte)86);
                                                this.secondaryKeys[index] = (short)buffer.readShort((byte)91);
                                                ++index;
                                                checkBound = true;
                                             }
                                          }
                                       }
                                       break done;
                                    }
                                 }

                                 this.mode = 2;
                                 // Example: a smart value of 3 gives sizeParam 768.
                                 this.sizeParam = buffer.readSmart((byte) 119) * 256;
                                 if(!reentry) {
                                    break done;
                                 }
                              }

                              this.mode = 5;
                              if(!reentry) {
                                 break done;
                              }
                           }

                           this.mode = 4;
                           if(!reentry) {
                              break done;
                           }
                        }

                        // Opcode 9 consumes no bytes and uses a fixed size.
                        this.mode = 3;
                        this.sizeParam = 8224;
                        if(!reentry) {
                           break done;
                        }
                     }

                     this.offsetN = buffer.readSmart((byte)36);
                     if(!reentry) {
                        break done;
                     }
                  }

                  this.opacityMode = buffer.readShort((byte)106);
                  if(!reentry) {
                     break done;
                  }
               }

               this.tint = buffer.readShort((byte)81);
               if(!reentry) {
                  break done;
               }
            }

            this.archiveId = buffer.readShort((byte)121);
         }

         ++callCountE;
         if(marker != -81) {
            this.buildVariant((byte)69, 91, 14, -106, (ModelRegistry)null, (Toolkit)null, 13);
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ce.E(" + (buffer != null?"{...}":"null") + ',' + opcode + ',' + marker + ')');
      }
   }
   static BoundedCache sharedCache = new BoundedCache(93, 6);
   static int callCountG;
   private int tintMode;
   static int spareCounterW = 0;
   static float[] cosTable;
   static float[] sinTable;
   private int archiveId;
   static int spareCounterA = 0;
   static boolean[] flags;
   int cacheKey;
   static int spareCounterD = 0;


   /**
    * Tint and tintMode of 128 and opacityMode 0 keep buildModel from adding their flags and from
    * calling setPivot or setState.
    */
   public LocDefinition2() {
      this.heightOffset = 0;
      this.groupId = -1;
      this.tint = 128;
      this.opacityMode = 0;
      this.sizeParam = -1;
      this.tintMode = 128;
      this.offsetN = 0;
      this.flagged = false;
   }

   static {
      sinTable = new float[16384];
      cosTable = new float[16384];
      flags = new boolean[8];
      // The step is 2π/16384, so the 16384 entries span one full turn and index 4096 is a quarter
      // turn, where sinTable holds about 1.
      double step = 0.0003834951969714103D;

      // ~i > -16385 is i < 16384.
      for(int i = 0; ~i > -16385; ++i) {
         sinTable[i] = (float)Math.sin((double)i * step);
         cosTable[i] = (float)Math.cos(step * (double)i);
      }

   }
    static int maxTileX;
    static int A;
    static int D;
}
