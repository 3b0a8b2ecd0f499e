/*
 * Renders into an int pixel array on the CPU, with the alpha byte in the top eight bits, and
 * pushes the result to an AWT Canvas through a CanvasHandler cached per canvas hash code. The 2D
 * primitives (lines, discs, rectangles, mask bitmaps and scaled masks) clip against clipLeft,
 * clipTop, clipRight and clipBottom. They share three write modes: 0 overwrites, 1 alpha-blends
 * and 2 adds with per-channel saturation; other values throw IllegalArgumentException in the paths
 * that reach a write. 3D helpers project points through the current Transform using viewScaleX,
 * viewScaleY and the near/far depth range. Texture pixels come from a synchronized image cache,
 * are wrapped into Attachment textures held in a second map, and are scrolled on each tick. The
 * clip starts empty, so resetClip or setClipRect must run before anything can be drawn.
 */
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Rectangle;

abstract class SoftwareRenderer extends Toolkit {
   /**
    * Within this class only pushOrigin sets it true and only popOrigin sets it false.
    */
   boolean dirty;
   int height;
   /**
    * Maps texture id to CachedImage; loadPixels and getImagePixels look up and insert under a lock
    * on this map, and tick walks it to advance scrolling images.
    */
   private IntMap imageCache;
   /**
    * Set true by the constructor and cleared by the first reset, so RenderCleanup.run happens at
    * most once.
    */
   private boolean active = false;
   /**
    * Camera transform used by every projection here: m00 to m22 are fixed point with 15 fractional
    * bits (each row's dot product is shifted right by 15), and tx, ty, tz are added after the
    * shift.
    */
   Transform transform;
   /**
    * Time passed to the previous tick; tick subtracts it from the new time to get the elapsed
    * delta.
    */
   private int lastTime;
   int width;
   /**
    * Counter that takeFrameCount reads and zeroes.
    */
   private int frameCount;
   int colourMode;
   /**
    * Depth derived by recomputeDepthLimit from the fade settings and the near/far planes; equals
    * farPlane whenever fadeRange is zero.
    */
   int depthLimit;
   Canvas canvas;
   /**
    * Counter that takeDrawCount reads and zeroes.
    */
   private int pending;
   /**
    * CanvasHandler entries keyed by canvas.hashCode(); attachCanvas fills it, detachFrom releases
    * entries, and reset sets it to null.
    */
   EntryCache entryCache;
   /**
    * Per-thread slots: startThread binds the calling thread to one, and getCurrentCamera asks
    * findSlot for the current thread's slot.
    */
   ServerAddress[] slots;
   int slotCount;
   /**
    * RGB background; setBackground stores it with every channel at least 2, and
    * pushOrigin/popOrigin swap it through savedClearColour.
    */
   int clearColour;
   /**
    * Id of the texture held in currentAttachment, or -1 before any texture has been bound;
    * repeated draws with the same id skip the attachments lookup.
    */
   private int currentAttachmentId;
   private Attachment currentAttachment;
   /**
    * Fade distance used by recomputeDepthLimit; zero turns the fade calculation off.
    */
   private float fadeRange;
   private float fadeStart;
   Attachment overlayAttachment;
   /**
    * Maps texture id to the Attachment built from loadPixels output; tick ages it with touchNodes.
    */
   private IntMap attachments;
   /**
    * Row-major colour buffer with a stride of width, so pixel (x, y) is at x + y * width.
    */
   int[] pixels;
   /**
    * Screen offset that drawModel adds to projected positions.
    */
   int originX;
   int originY;
   /**
    * Clip bounds: the 2D primitives treat left and top as inclusive and right and bottom as
    * exclusive. All four start at 0, so nothing is drawn until the clip is set.
    */
   int clipLeft;
   int clipTop;
   int clipRight;
   int clipBottom;
   /**
    * Kept at farPlane minus 255 by setDepthRange; drawModel uses it as its far limit instead of
    * farPlane.
    */
   int farCull;
   /**
    * Projection scale: a transformed x or y is multiplied by it and then divided by depth.
    */
   int viewScaleX;
   int viewScaleY;
   /**
    * Visible bounds in projected coordinates before originX/originY is added; projectPoint and
    * isLineVisible test against them.
    */
   int viewLeft;
   int viewTop;
   int viewRight;
   int viewBottom;
   /**
    * Written by setBackground: false when its flag argument is negative, true otherwise.
    */
   boolean savedFlagX;
   /**
    * Diffuse light strength, scaled by 65535 in setLight.
    */
   int diffuse;
   /**
    * Ambient strength scaled by 65535; lightX, lightY and lightZ hold the unit light direction
    * scaled the same way.
    */
   int lightW;
   int lightX;
   int lightY;
   int lightZ;
   /**
    * Fog density, scaled by 65535 in setFogDensity.
    */
   int fogDensity;
   private int savedClearColour;
   /**
    * When true, every sprite image is loaded at 64 pixels instead of 128.
    */
   private boolean smallSprites;
   CanvasHandler canvasHandler;
   /**
    * Far depth limit; projected points deeper than this are rejected.
    */
   private int farPlane;
   int tint;
   /**
    * Near depth limit; projectPoint and drawModel divide by depth only after testing depth against
    * it.
    */
   int nearPlane;
   /**
    * Set true only by reset and reported by isReady.
    */
   private boolean ready = false;

   final int getOffset() {
      return 0;
   }

   /**
    * Chooses the texture class by scanning alpha: one pixel whose alpha is neither 0 nor 255 makes
    * a BlendTexture, otherwise an OpaqueTexture. A sprite made only of fully transparent and fully
    * opaque pixels stays opaque, while one half-transparent edge pixel makes it blended.
    */
   final Attachment createAttachment(int[] source, int offset, int scanWidth, int areaWidth, int areaHeight) {
      boolean translucent = false;
      int index = offset;

      // The labelled break leaves both loops at the first partial alpha, so images with only hard
      // edges are the case that scans every pixel.
      scan:
      for(int row = 0; row < areaHeight; ++row) {
         for(int column = 0; column < areaWidth; ++column) {
            // The unsigned shift keeps alpha in 0..255 even when the pixel's top bit is set.
            int alpha = source[index++] >>> 24;
            if(alpha != 0 && alpha != 255) {
               translucent = true;
               break scan;
            }
         }
      }

      if(translucent) {
         return new BlendTexture(this, source, offset, scanWidth, areaWidth, areaHeight);
      } else {
         return new OpaqueTexture(this, source, offset, scanWidth, areaWidth, areaHeight);
      }
   }

   /**
    * Because & binds tighter than ^, mask & flags ^ mask is (mask & flags) ^ mask, which equals
    * mask & ~flags. The result is the bits of mask left clear in flags after the constant is ORed
    * in, so the constant's bits are always removed from it.
    */
   final int mixFlags(int flags, int mask) {
      flags |= 133120;
      return mask & flags ^ mask;
   }

   /**
    * Uses mode 0, so the colour's alpha byte is stored as given; fillRect clips the fill, so only
    * the current clip region is cleared.
    */
   final void clearScreen(int colour) {
      this.fillRect(0, 0, this.width, this.height, colour, 0);
   }

   /**
    * Stores ambient and diffuse as fixed point scaled by 65535, and normalises the direction
    * before scaling it the same way, so (0, 0, 2) becomes (0, 0, 65535). A zero direction gives
    * 0/0, a NaN that the int cast turns into 0 for all three components.
    */
   final void setLight(int unusedId, float ambient, float diffuse, float directionX, float directionY, float directionZ) {
      this.lightW = (int)(ambient * 65535.0F);
      this.diffuse = (int)(diffuse * 65535.0F);
      float length = (float)Math.sqrt((double)(directionX * directionX + directionY * directionY + directionZ * directionZ));
      this.lightX = (int)(directionX * 65535.0F / length);
      this.lightY = (int)(directionY * 65535.0F / length);
      this.lightZ = (int)(directionZ * 65535.0F / length);
   }

   /**
    * Fills a circle row by row using only integer arithmetic. The upper half widens a span until
    * the edge is passed and the lower half narrows it again, with squared distances updated by
    * differences rather than recomputed. For radius 2 at centreY 10 with no clip, rows 8 to 12 get
    * 3, 5, 5, 5 and 3 pixels.
    */
   final void drawDisc(int centreX, int centreY, int radius, int colour, int mode) {
      // A negative radius is treated as its magnitude.
      if(radius < 0) {
         radius = -radius;
      }

      // Rows are clipped before the walk starts, and the incremental state below is seeded from
      // the clipped first row, so no work is spent above clipTop.
      int top = centreY - radius;
      if(top < this.clipTop) {
         top = this.clipTop;
      }

      // bottom is exclusive: the circle covers rows centreY - radius through centreY + radius.
      int bottom = centreY + radius + 1;
      if(bottom > this.clipBottom) {
         bottom = this.clipBottom;
      }

      int row = top;
      int radiusSquared = radius * radius;
      int halfWidth = 0;
      // dy is this row's distance above the centre; outerDistance starts at dy squared and
      // innerDistance at dy squared minus dy, the two thresholds the widening loop compares with
      // radiusSquared.
      int dy = centreY - row;
      int outerDistance = dy * dy;
      int innerDistance = outerDistance - dy;
      // Clamping centreY to the clipped bottom makes the upper loop stop at the clip when the
      // centre lies below it.
      if(centreY > bottom) {
         centreY = bottom;
      }

      int alpha = colour >>> 24;
      // Mode 1 with a fully opaque colour goes to the plain overwrite branch instead of blending.
      if(mode != 0 && (mode != 1 || alpha != 255)) {
         if(mode == 1) {
            // Source channels are premultiplied once: red and blue share one multiply through the
            // 0x00FF00FF mask, green uses 0xFF00, and each result is shifted back by 8. With alpha
            // 128, a red of 200 becomes 100; a destination red of 100 then adds 100 * 128 >> 8 =
            // 50, giving 150.
            int premultiplied = ((colour & 16711935) * alpha >> 8 & 16711935) + ((colour & '\uff00') * alpha >> 8 & '\uff00') + (alpha << 24);
            int inverseAlpha = 256 - alpha;

            // upper half: the span grows until it reaches the circle's edge
            while(row < centreY) {
               // Widens halfWidth until both distances exceed radiusSquared; each step adds 2 *
               // halfWidth + 1 to innerDistance and 2 * halfWidth to outerDistance, the growth of
               // the squared terms as halfWidth increases.
               for(; innerDistance <= radiusSquared || outerDistance <= radiusSquared; outerDistance += halfWidth + halfWidth, innerDistance += halfWidth++ + halfWidth) {
                  ;
               }

               // Upper rows run from centreX - halfWidth + 1 up to but not including centreX +
               // halfWidth, which is 2 * halfWidth - 1 pixels.
               int left = centreX - halfWidth + 1;
               if(left < this.clipLeft) {
                  left = this.clipLeft;
               }

               int right = centreX + halfWidth;
               if(right > this.clipRight) {
                  right = this.clipRight;
               }

               int offset = left + row * this.width;

               for(int x = left; x < right; ++x) {
                  int pixel = this.pixels[offset];
                  this.pixels[offset++] = premultiplied + (((pixel & 16711935) * inverseAlpha >> 8 & 16711935) + ((pixel & '\uff00') * inverseAlpha >> 8 & '\uff00'));
               }

               ++row;
               // Moving down one row reduces dy by one, so outerDistance drops by 2 * dy - 1 and
               // innerDistance by 2 * (dy - 1), both using the old dy.
               outerDistance -= dy-- + dy;
               innerDistance -= dy + dy;
            }

            // lower half: the span shrinks back towards the bottom
            int span = radius;
            int step = -dy;
            int base = step * step + radiusSquared;
            int lowerInner = base - span;
            int lowerOuter = base - step;

            while(row < bottom) {
               // Narrows span while both thresholds still exceed radiusSquared, lowering them by 2
               // * span - 1 and 2 * (span - 1) as span drops.
               for(; lowerOuter > radiusSquared && lowerInner > radiusSquared; lowerOuter -= span-- + span, lowerInner -= span + span) {
                  ;
               }

               int left = centreX - span;
               if(left < this.clipLeft) {
                  left = this.clipLeft;
               }

               // Lower spans include both ends, so right is clamped to clipRight - 1 rather than
               // clipRight, and each row covers 2 * span + 1 pixels.
               int right = centreX + span;
               if(right > this.clipRight - 1) {
                  right = this.clipRight - 1;
               }

               int offset = left + row * this.width;

               for(int x = left; x <= right; ++x) {
                  int pixel = this.pixels[offset];
                  this.pixels[offset++] = premultiplied + (((pixel & 16711935) * inverseAlpha >> 8 & 16711935) + ((pixel & '\uff00') * inverseAlpha >> 8 & '\uff00'));
               }

               ++row;
               // Each row down adds 2 * step to lowerOuter and 2 * step + 1 to lowerInner, then
               // step advances.
               lowerOuter += step + step;
               lowerInner += step++ + step;
            }
         } else {
            // Any mode other than 2 that reaches this point is unsupported.
            if(mode != 2) {
               throw new IllegalArgumentException();
            }

            while(row < centreY) {
               for(; innerDistance <= radiusSquared || outerDistance <= radiusSquared; outerDistance += halfWidth + halfWidth, innerDistance += halfWidth++ + halfWidth) {
                  ;
               }

               int left = centreX - halfWidth + 1;
               if(left < this.clipLeft) {
                  left = this.clipLeft;
               }

               int right = centreX + halfWidth;
               if(right > this.clipRight) {
                  right = this.clipRight;
               }

               int offset = left + row * this.width;

               for(int x = left; x < right; ++x) {
                  int pixel = this.pixels[offset];
                  // Saturating add: lowSum holds the red and blue sums, whose carries land in bits
                  // 24 and 8, and sum - lowSum isolates green, whose carry lands in bit 16.
                  // Removing those carries and ORing in overflow - (overflow >>> 8) forces each
                  // overflowed channel to 255, so blue 200 + 100 gives 255 instead of 44.
                  int sum = colour + pixel;
                  int lowSum = (colour & 16711935) + (pixel & 16711935);
                  int overflow = (lowSum & 16777472) + (sum - lowSum & 65536);
                  this.pixels[offset++] = sum - overflow | overflow - (overflow >>> 8);
               }

               ++row;
               outerDistance -= dy-- + dy;
               innerDistance -= dy + dy;
            }

            int span = radius;
            int step = -dy;
            int base = step * step + radiusSquared;
            int lowerInner = base - span;
            int lowerOuter = base - step;

            while(row < bottom) {
               for(; lowerOuter > radiusSquared && lowerInner > radiusSquared; lowerOuter -= span-- + span, lowerInner -= span + span) {
                  ;
               }

               int left = centreX - span;
               if(left < this.clipLeft) {
                  left = this.clipLeft;
               }

               int right = centreX + span;
               if(right > this.clipRight - 1) {
                  right = this.clipRight - 1;
               }

               int offset = left + row * this.width;

               for(int x = left; x <= right; ++x) {
                  int pixel = this.pixels[offset];
                  int sum = colour + pixel;
                  int lowSum = (colour & 16711935) + (pixel & 16711935);
                  int overflow = (lowSum & 16777472) + (sum - lowSum & 65536);
                  this.pixels[offset++] = sum - overflow | overflow - (overflow >>> 8);
               }

               ++row;
               lowerOuter += step + step;
               lowerInner += step++ + step;
            }
         }
      } else {
         // Overwrite path: the same span walk as the blended branches, storing colour directly.
         while(row < centreY) {
            for(; innerDistance <= radiusSquared || outerDistance <= radiusSquared; outerDistance += halfWidth + halfWidth, innerDistance += halfWidth++ + halfWidth) {
               ;
            }

            int left = centreX - halfWidth + 1;
            if(left < this.clipLeft) {
               left = this.clipLeft;
            }

            int right = centreX + halfWidth;
            if(right > this.clipRight) {
               right = this.clipRight;
            }

            int offset = left + row * this.width;

            for(int x = left; x < right; ++x) {
               this.pixels[offset++] = colour;
            }

            ++row;
            outerDistance -= dy-- + dy;
            innerDistance -= dy + dy;
         }

         int span = radius;
         // row - centreY is the same value the blended branches get from -dy, since dy always
         // equals centreY - row.
         int step = row - centreY;
         int base = step * step + radiusSquared;
         int lowerInner = base - span;
         int lowerOuter = base - step;

         while(row < bottom) {
            for(; lowerOuter > radiusSquared && lowerInner > radiusSquared; lowerOuter -= span-- + span, lowerInner -= span + span) {
               ;
            }

            int left = centreX - span;
            if(left < this.clipLeft) {
               left = this.clipLeft;
            }

            int right = centreX + span;
            if(right > this.clipRight - 1) {
               right = this.clipRight - 1;
            }

            int offset = left + row * this.width;

            for(int x = left; x <= right; ++x) {
               this.pixels[offset++] = colour;
            }

            ++row;
            lowerOuter += step + step;
            lowerInner += step++ + step;
         }
      }

   }

   /**
    * Returns null; no matrix blending happens in this renderer.
    */
   final Matrix blendMatrix(Matrix from, Matrix to, float amount, Matrix target) {
      return null;
   }

   final boolean isAccelerated() {
      return false;
   }

   /**
    * Runs the shared setup in the private constructor first, then registers a CanvasHandler for
    * the canvas in entryCache, then passes the same canvas to the subclass's detachCanvas.
    */
   SoftwareRenderer(Canvas canvas, Config config) {
      this(config);
      this.attachCanvas(canvas);
      this.detachCanvas(canvas);
   }

   /**
    * Saves only clearColour, so there is one level of save: a second push overwrites the saved
    * value. colourMode and tint are not saved and stay as set after popOrigin.
    */
   final void pushOrigin(int mode, int colour, int tint, int extra) {
      this.savedClearColour = this.clearColour;
      this.colourMode = mode;
      this.clearColour = colour;
      this.tint = tint;
      this.dirty = true;
   }

   /**
    * Restores the clearColour saved by the latest pushOrigin; called without a push it restores
    * the constructor's 0.
    */
   final void popOrigin() {
      this.clearColour = this.savedClearColour;
      this.dirty = false;
   }

   /**
    * Cached images were sized with the previous setting (64 or 128 pixels), so the image cache is
    * reset before later loads use the new size.
    */
   final void setSmallSprites(boolean smallSprites) {
      this.smallSprites = smallSprites;
      this.imageCache.reset(false);
   }

   /**
    * Sends only the first count regions to the canvas, skipping any that lie wholly outside the
    * width by height surface; regions that overlap an edge are passed unclipped. Throws
    * IllegalStateException when no canvas or handler is bound. Any exception while drawing becomes
    * a canvas.repaint() request instead of propagating.
    */
   final void paintRegions(Rectangle[] regions, int count) throws Feature {
      if(this.canvas != null && this.canvasHandler != null) {
         try {
            Graphics graphics = this.canvas.getGraphics();

            for(int index = 0; index < count; ++index) {
               Rectangle region = regions[index];
               if(region.x <= this.width && region.y <= this.height && region.x + region.width > 0 && region.y + region.height > 0) {
                  // The handler takes its arguments in the order graphics, width, y, flag, height,
                  // x.
                  this.canvasHandler.drawRegion(graphics, region.width, region.y, false, region.height, region.x);
               }
            }
         } catch (Exception e) {
            this.canvas.repaint();
         }

      } else {
         throw new IllegalStateException("off");
      }
   }

   abstract void updateViewport();

   /**
    * Draws from (x1, y1) to (x2, y2) with both ends included. Axis-aligned lines go to drawHLine
    * and drawVLine. Other lines step one pixel along the major axis and carry the minor coordinate
    * in 16.16 fixed point, so (0, 0) to (4, 2) steps by 32768 and lights y = 0, 1, 1, 2, 2.
    */
   final void drawLine(int x1, int y1, int x2, int y2, int colour, int mode) {
      int dx = x2 - x1;
      int dy = y2 - y1;
      if(dy == 0) {
         if(dx >= 0) {
            this.drawHLine(x1, y1, dx + 1, colour, mode);
         } else {
            // A leftward line is drawn from its left end with length -dx + 1.
            this.drawHLine(x1 + dx, y1, -dx + 1, colour, mode);
         }

      } else if(dx == 0) {
         if(dy >= 0) {
            this.drawVLine(x1, y1, dy + 1, colour, mode);
         } else {
            this.drawVLine(x1, y1 + dy, -dy + 1, colour, mode);
         }

      } else {
         // Swapping the ends when dx + dy is negative leaves the major delta positive: if dx > dy
         // afterwards then dx > 0 and |dy| <= dx, otherwise dy > 0 and |dx| <= dy.
         if(dx + dy < 0) {
            x1 += dx;
            dx = -dx;
            y1 += dy;
            dy = -dy;
         }

         if(dx > dy) {
            // mostly horizontal: step along x, y in 16.16 fixed point
            int position = (y1 << 16) + 32768;
            // Per-pixel slope in 16.16, rounded to nearest; dy may be negative here, giving an
            // upward step.
            int step = (int)Math.floor((double)(dy << 16) / (double)dx + 0.5D);
            int end = dx + x1;
            // A start left of the clip advances the minor coordinate by the skipped columns, so
            // the visible part stays on the same line.
            if(x1 < this.clipLeft) {
               position += step * (this.clipLeft - x1);
               x1 = this.clipLeft;
            }

            // end is inclusive, hence clipRight - 1.
            if(end >= this.clipRight) {
               end = this.clipRight - 1;
            }

            int alpha = colour >>> 24;
            if(mode != 0 && (mode != 1 || alpha != 255)) {
               if(mode == 1) {
                  int premultiplied = ((colour & 16711935) * alpha >> 8 & 16711935) + ((colour & '\uff00') * alpha >> 8 & '\uff00') + (alpha << 24);
                  int inverseAlpha = 256 - alpha;

                  while(x1 <= end) {
                     int y = position >> 16;
                     // The minor coordinate is clipped per pixel, since the line can enter and
                     // leave the vertical clip range.
                     if(y >= this.clipTop && y < this.clipBottom) {
                        int offset = x1 + y * this.width;
                        int pixel = this.pixels[offset];
                        this.pixels[offset] = premultiplied + (((pixel & 16711935) * inverseAlpha >> 8 & 16711935) + ((pixel & '\uff00') * inverseAlpha >> 8 & '\uff00'));
                     }

                     position += step;
                     ++x1;
                  }
               } else {
                  if(mode != 2) {
                     throw new IllegalArgumentException();
                  }

                  while(x1 <= end) {
                     int y = position >> 16;
                     if(y >= this.clipTop && y < this.clipBottom) {
                        int offset = x1 + y * this.width;
                        int pixel = this.pixels[offset];
                        int sum = colour + pixel;
                        int lowSum = (colour & 16711935) + (pixel & 16711935);
                        int overflow = (lowSum & 16777472) + (sum - lowSum & 65536);
                        this.pixels[offset] = sum - overflow | overflow - (overflow >>> 8);
                     }

                     position += step;
                     ++x1;
                  }
               }
            } else {
               while(x1 <= end) {
                  int y = position >> 16;
                  if(y >= this.clipTop && y < this.clipBottom) {
                     this.pixels[x1 + y * this.width] = colour;
                  }

                  position += step;
                  ++x1;
               }
            }

         } else {
            // mostly vertical: step along y, x in 16.16 fixed point
            int position = (x1 << 16) + 32768;
            // Same scheme with the axes swapped: x is the fixed-point minor coordinate and rows
            // are clipped before the loop.
            int step = (int)Math.floor((double)(dx << 16) / (double)dy + 0.5D);
            int end = dy + y1;
            if(y1 < this.clipTop) {
               position += step * (this.clipTop - y1);
               y1 = this.clipTop;
            }

            if(end >= this.clipBottom) {
               end = this.clipBottom - 1;
            }

            int alpha = colour >>> 24;
            if(mode != 0 && (mode != 1 || alpha != 255)) {
               if(mode == 1) {
                  int premultiplied = ((colour & 16711935) * alpha >> 8 & 16711935) + ((colour & '\uff00') * alpha >> 8 & '\uff00') + (alpha << 24);
                  int inverseAlpha = 256 - alpha;

                  while(y1 <= end) {
                     int x = position >> 16;
                     if(x >= this.clipLeft && x < this.clipRight) {
                        int offset = x + y1 * this.width;
                        int pixel = this.pixels[offset];
                        this.pixels[x + y1 * this.width] = premultiplied + (((pixel & 16711935) * inverseAlpha >> 8 & 16711935) + ((pixel & '\uff00') * inverseAlpha >> 8 & '\uff00'));
                     }

                     position += step;
                     ++y1;
                  }
               } else {
                  if(mode != 2) {
                     throw new IllegalArgumentException();
                  }

                  while(y1 <= end) {
                     int x = position >> 16;
                     if(x >= this.clipLeft && x < this.clipRight) {
                        int offset = x + y1 * this.width;
                        int pixel = this.pixels[offset];
                        int sum = colour + pixel;
                        int lowSum = (colour & 16711935) + (pixel & 16711935);
                        int overflow = (lowSum & 16777472) + (sum - lowSum & 65536);
                        this.pixels[offset] = sum - overflow | overflow - (overflow >>> 8);
                     }

                     position += step;
                     ++y1;
                  }
               }
            } else {
               while(y1 <= end) {
                  int x = position >> 16;
                  if(x >= this.clipLeft && x < this.clipRight) {
                     this.pixels[x + y1 * this.width] = colour;
                  }

                  position += step;
                  ++y1;
               }
            }

         }
      }
   }

   /**
    * Draws a line like drawLine, but only where it also falls inside the mask bitmap placed at
    * (maskX, maskY): mask row r covers x from maskX + rowOffsets[r] for rowWidths[r] pixels.
    * Horizontal and vertical lines also go through the stepping loops here. top and bottom
    * intersect the clip with the mask's rows, so every rowOffsets index used is in range.
    */
   final void drawBitmap(int x1, int y1, int x2, int y2, int colour, int mode, Bitmap bitmap, int maskX, int maskY) {
      Game2 mask = (Game2)bitmap;
      int[] rowOffsets = mask.rowOffsets;
      int[] rowWidths = mask.rowWidths;
      int top = this.clipTop > maskY?this.clipTop:maskY;
      // Exclusive bottom: the lower of clipBottom and the row after the mask's last row.
      int bottom = this.clipBottom < maskY + rowOffsets.length?this.clipBottom:maskY + rowOffsets.length;
      int dx = x2 - x1;
      int dy = y2 - y1;
      if(dx + dy < 0) {
         x1 += dx;
         dx = -dx;
         y1 += dy;
         dy = -dy;
      }

      if(dx > dy) {
         int position = (y1 << 16) + 32768;
         int step = (int)Math.floor((double)(dy << 16) / (double)dx + 0.5D);
         int end = dx + x1;
         if(x1 < this.clipLeft) {
            position += step * (this.clipLeft - x1);
            x1 = this.clipLeft;
         }

         if(end >= this.clipRight) {
            end = this.clipRight - 1;
         }

         int alpha = colour >>> 24;
         if(mode != 0 && (mode != 1 || alpha != 255)) {
            if(mode == 1) {
               int premultiplied = ((colour & 16711935) * alpha >> 8 & 16711935) + ((colour & '\uff00') * alpha >> 8 & '\uff00') + (alpha << 24);
               int inverseAlpha = 256 - alpha;

               while(x1 <= end) {
                  int y = position >> 16;
                  // maskRow is computed before the range test but used as an index only after it,
                  // so rows outside the mask are never looked up.
                  int maskRow = y - maskY;
                  if(y >= top && y < bottom) {
                     int rowStart = maskX + rowOffsets[maskRow];
                     if(x1 >= rowStart && x1 < rowStart + rowWidths[maskRow]) {
                        int offset = x1 + y * this.width;
                        int pixel = this.pixels[offset];
                        this.pixels[offset] = premultiplied + (((pixel & 16711935) * inverseAlpha >> 8 & 16711935) + ((pixel & '\uff00') * inverseAlpha >> 8 & '\uff00'));
                     }
                  }

                  position += step;
                  ++x1;
               }
            } else {
               if(mode != 2) {
                  throw new IllegalArgumentException();
               }

               while(x1 <= end) {
                  int y = position >> 16;
                  int maskRow = y - maskY;
                  if(y >= top && y < bottom) {
                     int rowStart = maskX + rowOffsets[maskRow];
                     if(x1 >= rowStart && x1 < rowStart + rowWidths[maskRow]) {
                        int offset = x1 + y * this.width;
                        int pixel = this.pixels[offset];
                        int sum = colour + pixel;
                        int lowSum = (colour & 16711935) + (pixel & 16711935);
                        int overflow = (lowSum & 16777472) + (sum - lowSum & 65536);
                        this.pixels[offset] = sum - overflow | overflow - (overflow >>> 8);
                     }
                  }

                  position += step;
                  ++x1;
               }
            }
         } else {
            while(x1 <= end) {
               int y = position >> 16;
               int maskRow = y - maskY;
               if(y >= top && y < bottom) {
                  int rowStart = maskX + rowOffsets[maskRow];
                  if(x1 >= rowStart && x1 < rowStart + rowWidths[maskRow]) {
                     this.pixels[x1 + y * this.width] = colour;
                  }
               }

               position += step;
               ++x1;
            }
         }
      } else {
         int position = (x1 << 16) + 32768;
         int step = (int)Math.floor((double)(dx << 16) / (double)dy + 0.5D);
         int end = dy + y1;
         // The vertical walk clips rows against the mask-limited top and bottom, not just the
         // clip, so maskRow is always a valid row.
         if(y1 < top) {
            position += step * (top - y1);
            y1 = top;
         }

         if(end >= bottom) {
            end = bottom - 1;
         }

         int alpha = colour >>> 24;
         if(mode != 0 && (mode != 1 || alpha != 255)) {
            if(mode == 1) {
               int premultiplied = ((colour & 16711935) * alpha >> 8 & 16711935) + ((colour & '\uff00') * alpha >> 8 & '\uff00') + (alpha << 24);
               int inverseAlpha = 256 - alpha;

               while(y1 <= end) {
                  int x = position >> 16;
                  int maskRow = y1 - maskY;
                  int rowStart = maskX + rowOffsets[maskRow];
                  // Each pixel must pass both the horizontal clip and its row's mask span.
                  if(x >= this.clipLeft && x < this.clipRight && x >= rowStart && x < rowStart + rowWidths[maskRow]) {
                     int offset = x + y1 * this.width;
                     int pixel = this.pixels[offset];
                     this.pixels[x + y1 * this.width] = premultiplied + (((pixel & 16711935) * inverseAlpha >> 8 & 16711935) + ((pixel & '\uff00') * inverseAlpha >> 8 & '\uff00'));
                  }

                  position += step;
                  ++y1;
               }
            } else {
               if(mode != 2) {
                  throw new IllegalArgumentException();
               }

               while(y1 <= end) {
                  int x = position >> 16;
                  int maskRow = y1 - maskY;
                  int rowStart = maskX + rowOffsets[maskRow];
                  if(x >= this.clipLeft && x < this.clipRight && x >= rowStart && x < rowStart + rowWidths[maskRow]) {
                     int offset = x + y1 * this.width;
                     int pixel = this.pixels[offset];
                     int sum = colour + pixel;
                     int lowSum = (colour & 16711935) + (pixel & 16711935);
                     int overflow = (lowSum & 16777472) + (sum - lowSum & 65536);
                     this.pixels[offset] = sum - overflow | overflow - (overflow >>> 8);
                  }

                  position += step;
                  ++y1;
               }
            }
         } else {
            while(y1 <= end) {
               int x = position >> 16;
               int maskRow = y1 - maskY;
               int rowStart = maskX + rowOffsets[maskRow];
               if(x >= this.clipLeft && x < this.clipRight && x >= rowStart && x < rowStart + rowWidths[maskRow]) {
                  this.pixels[x + y1 * this.width] = colour;
               }

               position += step;
               ++y1;
            }
         }
      }

   }

   /**
    * Fills every span of the mask bitmap with its top-left at (x, y) by plain overwrite. startRow
    * and endRow are mask row indices cut to the clip, and each span is trimmed against clipLeft
    * and clipRight. A span trimmed to zero or negative length writes nothing, because the
    * countdown loop never starts.
    */
   final void fillBitmap(int colour, Bitmap bitmap, int x, int y) {
      Game2 mask = (Game2)bitmap;
      int[] rowOffsets = mask.rowOffsets;
      int[] rowWidths = mask.rowWidths;
      int endRow;
      // endRow is exclusive and counts from the mask's first row.
      if(this.clipBottom < y + rowOffsets.length) {
         endRow = this.clipBottom - y;
      } else {
         endRow = rowOffsets.length;
      }

      int startRow;
      if(this.clipTop > y) {
         startRow = this.clipTop - y;
         // y moves to the first visible row, so rowStart below points at the screen row where
         // startRow is drawn.
         y = this.clipTop;
      } else {
         startRow = 0;
      }

      // No rows are drawn when the mask lies wholly above or below the clip.
      if(endRow - startRow > 0) {
         int rowStart = y * this.width;

         for(int row = startRow; row < endRow; ++row) {
            int left = x + rowOffsets[row];
            int length = rowWidths[row];
            if(this.clipLeft > left) {
               length -= this.clipLeft - left;
               left = this.clipLeft;
            }

            if(this.clipRight < left + length) {
               length = this.clipRight - left;
            }

            int offset = left + rowStart;

            // Counts up from -length to zero, so exactly length pixels are written.
            for(int remaining = -length; remaining < 0; ++remaining) {
               this.pixels[offset++] = colour;
            }

            rowStart += this.width;
         }
      }
   }

   final float getFadeStart() {
      return this.fadeStart;
   }

   final Matrix createMatrix(int first, int second, int third, int fourth, int fifth, int sixth) {
      return null;
   }

   abstract void stopThread(int index);

   abstract void allocateSlots(int count);

   /**
    * Top and bottom rows take the full width, while the sides start one row lower and are two rows
    * shorter, so each corner is written once and blend or add modes do not apply it twice. With a
    * height of 1 the same row is drawn twice and the sides get length -1, which draws nothing.
    */
   final void drawRect(int x, int y, int rectWidth, int rectHeight, int colour, int mode) {
      this.drawHLine(x, y, rectWidth, colour, mode);
      this.drawHLine(x, y + rectHeight - 1, rectWidth, colour, mode);
      this.drawVLine(x, y + 1, rectHeight - 2, colour, mode);
      this.drawVLine(x + rectWidth - 1, y + 1, rectHeight - 2, colour, mode);
   }

   /**
    * An entity with textureId -1 becomes a blended disc of its colour; any other becomes a
    * textured square of side 2 * radius + 1 centred on (x, y). The last bound texture stays in
    * currentAttachment, so consecutive entities sharing it skip the map lookup. If the texture's
    * pixels are not ready yet, the entity is skipped without drawing.
    */
   final void drawEntity(Entity2 entity, int x, int y, int radius) {
      int textureId = entity.textureId;
      int halfSize = radius;
      int size = radius << 1;
      if(textureId == -1) {
         this.drawDisc(x, y, halfSize, entity.colour, 1);
      } else {
         if(this.currentAttachmentId != textureId) {
            Attachment attachment = (Attachment)this.attachments.get((long)textureId, (byte)92);
            if(attachment == null) {
               int[] texturePixels = this.loadPixels(textureId);
               if(texturePixels == null) {
                  return;
               }

               // hasAlphaTexture returns true exactly when loadPixels picks 64, so this size
               // matches the pixel array just loaded.
               int textureSize = this.hasAlphaTexture(textureId)?64:128;
               attachment = this.createAttachment(texturePixels, 0, textureSize, textureSize, textureSize);
               this.attachments.put(attachment, textureId, -97);
            }

            this.currentAttachmentId = textureId;
            this.currentAttachment = attachment;
         }

         // The top-left corner is the centre minus the radius; shade is 0 and mode is 1.
         this.currentAttachment.drawTexturedScanline(x - halfSize, y - halfSize, size + 1, size + 1, 0, entity.colour, 1);
      }

   }

   void onIdle() {
   }

   /**
    * Same as pushOrigin but leaves savedClearColour and dirty untouched.
    */
   final void setOrigin(int mode, int colour, int tint, int extra) {
      this.colourMode = mode;
      this.clearColour = colour;
      this.tint = tint;
   }

   final void setDoubleBuffer(boolean enabled) {
   }

   abstract ServerAddress findSlot(Runnable task);

   final void clearImageCache() {
      this.imageCache.reset(false);
   }

   final void setupFlat() {
   }

   abstract SceneBase createScene(int first, int second, int[][] heights, int[][] colours, int third, int fourth, int fifth);

   abstract void renderScene(ModelHandle[] handles, Model model, Camera camera, Light[] lights, int flags);

   abstract void renderEntities(ModelHandle[] handles, Camera camera, Light[] lights, int flags);

   /**
    * The handle must be a ModelMesh, or the cast throws ClassCastException.
    */
   final void renderModel(ModelHandle handle, Model model, Camera camera, Light light, int flags) {
      ((ModelMesh)handle).render(camera, light, model, flags);
   }

   /**
    * Returns the pixels for a texture id, building and caching a CachedImage on first use. Lookup
    * and insert share one lock on imageCache, so two threads cannot both create the entry. Returns
    * null while the scene reports the texture not ready, and callers then skip the draw. The size
    * is 64 for low-resolution images or when smallSprites is set, otherwise 128.
    */
   private final int[] loadPixels(int textureId) {
      CachedImage image;
      synchronized(this.imageCache) {
         image = (CachedImage)this.imageCache.get((long)textureId, (byte)-123);
         if(image == null) {
            if(!this.scene.isReady(textureId, -125)) {
               return null;
            }

            ImageInfo info = this.scene.getInfo((byte)-89, textureId);
            int size = !info.lowResolution && !this.smallSprites?128:64;
            image = new CachedImage(textureId, size, this.scene.loadCompositePixels(true, 0.7F, size, textureId, size, (byte)49), info.animated);
            this.imageCache.put(image, textureId, -85);
         }
      }

      // Set outside the lock; tick reads and clears this flag to decide which images advance.
      image.used = true;
      return image.getPixels();
   }

   final int getStatus() {
      return 0;
   }

   final GlTypeMapper getTypeMapper(int id) {
      return null;
   }

   final Capabilities createCapabilities() {
      return new Capabilities(0, "Pure Java", 1, "CPU", 0L);
   }

   final void setMatrix(Matrix matrix) {
   }

   final Transform getCurrentCamera() {
      // Each registered thread has its own slot, so the transform returned depends on the calling
      // thread.
      return this.findSlot(Thread.currentThread()).tagList;
   }

   final Camera newCamera() {
      return new Transform();
   }

   /**
    * Rejects a 3D segment only when both ends lie outside the same limit: both nearer than
    * nearPlane, both past farPlane, both left or both right of the view, or both above or both
    * below it. A segment that crosses a limit counts as visible even if it never enters the view.
    */
   final boolean isLineVisible(int x1, int y1, int z1, int x2, int y2, int z2) {
      int depth1 = (this.transform.m20 * x1 + this.transform.m21 * y1 + this.transform.m22 * z1 >> 15) + this.transform.tz;
      // Depth is clamped to at least 1 so the perspective divisions below never divide by zero; a
      // point behind the camera is projected as if at depth 1.
      if(depth1 < 1) {
         depth1 = 1;
      }

      int depth2 = (this.transform.m20 * x2 + this.transform.m21 * y2 + this.transform.m22 * z2 >> 15) + this.transform.tz;
      if(depth2 < 1) {
         depth2 = 1;
      }

      if((depth1 >= this.nearPlane || depth2 >= this.nearPlane) && (depth1 <= this.farPlane || depth2 <= this.farPlane)) {
         // The transformed x is multiplied by viewScaleX and divided by depth; with scale 512, a
         // point 100 units right of the camera at depth 512 lands 100 units from the centre.
         int screenX1 = this.viewScaleX * ((this.transform.m00 * x1 + this.transform.m01 * y1 + this.transform.m02 * z1 >> 15) + this.transform.tx) / depth1;
         int screenX2 = this.viewScaleX * ((this.transform.m00 * x2 + this.transform.m01 * y2 + this.transform.m02 * z2 >> 15) + this.transform.tx) / depth2;
         if((screenX1 >= this.viewLeft || screenX2 >= this.viewLeft) && (screenX1 <= this.viewRight || screenX2 <= this.viewRight)) {
            int screenY1 = this.viewScaleY * ((this.transform.m10 * x1 + this.transform.m11 * y1 + this.transform.m12 * z1 >> 15) + this.transform.ty) / depth1;
            int screenY2 = this.viewScaleY * ((this.transform.m10 * x2 + this.transform.m11 * y2 + this.transform.m12 * z2 >> 15) + this.transform.ty) / depth2;
            return (screenY1 < this.viewTop && screenY2 < this.viewTop) || (screenY1 > this.viewBottom && screenY2 > this.viewBottom)?false:true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   final boolean hasTexture(int textureId) {
      return this.scene.isReady(textureId, -121);
   }

   final int getTextureValue(int textureId) {
      // Only the low 16 bits of the image's colour value are returned.
      return this.scene.getInfo((byte)-89, textureId).colour & '\uffff';
   }

   abstract ModelHandle createModel(Model2 model, int first, int second, int third, int fourth);

   abstract void drawTexturedQuad(int x0, int y0, int x1, int y1, int x2, int y2, int colour, int u, int v, int mode);

   final boolean isPerspective() {
      return true;
   }

   final boolean isDirectDraw() {
      return false;
   }

   final void setFog(float first, float second, float third) {
   }

   final void setCullMode(int cullMode) {
   }

   final boolean isTextured() {
      return false;
   }

   final boolean usesMipmaps() {
      return false;
   }

   final boolean supportsBlend() {
      return true;
   }

   final boolean isTiled() {
      return false;
   }

   /**
    * Read and reset: a second call with no increments in between returns 0.
    */
   final int takeFrameCount() {
      int count = this.frameCount;
      this.frameCount = 0;
      return count;
   }

   /**
    * Intersects the current clip with the given rectangle: each edge only moves inward, so this
    * can shrink the clip but never widen it; setClipRect or resetClip can enlarge it. Like every
    * clip change here, it ends by calling updateViewport.
    */
   final void setClip(int left, int top, int right, int bottom) {
      if(this.clipLeft < left) {
         this.clipLeft = left;
      }

      if(this.clipTop < top) {
         this.clipTop = top;
      }

      if(this.clipRight > right) {
         this.clipRight = right;
      }

      if(this.clipBottom > bottom) {
         this.clipBottom = bottom;
      }

      this.updateViewport();
   }

   final boolean isFixedFunction() {
      return false;
   }

   /**
    * Builds an Attachment from palette-indexed data. With paletted set and no alpha plane, copies
    * of the indices and palette go into an AlphaTexture. Otherwise the indices are expanded to
    * ARGB: alpha comes from the alpha plane when there is one (BlendTexture), or palette value 0
    * counts as transparent and every other value as opaque (OpaqueTexture). The data's padding is
    * applied in every case.
    */
   final Attachment createTexture(TextureData data, boolean paletted) {
      int[] palette = data.palette;
      byte[] indices = data.indices;
      int textureWidth = data.width;
      int textureHeight = data.height;
      Attachment texture;
      if(paletted && data.alpha == null) {
         int[] paletteCopy = new int[palette.length];
         // indicesCopy holds exactly width * height entries, so any extra indices are left behind.
         byte[] indicesCopy = new byte[textureWidth * textureHeight];

         for(int row = 0; row < textureHeight; ++row) {
            int rowStart = row * textureWidth;

            for(int column = 0; column < textureWidth; ++column) {
               indicesCopy[rowStart + column] = indices[rowStart + column];
            }
         }

         for(int index = 0; index < palette.length; ++index) {
            paletteCopy[index] = palette[index];
         }

         texture = new AlphaTexture(this, indicesCopy, paletteCopy, textureWidth, textureHeight);
      } else {
         int[] argb = new int[textureWidth * textureHeight];
         byte[] alpha = data.alpha;
         if(alpha != null) {
            for(int row = 0; row < textureHeight; ++row) {
               int rowStart = row * textureWidth;

               for(int column = 0; column < textureWidth; ++column) {
                  // & 255 reads the byte as an index in 0..255; shifting the alpha byte by 24
                  // fills only the top byte, because the sign bits it carries are shifted out.
                  argb[rowStart + column] = palette[indices[rowStart + column] & 255] | alpha[rowStart + column] << 24;
               }
            }

            texture = new BlendTexture(this, argb, textureWidth, textureHeight);
         } else {
            for(int row = 0; row < textureHeight; ++row) {
               int rowStart = row * textureWidth;

               for(int column = 0; column < textureWidth; ++column) {
                  int rgb = palette[indices[rowStart + column] & 255];
                  // Palette value 0 becomes 0, fully transparent; any other value is ORed with
                  // 0xFF000000, so 0x123456 becomes 0xFF123456.
                  argb[rowStart + column] = rgb != 0?-16777216 | rgb:0;
               }
            }

            texture = new OpaqueTexture(this, argb, textureWidth, textureHeight);
         }
      }

      texture.setPadding(data.leftPad, data.topPad, data.rightPad, data.bottomPad);
      return texture;
   }

   /**
    * Replaces the clip outright, clamped to the 0..width by 0..height surface; unlike setClip it
    * can enlarge the clip.
    */
   final void setClipRect(int left, int top, int right, int bottom) {
      if(left < 0) {
         left = 0;
      }

      if(top < 0) {
         top = 0;
      }

      if(right > this.width) {
         right = this.width;
      }

      if(bottom > this.height) {
         bottom = this.height;
      }

      this.clipLeft = left;
      this.clipRight = right;
      this.clipTop = top;
      this.clipBottom = bottom;
      this.updateViewport();
   }

   final boolean needsRedraw() {
      return false;
   }

   final void onAttach() {
   }

   /**
    * Advances scrolling for images used since the previous tick. Each such image adds the delta to
    * elapsed; once that holds at least one 20-unit step, the image scrolls by speed * delta * 50 /
    * 1000 in u and v and elapsed keeps only the remainder below 20. With delta 45 and speedU 4,
    * elapsed reaches 45, two steps fit, the scroll is 4 * 45 * 50 / 1000 = 9, and elapsed drops to
    * 5.
    */
   final void tick(int time) {
      int delta = time - this.lastTime;

      for(Object node = this.imageCache.first((byte)127); node != null; node = this.imageCache.next((byte)-61)) {
         CachedImage image = (CachedImage)node;
         if(image.used) {
            image.elapsed += delta;
            int steps = image.elapsed / 20;
            if(steps > 0) {
               ImageInfo info = this.scene.getInfo((byte)-89, image.textureId);
               image.scroll(info.speedU * delta * 50 / 1000, info.speedV * delta * 50 / 1000);
               image.elapsed -= steps * 20;
            }

            // Clearing the flag means an image that is not drawn before the next tick gains no
            // time there.
            image.used = false;
         }
      }

      this.lastTime = time;
      this.attachments.touchNodes(5, -128);
   }

   /**
    * Unbinds the canvas if it is the current one, then releases the handler cached for it; a
    * canvas that was never attached has no entry to release.
    */
   final void detachFrom(Canvas canvas) {
      if(this.canvas == canvas) {
         this.detachCanvas((Canvas)null);
      }

      // Looked up by hashCode, the same key attachCanvas stores under.
      CanvasResource resource = (CanvasHandler)this.entryCache.get(0, canvas.hashCode());
      if(resource != null) {
         resource.release(0);
      }

   }

   final boolean isReady() {
      return this.ready;
   }

   final void setupAnaglyph() {
   }

   /**
    * Keeps only the RGB bits and raises each channel to at least 2, so 0x000105 becomes 0x020205;
    * the alpha byte is dropped.
    */
   final void setBackground(int colour, int flag, int extra) {
      this.clearColour = colour & 16777215;
      int red = this.clearColour >>> 16 & 255;
      if(red < 2) {
         red = 2;
      }

      int green = this.clearColour >> 8 & 255;
      if(green < 2) {
         green = 2;
      }

      int blue = this.clearColour & 255;
      if(blue < 2) {
         blue = 2;
      }

      this.clearColour = red << 16 | green << 8 | blue;
      if(flag < 0) {
         this.savedFlagX = false;
      } else {
         this.savedFlagX = true;
      }

   }

   final boolean isWindowed() {
      return false;
   }

   /**
    * Writes screen x, screen y and depth into result[0..2], with x and y measured from viewLeft
    * and viewTop. Points outside the near/far range or the view bounds get -1 in all three. Depth
    * is not clamped here, so the near-plane test is what keeps the divisions off zero when
    * nearPlane is positive.
    */
   final void projectPoint(int x, int y, int z, int[] result) {
      int depth = this.transform.tz + (this.transform.m20 * x + this.transform.m21 * y + this.transform.m22 * z >> 15);
      if(depth >= this.nearPlane && depth <= this.farPlane) {
         int screenX = this.viewScaleX * (this.transform.tx + (this.transform.m00 * x + this.transform.m01 * y + this.transform.m02 * z >> 15)) / depth;
         int screenY = this.viewScaleY * (this.transform.ty + (this.transform.m10 * x + this.transform.m11 * y + this.transform.m12 * z >> 15)) / depth;
         if(screenX >= this.viewLeft && screenX <= this.viewRight && screenY >= this.viewTop && screenY <= this.viewBottom) {
            result[0] = screenX - this.viewLeft;
            result[1] = screenY - this.viewTop;
            result[2] = depth;
         } else {
            result[2] = -1;
            result[1] = -1;
            result[0] = -1;
         }
      } else {
         result[2] = -1;
         result[1] = -1;
         result[0] = -1;
      }

   }

   /**
    * Copies a rectangle row by row into a new array with stride areaWidth. There is no clipping,
    * so the rectangle must lie inside the surface or the array access throws.
    */
   final int[] readPixels(int x, int y, int areaWidth, int areaHeight) {
      int[] result = new int[areaWidth * areaHeight];
      int index = 0;

      for(int row = 0; row < areaHeight; ++row) {
         int rowStart = (y + row) * this.width + x;

         for(int column = 0; column < areaWidth; ++column) {
            result[index++] = this.pixels[rowStart + column];
         }
      }

      return result;
   }

   /**
    * setFade and setDepthRange both end in recomputeDepthLimit, so depthLimit always follows the
    * latest near, far and fade values.
    */
   final void setFade(float fadeStart, float fadeRange) {
      this.fadeStart = fadeStart;
      this.fadeRange = fadeRange;
      this.recomputeDepthLimit();
   }

   final void setDepthRange(int near, int far) {
      this.nearPlane = near;
      this.farPlane = far;
      this.farCull = this.farPlane - 255;
      this.recomputeDepthLimit();
   }

   // maps the fade start onto the projected depth range
   private final void recomputeDepthLimit() {
      // A zero fadeRange skips the formula, which divides by it, and leaves depthLimit at
      // farPlane.
      if(this.fadeRange != 0.0F) {
         float far = (float)this.farPlane;
         float near = (float)this.nearPlane;
         // depthScale and (far + near) / (far - near) are the depth terms of a standard
         // perspective projection; ratio is fadeStart's share of fadeStart + fadeRange.
         float depthScale = -(2.0F * near * far) / (far - near);
         float ratio = this.fadeStart / (this.fadeRange + this.fadeStart);
         float ratioSquared = ratio * ratio;
         float falloff = -depthScale * (1.0F - ratio) * (1.0F - ratio) / this.fadeRange;
         // With near 50, far 3500, fadeStart 1000 and fadeRange 1000: depthScale is about -101.4,
         // ratio is 0.5 and falloff is about 0.0254, so depthLimit comes to about 3513.
         this.depthLimit = (int)(0.5F + ((float)this.farPlane - depthScale * ratioSquared) / ((far + near) / (far - near) - falloff));
      } else {
         this.depthLimit = this.farPlane;
      }
   }

   final boolean isBuffered() {
      return true;
   }

   final int getNearPlane() {
      return this.nearPlane;
   }

   /**
    * Copies a rectangle of the frame into a new packed array, skipping width - areaWidth entries
    * at the end of each row. translucent alone picks BlendTexture over OpaqueTexture, without
    * looking at the copied alpha. No clipping is applied.
    */
   final Attachment extractAttachment(int x, int y, int areaWidth, int areaHeight, boolean translucent) {
      int[] copy = new int[areaWidth * areaHeight];
      int offset = y * this.width + x;
      int rowSkip = this.width - areaWidth;

      for(int row = 0; row < areaHeight; ++row) {
         int rowStart = row * areaWidth;

         for(int column = 0; column < areaWidth; ++column) {
            copy[rowStart + column] = this.pixels[offset++];
         }

         offset += rowSkip;
      }

      if(translucent) {
         return new BlendTexture(this, copy, areaWidth, areaHeight);
      } else {
         return new OpaqueTexture(this, copy, areaWidth, areaHeight);
      }
   }

   final boolean isPaletted() {
      return false;
   }

   abstract void drawTriangle(int x0, int y0, int x1, int y1, int colour, int scale, int mode);

   /**
    * Draws length pixels rightward from (x, y). A row outside the clip draws nothing, and the span
    * is trimmed to the clip; a length that is zero or negative, on input or after trimming, leaves
    * every loop idle.
    */
   final void drawHLine(int x, int y, int length, int colour, int mode) {
      if(y >= this.clipTop && y < this.clipBottom) {
         if(x < this.clipLeft) {
            length -= this.clipLeft - x;
            x = this.clipLeft;
         }

         if(x + length > this.clipRight) {
            length = this.clipRight - x;
         }

         int offset = x + y * this.width;
         int alpha = colour >>> 24;
         if(mode != 0 && (mode != 1 || alpha != 255)) {
            if(mode == 1) {
               int premultiplied = ((colour & 16711935) * alpha >> 8 & 16711935) + ((colour & '\uff00') * alpha >> 8 & '\uff00') + (alpha << 24);
               int inverseAlpha = 256 - alpha;

               for(int index = 0; index < length; ++index) {
                  int pixel = this.pixels[offset + index];
                  this.pixels[offset + index] = premultiplied + (((pixel & 16711935) * inverseAlpha >> 8 & 16711935) + ((pixel & '\uff00') * inverseAlpha >> 8 & '\uff00'));
               }
            } else {
               if(mode != 2) {
                  throw new IllegalArgumentException();
               }

               for(int index = 0; index < length; ++index) {
                  int pixel = this.pixels[offset + index];
                  int sum = colour + pixel;
                  int lowSum = (colour & 16711935) + (pixel & 16711935);
                  int overflow = (lowSum & 16777472) + (sum - lowSum & 65536);
                  this.pixels[offset + index] = sum - overflow | overflow - (overflow >>> 8);
               }
            }
         } else {
            for(int index = 0; index < length; ++index) {
               this.pixels[offset + index] = colour;
            }
         }

      }
   }

   /**
    * Vertical counterpart of drawHLine; consecutive pixels are width entries apart in the buffer.
    */
   final void drawVLine(int x, int y, int length, int colour, int mode) {
      if(x >= this.clipLeft && x < this.clipRight) {
         if(y < this.clipTop) {
            length -= this.clipTop - y;
            y = this.clipTop;
         }

         if(y + length > this.clipBottom) {
            length = this.clipBottom - y;
         }

         int offset = x + y * this.width;
         int alpha = colour >>> 24;
         if(mode != 0 && (mode != 1 || alpha != 255)) {
            if(mode == 1) {
               int premultiplied = ((colour & 16711935) * alpha >> 8 & 16711935) + ((colour & '\uff00') * alpha >> 8 & '\uff00') + (alpha << 24);
               int inverseAlpha = 256 - alpha;

               for(int index = 0; index < length; ++index) {
                  int position = offset + index * this.width;
                  int pixel = this.pixels[position];
                  this.pixels[position] = premultiplied + (((pixel & 16711935) * inverseAlpha >> 8 & 16711935) + ((pixel & '\uff00') * inverseAlpha >> 8 & '\uff00'));
               }
            } else {
               if(mode != 2) {
                  throw new IllegalArgumentException();
               }

               for(int index = 0; index < length; ++index) {
                  int position = offset + index * this.width;
                  int pixel = this.pixels[position];
                  int sum = colour + pixel;
                  int lowSum = (colour & 16711935) + (pixel & 16711935);
                  int overflow = (lowSum & 16777472) + (sum - lowSum & 65536);
                  this.pixels[position] = sum - overflow | overflow - (overflow >>> 8);
               }
            }
         } else {
            for(int index = 0; index < length; ++index) {
               this.pixels[offset + index * this.width] = colour;
            }
         }

      }
   }

   final int getFarPlane() {
      return this.farPlane;
   }

   final int combine(int first, int second) {
      return first | second;
   }

   final void setFogDensity(float density) {
      this.fogDensity = (int)(density * 65535.0F);
   }

   /**
    * Clips each edge first; a rectangle wholly outside the clip ends with a non-positive width or
    * height and draws nothing.
    */
   final void fillRect(int x, int y, int areaWidth, int areaHeight, int colour, int mode) {
      if(x < this.clipLeft) {
         areaWidth -= this.clipLeft - x;
         x = this.clipLeft;
      }

      if(y < this.clipTop) {
         areaHeight -= this.clipTop - y;
         y = this.clipTop;
      }

      if(x + areaWidth > this.clipRight) {
         areaWidth = this.clipRight - x;
      }

      if(y + areaHeight > this.clipBottom) {
         areaHeight = this.clipBottom - y;
      }

      if(areaWidth > 0 && areaHeight > 0 && x <= this.clipRight && y <= this.clipBottom) {
         int rowSkip = this.width - areaWidth;
         int offset = x + y * this.width;
         int alpha = colour >>> 24;
         if(mode != 0 && (mode != 1 || alpha != 255)) {
            if(mode == 1) {
               // Here green and alpha share one multiply through the 0xFF00FF00 mask, so the alpha
               // byte is blended too: the stored alpha is alpha * alpha >> 8 plus the destination
               // alpha scaled by 256 - alpha.
               int premultiplied = ((colour & 16711935) * alpha >> 8 & 16711935) + (((colour & -16711936) >>> 8) * alpha & -16711936);
               int inverseAlpha = 256 - alpha;

               for(int row = 0; row < areaHeight; ++row) {
                  for(int column = -areaWidth; column < 0; ++column) {
                     int pixel = this.pixels[offset];
                     this.pixels[offset++] = premultiplied + (((pixel & 16711935) * inverseAlpha >> 8 & 16711935) + (((pixel & -16711936) >>> 8) * inverseAlpha & -16711936));
                  }

                  offset += rowSkip;
               }
            } else {
               if(mode != 2) {
                  throw new IllegalArgumentException();
               }

               for(int row = 0; row < areaHeight; ++row) {
                  for(int column = -areaWidth; column < 0; ++column) {
                     int pixel = this.pixels[offset];
                     int sum = colour + pixel;
                     int lowSum = (colour & 16711935) + (pixel & 16711935);
                     int overflow = (lowSum & 16777472) + (sum - lowSum & 65536);
                     this.pixels[offset++] = sum - overflow | overflow - (overflow >>> 8);
                  }

                  offset += rowSkip;
               }
            }
         } else {
            // opaque fill, unrolled in blocks of eight pixels
            int blocks = areaWidth >> 3;
            int remainder = areaWidth & 7;
            // index starts one before the first pixel because every write pre-increments it.
            int index = offset - 1;

            for(int row = -areaHeight; row < 0; ++row) {
               if(blocks > 0) {
                  int count = blocks;

                  do {
                     this.pixels[++index] = colour;
                     this.pixels[++index] = colour;
                     this.pixels[++index] = colour;
                     this.pixels[++index] = colour;
                     this.pixels[++index] = colour;
                     this.pixels[++index] = colour;
                     this.pixels[++index] = colour;
                     this.pixels[++index] = colour;
                  } while(--count > 0);
               }

               if(remainder > 0) {
                  int count = remainder;

                  do {
                     this.pixels[++index] = colour;
                  } while(--count > 0);
               }

               // After a row index sits on that row's last pixel, so adding rowSkip lands one
               // before the next row's first pixel, as the pre-increment expects.
               index += rowSkip;
            }
         }

      }
   }

   /**
    * Stretches a byte mask of maskWidth columns and mask.length / maskWidth rows over the target
    * rectangle, using foreground where the mask byte is nonzero and background elsewhere. Source
    * positions step in 16.16 fixed point: an 8-wide mask drawn 16 wide steps by 32768, so each
    * mask column covers two pixels. A width or height of zero or less draws nothing.
    */
   final void drawScaledMask(int x, int y, int areaWidth, int areaHeight, int background, int foreground, byte[] mask, int maskWidth, int mode) {
      if(areaWidth > 0 && areaHeight > 0) {
         int sourceX = 0;
         int sourceY = 0;
         int stepX = (maskWidth << 16) / areaWidth;
         int stepY = (mask.length / maskWidth << 16) / areaHeight;
         int offset = x + y * this.width;
         int rowSkip = this.width - areaWidth;
         // The steps are fixed before clipping, so the scale is that of the full rectangle;
         // clipped rows and columns advance the source position by as much as they skip on screen.
         if(y + areaHeight > this.clipBottom) {
            areaHeight -= y + areaHeight - this.clipBottom;
         }

         if(y < this.clipTop) {
            int clipped = this.clipTop - y;
            areaHeight -= clipped;
            offset += clipped * this.width;
            sourceY += stepY * clipped;
         }

         if(x + areaWidth > this.clipRight) {
            int clipped = x + areaWidth - this.clipRight;
            areaWidth -= clipped;
            // Columns cut at the right are added to rowSkip, so each row still ends at the next
            // row's start.
            rowSkip += clipped;
         }

         if(x < this.clipLeft) {
            int clipped = this.clipLeft - x;
            areaWidth -= clipped;
            offset += clipped;
            sourceX += stepX * clipped;
            rowSkip += clipped;
         }

         // The blended paths run unless mode is 0, or mode is 1 with both colours fully opaque.
         if(mode != 0 && (mode != 1 || background >>> 24 != 255 || foreground >>> 24 != 255)) {
            if(mode == 1) {
               int startX = sourceX;

               for(int row = -areaHeight; row < 0; ++row) {
                  int maskRow = (sourceY >> 16) * maskWidth;

                  for(int column = -areaWidth; column < 0; ++column) {
                     int pixelColour = background;
                     if(mask[(sourceX >> 16) + maskRow] != 0) {
                        pixelColour = foreground;
                     }

                     int alpha = pixelColour >>> 24;
                     // The weights here are alpha and 255 - alpha, with alpha taken from whichever
                     // colour the mask picked for this pixel.
                     int inverseAlpha = 255 - alpha;
                     int pixel = this.pixels[offset];
                     this.pixels[offset++] = ((pixelColour & 16711935) * alpha + (pixel & 16711935) * inverseAlpha & -16711936) + ((pixelColour & '\uff00') * alpha + (pixel & '\uff00') * inverseAlpha & 16711680) >> 8;
                     sourceX += stepX;
                  }

                  sourceY += stepY;
                  sourceX = startX;
                  offset += rowSkip;
               }
            } else {
               if(mode != 2) {
                  throw new IllegalArgumentException();
               }

               int startX = sourceX;

               for(int row = -areaHeight; row < 0; ++row) {
                  int maskRow = (sourceY >> 16) * maskWidth;

                  for(int column = -areaWidth; column < 0; ++column) {
                     int pixelColour = background;
                     if(mask[(sourceX >> 16) + maskRow] != 0) {
                        pixelColour = foreground;
                     }

                     // A zero colour would add nothing, so the pixel is skipped.
                     if(pixelColour != 0) {
                        int pixel = this.pixels[offset];
                        int sum = pixelColour + pixel;
                        int lowSum = (pixelColour & 16711935) + (pixel & 16711935);
                        int overflow = (lowSum & 16777472) + (sum - lowSum & 65536);
                        this.pixels[offset++] = sum - overflow | overflow - (overflow >>> 8);
                     } else {
                        ++offset;
                     }

                     sourceX += stepX;
                  }

                  sourceY += stepY;
                  sourceX = startX;
                  offset += rowSkip;
               }
            }
         } else {
            int startX = sourceX;

            for(int row = -areaHeight; row < 0; ++row) {
               int maskRow = (sourceY >> 16) * maskWidth;

               for(int column = -areaWidth; column < 0; ++column) {
                  if(mask[(sourceX >> 16) + maskRow] != 0) {
                     this.pixels[offset++] = foreground;
                  } else {
                     this.pixels[offset++] = background;
                  }

                  sourceX += stepX;
               }

               sourceY += stepY;
               sourceX = startX;
               offset += rowSkip;
            }
         }
      }
   }

   /**
    * Sets defaults: scale 512, near 50, far 3500 with depthLimit equal to far, and a zero-sized
    * clip that draws nothing until resetClip or setClipRect runs. allocateSlots(1) must fill slots
    * before startThread(0) binds the constructing thread to slot 0. Both calls can be overridden
    * and run before any subclass field initialisers.
    */
   private SoftwareRenderer(Config config) {
      super(config);
      this.entryCache = new EntryCache(4);
      this.diffuse = 78642;
      this.clipTop = 0;
      this.viewScaleY = 512;
      this.clipLeft = 0;
      this.dirty = false;
      this.nearPlane = 50;
      this.pending = 0;
      this.clipBottom = 0;
      this.savedClearColour = 0;
      this.viewScaleX = 512;
      this.smallSprites = false;
      this.depthLimit = 3500;
      this.lightW = 45823;
      this.farPlane = 3500;
      this.clearColour = 0;
      this.clipRight = 0;
      this.fogDensity = 75518;
      this.tint = 0;
      this.farCull = this.farPlane - 255;
      this.frameCount = 0;
      this.colourMode = 0;
      this.attachments = new IntMap(16);
      this.currentAttachmentId = -1;
      this.imageCache = new IntMap(20);
      this.transform = new Transform();
      this.allocateSlots(1);
      this.startThread(0);
      DefinitionTable.load(110, false, true);
      this.active = true;
   }

   /**
    * Runs RenderCleanup only on the first call after construction, then drops the canvas, its
    * handler and the handler cache and marks the renderer ready. Afterwards present and
    * paintRegions throw IllegalStateException, since canvas is null.
    */
   final void reset() {
      if(this.active) {
         RenderCleanup.run(false, true, false);
         this.active = false;
      }

      this.canvasHandler = null;
      this.canvas = null;
      this.entryCache = null;
      this.ready = true;
   }

   final boolean supportsLighting() {
      return false;
   }

   final boolean isOpaque(int textureId) {
      return this.scene.getInfo((byte)-89, textureId).opaque;
   }

   final Config2 createConfig(int first, int second, int third, int fourth, int fifth, float scale) {
      return null;
   }

   final void setDithering(boolean enabled) {
   }

   /**
    * Creates a CanvasHandler the first time a canvas is seen and caches it under
    * canvas.hashCode(); later calls for the same canvas reuse it. The canvas and canvasHandler
    * fields are not changed here.
    */
   final void attachCanvas(Canvas canvas) {
      CanvasHandler handler = (CanvasHandler)this.entryCache.get(0, canvas.hashCode());
      if(handler == null) {
         handler = CanvasHandlers.create(canvas, (byte)119);
         this.entryCache.put(handler, canvas.hashCode(), -111);
      }

   }

   /**
    * Read and reset, like takeFrameCount.
    */
   final int takeDrawCount() {
      int count = this.pending;
      this.pending = 0;
      return count;
   }

   final void setTypeMapper(GlTypeMapper mapper) {
   }

   final void setConfigs(int count, Config2[] configs) {
   }

   /**
    * Picks the batch class from two facts: whether any texture has an alpha plane, and whether
    * textured was requested. A textured request gives RenderBatchTextured with alpha or
    * RenderBatchPlain without. An untextured request with any alpha plane throws
    * IllegalArgumentException, and otherwise gives RenderBatchMixed.
    */
   final Batch createBatch(GraphicsContext context, TextureData[] textures, boolean textured) {
      int[] widths = new int[textures.length];
      int[] heights = new int[textures.length];
      boolean hasAlpha = false;

      for(int index = 0; index < textures.length; ++index) {
         widths[index] = textures[index].width;
         heights[index] = textures[index].height;
         // One alpha plane anywhere makes the whole batch count as having alpha.
         if(textures[index].alpha != null) {
            hasAlpha = true;
         }
      }

      if(textured) {
         if(hasAlpha) {
            return new RenderBatchTextured(this, context, textures, widths, heights);
         } else {
            return new RenderBatchPlain(this, context, textures, widths, heights);
         }
      } else if(hasAlpha) {
         throw new IllegalArgumentException("");
      } else {
         return new RenderBatchMixed(this, context, textures, widths, heights);
      }
   }

   final Bitmap createBitmap(int maskWidth, int maskHeight, int[] rowOffsets, int[] rowWidths) {
      return new Game2(maskWidth, maskHeight, rowOffsets, rowWidths);
   }

   final boolean isSupported() {
      return true;
   }

   /**
    * Walks the model's circular entity list from the node after the head until it returns to the
    * head, drawing each visible entity with drawEntity. Positions carry 12 fractional bits, which
    * are shifted off before the transform. Entities are culled by depth against nearPlane and
    * farCull, and by screen position against the clip, including clipRight and clipBottom
    * themselves.
    */
   final void drawModel(Model model) {
      Link head = model.entityList.head;

      for(Link node = head.next; node != head; node = node.next) {
         Entity2 entity = (Entity2)node;
         int x = entity.x >> 12;
         int y = entity.y >> 12;
         int z = entity.z >> 12;
         int depth = this.transform.tz + (this.transform.m20 * x + this.transform.m21 * y + this.transform.m22 * z >> 15);
         if(depth >= this.nearPlane && depth <= this.farCull) {
            int screenX = this.originX + this.viewScaleX * (this.transform.tx + (this.transform.m00 * x + this.transform.m01 * y + this.transform.m02 * z >> 15)) / depth;
            int screenY = this.originY + this.viewScaleY * (this.transform.ty + (this.transform.m10 * x + this.transform.m11 * y + this.transform.m12 * z >> 15)) / depth;
            if(screenX >= this.clipLeft && screenX <= this.clipRight && screenY >= this.clipTop && screenY <= this.clipBottom) {
               // Keeps the size division below from using a zero depth.
               if(depth == 0) {
                  depth = 1;
               }

               // Screen radius is size * viewScaleX with 12 fractional bits removed, divided by
               // depth: size 4096 at scale 512 and depth 256 gives radius 2.
               this.drawEntity(entity, screenX, screenY, (entity.size * this.viewScaleX >> 12) / depth);
            }
         }
      }

   }

   /**
    * A zero radius on either axis draws nothing. Texture id 0xFFFF, or a texture marked
    * untextured, falls back to a disc of radiusX. Otherwise the texture is bound through the same
    * currentAttachment cache as drawEntity and drawn over 2 * radiusX by 2 * radiusY; a texture
    * whose pixels are not ready yet skips the draw.
    */
   final void drawObject(int x, int y, int radiusX, int radiusY, int z, int textureId, int colour, int shade, int mode) {
      if(radiusX != 0 && radiusY != 0) {
         if(textureId != '\uffff' && !this.scene.getInfo((byte)-89, textureId).untextured) {
            if(this.currentAttachmentId != textureId) {
               Attachment attachment = (Attachment)this.attachments.get((long)textureId, (byte)-109);
               if(attachment == null) {
                  int[] texturePixels = this.loadPixels(textureId);
                  if(texturePixels == null) {
                     return;
                  }

                  int textureSize = this.hasAlphaTexture(textureId)?64:128;
                  attachment = this.createAttachment(texturePixels, 0, textureSize, textureSize, textureSize);
                  this.attachments.put(attachment, textureId, 93);
               }

               this.currentAttachmentId = textureId;
               this.currentAttachment = attachment;
            }

            this.currentAttachment.drawTexturedScanline(x - radiusX, y - radiusY, radiusX << 1, radiusY << 1, shade, colour, mode);
         } else {
            this.drawDisc(x, y, radiusX, colour, mode);
         }

      }
   }

   final float getFadeRange() {
      return this.fadeRange;
   }

   final void setCameraTransform(Camera camera) {
      this.transform = (Transform)camera;
   }

   /**
    * True when the texture is loaded at 64 pixels, either because smallSprites is set or because
    * the scene marks the image low-resolution.
    */
   final boolean hasAlphaTexture(int textureId) {
      if(!this.smallSprites && !this.scene.getInfo((byte)-89, textureId).lowResolution) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * result must hold at least four entries: left, top, right, bottom.
    */
   final void getClip(int[] result) {
      result[0] = this.clipLeft;
      result[1] = this.clipTop;
      result[2] = this.clipRight;
      result[3] = this.clipBottom;
   }

   /**
    * Draws the handler's whole image at 0, 0 on the canvas. As in paintRegions, an unbound
    * renderer throws IllegalStateException and any drawing exception becomes a repaint request.
    */
   final void present() throws Feature {
      if(this.canvas != null && this.canvasHandler != null) {
         try {
            Graphics graphics = this.canvas.getGraphics();
            this.canvasHandler.draw(0, 0, graphics, (byte)-55);
         } catch (Exception e) {
            this.canvas.repaint();
         }

      } else {
         throw new IllegalStateException("off");
      }
   }

   /**
    * Changing the origin or scale ends in updateViewport, like the clip setters.
    */
   final void setViewport(int originX, int originY, int viewScaleX, int viewScaleY) {
      this.originX = originX;
      this.originY = originY;
      this.viewScaleX = viewScaleX;
      this.viewScaleY = viewScaleY;
      this.updateViewport();
   }

   final void setMode(int mode) {
   }

   abstract void bindCanvas(Canvas canvas);

   final void onDispose() {
   }

   /**
    * The clip becomes the whole width by height surface.
    */
   final void resetClip() {
      this.clipLeft = 0;
      this.clipTop = 0;
      this.clipRight = this.width;
      this.clipBottom = this.height;
      this.updateViewport();
   }

   final void setCullRange(int first, int second, int third, int fourth) {
   }

   abstract boolean isAvailable();

   /**
    * Updates each of the first slotCount slots, then resets the clip to the full surface.
    */
   final void resetSlots() {
      for(int index = 0; index < this.slotCount; ++index) {
         this.slots[index].update(-8191);
      }

      this.resetClip();
   }

   /**
    * Binds the calling thread to slot index; getCurrentCamera later looks slots up by thread.
    */
   void startThread(int index) {
      this.slots[index].setCallback(Thread.currentThread(), 8190);
   }

   abstract void detachCanvas(Canvas canvas);

   /**
    * Same caching as loadPixels, but a new entry is filled from scene.loadPixels instead of
    * loadCompositePixels. Both methods share imageCache and its texture id keys, so whichever
    * first loads an id decides the pixels both return for it afterwards.
    */
   final int[] getImagePixels(int textureId) {
      CachedImage image;
      synchronized(this.imageCache) {
         image = (CachedImage)this.imageCache.get((long)textureId, (byte)79);
         if(image == null) {
            if(!this.scene.isReady(textureId, -113)) {
               return null;
            }

            ImageInfo info = this.scene.getInfo((byte)-89, textureId);
            int size = !info.lowResolution && !this.smallSprites?128:64;
            image = new CachedImage(textureId, size, this.scene.loadPixels(true, textureId, 10350, size, size, 0.7F), info.animated);
            this.imageCache.put(image, textureId, 114);
         }
      }

      image.used = true;
      return image.getPixels();
   }

}
