/**
 * Produces a camera-facing square sprite for one lit element and draws it at a screen position
 * taken from its direction. update runs first with the camera: it computes distance, direction,
 * on-screen radius, render size and angles, and clears the sprite. isReady then calls prepare,
 * which builds the sprite according to type: 0 from a provider texture, 1 by rendering a shared
 * lit sphere with gradient overlays, 2 by rendering a loaded model. draw paints only once a sprite
 * exists. The sphere model, both gradient textures and the clip bounds array are statics shared by
 * all instances.
 */
final class ModelPart {
   private static Attachment lightSpriteTexture;
   private static Attachment shadowSpriteTexture;
   private static ModelHandle shadowTexture;
   /**
    * On-screen diameter in pixels set by update; below 8 nothing is kept to draw.
    */
   private int radius;
   /**
    * Cached image, null until prepare succeeds and cleared again by every update.
    */
   private Attachment sprite;
   /**
    * 0 texture, 1 sphere, 2 model; any other value never produces a sprite.
    */
   private int type;
   private int color;
   private int y;
   private int angleY;
   /**
    * Side of the square rendered into, set by update and never above 512.
    */
   private int size;
   private int modelId;
   private int intensity;
   /**
    * When true, x, y and z act as a direction instead of a position, and distance is fixed at
    * 1073741823.
    */
   private boolean infinite;
   private int z;
   /**
    * Distance from the camera computed by update, never below 1.
    */
   int distance;
   private int x;
   private int angleX;
   /**
    * Scratch array that saves the clip rectangle before rendering and restores it afterwards;
    * being shared, two renders must not interleave.
    */
   private static int[] bounds = new int[4];

   /**
    * Short-circuits, so prepare runs only while sprite is null; a built sprite is reused until
    * update or clearSprite drops it.
    */
   final boolean isReady(Toolkit context, ModelPart light) {
      return this.sprite != null || this.prepare(context, light);
   }

   /**
    * Builds two 128 by 128 radial gradients once, computing one quadrant and mirroring each pixel
    * into the other three. brightness works out to 2 * falloff, clamped to 0..255. A pixel one
    * step from the centre on both axes has falloff 256 and clamps to 255; a corner has falloff
    * -256 and becomes 0. The shadow texture stores brightness in red at full alpha. The light
    * texture is white with alpha 127 - brightness / 2, so it is clear at the centre and about half
    * opaque at the edge.
    */
   private static final void buildTextures(Toolkit context) {
      byte halfWidth = 64;
      byte halfHeight = 64;
      if(shadowSpriteTexture == null) {
         int[] lightPixels = new int[16384];
         int[] shadowPixels = new int[16384];

         for(int row = 0; row < halfHeight; ++row) {
            int rowDistance = halfHeight - row;
            int rowDistanceSquared = rowDistance * rowDistance;
            int mirrorRow = 2 * halfHeight - row - 1;
            int rowBase = row * (2 * halfWidth);
            int mirrorRowBase = mirrorRow * (2 * halfWidth);

            for(int column = 0; column < halfWidth; ++column) {
               int columnDistance = halfWidth - column;
               int columnDistanceSquared = columnDistance * columnDistance;
               int mirrorColumn = 2 * halfWidth - column - 1;
               int falloff = 256 - ((columnDistanceSquared + rowDistanceSquared << 8) / 4096);
               int brightness = falloff * 16 * 192 / 1536;
               if(brightness < 0) {
                  brightness = 0;
               } else if(brightness > 255) {
                  brightness = 255;
               }

               int halfBrightness = brightness / 2;
               int pixel = 0xFF000000 | brightness << 16;
               shadowPixels[mirrorRowBase + mirrorColumn] = pixel;
               shadowPixels[mirrorRowBase + column] = pixel;
               shadowPixels[rowBase + mirrorColumn] = pixel;
               shadowPixels[rowBase + column] = pixel;
               pixel = 0x7F - halfBrightness << 24 | 0xFFFFFF;
               lightPixels[mirrorRowBase + mirrorColumn] = pixel;
               lightPixels[mirrorRowBase + column] = pixel;
               lightPixels[rowBase + mirrorColumn] = pixel;
               lightPixels[rowBase + column] = pixel;
            }
         }

         shadowSpriteTexture = context.createAttachment(shadowPixels, 0, 2 * halfWidth, 2 * halfWidth, 2 * halfWidth);
         lightSpriteTexture = context.createAttachment(lightPixels, 0, 2 * halfWidth, 2 * halfWidth, 2 * halfWidth);
      }
   }

   /**
    * Leaves lightSpriteTexture set, but buildTextures tests only shadowSpriteTexture, so both
    * gradients are rebuilt on next use.
    */
   static final void clearTextures() {
      shadowTexture = null;
      shadowSpriteTexture = null;
   }

   final void clearSprite() {
      this.sprite = null;
   }

   /**
    * Returns false when the element is too small to draw and true otherwise with a new size and
    * angles. The sprite is cleared in both cases, so prepare rebuilds it.
    */
   final boolean update(int cameraX, int cameraY, int cameraZ, int zoom) {
      int directionX;
      int directionY;
      int directionZ;
      if(!this.infinite) {
         int deltaX = this.x - cameraX;
         int deltaY = this.y - cameraY;
         int deltaZ = this.z - cameraZ;
         // The offset is scaled so the direction has a length of about 256; a zero distance is
         // raised to 1 so the divisions below stay valid.
         this.distance = (int)Math.sqrt((double)(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ));
         if(this.distance == 0) {
            this.distance = 1;
         }

         directionX = (deltaX << 8) / this.distance;
         directionY = (deltaY << 8) / this.distance;
         directionZ = (deltaZ << 8) / this.distance;
      } else {
         this.distance = 1073741823;
         directionX = this.x;
         directionY = this.y;
         directionZ = this.z;
      }

      // length is 256 times the vector length, about 65536 for a direction 256 long, and the
      // shifts by 16 renormalise to about 256. A vector of length 0.5 or less gives length 128 or
      // less and a radius of 0.
      int length = (int)(256.0D * Math.sqrt((double)(directionX * directionX + directionY * directionY + directionZ * directionZ)));
      if(length > 128) {
         directionX = (directionX << 16) / length;
         directionY = (directionY << 16) / length;
         directionZ = (directionZ << 16) / length;
         // Radius is intensity times zoom divided by distance, or by 1024 when infinite; intensity
         // 512, zoom 512 and distance 1024 give 256.
         this.radius = this.intensity * zoom / (this.infinite?1024:this.distance);
      } else {
         this.radius = 0;
      }

      if(this.radius < 8) {
         this.sprite = null;
         return false;
      } else {
         // Size comes from Archive.roundUp on the radius, is lowered through MathUtil.roundDown
         // when it exceeds zoom, and is then capped at 512.
         int newSize = Archive.roundUp(this.radius, false);
         if(newSize > zoom) {
            newSize = MathUtil.roundDown(-1594581311, zoom);
         }

         if(newSize > 512) {
            newSize = 512;
         }

         if(newSize != this.size) {
            this.size = newSize;
         }

         // angles are in 1/16384 turns
         this.angleX = (int)(5215.189175235227D * Math.asin((double)(directionY / 256.0F))) & 16383;
         // The mask wraps each angle into 0..16383 so it can index the sine and cosine tables.
         this.angleY = (int)(5215.189175235227D * Math.atan2((double)directionX, (double)(-directionZ))) & 16383;
         this.sprite = null;
         return true;
      }
   }

   /**
    * Nothing is drawn until prepare has built a sprite. The angles are taken relative to the view
    * pitch and yaw and wrapped into -8191..8192 before being mapped to pixels.
    */
   final void draw(Toolkit context, int screenX, int screenY, int width, int height, int pitch, int yaw) {
      if(this.sprite == null) {
         return;
      }

      pitch = this.angleX - pitch & 16383;
      yaw = this.angleY - yaw & 16383;
      if(yaw > 8192) {
         yaw -= 16384;
      }

      if(pitch > 8192) {
         pitch -= 16384;
      }

      // A zero offset centres the square: with height 512 and radius 64 drawY is 224, and pitch
      // 1024 moves it by 128 to 352. Yaw divides by a negative value, so positive yaw moves the
      // sprite left. Both axes scale by height.
      int drawY = pitch * height / 4096 + (height - this.radius) / 2;
      int drawX = yaw * height / -4096 + (width - this.radius) / 2;
      // Skips squares lying wholly outside the width by height area; the sprite is stretched to
      // radius by radius whatever its render size.
      if(drawY < height && drawY + this.radius > 0 && drawX < width && drawX + this.radius > 0) {
         this.sprite.drawScaled(drawX + screenX, drawY + screenY, this.radius, this.radius);
      }

   }

   /**
    * Type 1: clears a size square to the opaque color and draws the shared sphere lit from the
    * light's side. It then overlays the light gradient in the middle 13/16 and captures the result
    * as the sprite. Finally it clears, draws the shadow gradient, calls captureAlpha on the sprite
    * and restores the saved clip.
    */
   private final void renderShadow(Toolkit context, ModelPart light) {
      buildMesh(context);
      buildTextures(context);
      context.getClip(bounds);
      context.setClipRect(0, 0, this.size, this.size);
      context.tick();
      context.fillRect(0, 0, this.size, this.size, 0xFF000000 | this.color, 0);
      int lightX = 0;
      int lightY = 0;
      int lightZ = 256;
      // With no light the vector is (0, 0, 256). An infinite light uses its stored vector negated,
      // and a positional light uses the offset from the light to this element.
      if(light != null) {
         if(light.infinite) {
            lightX = -light.x;
            lightY = -light.y;
            lightZ = -light.z;
         } else {
            lightX = this.x - light.x;
            lightY = this.y - light.y;
            lightZ = this.z - light.z;
         }
      }

      // Rotates the light vector by angleX about the x axis, then by angleY about the y axis,
      // shifting each table product right by 15.
      if(this.angleX != 0) {
         int sin = SceneRenderer3.sinTable[this.angleX];
         int cos = SceneRenderer3.cosTable[this.angleX];
         int rotated = lightY * cos - lightZ * sin >> 15;
         lightZ = lightY * sin + lightZ * cos >> 15;
         lightY = rotated;
      }

      if(this.angleY != 0) {
         int sin = SceneRenderer3.sinTable[this.angleY];
         int cos = SceneRenderer3.cosTable[this.angleY];
         int rotated = lightZ * sin + lightX * cos >> 15;
         lightZ = lightZ * cos - lightX * sin >> 15;
         lightX = rotated;
      }

      ModelHandle model = shadowTexture.derive((byte) 0, 51200, true);
      // When isPaused is false the model takes its colour from the provider info for modelId; when
      // it is true, modelId itself goes to setOffset.
      if(!context.isPaused()) {
         model.setBounds((short)127, (short) TextureIndex.provider.getInfo((byte)-89, this.modelId).colour);
         model.setOffset((short)0, (short)-1);
      } else {
         model.setOffset((short)0, (short)this.modelId);
      }

      context.setFogDensity(1.0F);
      context.setLight(16777215, 1.0F, 1.0F, lightX, lightY, lightZ);
      // Zoom fits the model's extent into size pixels; a nonzero color shrinks it by 13/16, the
      // same fraction used for the overlay square.
      int zoom = 1024 * this.size / (model.getFlags() - model.getOffsetY());
      if(this.color != 0) {
         zoom = zoom * 13 / 16;
      }

      context.setViewport(this.size / 2, this.size / 2, zoom, zoom);
      context.setCameraTransform(context.getCurrentCamera());
      Camera camera = context.getCurrentCamera();
      camera.translate(0, 0, context.getNearPlane() - model.getScale());
      model.applyTransform(camera, null, 1024, 1);
      // With size 64 the overlay is 52 pixels wide and sits 6 pixels in from each edge.
      int innerSize = this.size * 13 / 16;
      int innerOffset = (this.size - innerSize) / 2;
      lightSpriteTexture.drawTexturedScanline(innerOffset, innerOffset, innerSize, innerSize, 0, 0xFF000000 | this.color, 1);
      this.sprite = context.extractAttachment(0, 0, this.size, this.size, true);
      context.tick();
      context.fillRect(0, 0, this.size, this.size, 0, 0);
      shadowSpriteTexture.drawTexturedScanline(0, 0, this.size, this.size, 1, 0, 0);
      this.sprite.captureAlpha(0, 0, 0);
      context.setClipRect(bounds[0], bounds[1], bounds[2], bounds[3]);
   }

   public static void releaseAll() {
      shadowTexture = null;
      lightSpriteTexture = null;
      shadowSpriteTexture = null;
      bounds = null;
   }

   /**
    * Builds the sphere model once. It has two pole vertices at z 128 and -128, then 25 slices
    * whose angle runs from 0 to 8192 in 24 steps, each adding 23 ring vertices, for 577 vertices
    * in all.
    */
   private static final void buildMesh(Toolkit context) {
      if(shadowTexture == null) {
         Model2 model = new Model2(580, 1104, 1);
         model.addTriangle((byte) 66, (short)32767, (short)1024, (short)1024, (short)1024, (byte)0, (short)0, (short)0, (byte)0, (byte)0);
         model.addVertex(0, 0, (byte) -49, 128);
         model.addVertex(0, 0, (byte) -49, -128);

         for(int slice = 0; slice <= 24; ++slice) {
            int sliceAngle = 8192 * slice / 24;
            int sliceSin = SceneRenderer3.sinTable[sliceAngle];
            int sliceCos = SceneRenderer3.cosTable[sliceAngle];

            for(int ring = 1; ring < 24; ++ring) {
               int ringAngle = 8192 * ring / 24;
               int vertexZ = SceneRenderer3.cosTable[ringAngle] >> 8;
               int vertexY = SceneRenderer3.sinTable[ringAngle] * sliceSin >> 23;
               int vertexX = SceneRenderer3.sinTable[ringAngle] * sliceCos >> 23;
               model.addVertex(vertexX, -vertexY, (byte) -49, vertexZ);
            }

            // The ring vertices of slice s start at index 2 + 23 * s, so current and previous
            // address this slice and the one before; slice 1 starts at 25 and pairs with 2. Each
            // band is stitched with one face to vertex 0, 22 pairs of faces along the ring and one
            // face to vertex 1.
            if(slice > 0) {
               int current = slice * 23 + 2;
               int previous = current - 23;
               model.addFace(-77, current, (byte)0, (short)0, (short)127, (byte)0, 0, previous, (byte)0);

               for(int ring = 1; ring < 23; ++ring) {
                  int nextPrevious = previous + 1;
                  int nextCurrent = current + 1;
                  model.addFace(-117, current, (byte)0, (short)0, (short)127, (byte)0, previous, nextPrevious, (byte)0);
                  model.addFace(-95, current, (byte)0, (short)0, (short)127, (byte)0, nextPrevious, nextCurrent, (byte)0);
                  previous = nextPrevious;
                  current = nextCurrent;
               }

               model.addFace(-108, 1, (byte)0, (short)0, (short)127, (byte)0, current, previous, (byte)0);
            }
         }

         // Marks every added vertex as used and drops bone and texture data before the toolkit
         // converts the model, caching the result in shadowTexture.
         model.usedVertexCount = model.vertexCount;
         model.vertexBones = null;
         model.faceBones = null;
         model.faceTextures = null;
         shadowTexture = context.createModel(model, 51200, 33, 64, 768);
      }
   }

   /**
    * Type 2: returns with sprite still null while the model is not loaded, so prepare reports
    * false and a later call retries. Unlike renderShadow, this method rotates the light by the
    * negated angles.
    */
   private final void renderModel(Toolkit context, ModelPart light) {
      Model2 source = ModelLoader.loadModel(-87, 0, this.modelId, HoverContext.modelArchive);
      if(source == null) {
         return;
      } else {
         context.getClip(bounds);
         context.setClipRect(0, 0, this.size, this.size);
         context.fillRect(0, 0, this.size, this.size, 0, 0);
         int lightX = 0;
         int lightY = 0;
         int lightZ = 256;
         if(light != null) {
            if(light.infinite) {
               lightX = -light.x;
               lightY = -light.y;
               lightZ = -light.z;
            } else {
               lightX = this.x - light.x;
               lightY = this.y - light.y;
               lightZ = this.z - light.z;
            }
         }

         int angle;
         int sin;
         int cos;
         if(this.angleX != 0) {
            angle = -this.angleX & 16383;
            sin = SceneRenderer3.sinTable[angle];
            cos = SceneRenderer3.cosTable[angle];
            int rotatedY = lightY * cos - lightZ * sin >> 15;
            lightZ = lightY * sin + lightZ * cos >> 15;
            lightY = rotatedY;
         }

         if(this.angleY != 0) {
            angle = -this.angleY & 16383;
            sin = SceneRenderer3.sinTable[angle];
            cos = SceneRenderer3.cosTable[angle];
            int rotatedX = lightZ * sin + lightX * cos >> 15;
            lightZ = lightZ * cos - lightX * sin >> 15;
            lightX = rotatedX;
         }

         context.setFogDensity(1.0F);
         context.setLight(16777215, 1.0F, 1.0F, lightX, lightY, lightZ);
         ModelHandle model = context.createModel(source, 2048, 0, 64, 768);
         // Centres the viewport on the model's bounds and uses the larger of the two spans, so the
         // whole model fits the square.
         int spanX = model.getFlags() - model.getOffsetY();
         int spanY = model.getDepth() - model.getPivot();
         int centerX = model.getOffsetY() + spanX / 2;
         int centerY = model.getPivot() + spanY / 2;
         int extent = spanX > spanY?spanX:spanY;
         context.setViewport(centerX, centerY, extent, extent);
         context.setCameraTransform(context.getCurrentCamera());
         Camera camera = context.getCurrentCamera();
         camera.translate(0, 0, context.getNearPlane() - model.getScale());
         model.applyTransform(camera, null, context.getNearPlane(), 1);
         this.sprite = context.extractAttachment(0, 0, this.size, this.size, true);
         this.sprite.captureAlpha(0, 0, 3);
         context.setClipRect(bounds[0], bounds[1], bounds[2], bounds[3]);
      }
   }

   /**
    * Only stores the inputs; size, angles and radius stay zero until update runs, and type 0 needs
    * size set before prepare.
    */
   ModelPart(int type, int modelId, int x, int y, int z, int intensity, int color, boolean infinite) {
      this.x = x;
      this.y = y;
      this.z = z;
      this.infinite = infinite;
      this.modelId = modelId;
      this.color = color;
      this.intensity = intensity;
      this.type = type;
   }

   /**
    * Type 0 builds from the texture provider only once the provider reports modelId ready; types 1
    * and 2 render through the toolkit. Returns true once sprite is set.
    */
   private final boolean prepare(Toolkit context, ModelPart light) {
      if(this.sprite == null) {
         if(this.type == 0) {
            if(TextureIndex.provider.isReady(this.modelId, -117)) {
               this.sprite = context.createAttachment(TextureIndex.provider.loadCompositePixels(false, 0.7F, this.size, this.modelId, this.size, (byte)49), 0, this.size, this.size, this.size);
            }
         } else if(this.type == 2) {
            this.renderModel(context, light);
         } else if(this.type == 1) {
            this.renderShadow(context, light);
         }
      }

      return this.sprite != null;
   }
}
