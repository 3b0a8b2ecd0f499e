import jaggl.OpenGL;

final class GlRenderState extends GlBase {
   static int bindCount;
   static GlState state;
   private GlDisplayList displayList;
   static Attachment attachment;
   public static void resetStatics(int check) {
      try {
         attachment = null;
         if(check != -31618) {
            state = null;
         }

         state = null;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "uh.F(" + check + ')');
      }
   }

   GlRenderState(RenderContext context) {
      super(context);

      try {
         if(!context.cubeMapSupported) {
            return;
         }

         // List 0 enables reflection-map texture coordinate generation, list 1 restores the defaults.
         this.displayList = new GlDisplayList(context, 2);
         this.displayList.beginList(-28457, 0);
         toolkit.setActiveTexture(-94, 1);
         toolkit.setTextureEnv(false, 34165, 7681);
         toolkit.setColorCombineSource(2, 770, -127, 34168);
         toolkit.setAlphaCombineSource(770, 0, 34167, 1);
         OpenGL.glTexGeni(8192, 9472, 34066);
         OpenGL.glTexGeni(8193, 9472, 34066);
         OpenGL.glTexGeni(8194, 9472, 34066);
         OpenGL.glEnable(3168);
         OpenGL.glEnable(3169);
         OpenGL.glEnable(3170);
         toolkit.setActiveTexture(-36, 0);
         this.displayList.endList(2);
         this.displayList.beginList(-28457, 1);
         toolkit.setActiveTexture(-98, 1);
         toolkit.setTextureEnv(false, 8448, 8448);
         toolkit.setColorCombineSource(2, 770, -120, 34166);
         toolkit.setAlphaCombineSource(770, 0, 5890, 1);
         OpenGL.glDisable(3168);
         OpenGL.glDisable(3169);
         OpenGL.glDisable(3170);
         OpenGL.glMatrixMode(5890);
         OpenGL.glLoadIdentity();
         OpenGL.glMatrixMode(5888);
         toolkit.setActiveTexture(-75, 0);
         this.displayList.endList(2);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "uh.<init>(" + (context != null?"{...}":"null") + ')');
      }
   }

   final void disableTextures(int unit) {
      boolean guard = client.reentryGuard;

      try {
         if(!this.mapped) {
            toolkit.setAlphaCombineSource(770, 0, 5890, unit);
         }

         if(this.mapped || guard) {
            this.displayList.callList('\u0001', true);
            toolkit.setActiveTexture(-113, 1);
            toolkit.bindTexture(32886, (GlTexture2)null);
            toolkit.setActiveTexture(-64, 0);
         }

         if(unit != 1) {
            this.disableTextures(1);
         }

         ++disableCount;
         toolkit.setTextureEnv(false, 8448, 8448);
         this.mapped = false;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "uh.A(" + unit + ')');
      }
   }

   final void bindTexture(byte check, GlTexture2 texture, int mode) {
      try {
         ++bindCount;
         if(check != -30) {
            resetStatics(-94);
         }

         toolkit.bindTexture(32886, texture);
         toolkit.applyBlendMode((byte)109, mode);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "uh.G(" + check + ',' + (texture != null?"{...}":"null") + ',' + mode + ')');
      }
   }

   static final int computeLevel(int color, int minimum, int lightness) {
      boolean guard = client.reentryGuard;

      try {
         ++computeCount;
         if(~color == 1) {
            return 12345678;
         }

         if(color == -1) {
            if(lightness >= 2) {
               if(lightness <= 126) {
                  return lightness;
               }

               lightness = 126;
               if(!guard) {
                  return lightness;
               }
            }

            lightness = 2;
            return lightness;
         }

         lightness = lightness * (color & 0x7f) >> 1312334119;
         if(minimum > lightness) {
            lightness = 2;
            if(!guard) {
               return lightness + (0xff80 & color);
            }
         }

         if(lightness > 126) {
            lightness = 126;
         }

         return lightness + (0xff80 & color);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "uh.B(" + color + ',' + minimum + ',' + lightness + ')');
      }
   }

   final void enableModulate(byte check, boolean flag) {
      try {
         if(check > -111) {
            this.enableSphereMap(30, false);
         }

         ++blendCount;
         toolkit.setTextureEnv(false, 8448, 7681);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "uh.H(" + check + ',' + flag + ')');
      }
   }

   static int readyCount = 0;
   private boolean mapped = false;
   static int disableCount;
   static int mapCount;
   static int blendCount;
   static int computeCount = 0;
   static boolean ready = false;
   static int calcCount = 0;

   final void calculate(int first, int second, int check) {
      try {
         ++calcCount;
         int ignored = 89 / ((30 - check) / 56);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "uh.C(" + first + ',' + second + ',' + check + ')');
      }
   }

   final boolean isReady(int check) {
      try {
         if(check < 122) {
            bindTexture((byte)11, (GlTexture2)null, -17);
         }

         ++readyCount;
         return true;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "uh.E(" + check + ')');
      }
   }

   static int offset = 0;
   final void enableSphereMap(int check, boolean enable) {
      try {
         ++mapCount;
         MessageDialog texture = toolkit.getEnvironmentTexture(0);
         if(check != 17729) {
            offset = -80;
         }

         if(this.displayList == null || texture == null || !enable) {
            toolkit.setAlphaCombineSource(770, 0, 34168, check ^ 0x4540);
         } else {
            this.displayList.callList('\u0000', true);
            toolkit.setActiveTexture(-105, 1);
            toolkit.bindTexture(32886, texture);
            OpenGL.glMatrixMode(5890);
            OpenGL.glLoadMatrixf(toolkit.viewMatrix.toFloatArray(false), 0);
            OpenGL.glRotatef(-180.0F, 1.0F, 0.0F, 0.0F);
            OpenGL.glMatrixMode(5888);
            toolkit.setActiveTexture(check - 17811, 0);
            this.mapped = true;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "uh.D(" + check + ',' + enable + ')');
      }
   }
}
