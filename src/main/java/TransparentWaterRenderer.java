/*
 * Drives an optional transparent water effect through an OpenGL vertex program loaded from the
 * transparent_water file in the archive's gl group. The constructor loads the program only when
 * settings.hasPages is true and the renderer supports vertex programs, so a null waterShader means
 * the effect is off, as isAvailable reports. enableWater binds and enables the program, and
 * applyLocalParameters feeds it an animation phase or picks one of the TileSet page textures on
 * unit 2. disableWaterProgram undoes the binding and restores the default combiner. The static
 * caches and tables are created in the static block and released by dispose.
 */
import jaggl.OpenGL;

final class TransparentWaterRenderer extends BitLayouts {
   private GlRenderer context;
   private TileSet settings;
   private ShaderProgram waterShader;
   static BoundedCache boundedCache;
   static EntryCache entryCache;
   static int[] programIds = new int[1];
   static int disableCount;
   static int[] slotOffsets;
   static int checkCount;
   static int bindCount;
   static int enableCount;
   static int paramCount;
   static int updateCount;
   
   static {
      entryCache = new EntryCache(64);
      slotOffsets = new int[]{32, 39, 44, 47};
      boundedCache = new BoundedCache(14, 1);
   }
   
   /**
    * Any check above -119 first repeats the call with -119 and discards its result, so checkCount
    * rises by two for such a call.
    */
   final boolean isAvailable(byte check) {
      try {
         if(check > -119) {
            this.isAvailable((byte)-119);
         }
         
         ++checkCount;
         return this.waterShader != null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("mb.J(").append(check).append(')').toString());
      }
   }
   
   /**
    * surface appears only in the error text; a check other than -1 drops the renderer reference.
    */
   final void setSurface(Surface surface, int check, int unused) {
      try {
         if(check != -1) {
            this.context = null;
         }
         
         ++updateCount;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("mb.M(").append(surface != null?"{...}":"null").append(',').append(check).append(',').append(unused).append(')').toString());
      }
   }
   
   /**
    * Unless keepProgram is true, disableWaterProgram runs first so the bind starts from a cleared
    * state. waterShader.id is read directly, so a null shader throws NullPointerException, which
    * is wrapped; isAvailable tells whether the call can succeed.
    */
   final void enableWater(boolean unused, boolean keepProgram) {
      try {
         ++enableCount;
         if(!keepProgram) {
            this.disableWaterProgram((byte)-60);
         }
         
         // 34336 is GL_VERTEX_PROGRAM_ARB
         OpenGL.glBindProgramARB(34336, this.waterShader.id);
         OpenGL.glEnable(34336);
         GlToolkit.setCombiner(ViewLayout.panelState, 0, 8);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("mb.F(").append(unused).append(',').append(keepProgram).append(')').toString());
      }
   }
   
   TransparentWaterRenderer(GlRenderer context, PacketType archive, TileSet settings) {
      super(context);

      try {
         this.context = context;
         this.settings = settings;
         if(!this.settings.hasPages(125) || !this.context.vertexProgramsSupported) {
            this.waterShader = null;
            return;
         }

         this.waterShader = FontData.loadProgram(archive.getNamedFileData("transparent_water", 125, "gl"), 106, 34336, this.context);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("mb.<init>(").append(context != null?"{...}":"null").append(',').append(archive != null?"{...}":"null").append(',').append(settings != null?"{...}":"null").append(')').toString());
      }
   }
   
   /**
    * Derives per-frame input from GlToolkit.animationClock over a cycle of 4000 ticks; first and
    * second reach only the error text.
    */
   final void applyLocalParameters(int first, int second, int check) {
      try {
         // Any check of -114 or above first runs the whole method with -115, so the texture bind
         // and parameter upload happen twice.
         if(check >= -114) {
            this.applyLocalParameters(-78, 28, -115);
         }
         
         float phase;
         int frame;
         if(this.settings.compressed) {
            // phase is the position within the cycle, in [0, 1): a clock of 9000 gives 9000 % 4000
            // = 1000 and a phase of 0.25.
            phase = (float)(GlToolkit.animationClock % 4000) / 4000.0F;
            GlToolkit.bindTexture(2, this.settings.extra);
            OpenGL.glProgramLocalParameter4fARB(34336, 0, phase, 0.0F, 0.0F, 1.0F);
            // With the guard flag set, the compressed path also binds a page texture and zeroes
            // the parameter, replacing what was just set.
            if(client.reentryGuard) {
               frame = 16 * (GlToolkit.animationClock % 4000) / 4000;
               GlToolkit.bindTexture(2, this.settings.pages[frame]);
               OpenGL.glProgramLocalParameter4fARB(34336, 0, 0.0F, 0.0F, 0.0F, 1.0F);
            }
         } else {
            // The cycle is split into 16 frames, so pages must hold at least 16 entries: a clock
            // of 9000 gives 16 * 1000 / 4000 = frame 4, and parameter 0 is zeroed except for w.
            frame = 16 * (GlToolkit.animationClock % 4000) / 4000;
            GlToolkit.bindTexture(2, this.settings.pages[frame]);
            OpenGL.glProgramLocalParameter4fARB(34336, 0, 0.0F, 0.0F, 0.0F, 1.0F);
         }

         ++paramCount;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("mb.A(").append(first).append(',').append(second).append(',').append(check).append(')').toString());
      }
   }
   
   /**
    * Releases the four static tables; check 34336 returns right after that.
    */
   public static void dispose(int check) {
      try {
         entryCache = null;
         boundedCache = null;
         programIds = null;
         slotOffsets = null;
         if(check == 34336) {
            return;
         }

         dispose(42);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("mb.H(").append(check).append(')').toString());
      }
   }
   
   /**
    * A check other than -1 drops the shared programIds table; the combiner is then set from
    * EntryCache.activeBlend and GlState.blendOperand.
    */
   final void bindWaterProgram(int check, boolean unused) {
      try {
         if(check != -1) {
            programIds = null;
         }

         GlToolkit.setCombiner(EntryCache.activeBlend, 114, GlState.blendOperand);
         ++bindCount;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("mb.G(").append(check).append(',').append(unused).append(')').toString());
      }
   }
   
   /**
    * With the expected check of -60, the combiner's last argument is -60 + 68 = 8, the same value
    * enableWater passes. Any other check also drops waterShader, so isAvailable turns false.
    */
   final void disableWaterProgram(byte check) {
      try {
         GlToolkit.setCombiner(RenderContext.defaultBlend, 0, check + 68);
         ++disableCount;
         // Program 0 is bound before the targets are disabled, leaving no water program attached
         // to the vertex target.
         OpenGL.glBindProgramARB(34336, 0);
         OpenGL.glDisable(34820);
         if(check != -60) {
            this.waterShader = null;
         }
         
         OpenGL.glDisable(34336);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("mb.C(").append(check).append(')').toString());
      }
   }
}
