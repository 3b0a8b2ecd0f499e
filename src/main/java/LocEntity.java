/**
 * A scene object with a location type, rotation, plane and id, which builds its model from a
 * definition looked up by that id and keeps it for drawing, hit tests, shadows and linking with
 * neighbouring objects. The constructor asks loadLocModel for a model and an optional pending
 * request. register and unregister later hand that request on once, or build a fresh one for
 * animated entities. loadModel reuses the stored model when the requested flags fit it. The file
 * also holds static helpers for adding a friend and for dragging interface components. Each method
 * wraps any RuntimeException with its tag and arguments.
 */
final class LocEntity extends SceneEntity implements Renderable {
   /**
    * Index into Constants.scenes and client.spriteCache; loadLocModel also reads the next plane up
    * for planes below 3.
    */
   private byte plane;
   private byte rotation;
   private byte locType;
   /**
    * Stored as a short but always read with & 0xffff, so a stored -1 yields id 65535.
    */
   private short locId;
   /**
    * Fixed in the constructor; when true, register and unregister build a fresh request if none is
    * pending.
    */
   private boolean animated;
   private boolean dynamic;
   private boolean temporary;
   private boolean castsShadow;
   /**
    * Null when the definition gave no model data; every method that uses it checks for null first.
    */
   ModelHandle model;
   /**
    * Set by the constructor and consumed by register or unregister, which clear it so the same
    * request is handed on only once.
    */
   private ModelRequest pendingRenderable;
   /**
    * Built lazily by getCachedRenderable and kept after that, even if model later changes.
    */
   private Collider cachedRenderable;
   static MouseTracker mouseState;
   static int spareCounter = 0;
   /**
    * Per-method call counters, each incremented once on every call that passes its method's early
    * checks.
    */
   static int callsFlushPending;
   static int callsGetModelHeight;
   static int callsGetModelWidth;
   static int callsLinkTo;
   static int callsAddFriend;
   static int callsGetModel;
   static int callsGetLocId;
   static int callsCreateShadow;
   static int callsUpdateHover;
   static int callsClearDynamic;
   static int callsGetRotation;
   static int callsIsAnimated;
   static int callsUpdate;
   static int callsGetCachedRenderable;
   static int callsCheckRegion;
   static int callsIsTemporaryCopy;
   static int callsResetTemporary;
   static int callsGetType;
   static int callsLoadModel;
   static int callsLoadLocModel;
   static int callsClearStaticCaches;
   static int callsDispatchAnimated;

   /**
    * Any selector above -93 returns null at once; the callers in this class pass -100, -116 and
    * -110, so they reach the lookup.
    */
   private ModelHandle loadModel(int selector, Toolkit context, int flags) {
      try {
         if(selector > -93) {
            return null;
         } else {
            ++callsLoadModel;
            // The stored model is reused only when mixFlags of its getOffsetX value and the
            // requested flags is zero; otherwise a new model is built.
            if(this.model != null && context.mixFlags(this.model.getOffsetX(), flags) == 0) {
               return this.model;
            } else {
               // The freshly built model is returned but not stored, so the next call with the
               // same flags builds again.
               ModelData data = this.loadLocModel(false, flags, context, (byte)-59);
               return data == null?null:data.model;
            }
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.Q(" + selector + ',' + (context != null?"{...}":"null") + ',' + flags + ')');
      }
   }

   /**
    * Clears the temporary state on both the entity and its model; any selector other than 1 also
    * overwrites rotation with -26.
    */
   final void resetTemporary(int selector) {
      try {
         ++callsResetTemporary;
         this.temporary = false;
         if(selector != 1) {
            this.rotation = -26;
         }

         if(this.model == null) {
            return;
         }

         // Clears bit 65536, the same bit the constructor adds for temporary entities: for example
         // 67584 & -65537 gives 2048.
         this.model.setLayer(this.model.getOffsetX() & -65537);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.D(" + selector + ')');
      }
   }

   /**
    * Hands the entity's model request to ModelFlusher; register performs the same selection but
    * passes the request to AsyncLoader instead.
    */
   public final void unregister(int selector, Toolkit context) {
      try {
         ++callsFlushPending;
         Object none = null;
         if(selector >= 0) {
            this.locType = 26;
         }

         ModelRequest request;
         // With nothing pending, only an animated entity gets a request, built with flags 262144;
         // a non-animated one with no pending request returns without doing anything.
         if(this.pendingRenderable == null && this.animated) {
            ModelData data = this.loadLocModel(true, 262144, context, (byte)-118);
            request = data != null?data.request:null;
         } else {
            request = this.pendingRenderable;
            // Cleared so a later register or unregister cannot submit the same request twice.
            this.pendingRenderable = null;
         }

         if(request == null) {
            return;
         }

         // The request is placed by plane and by the entity's camera and posZ coordinates.
         ModelFlusher.submit(request, this.plane, super.camera, this.posZ, null);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.J(" + selector + ',' + (context != null?"{...}":"null") + ')');
      }
   }

   /**
    * Returns the model's pivot value, or 0 when there is no model; a nonzero selector returns 68
    * without reading the model.
    */
   final int getModelHeight(int selector) {
      try {
         ++callsGetModelHeight;
         if(selector != 0) {
            return 68;
         } else if(this.model == null) {
            return 0;
         } else {
            int pivot = this.model.getPivot();
            return pivot;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.I(" + selector + ')');
      }
   }

   /**
    * (-34 - selector) / 39 is zero for selectors from -72 through 4, and the modulo then throws
    * ArithmeticException, which the catch wraps.
    */
   final int getModelWidth(int selector) {
      try {
         int guard = -99 % ((-34 - selector) / 39);
         ++callsGetModelWidth;
         if(this.model == null) {
            return 15;
         } else {
            // Integer division: a model height of 200 gives 50, and 3 gives 0.
            int quarter = this.model.getHeight() / 4;
            return quarter;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.M(" + selector + ')');
      }
   }

   /**
    * Copies data from another entity's model into this one at the given offsets, with mode and
    * merge passed through; context is not used.
    */
   final void linkTo(int mode, boolean merge, int selector, int offsetY, Renderable other, int offsetX, Toolkit context) {
      try {
         ++callsLinkTo;
         if(selector <= 79) {
            this.getCachedRenderable(false, null);
         }

         // Only Cache and LocEntity neighbours are handled, and only when both sides have a model;
         // any other type is ignored.
         if(other instanceof Cache) {
            Cache cache = (Cache)other;
            if(this.model != null && cache.model != null) {
               this.model.copyFrom(cache.model, offsetX, offsetY, mode, merge);
            }
         } else {
            if(!(other instanceof LocEntity)) {
               return;
            }

            LocEntity entity = (LocEntity)other;
            if(this.model != null && entity.model != null) {
               this.model.copyFrom(entity.model, offsetX, offsetY, mode, merge);
            }
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.C(" + mode + ',' + merge + ',' + selector + ',' + offsetY + ',' + (other != null?"{...}":"null") + ',' + offsetX + ',' + (context != null?"{...}":"null") + ')');
      }
   }

   /**
    * Validates a name against limits, the friend list, the ignore list and the local player,
    * printing a localized message and stopping at the first match. Only a name that passes every
    * check is written out as an add-friend packet.
    */
   static final void addFriend(String rawName, boolean flag, byte mode) {
      // Read once per call; when true, each list loop below runs its first pass even when the
      // count is zero.
      boolean reentryGuard = client.reentryGuard;

      try {
         ++callsAddFriend;
         if(rawName == null) {
            return;
         }

         // ~n <= -101 holds exactly when n >= 100, so a list with 100 or more friends is treated
         // as full.
         if(~FeatureFlags.friendCount <= -101) {
            CanvasHandle.printMessage(Model2.friendListFullText.get(LaunchOptions.language, 95), true);
            return;
         }

         // A mode of 22 or less returns silently, after the full-list check but before any name
         // checks.
         if(mode <= 22) {
            return;
         }

         // Every later comparison uses normalized forms, so two spellings that normalize to the
         // same string count as one name.
         String normalized = NodeList.normalizeName(rawName, -126);
         if(normalized == null) {
            return;
         }

         // Each friend is matched on both the current name and the stored previous name, so a
         // friend who was renamed is still detected.
         for(int i = 0; i < FeatureFlags.friendCount || reentryGuard && i == 0; ++i) {
            String name = NodeList.normalizeName(Login.friendNames[i], -127);
            if(name != null && name.equals(normalized)) {
               CanvasHandle.printMessage(rawName + LocEntry.alreadyFriendText.get(LaunchOptions.language, -127), true);
               return;
            }

            if(WorldState.friendPreviousNames[i] != null) {
               String previous = NodeList.normalizeName(WorldState.friendPreviousNames[i], -126);
               if(previous != null && previous.equals(normalized)) {
                  CanvasHandle.printMessage(rawName + LocEntry.alreadyFriendText.get(LaunchOptions.language, 103), true);
                  return;
               }
            }
         }

         // Same two-name check against the ignore list; a match prints the remove-from-ignore text
         // around the raw name.
         for(int i = 0; i < StringDecoder.ignoreCount || reentryGuard && i == 0; ++i) {
            String name = NodeList.normalizeName(ObjectDrawer.ignoreNames[i], -127);
            if(name != null && name.equals(normalized)) {
               CanvasHandle.printMessage(SceneLayer.localizedRemoveText.get(LaunchOptions.language, 106) + rawName + Interpolator.ignoreListSuffixText.get(LaunchOptions.language, -87), true);
               return;
            }

            if(IgnoreHistory.previousNames[i] != null) {
               String previous = NodeList.normalizeName(IgnoreHistory.previousNames[i], -127);
               if(previous != null && previous.equals(normalized)) {
                  CanvasHandle.printMessage(SceneLayer.localizedRemoveText.get(LaunchOptions.language, 58) + rawName + Interpolator.ignoreListSuffixText.get(LaunchOptions.language, 93), true);
                  return;
               }
            }
         }

         // Stops the player from adding themself; unlike the list entries, this normalized name is
         // used without a null check.
         if(NodeList.normalizeName(Login.localPlayer.name, -126).equals(normalized)) {
            CanvasHandle.printMessage(PlayerText.addSelfText.get(LaunchOptions.language, 126), true);
            return;
         }

         ++ProtocolStats.addFriendCount;
         // Order matters: opcode, then a length byte, then the name, then the flag byte.
         Sound.writeOpcode(Bitmap.addFriendOpcode, -10511);
         // The length byte is the value measureText gives for the raw name plus one.
         ScrollBar.pageCache.writeByte((byte)-128, SoftwareRasterizer.measureText(-108, rawName) + 1);
         ScrollBar.pageCache.writeString(rawName, 0);
         ScrollBar.pageCache.writeByte((byte)-128, flag?1:0);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.A(" + (rawName != null?"{...}":"null") + ',' + flag + ',' + mode + ')');
      }
   }

   /**
    * The selector only feeds the division; (selector + 54) / 60 is zero for selectors from -113
    * through 5, which throws ArithmeticException.
    */
   public final ModelHandle getModel(byte selector, Toolkit context, int flags) {
      try {
         ++callsGetModel;
         int guard = 38 / ((selector - -54) / 60);
         return this.loadModel(-100, context, flags);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.G(" + selector + ',' + (context != null?"{...}":"null") + ',' + flags + ')');
      }
   }

   /**
    * When triggerUpdate is true, runs the drag update in updateHover before returning the unsigned
    * id.
    */
   public final int getId(boolean triggerUpdate) {
      try {
         if(triggerUpdate) {
            updateHover((byte)59);
         }

         ++callsGetLocId;
         // The char mask 0xffff turns the signed short into 0 to 65535.
         return this.locId & '\uffff';
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.U(" + triggerUpdate + ')');
      }
   }

   /**
    * Draws the model at the entity's position and returns the shadow buffer used, or null when the
    * entity casts no shadow or has no model.
    */
   final RenderResult createShadow(boolean keepRotation, Toolkit context) {
      try {
         ++callsCreateShadow;
         if(this.model == null) {
            return null;
         }

         // Moves the toolkit's current camera to this entity's coordinates before prepare, so the
         // model is placed in the scene.
         Camera view = context.getCurrentCamera();
         view.setTranslation(super.camera, this.posY, this.posZ);
         RenderResult shadow = null;
         // castsShadow was fixed in the constructor: a nonzero definition kind on a non-dynamic
         // entity.
         if(this.castsShadow) {
            shadow = RenderFactory.acquireVertexBuffer(1, 1);
         }

         // Without a shadow buffer, prepare receives null in place of a blocker.
         this.model.prepare(view, shadow != null?shadow.blockers[0]:null, 0);
         if(!keepRotation) {
            this.rotation = -80;
         }

         return shadow;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.S(" + keepRotation + ',' + (context != null?"{...}":"null") + ')');
      }
   }

   /**
    * Copies the placement bytes first, because loadLocModel reads plane, rotation, type, id and
    * dynamic while building the model.
    */
   LocEntity(Toolkit context, ModelDefinition2 definition, int x, int plane, int y, int z, int level, boolean dynamic, int minX, int maxX, int minZ, int maxZ, int locType, int rotation, boolean temporary) {
      // ~mapSprite == -2 holds exactly when mapSprite equals 1.
      super(x, y, z, level, minX, maxX, minZ, maxZ, ~definition.mapSprite == -2, Entity2.classifyBit(-92, rotation, locType));

      try {
         // Dynamic entities never cast shadows, whatever their definition kind.
         this.castsShadow = definition.kind != 0 && !dynamic;
         this.plane = (byte)plane;
         this.rotation = (byte)rotation;
         this.dynamic = dynamic;
         this.temporary = temporary;
         this.locType = (byte)locType;
         this.locId = (short)definition.baseY;
         // ~value != -1 holds whenever the option value is not 0, so animation needs a busy
         // toolkit, a definition with rotation, a non-dynamic entity and a nonzero setting.
         this.animated = context.isBusy() && definition.hasRotation && !this.dynamic && ~Game2.options.getValue(ModelOptions.animationSetting, (byte)64) != -1;
         // Temporary entities build with 2048 | 65536 = 67584; resetTemporary later clears bit
         // 65536 from the model.
         int flags = 2048;
         if(this.temporary) {
            flags |= 65536;
         }

         ModelData data = this.loadLocModel(this.animated, flags, context, (byte)121);
         // With no model data, model and pendingRenderable stay null, and the other methods treat
         // the entity as having no model.
         if(data == null) {
            return;
         }

         this.model = data.model;
         this.pendingRenderable = data.request;
         if(this.temporary) {
            // A temporary entity keeps the derived model in place of the one that was built.
            this.model = this.model.derive((byte)0, flags, false);
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.<init>(" + (context != null?"{...}":"null") + ',' + (definition != null?"{...}":"null") + ',' + x + ',' + plane + ',' + y + ',' + z + ',' + level + ',' + dynamic + ',' + minX + ',' + maxX + ',' + minZ + ',' + maxZ + ',' + locType + ',' + rotation + ',' + temporary + ')');
      }
   }

   /**
    * A selector above -50 first calls linkTo with a null neighbour, which only makes that call do
    * nothing.
    */
   public final void register(byte selector, Toolkit context) {
      try {
         ++callsDispatchAnimated;
         if(selector > -50) {
            this.linkTo(-122, true, 57, 16, null, -34, null);
         }

         Object none = null;
         ModelRequest request;
         // Same choice as unregister: build a request with flags 262144 only when nothing is
         // pending and the entity is animated, or else take and clear the pending one.
         if(this.pendingRenderable == null && this.animated) {
            ModelData data = this.loadLocModel(true, 262144, context, (byte)-51);
            request = data == null?null:data.request;
         } else {
            request = this.pendingRenderable;
            this.pendingRenderable = null;
         }

         if(request == null) {
            return;
         }

         AsyncLoader.load(request, this.plane, super.camera, this.posZ, null);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.L(" + selector + ',' + (context != null?"{...}":"null") + ')');
      }
   }

   /**
    * Returns the animated flag from the constructor; a selector other than -23611 also clears the
    * shared mouseState.
    */
   public final boolean needsRegistration(int selector) {
      try {
         ++callsIsAnimated;
         if(selector != -23611) {
            mouseState = null;
         }

         return this.animated;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.N(" + selector + ')');
      }
   }

   /**
    * Resets the model if there is one; selectors of 88 or less then call linkTo with a null
    * neighbour, which returns without copying anything.
    */
   public final void resetModel(int selector) {
      try {
         if(this.model != null) {
            this.model.reset();
         }

         ++callsUpdate;
         if(selector > 88) {
            return;
         }

         this.linkTo(-35, true, -51, 47, null, -50, null);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.V(" + selector + ')');
      }
   }

   /**
    * Lazily creates one collider from the entity's position and a model loaded with flags 0; a
    * true resetId also overwrites locId with 56.
    */
   final Collider getCachedRenderable(boolean resetId, Toolkit context) {
      try {
         if(this.cachedRenderable == null) {
            this.cachedRenderable = SpriteFactory.createCollider(this.posY, this.loadModel(-116, context, 0), super.camera, this.posZ, true);
         }

         ++callsGetCachedRenderable;
         if(resetId) {
            this.locId = 56;
         }

         return this.cachedRenderable;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.R(" + resetId + ',' + (context != null?"{...}":"null") + ')');
      }
   }

   /**
    * Hit-tests point (x, y) against the model loaded with flags 131072, after moving the camera to
    * the entity; with no model it reports false.
    */
   final boolean checkRegion(Toolkit context, int x, int y, int selector) {
      try {
         if(selector != 1) {
            this.linkTo(23, true, -64, -68, null, 25, null);
         }

         ++callsCheckRegion;
         ModelHandle handle = this.loadModel(-110, context, 131072);
         if(handle != null) {
            Camera view = context.getCurrentCamera();
            view.setTranslation(super.camera, this.posY, this.posZ);
            return handle.tryAttach(x, y, view, false);
         } else {
            return false;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.W(" + (context != null?"{...}":"null") + ',' + x + ',' + y + ',' + selector + ')');
      }
   }

   /**
    * Returns the temporary flag, which resetTemporary clears; selectors other than 1 also call
    * getModel first.
    */
   final boolean isTemporaryCopy(int selector) {
      try {
         if(selector != 1) {
            this.getModel((byte)-40, null, 114);
         }

         ++callsIsTemporaryCopy;
         return this.temporary;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.E(" + selector + ')');
      }
   }

   /**
    * Clears the shared mouse tracker whatever the selector.
    */
   public static void resetMouseState(byte selector) {
      try {
         mouseState = null;
         if(selector > -12) {
            mouseState = null;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.F(" + selector + ')');
      }
   }

   /**
    * Drives dragging of GlState.dragComponent each tick. While dragging is active and a button is
    * held, it clamps the position to the container and, on release, queues onRelease and moves the
    * component to the drop target; while held, it starts a drag past the threshold and queues
    * onDrag.
    */
   static final void updateHover(byte selector) {
      boolean reentryGuard = client.reentryGuard;

      try {
         ++callsUpdateHover;
         MessageDialog.invalidate(GlState.dragComponent, -9130);
         ++ProjectileType.dragTicks;
         // Both flags must be set to follow the mouse; otherwise the drag is dropped once
         // dragTicks exceeds 1.
         if(CacheManager4.dragActive && EntityRenderer.buttonHeld) {
            int mouseX = mouseState.getX((byte)77);
            int mouseY = mouseState.getY(0);
            // The grab offsets keep the point grabbed inside the component under the cursor.
            int x = mouseX - LocDefinition.grabOffsetX;
            int y = mouseY - SessionKey.grabOffsetY;
            // Keeps the dragged component inside its container.
            if(x < ModelTransform.areaX) {
               x = ModelTransform.areaX;
            }

            // For a container 300 wide at areaX 10, a component 50 wide can sit no further right
            // than x = 260.
            if(x + GlState.dragComponent.width > DragBounds.container.width + ModelTransform.areaX) {
               x = DragBounds.container.width + -GlState.dragComponent.width + ModelTransform.areaX;
            }

            if(y < ArchiveSource.areaY) {
               y = ArchiveSource.areaY;
            }

            // -(-h) is +h, so the bottom edge is clamped to areaY plus the container height.
            if(GlState.dragComponent.height + y > ArchiveSource.areaY - -DragBounds.container.height) {
               y = ArchiveSource.areaY + DragBounds.container.height - GlState.dragComponent.height;
            }

            if(selector != 78) {
               mouseState = null;
            }

            // Turns screen coordinates into container coordinates, shifted by the container's
            // scroll offsets, for the queued events.
            int scrolledX = x + (-ModelTransform.areaX) + DragBounds.container.scrollX;
            int scrolledY = y + (-ArchiveSource.areaY) + DragBounds.container.scrollY;
            // A released button ends the drag, and every path below clears dragComponent unless
            // reentryGuard keeps it.
            if(!mouseState.isButtonDown((byte)-127)) {
               if(DragState.dragging) {
                  ResourceCache.flush((byte)-116);
                  if(GlState.dragComponent.onRelease != null) {
                     Packet event = new Packet();
                     event.target = NodeUtil.dropTarget;
                     event.mouseX = scrolledX;
                     event.handler = GlState.dragComponent.onRelease;
                     event.mouseY = scrolledY;
                     event.source = GlState.dragComponent;
                     Queue.enqueue(event);
                  }

                  // With no drop target, or when findDescendant cannot find the component, the
                  // component is dropped without being moved.
                  if(NodeUtil.dropTarget == null || client.findDescendant(GlState.dragComponent) == null) {
                     GlState.dragComponent = null;
                     return;
                  }

                  AsyncLoader.moveComponent(1, NodeUtil.dropTarget, GlState.dragComponent);
                  if(!reentryGuard) {
                     GlState.dragComponent = null;
                     return;
                  }
               }

               // ~menuMode == -2 means menuMode is 1, and ~optionCount < -3 means more than 2
               // options, so the menu opens at the point where the drag started.
               if((~Capabilities.menuMode == -2 || BaseComponent.isMenuEnabled((byte)-62)) && ~ActionState.optionCount < -3) {
                  GlDisplayList.openMenu(FrameRef.startX + LocDefinition.grabOffsetX, SessionKey.grabOffsetY + XBound.startY, false);
                  if(!reentryGuard) {
                     GlState.dragComponent = null;
                     return;
                  }
               }

               // The selector expected here is 78, which makes the argument 34037.
               if(MenuInput.isTriggered(selector + 33959)) {
                  GlDisplayList.openMenu(LocDefinition.grabOffsetX + FrameRef.startX, SessionKey.grabOffsetY + XBound.startY, false);
               }

               GlState.dragComponent = null;
            } else {
               // Movement only counts after dragDelay ticks; then any axis moved more than
               // dragThreshold from the start point turns dragging on.
               if(GlState.dragComponent.dragDelay < ProjectileType.dragTicks) {
                  int dx = 0 + (-FrameRef.startX + x);
                  int dy = 0 + (y - XBound.startY);
                  // With a threshold of 5, a move of dx = 6 or dx = -6 starts dragging, while dx =
                  // 5 does not.
                  if(dx > GlState.dragComponent.dragThreshold || -GlState.dragComponent.dragThreshold > dx || dy > GlState.dragComponent.dragThreshold || dy < -GlState.dragComponent.dragThreshold) {
                     DragState.dragging = true;
                  }
               }

               // onDrag is queued on every held tick once dragging is on, not only when the drag
               // begins.
               if(GlState.dragComponent.onDrag != null && DragState.dragging) {
                  Packet event = new Packet();
                  event.mouseY = scrolledY;
                  event.mouseX = scrolledX;
                  event.handler = GlState.dragComponent.onDrag;
                  event.source = GlState.dragComponent;
                  Queue.enqueue(event);
               }
            }
         } else {
            // ~dragTicks < -2 holds once dragTicks exceeds 1, so a component stays pending for up
            // to one more tick.
            if(~ProjectileType.dragTicks < -2) {
               GlState.dragComponent = null;
            }

         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.T(" + selector + ')');
      }
   }

   /**
    * Clears the dynamic flag for any selector except 21; loadLocModel reads this flag on its next
    * call.
    */
   final void clearDynamic(Toolkit context, byte selector) {
      try {
         ++callsClearDynamic;
         if(selector != 21) {
            this.dynamic = false;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.H(" + (context != null?"{...}":"null") + ',' + selector + ')');
      }
   }

   /**
    * Only selector 24194 returns the stored rotation; any other value returns -97.
    */
   public final int getRotation(int selector) {
      try {
         if(selector != 24194) {
            return -97;
         } else {
            ++callsGetRotation;
            return this.rotation;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.K(" + selector + ')');
      }
   }

   /**
    * Only selector 262144 resets the overlay renderer and releases the listed static references;
    * every other value returns without doing anything.
    */
   static final void clearStaticCaches(int selector) {
      try {
         if(selector != 262144) {
            return;
         } else {
            OverlayRenderer.reset(-21760);
            ++callsClearStaticCaches;
            UiRoot.current = null;
            WorldState.pending = null;
            SceneRenderer3.buffer = null;
            LineBuffer.lines = null;
            FontSet.font = null;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.O(" + selector + ')');
      }
   }

   /**
    * Returns the type as stored, so a type 11 entity reports 11 even though its model is built as
    * type 10; a false check first forces the cached collider, which also sets locId to 56.
    */
   public final int getType(boolean check) {
      try {
         if(!check) {
            this.getCachedRenderable(true, null);
         }

         ++callsGetType;
         return this.locType;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.P(" + check + ')');
      }
   }

   /**
    * Looks up the definition by unsigned id and builds the model against the right scene layers,
    * passing position, type and rotation through.
    */
   private final ModelData loadLocModel(boolean animate, int flags, Toolkit context, byte selector) {
      boolean reentryGuard = client.reentryGuard;

      try {
         ++callsLoadLocModel;
         // The same unsigned mask as getId, so ids above 32767 look up the intended definition.
         ModelDefinition2 definition = ModelRegistry.canvas.getDefinition((byte)-122, this.locId & '\uffff');
         SceneBase scene;
         SceneBase nextScene;
         // Static entities use their own plane as the scene and the plane above as the next scene;
         // plane 3 has no next scene.
         if(!this.dynamic) {
            scene = Constants.scenes[this.plane];
            // When reentryGuard is true the plane-above lookup happens and is then replaced just
            // below.
            if(this.plane < 3 || reentryGuard) {
               nextScene = Constants.scenes[this.plane - -1];
            } else {
               nextScene = null;
            }

            if(reentryGuard) {
               nextScene = Constants.scenes[0];
               scene = client.spriteCache[this.plane];
            }
         } else {
            nextScene = Constants.scenes[0];
            scene = client.spriteCache[this.plane];
         }

         // Type 11 locs are built as type 10 with the rotation shifted by four.
         int locType = this.locType == 11?10:(int)this.locType;
         // A type 11 entity with rotation 3 is built as type 10 with rotation 7.
         int rotation = this.locType != 11?(int)this.rotation:this.rotation + 4;
         // (18 - selector) / 60 is zero for selectors -41 through 77; the callers here pass -59,
         // -118, 121 and -51, all outside that range.
         int guard = -55 / ((18 - selector) / 60);
         // The result carries both the model and an optional request; the constructor keeps both,
         // loadModel uses the model, and register and unregister use the request.
         return definition.buildModel(locType, context, super.camera, scene, rotation, animate, this.posZ, nextScene, -333, this.posY, flags);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "waa.B(" + animate + ',' + flags + ',' + (context != null?"{...}":"null") + ',' + selector + ')');
      }
   }
}
