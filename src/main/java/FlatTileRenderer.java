/**
 * Holds a NodeState and static drawing helpers that share four clip bounds: KeyGuard.clipLeft and
 * YBound.capacity limit columns, and LevelBound.clipTop and WorldBound.clipBottom limit rows.
 * drawLine only chooses which outside routine draws its shape. fillRectClipped clamps each edge of
 * a rectangle to those bounds, then writes its outline straight into the int rows of
 * EntityUpdater.collisionGrid. Each helper bumps its own static counter and rethrows any
 * RuntimeException through ErrorWrapper.wrapException, with a tag and its argument values. reset
 * clears colorNames and, for any check other than -100, also draws a fixed rectangle.
 */
final class FlatTileRenderer extends CanvasHandle {
   NodeState source;
   static int magicValue = 1403;
   /**
    * Built from four prefix strings; reset sets it to null.
    */
   static AsyncLoader colorNames = new AsyncLoader("red:", "rot:", "rouge:", "vermelho:");
   static int frameCount;
   static int lastFill;
   static int drawCount;
   static boolean clipEnabled = true;
   static int clipMode = 2;
   static int fillCount;

   static final void drawLine(int radiusY, int radiusX, int centerX, int centerY, int check, int color, int alpha, int flags) {
      try {
         ++drawCount;
         int quotient = 97 / ((check - -7) / 51);
         // Comparing the complements is the same as radiusY == radiusX, so equal radii always go
         // to LogBuffer.drawCircle.
         if(~radiusY == ~radiusX) {
            LogBuffer.drawCircle(alpha, flags, (byte) 74, centerY, centerX, color, radiusX);
         } else if(~KeyGuard.clipLeft >= ~(centerX - radiusX) && ~(centerX - -radiusX) >= ~YBound.capacity && ~(-radiusY + centerY) <= ~LevelBound.clipTop && WorldBound.clipBottom >= centerY + radiusY) {
            // Reached only when the box from centerX-radiusX to centerX+radiusX and from
            // centerY-radiusY to centerY+radiusY lies wholly inside the clip bounds. For example,
            // centerX 5 with radiusX 10 reaches column -5, left of a clipLeft of 0, so that shape
            // goes to Projectile2.drawSpan instead.
            Layout.fillTriangle(radiusY, color, radiusX, flags, -114, centerY, centerX, alpha);
         } else {
            Projectile2.drawSpan(flags, radiusY, alpha, radiusX, (byte) 60, color, centerY, centerX);
         }

      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pc.C(" + radiusY + ',' + radiusX + ',' + centerX + ',' + centerY + ',' + check + ',' + color + ',' + alpha + ',' + flags + ')');
      }
   }

   public static void reset(byte check) {
      try {
         colorNames = null;
         if(check != -100) {
            // The fixed call passes 105 as its check, and 105 is at least -30, so lastFill also
            // becomes 67.
            fillRectClipped(-83, 51, 22, 26, -113, 105);
         }

      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pc.B(" + check + ')');
      }
   }

   /**
    * Draws the outline of the rectangle spanning columns left..right and rows top..bottom in
    * color. The two horizontal rows go to Matrix3D.fillInts, and the two vertical edges are
    * written one pixel per row. Nothing is drawn unless top..bottom overlaps clipTop..clipBottom.
    */
   static final void fillRectClipped(int left, int color, int bottom, int top, int right, int check) {
      boolean guard = client.reentryGuard;

      try {
         ++fillCount;
         if(check >= -30) {
            lastFill = 67;
         }

         if(top <= WorldBound.clipBottom && bottom >= LevelBound.clipTop) {
            boolean drawRight;
            // The right edge is drawn only if right already lies within clipLeft..capacity. Either
            // way right is clamped into that range, so the horizontal rows never pass it.
            clipRightEdge: {
               if(right < KeyGuard.clipLeft) {
                  drawRight = false;
                  right = KeyGuard.clipLeft;
                  if(!guard) {
                     break clipRightEdge;
                  }
               }

               if(right > YBound.capacity) {
                  right = YBound.capacity;
                  drawRight = guard;
               } else {
                  drawRight = true;
               }
            }

            boolean drawLeft;
            // The left edge follows the same rule. For example, left -5 with clipLeft 0 becomes 0:
            // its vertical edge is not drawn, but the top and bottom rows still start at column 0.
            clipLeftEdge: {
               if(KeyGuard.clipLeft > left) {
                  left = KeyGuard.clipLeft;
                  drawLeft = false;
                  if(!guard) {
                     break clipLeftEdge;
                  }
               }

               if(YBound.capacity >= left) {
                  drawLeft = true;
                  if(guard) {
                     left = YBound.capacity;
                     drawLeft = false;
                  }
               } else {
                  left = YBound.capacity;
                  drawLeft = false;
               }
            }

            // A visible top row is drawn and then excluded by top++, so the vertical edges start
            // one row lower and do not paint that corner twice. A top above clipTop is only
            // clamped.
            if(top >= LevelBound.clipTop) {
               Matrix3D.fillInts(26844, EntityUpdater.collisionGrid[top++], left, color, right);
               if(guard) {
                  top = LevelBound.clipTop;
               }
            } else {
               top = LevelBound.clipTop;
            }

            // Mirrors the top row: a bottom past clipBottom is clamped without drawing. Otherwise
            // the row is drawn and bottom-- removes it from the edge loops.
            if(bottom > WorldBound.clipBottom) {
               bottom = WorldBound.clipBottom;
               if(guard) {
                  Matrix3D.fillInts(26844, EntityUpdater.collisionGrid[bottom--], left, color, right);
               }
            } else {
               Matrix3D.fillInts(26844, EntityUpdater.collisionGrid[bottom--], left, color, right);
            }

            // while the guard is set, each loop runs its body once before its first bound check
            if(drawRight && drawLeft) {
               boolean skipCheck = guard;

               for(int y = top; skipCheck || bottom >= y; ++y) {
                  skipCheck = false;
                  int[] line = EntityUpdater.collisionGrid[y];
                  line[left] = color;
                  line[right] = color;
               }

               return;
            }

            if(drawRight) {
               boolean skipCheck = guard;

               for(int y = top; skipCheck || y <= bottom; ++y) {
                  skipCheck = false;
                  EntityUpdater.collisionGrid[y][right] = color;
               }

               return;
            }

            if(drawLeft) {
               boolean skipCheck = guard;

               for(int y = top; skipCheck || ~bottom <= ~y; ++y) {
                  skipCheck = false;
                  EntityUpdater.collisionGrid[y][left] = color;
               }

               return;
            }
         }
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pc.A(" + left + ',' + color + ',' + bottom + ',' + top + ',' + right + ',' + check + ')');
      }
   }

   FlatTileRenderer(NodeState source) {
      try {
         this.source = source;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pc.<init>(" + (source != null?"{...}":"null") + ')');
      }
   }
}
