/*
 * Caches textures by integer id. getTexture returns a stored ModelRenderer or builds one from
 * Config image data and the RenderContext, then stores it in the IntMap; reset and flushTextures
 * act on that map. logTeleport formats a plane and two packed coordinates into a tele command,
 * prints it and hands it to AffineMatrix.handleDebugCommand. dispose drops the shared pool and
 * canvas. The constructor must receive both context and config, since every build in getTexture
 * reads them.
 */
import java.awt.Canvas;

final class TextureCache2 {
   private Config config;
   /**
    * Keyed by texture id as a long; getTexture is the only method that adds to it.
    */
   private IntMap textures = new IntMap(256);
   static ResourcePool pool = new ResourcePool();
   static int textureIndex;
   static int frameCount = 0;
   static int resetCount = 0;
   static Canvas canvas = null;
   private RenderContext context;
   static int clearCount = 0;
   static int getCount = 0;
   static float scaleX;
   static float scaleY;
   
   /**
    * Acts only for check 64, resetting the texture map and counting the call; any other value
    * returns with no change.
    */
   final void reset(int check) {
      try {
         if(check != 64) {
            return;
         }
         
         this.textures.reset(false);
         ++resetCount;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("me.D(").append(check).append(')').toString());
      }
   }
   
   /**
    * Produces a line of the form tele plane,highX,highY,lowX,lowY, where the low parts are the
    * bottom six bits of each packed coordinate: packedX 3205 gives 3205 & 63 = 5.
    */
   static final void logTeleport(int packedX, int check, int packedY, int plane) {
      try {
         ++frameCount;
         String command = new StringBuffer("tele ").append(plane).append(",").append(packedX >> -1601088218).append(",").append(packedY >> 1836880550)
            .append(",").append(63 & packedX).append(",").append(packedY & 63).toString();
         System.out.println(command);
         // Any check other than -1601088218 overwrites the shared scaleY.
         if(check != -1601088218) {
            scaleY = -1.0849757F;
         }
         
         // The same string that was printed is passed on, so the console shows exactly the command
         // that is handled.
         AffineMatrix.handleDebugCommand(0, false, command, true);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("me.E(").append(packedX).append(',').append(check).append(',').append(packedY).append(',').append(plane)
            .append(')').toString());
      }
   }
   
   final void flushTextures(byte check) {
      try {
         // touchNodes runs on every call, before the check decides whether to also request texture
         // -43 through getTexture.
         this.textures.touchNodes(5, -123);
         ++clearCount;
         if(check == 101) {
            return;
         }

         this.getTexture(-43, (byte)99);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("me.B(").append(check).append(')').toString());
      }
   }
   
   /**
    * pool and canvas are cleared before the check, so they end up null whatever value is given;
    * only check 3553 skips the extra logTeleport call.
    */
   public static void dispose(int check) {
      try {
         pool = null;
         canvas = null;
         if(check == 3553) {
            return;
         }

         logTeleport(6, -122, 92, 95);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("me.C(").append(check).append(')').toString());
      }
   }
   
   /**
    * Returns the cached texture for id, or null while config reports the image as not ready so a
    * caller can ask again later. Otherwise it returns a newly built texture that is now cached.
    */
   final ModelRenderer getTexture(int id, byte check) {
      boolean guard = client.reentryGuard;
      try {
         ++getCount;
         Object cached = this.textures.get((long)id, (byte)67);
         if(cached != null) {
            return (ModelRenderer)cached;
         } else if(!this.config.isReady(id, -106)) {
            return null;
         } else {
            // Any check other than 121 prints and dispatches a tele command through logTeleport
            // before the texture is built.
            if(check != 121) {
               logTeleport(-63, -124, -124, -15);
            }
            
            ImageInfo info = this.config.getInfo((byte)-89, id);
            // Low-detail images are built at 64x64 and others at the context's texture size; width
            // and height are always equal.
            int size = !info.lowDetail?this.context.textureSize:64;
            ModelRenderer texture;
            // Integer pixels are used unless the image is high dynamic range and the context
            // supports float textures; composite images come from loadCompositePixels.
            if(!info.highDynamicRange || !this.context.supportsFloatTextures()) {
               int[] pixels;
               if(!info.composite) {
                  pixels = this.config.loadPixels(true, id, 10350, size, size, 0.7F);
                  if(guard) {
                     pixels = this.config.loadCompositePixels(false, 0.7F, size, id, size, (byte)49);
                  }
               } else {
                  pixels = this.config.loadCompositePixels(false, 0.7F, size, id, size, (byte)49);
               }

               // ~info.mipmapMode != -1 holds whenever mipmapMode is not 0, so any non-zero mode
               // requests mipmaps.
               texture = new ModelRenderer(this.context, 3553, 6408, size, size, ~info.mipmapMode != -1, pixels, false);
               // With the guard flag set this texture is neither wrapped nor cached, and control
               // falls through to the float path, whose texture replaces it.
               if(!guard) {
                  texture.setWrapping(36, info.wrapS, info.wrapT);
                  this.textures.put(texture, id, 60);
                  return texture;
               }
            }

            // Float texture path (GL_RGBA16F_ARB)
            float[] floatPixels = this.config.loadFloatPixels(id, size, (byte)121, size, false, 0.7F);
            texture = new ModelRenderer(this.context, 3553, 34842, size, size, ~info.mipmapMode != -1, floatPixels, 6408);
            texture.setWrapping(36, info.wrapS, info.wrapT);
            this.textures.put(texture, id, 60);
            return texture;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("me.A(").append(id).append(',').append(check).append(')').toString());
      }
   }
   
   TextureCache2(RenderContext context, Config config) {
      try {
         this.context = context;
         this.config = config;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("me.<init>(").append(context != null?"{...}":"null").append(',').append(config != null?"{...}":"null").append(')').toString());
      }
   }

    /** The name its callers use for logTeleport. */
    static void teleportTo(int arg0, int arg1, int arg2, int arg3) {
        logTeleport(arg0, arg1, arg2, arg3);
    }
    static java.awt.Canvas j;
}
