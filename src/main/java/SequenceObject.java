// Scene object that plays an animation sequence.
final class SequenceObject extends SceneEntity {
   /**
    * Pivot of the last model built by spawnModel. It is -32768 until then, and checkReady can
    * overwrite it.
    */
   private int result;
   int delay;
   static int hCalls;
   private int frameProgress;
   private int frameIndex;
   /**
    * Overlay frame handed to buildFull while the sequence runs; -1 until prepare or attach changes
    * it.
    */
   private int overlayFrame = -1;
   private int seqType;
   private int startDelay;
   private RenderHints hints;
   /**
    * Pooled model that takes effects and textures from attach; clearPending and finalize call
    * resume on it.
    */
   private LevelState sharedModel;
   private int seqId;
   static int sCalls;
   static BoundedCache cacheTable;
   static int pCalls;
   boolean finished;
   static int iCalls;
   static int dCalls;
   static int xCalls;
   static int zzCalls;
   static int[] scratch;
   static int oCalls;
   static int tCalls;
   static int lCalls;
   static int qCalls;
   static int jCalls;
   static int zCalls;
   static int bCalls;

   /**
    * Builds the current frame and hands its effects to the shared model, always returning null;
    * allowQuality false skips all work. A startDelay of 3 gives mode 5 | 0x800 = 2053 and handle
    * state 3 * 2048 = 6144.
    */
   final RenderResult spawnModel(boolean allowQuality, Toolkit context) {
      try {
         jCalls++;
         if(!allowQuality) {
            return null;
         } else {
            int mode = 0;
            if(this.startDelay != 0) {
               mode = 5;
            }

            mode |= 0x800;
            ModelHandle handle = this.createFrame(mode, this.seqId, (byte)-36, context);
            if(handle == null) {
               return null;
            } else {
               if(this.startDelay != 0) {
                  handle.setState(this.startDelay * 2048);
               }

               Camera view = context.getCurrentCamera();
               view.attachTo(this.camera, this.base, this.owner);
               // With a shared model the handle is rendered against that model's owner; otherwise
               // it is prepared on its own against the camera.
               if(this.sharedModel != null) {
                  context.renderModel(handle, this.sharedModel.getOwner(), view, (Light)null, 0);
                  if(client.reentryGuard) {
                     handle.prepare(view, (Light)null, 0);
                  }
               } else {
                  handle.prepare(view, (Light)null, 0);
               }

               // The pivot is saved before attach, so getResult reports it even when attach finds
               // no shared model.
               this.result = handle.getPivot();
               this.attach(context, false, handle);
               return null;
            }
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nr.S(" + allowQuality + ',' + (context != null?"{...}":"null") + ')');
      }
   }

   /**
    * True only for type 3, 7 or 10. The divisor (77 - dummy) / 46 is zero for dummy 32 through
    * 122, which throws.
    */
   static final boolean isValidType(byte dummy, int type) {
      try {
         ++zzCalls;
         int what = 39 % ((77 - dummy) / 46);
         return type != 3 && type != 7 && type != 10?false:true;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nr.J(" + dummy + ',' + type + ')');
      }
   }

   /**
    * Only a dummy above 35 drops the shared cacheTable and scratch array.
    */
   public static void clearCaches(byte dummy) {
      try {
         if(dummy <= 35) {
            return;
         }

         cacheTable = null;
         scratch = null;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nr.A(" + dummy + ')');
      }
   }

   /**
    * kindA becomes seqType and delay is delayA + delayB. A definition with groupId -1 leaves the
    * object finished with no hints; any other group is loaded into hints.
    */
   SequenceObject(int seqId, int delayA, int delayB, int owner, int kindA, int kindB, int kindC, int kindD, int kindE, int baseX, int baseY, int depth, int startDelay) {
      super(owner, kindB, kindC, kindD, kindE, baseX, baseY, depth, false, (byte)0);
      this.frameIndex = 0;
      this.frameProgress = 0;
      this.finished = false;
      this.startDelay = 0;
      this.result = -32768;

      try {
         this.seqId = seqId;
         this.delay = delayA + delayB;
         this.startDelay = startDelay;
         this.seqType = kindA;
         SequenceDefinition libId = RenderHints.definitions.get(seqId, 5);
         if(libId.groupId == -1) {
            this.finished = true;
            if(client.reentryGuard) {
               this.hints = SceneRenderer2.cache.load(libId.groupId, (byte)13);
               this.finished = false;
            }
         } else {
            this.hints = SceneRenderer2.cache.load(libId.groupId, (byte)13);
            this.finished = false;
         }

         // A non-zero delayA makes delay differ from delayB, so the Animator starts here only when
         // delayA is 0.
         if(this.delay != delayB) {
            return;
         }

         Animator.start(this.owner, this.kind, false, (byte)-124, this.frameIndex, this.hints, this.camera);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nr.<init>(" + seqId + ',' + delayA + ',' + delayB + ',' + owner + ',' + kindA + ',' + kindB + ',' + kindC + ',' + kindD + ',' + kindE + ',' + baseX + ',' + baseY + ',' + depth + ',' + startDelay + ')');
      }
   }

   /**
    * Always ends by throwing IllegalStateException, wrapped below; a dummy other than 1 drops
    * scratch first.
    */
   final void clearLookup(int dummy) {
      try {
         ++zCalls;
         if(dummy != 1) {
            scratch = null;
         }

         throw new IllegalStateException();
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nr.D(" + dummy + ')');
      }
   }

   /**
    * Always ends by throwing IllegalStateException; an sz below 79 first runs finalize, resuming
    * the shared model.
    */
   final void reset(int sx, boolean hq, int sz, int ex, Event orientation, int ez, Toolkit context) {
      try {
         if(sz < 79) {
            this.finalize();
         }

         ++xCalls;
         throw new IllegalStateException();
      } catch (RuntimeException error) {
         throw ErrorWrapper.wrapException(error, "nr.C(" + sx + ',' + hq + ',' + sz + ',' + ex + ',' + (orientation != null?"{...}":"null") + ',' + ez + ',' + (context != null?"{...}":"null") + ')');
      }
   }

   /**
    * Always reports false; any mask other than 1 first calls update(false, null).
    */
   final boolean tryPlay(Toolkit context, int camY, int transformY, int mask) {
      try {
         ++tCalls;
         if(mask != 1) {
            this.update(false, (Toolkit)null);
         }

         return false;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nr.W(" + (context != null?"{...}":"null") + ',' + camY + ',' + transformY + ',' + mask + ')');
      }
   }

   /**
    * Builds a frame with no usage flags and passes its effects to the shared model. A dummy other
    * than 21 sets overlayFrame to 62 after the frame is built, so it affects only later builds.
    */
   final void prepare(Toolkit context, byte dummy) {
      try {
         ++qCalls;
         ModelHandle handle = this.createFrame(0, this.seqId, (byte)-36, context);
         if(dummy != 21) {
            this.overlayFrame = 62;
         }

         if(handle == null) {
            return;
         }

         this.attach(context, false, handle);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nr.H(" + (context != null?"{...}":"null") + ',' + dummy + ')');
      }
   }

   /**
    * Adds dt and steps frames while progress exceeds the current duration, keeping the remainder.
    * With durations {5, 5, 5}, frame 0, progress 3 and dt 9: 12 > 5 leaves 7 on frame 1, 7 > 5
    * leaves 2 on frame 2, and 2 stops. Passing the last frame sets finished.
    */
   final void advance(int dummy, int dt) {
      boolean tryC = client.reentryGuard;

      try {
         ++sCalls;
         if(this.finished) {
            return;
         }

         if(dummy != 0) {
            this.delay = -74;
         }

         this.frameProgress += dt;
         // Alternates between checking the current frame's duration and stepping to the next frame.
         boolean needToUpdateA = !tryC;

         while(true) {
            if(needToUpdateA) {
               // Strict comparison: progress equal to the duration stays on the current frame.
               if(this.hints.durations[this.frameIndex] < this.frameProgress) {
                  needToUpdateA = false;
                  continue;
               }
            } else {
               this.frameProgress -= this.hints.durations[this.frameIndex];
               ++this.frameIndex;
               if(this.frameIndex < this.hints.frameList.length) {
                  needToUpdateA = true;
                  continue;
               }

               this.finished = true;
               if(tryC) {
                  needToUpdateA = true;
                  continue;
               }
            }

            break;
         }

         // The Animator is restarted after every advance that leaves the sequence running, whether
         // or not the frame changed.
         if(!this.finished) {
            Animator.start(this.owner, this.kind, false, (byte)-127, this.frameIndex, this.hints, this.camera);
            return;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nr.F(" + dummy + ',' + dt + ')');
      }
   }

   /**
    * Resumes any shared model; the call counter moves only for dummy 4008.
    */
   final void clearPending(int dummy) {
      try {
         if(this.sharedModel != null) {
            this.sharedModel.resume();
         }

         if(dummy != 4008) {
            return;
         }

         ++bCalls;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nr.G(" + dummy + ')');
      }
   }

   /**
    * Any dummy other than -36 returns null. The second scene is scenes[seqType + 1] for seqType
    * below 3, e.g. 2 gives scenes[3], and null otherwise. A finished sequence builds frame -1 with
    * progress 0 and overlay -1 instead of its current state.
    */
   private final ModelHandle createFrame(int usageFlags, int seqId, byte dummy, Toolkit context) {
      try {
         ++oCalls;
         SequenceDefinition libId = RenderHints.definitions.get(seqId, 5);
         if(dummy != -36) {
            return null;
         }

         SceneBase textureDefB = Constants.scenes[this.kind];
         SceneBase textureDefA;
         if(this.seqType < 3) {
            textureDefA = Constants.scenes[this.seqType + 1];
         } else {
            textureDefA = null;
         }

         return this.finished?libId.buildFull(this.base, this.owner, context, -1, 0, (byte)12, usageFlags, SceneRenderer2.cache, textureDefA, this.camera, textureDefB, true, -1):libId.buildFull(this.base, this.owner, context, this.frameIndex, this.frameProgress, (byte)12, usageFlags, SceneRenderer2.cache, textureDefA, this.camera, textureDefB, true, this.overlayFrame);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nr.B(" + usageFlags + ',' + seqId + ',' + dummy + ',' + (context != null?"{...}":"null") + ')');
      }
   }

   /**
    * Always returns null. With force, attach runs with no handle, so an existing shared model is
    * processed with null effects and textures.
    */
   final Collider update(boolean force, Toolkit context) {
      try {
         ++dCalls;
         if(force) {
            this.attach((Toolkit)null, false, (ModelHandle)null);
         }

         return null;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nr.R(" + force + ',' + (context != null?"{...}":"null") + ')');
      }
   }

   /**
    * Always returns false; any force other than 1 overwrites result with 74.
    */
   final boolean checkReady(int force) {
      try {
         ++lCalls;
         if(force != 1) {
            this.result = 74;
         }

         return false;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nr.E(" + force + ')');
      }
   }

   static {
      cacheTable = new BoundedCache(104, -2);
      scratch = new int[14];
   }

   /**
    * A null handle supplies no effects or textures. The pooled shared model
    * is reused until it reports finished, and a new one is obtained only when there are effects or
    * textures to process.
    */
   private void attach(Toolkit context, boolean dummy, ModelHandle handle) {
      try {
         ++iCalls;
         Effect[] effects = handle != null?handle.getModels():null;
         if(dummy) {
            this.overlayFrame = -110;
         }

         VertexEffector[] textures = handle != null?handle.getTextures():null;
         // A new pooled model is taken only when the old one is absent or finished and there is
         // something to process.
         if((this.sharedModel == null || this.sharedModel.finished) && (effects != null || textures != null)) {
            this.sharedModel = LevelState.obtainPooled(ClientState.state);
         }

         if(this.sharedModel == null) {
            return;
         }

         this.sharedModel.process(context, ClientState.state, effects, textures, false);
         // Bounds come from the entity's kind, level, span and offsets, set after processing.
         this.sharedModel.setBounds(this.kind, this.level, this.span, this.offsetA, this.offsetB);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nr.K(" + (context != null?"{...}":"null") + ',' + dummy + ',' + (handle != null?"{...}":"null") + ')');
      }
   }

   /**
    * Resumes the shared model when the object is finalized. reset also calls this directly, so
    * resume can run more than once.
    */
   protected final void finalize() {
      try {
         if(this.sharedModel != null) {
            this.sharedModel.resume();
         }

         ++pCalls;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nr.finalize(" + ')');
      }
   }

   /**
    * Returns the saved pivot. A non-zero force first clears finished, so the next createFrame
    * builds from the current frame again.
    */
   final int getResult(int force) {
      try {
         if(force != 0) {
            this.finished = false;
         }

         ++hCalls;
         return this.result;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "nr.I(" + force + ')');
      }
   }
}
