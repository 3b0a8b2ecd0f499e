/**
 * Holds a texture as a row-major int array of ARGB texels, where 0 marks a transparent texel, and
 * paints it into the int pixel buffer of its graphics target. drawScanline copies it at its own
 * size, drawImage copies it through a per-row span mask, and drawTexturedScanline stretches it
 * with 16.16 fixed-point steps; all three clip to the target's clip rectangle and throw
 * IllegalStateException while the target is locked. drawSpan and blendRows instead walk 20.12
 * fixed-point texture coordinates across rows described by static TriangleRasterizer fields. They
 * read the start values and advance dstPos and, depending on the branch, texU and texV as rows are
 * drawn. drawScanline, drawTexturedScanline and drawSpan pick a write rule from blendMode (0
 * overwrite, 1 skip zero texels, 2 saturating add onto the canvas) and a colour rule from
 * colorMode (0 multiply by a colour, 1 plain copy, 2 fade toward a colour, 3 saturating add of a
 * colour).
 */
final class OpaqueTexture extends TriangleRasterizer {
   /**
    * Texels in row-major order, so texel (col, row) sits at index row * width + col. A value of 0
    * is what the transparent-copy paths test for and leave unwritten. The constructor that takes
    * an array stores that array itself rather than a copy, so writes made later by grabPixels also
    * land in the caller's array.
    */
   private int[] pixels;

   /**
    * Copies the non-zero texels, placed at (x + left, y + top), but only where a per-row span mask
    * covers them. Mask row i lies on canvas row maskY + i, and its covered run starts at canvas
    * column rowOffsets[i] + maskX and is rowWidths[i] pixels long. The texture rectangle is first
    * clipped to the graphics clip rectangle, and then each mask row is intersected with the
    * clipped columns. A texel is drawn only when it lies inside both and is not 0. A mask that is
    * not a Game2 fails at the cast with ClassCastException.
    */
   final void drawImage(int x, int y, Bitmap mask, int maskX, int maskY) {
      if(this.graphics.isLocked()) {
         throw new IllegalStateException();
      } else {
         // These are the canvas coordinates of the texture's top-left texel: the requested point
         // shifted by the texture's left and top offsets.
         int dstX = x + this.left;
         int dstY = y + this.top;
         int srcPos = 0;
         int stride = this.graphics.width;
         int width = this.width;
         int height = this.height;
         // These are the per-row strides. After a row's width pixels are written, pos needs
         // dstStep more to reach the same column on the next canvas row, and srcPos needs srcStep
         // more. srcStep starts at 0 because a texture row is exactly width texels long. Clipping
         // below adds the clipped column count to both steps, so the per-row totals stay at stride
         // and at this.width.
         int dstStep = stride - width;
         int srcStep = 0;
         int pos = dstX + dstY * stride;
         // The top clip drops the rows above clipTop and moves both cursors down by that many
         // rows. For example, a 20-wide texture at dstY -3 with clipTop 0 loses 3 rows, so srcPos
         // starts at 60 and pos moves down 3 * stride.
         if(dstY < this.graphics.clipTop) {
            int clip = this.graphics.clipTop - dstY;
            height -= clip;
            dstY = this.graphics.clipTop;
            srcPos += clip * width;
            pos += clip * stride;
         }

         // The bottom clip only shortens height, because the cursors start above the dropped rows
         // and never reach them. If height ends up zero or negative, the area test below skips all
         // drawing.
         if(dstY + height > this.graphics.clipBottom) {
            height -= dstY + height - this.graphics.clipBottom;
         }

         // The left clip skips the first clip columns of every row. With width 30 and dstX four
         // columns left of clipLeft, width becomes 26 and both cursors start 4 further along.
         // srcStep then becomes 4, so each row's source advance is 26 + 4 = 30, one full texture
         // row.
         if(dstX < this.graphics.clipLeft) {
            int clip = this.graphics.clipLeft - dstX;
            width -= clip;
            dstX = this.graphics.clipLeft;
            srcPos += clip;
            pos += clip;
            srcStep += clip;
            dstStep += clip;
         }

         // The right clip trims columns at the end of each row, so only the steps grow. They then
         // jump over the trimmed tail when moving to the next row.
         if(dstX + width > this.graphics.clipRight) {
            int clip = dstX + width - this.graphics.clipRight;
            width -= clip;
            srcStep += clip;
            dstStep += clip;
         }

         // Nothing is drawn when clipping leaves no width or no height.
         if(width > 0 && height > 0) {
            // The mask is read as two per-row arrays indexed by the same mask row: rowOffsets
            // gives where the covered run starts relative to maskX, and rowWidths gives its
            // length. The length of rowOffsets is taken as the mask's row count.
            Game2 shape = (Game2)mask;
            int[] lineStarts = shape.rowOffsets;
            int[] lineWidths = shape.rowWidths;
            int[] canvas = this.graphics.pixels;
            int startY = dstY;
            // Rows above maskY have no mask entry. When the mask starts lower than the clipped
            // top, the loop therefore starts at maskY and both cursors skip those rows. For
            // example, dstY 5 and maskY 8 move pos down 3 canvas strides and srcPos down 3 full
            // texture rows of this.width.
            if(maskY > startY) {
               startY = maskY;
               pos += (maskY - dstY) * stride;
               srcPos += (maskY - dstY) * this.width;
            }

            // endY is the lower of the mask's end (maskY plus its row count) and the clipped
            // bottom, so rows beyond either one are never touched. If endY is not above startY,
            // the loop body never runs.
            int endY = maskY + lineStarts.length < dstY + height?maskY + lineStarts.length:dstY + height;

            for(int row = startY; row < endY; row++) {
               // lineX is the canvas column where this row's covered run begins, and lineWidth is
               // how many pixels it covers. The code below trims that run to the clipped columns,
               // from dstX through dstX + width - 1.
               int lineX = lineStarts[row - maskY] + maskX;
               int lineWidth = lineWidths[row - maskY];
               int span = width;
               // Here the run starts left of the clipped area, so its first skip pixels fall
               // outside and are dropped. With dstX 10 and a run at column 4 of width 20, skip is
               // 6, leaving 14 covered pixels that begin right at dstX. Neither cursor moves in
               // this case.
               if(dstX > lineX) {
                  int skip = dstX - lineX;
                  // The whole run lies left of dstX, so this row draws nothing. Both cursors still
                  // move a full row (width plus the step) so they stay aligned with the next row.
                  if(skip >= lineWidth) {
                     srcPos += width + srcStep;
                     pos += width + dstStep;
                     continue;
                  }

                  lineWidth -= skip;
               } else {
                  // Here the run starts at or right of dstX, so both cursors move skip pixels in
                  // and the usable span shrinks by skip. A run that starts at or beyond dstX +
                  // width covers nothing, so that row is only stepped over.
                  int skip = lineX - dstX;
                  if(skip >= width) {
                     srcPos += width + srcStep;
                     pos += width + dstStep;
                     continue;
                  }

                  srcPos += skip;
                  span -= skip;
                  pos += skip;
               }

               // The run is capped at the span left in the clipped row, and rest counts the
               // clipped pixels after the run, which are passed over afterwards. With a span of 40
               // and 14 covered pixels, rest is 26, and the row still advances 40 in total plus
               // the step. A run of 30 against a span of 20 is cut to 20 with rest 0.
               int rest = 0;
               if(span < lineWidth) {
                  lineWidth = span;
               } else {
                  rest = span - lineWidth;
               }

               // Covered pixels are copied, but where the texel is 0 the canvas is left untouched,
               // so the content beneath shows through. pos advances either way to keep the columns
               // aligned.
               for(int col = -lineWidth; col < 0; col++) {
                  int pixel = this.pixels[srcPos++];
                  if(pixel != 0) {
                     canvas[pos++] = pixel;
                  } else {
                     pos++;
                  }
               }

               // Both cursors step past the uncovered tail and the clipped margin. In every case
               // skip + lineWidth + rest equals width, so both cursors land at the start of the
               // next row's clipped area.
               srcPos += rest + srcStep;
               pos += rest + dstStep;
            }

            return;
         }
      }
   }

   /**
    * Always throws IllegalStateException; the arguments are never read.
    */
   final void captureAlpha(int x, int y, int size) {
      throw new IllegalStateException("Can\'t capture alpha into a java_sprite_24");
   }

   /**
    * Builds its own copy of a width x height region of source, whose rows are scanSize entries
    * apart and whose first pixel is at offset. Alpha is reduced to a yes-or-no test. A pixel with
    * alpha 255 keeps its colour, and any other pixel becomes 0, the transparent marker the drawing
    * paths look for.
    */
   OpaqueTexture(SoftwareRenderer renderer, int[] source, int offset, int scanSize, int width, int height) {
      super(renderer, width, height);
      this.pixels = new int[width * height];
      // skip is the number of source entries between the end of one copied row and the start of
      // the next. For example, scanSize 64 with a width field of 48 gives 16. The width field is
      // read here, not the width parameter.
      int skip = scanSize - this.width;
      int pos = 0;

      for(int row = 0; row < height; row++) {
         for(int col = 0; col < width; col++) {
            // offset moves one entry per column here and skip more entries after each row, so
            // consecutive rows are read scanSize entries apart.
            int argb = source[offset++];
            // only fully opaque pixels are kept; pure black is nudged so 0 stays transparent
            if(argb >>> 24 == 255) {
               // (argb & 0xFFFFFF) tests only the colour bits. An opaque 0xFF000000 is therefore
               // stored as -16777215, which is 0xFF000001, and every other opaque value is kept
               // unchanged.
               this.pixels[pos++] = (argb & 16777215) == 0?-16777215:argb;
            } else {
               // Any alpha below 255, even 254, yields the transparent value 0 rather than a
               // partial alpha.
               this.pixels[pos++] = 0;
            }
         }

         offset += skip;
      }

   }

   /**
    * Copies a w x h block of the canvas, starting at (srcX, srcY), into this texture at (x, y),
    * row by row. The canvas width and the texture width serve as the two row strides. No clipping
    * or bounds test is made, so an index outside either array throws
    * ArrayIndexOutOfBoundsException. Canvas values are copied as they are, so a copied 0 later
    * draws as transparent.
    */
   final void grabPixels(int x, int y, int w, int h, int srcX, int srcY) {
      int[] canvas = this.graphics.pixels;

      for(int row = 0; row < h; row++) {
         // These are the start of this row in the texture (stride this.width) and in the canvas
         // (stride graphics.width). Within the row, the columns are contiguous in both arrays.
         int dstIndex = (y + row) * this.width + x;
         int srcIndex = (srcY + row) * this.graphics.width + srcX;

         for(int col = 0; col < w; col++) {
            this.pixels[dstIndex + col] = canvas[srcIndex + col];
         }
      }

   }

   /**
    * Draws the texture at its own size at (x + left, y + top), clipped to the graphics clip
    * rectangle. Each texel is transformed by colorMode using color and written by blendMode. It
    * throws IllegalStateException while the target is locked. An unmatched mode pair throws
    * IllegalArgumentException only when some area survives clipping, because the mode dispatch
    * sits inside that test.
    */
   final void drawScanline(int x, int y, int colorMode, int color, int blendMode) {
      if(this.graphics.isLocked()) {
         throw new IllegalStateException();
      } else {
         int stride = this.graphics.width;
         int dstX = x + this.left;
         int dstY = y + this.top;
         // pos is the linear canvas index of the unclipped top-left corner; clipping below moves
         // it. stride is the canvas row length.
         int pos = dstY * stride + dstX;
         int srcPos = 0;
         int height = this.height;
         int width = this.width;
         // These are the amounts added after each row. The canvas cursor needs stride - width, and
         // the texture cursor needs nothing extra until the left or right edge is clipped.
         int dstStep = stride - width;
         int srcStep = 0;
         // For example, dstY 2 with clipTop 10 and a 16-wide texture drops 8 rows, so srcPos
         // starts at 128 and pos moves down 8 canvas rows.
         if(dstY < this.graphics.clipTop) {
            int clip = this.graphics.clipTop - dstY;
            height -= clip;
            dstY = this.graphics.clipTop;
            srcPos += clip * width;
            pos += clip * stride;
         }

         // dstY already reflects any top clip here, so a texture crossing both edges keeps only
         // the rows between clipTop and clipBottom.
         if(dstY + height > this.graphics.clipBottom) {
            height -= dstY + height - this.graphics.clipBottom;
         }

         // The left clip moves both cursors right by clip and adds clip to both steps. Each row's
         // skipped prefix is then passed over when stepping to the next row.
         if(dstX < this.graphics.clipLeft) {
            int clip = this.graphics.clipLeft - dstX;
            width -= clip;
            dstX = this.graphics.clipLeft;
            srcPos += clip;
            pos += clip;
            srcStep += clip;
            dstStep += clip;
         }

         // For example, dstX 90, width 20 and clipRight 100 trim 10 columns. Each row writes 10
         // pixels, and both steps grow by 10 to pass the trimmed tail.
         if(dstX + width > this.graphics.clipRight) {
            int clip = dstX + width - this.graphics.clipRight;
            width -= clip;
            srcStep += clip;
            dstStep += clip;
         }

         // With nothing left after clipping, the method returns without checking blendMode or
         // colorMode.
         if(width > 0 && height > 0) {
            int[] canvas = this.graphics.pixels;
            // blendMode 0 writes every texel in the clipped area, zero or not, replacing the
            // canvas value.
            if(blendMode == 0) {
               if(colorMode == 1) {
                  for(int row = -height; row < 0; row++) {
                     // Four pixels are copied per loop pass while at least four remain, then the
                     // rest are finished singly. end is set three short so the fast loop stops
                     // without overrunning. With width 10 it copies 8 and the tail loop copies 2;
                     // with width 2, end starts behind pos and only the tail loop runs.
                     int end = pos + width - 3;

                     while(pos < end) {
                        canvas[pos++] = this.pixels[srcPos++];
                        canvas[pos++] = this.pixels[srcPos++];
                        canvas[pos++] = this.pixels[srcPos++];
                        canvas[pos++] = this.pixels[srcPos++];
                     }

                     // end is moved back to one past the row's last pixel, so the remaining zero
                     // to three pixels are copied one at a time.
                     end += 3;

                     while(pos < end) {
                        canvas[pos++] = this.pixels[srcPos++];
                     }

                     pos += dstStep;
                     srcPos += srcStep;
                  }

                  return;
               }

               if(colorMode == 0) {
                  // colorMode 0 multiplies each channel: channel * component / 256, rounded down.
                  // The components are color's red, green and blue bytes; color's top byte plays
                  // no part here.
                  int red = (color & 16711680) >> 16;
                  int green = (color & '\uff00') >> 8;
                  int blue = color & 255;

                  for(int row = -height; row < 0; row++) {
                     for(int col = -width; col < 0; col++) {
                        int pixel = this.pixels[srcPos++];
                        // Each channel is multiplied in its own lane, and the wanted byte is
                        // masked off before one unsigned shift. For texel 0x00C86432 and color
                        // 0x0080FF40, red 200 * 128 / 256 = 100, green 100 * 255 / 256 = 99 and
                        // blue 50 * 64 / 256 = 12, giving 0x0064630C. The result's top byte is
                        // always 0.
                        canvas[pos++] = ((pixel & 16711680) * red & -16777216 | (pixel & '\uff00') * green & 16711680 | (pixel & 255) * blue & '\uff00') >>> 8;
                     }

                     pos += dstStep;
                     srcPos += srcStep;
                  }

                  return;
               }

               if(colorMode == 3) {
                  for(int row = -height; row < 0; row++) {
                     for(int col = -width; col < 0; col++) {
                        int pixel = this.pixels[srcPos++];
                        // per-channel saturating add
                        int sum = pixel + color;
                        // low adds the red and blue bytes in lanes with spare bits, so a carry out
                        // of blue shows in bit 8 and a carry out of red shows in bit 24. sum - low
                        // is the green-and-alpha sum alone, and its bit 16 is a carry out of
                        // green. overflow gathers those three carry bits.
                        int low = (pixel & 16711935) + (color & 16711935);
                        int overflow = (low & 16777472) + (sum - low & 65536);
                        // Subtracting overflow removes the carries that leaked into the
                        // neighbouring channels. overflow - (overflow >>> 8) spreads each carry
                        // bit into 0xFF over its own channel, which the OR forces on. For example,
                        // red 200 + 100 and blue 100 + 200 both carry, so overflow is 0x01000100
                        // and the mask is 0x00FF00FF. Red and blue become 255, while green 20 + 20
                        // stays 40.
                        canvas[pos++] = sum - overflow | overflow - (overflow >>> 8);
                     }

                     pos += dstStep;
                     srcPos += srcStep;
                  }

                  return;
               }

               if(colorMode == 2) {
                  // colorMode 2 fades toward color. alpha is color's top byte, and each channel
                  // becomes texel * alpha / 256 plus color * (256 - alpha) / 256. base holds
                  // color's share and is computed once for the whole draw. For example, with alpha
                  // 64, texel red 200 gives 50, color red 100 gives 75, and the result is 125.
                  int alpha = color >>> 24;
                  int invAlpha = 256 - alpha;
                  int base = ((color & 16711935) * invAlpha & -16711936 | (color & '\uff00') * invAlpha & 16711680) >>> 8;

                  for(int row = -height; row < 0; row++) {
                     for(int col = -width; col < 0; col++) {
                        int pixel = this.pixels[srcPos++];
                        // Each share is floored on its own and is at most 255 * share / 256, so
                        // their sum per channel never exceeds 255. The plain + therefore cannot
                        // carry between channels.
                        canvas[pos++] = (((pixel & 16711935) * alpha & -16711936 | (pixel & '\uff00') * alpha & 16711680) >>> 8) + base;
                     }

                     pos += dstStep;
                     srcPos += srcStep;
                  }

                  return;
               }

               // colorMode outside 0 to 3 is rejected with blendMode 0.
               throw new IllegalArgumentException();
            }

            // blendMode 1 treats a texel of 0 as a hole and leaves that canvas pixel as it is. The
            // unrolled copy below uses the same four-at-a-time scheme as the plain copy.
            if(blendMode == 1) {
               if(colorMode == 1) {
                  for(int row = -height; row < 0; row++) {
                     int end = pos + width - 3;

                     while(pos < end) {
                        int first = this.pixels[srcPos++];
                        // Each of the four slots tests its own texel. pos advances by one whether
                        // or not the slot writes, which keeps the canvas and texture cursors in
                        // step.
                        if(first != 0) {
                           canvas[pos++] = first;
                        } else {
                           pos++;
                        }

                        int second = this.pixels[srcPos++];
                        if(second != 0) {
                           canvas[pos++] = second;
                        } else {
                           pos++;
                        }

                        int third = this.pixels[srcPos++];
                        if(third != 0) {
                           canvas[pos++] = third;
                        } else {
                           pos++;
                        }

                        int fourth = this.pixels[srcPos++];
                        if(fourth != 0) {
                           canvas[pos++] = fourth;
                        } else {
                           pos++;
                        }
                     }

                     end += 3;

                     while(pos < end) {
                        int pixel = this.pixels[srcPos++];
                        if(pixel != 0) {
                           canvas[pos++] = pixel;
                        } else {
                           pos++;
                        }
                     }

                     pos += dstStep;
                     srcPos += srcStep;
                  }

                  return;
               }

               if(colorMode == 0) {
                  // When color's red, green and blue bytes are all 255, the multiply is skipped.
                  // The texel is then only alpha-blended over the canvas by color's top byte.
                  if((color & 16777215) == 16777215) {
                     int alpha = color >>> 24;
                     int invAlpha = 256 - alpha;

                     for(int row = -height; row < 0; row++) {
                        for(int col = -width; col < 0; col++) {
                           int pixel = this.pixels[srcPos++];
                           if(pixel != 0) {
                              int dst = canvas[pos];
                              // The alpha blend works per channel: (texel * alpha + canvas * (256
                              // - alpha)) / 256. Red and blue share one multiply because each
                              // lane's total is at most 255 * 256 = 65280, which cannot spill into
                              // the next lane. For example, with alpha 128, texel red 200 over
                              // canvas red 100 gives 150.
                              canvas[pos++] = ((pixel & 16711935) * alpha + (dst & 16711935) * invAlpha & -16711936) + ((pixel & '\uff00') * alpha + (dst & '\uff00') * invAlpha & 16711680) >> 8;
                           } else {
                              pos++;
                           }
                        }

                        pos += dstStep;
                        srcPos += srcStep;
                     }

                     return;
                  }

                  // Any other colour multiplies the texel first, as colorMode 0 does under
                  // blendMode 0. That result is then blended over the canvas by color's top byte.
                  int red = (color & 16711680) >> 16;
                  int green = (color & '\uff00') >> 8;
                  int blue = color & 255;
                  int alpha = color >>> 24;
                  int invAlpha = 256 - alpha;

                  for(int row = -height; row < 0; row++) {
                     for(int col = -width; col < 0; col++) {
                        int pixel = this.pixels[srcPos++];
                        if(pixel != 0) {
                           // With alpha 255 the shaded texel is written directly, without reading
                           // the canvas. The blend formula at 255 would still keep 1/256 of the
                           // canvas, so this path is not identical to it.
                           if(alpha != 255) {
                              int shaded = ((pixel & 16711680) * red & -16777216 | (pixel & '\uff00') * green & 16711680 | (pixel & 255) * blue & '\uff00') >>> 8;
                              int dst = canvas[pos];
                              canvas[pos++] = ((shaded & 16711935) * alpha + (dst & 16711935) * invAlpha & -16711936) + ((shaded & '\uff00') * alpha + (dst & '\uff00') * invAlpha & 16711680) >> 8;
                           } else {
                              canvas[pos++] = ((pixel & 16711680) * red & -16777216 | (pixel & '\uff00') * green & 16711680 | (pixel & 255) * blue & '\uff00') >>> 8;
                           }
                        } else {
                           pos++;
                        }
                     }

                     pos += dstStep;
                     srcPos += srcStep;
                  }

                  return;
               }

               // colorMode 3 under blendMode 1 forms the same per-channel saturating sum of texel
               // and color as under blendMode 0. Here alpha and invAlpha are taken from color's
               // top byte.
               if(colorMode == 3) {
                  int alpha = color >>> 24;
                  int invAlpha = 256 - alpha;

                  for(int row = -height; row < 0; row++) {
                     for(int col = -width; col < 0; col++) {
                        int pixel = this.pixels[srcPos++];
                        int sum = pixel + color;
                        int low = (pixel & 16711935) + (color & 16711935);
                        int overflow = (low & 16777472) + (sum - low & 65536);
                        int result = sum - overflow | overflow - (overflow >>> 8);
                        if(pixel == 0 && alpha != 255) {
                           int tinted = result;
                           int dst = canvas[pos];
                           result = ((tinted & 16711935) * alpha + (dst & 16711935) * invAlpha & -16711936) + ((tinted & '\uff00') * alpha + (dst & '\uff00') * invAlpha & 16711680) >> 8;
                        }

                        canvas[pos++] = result;
                     }

                     pos += dstStep;
                     srcPos += srcStep;
                  }

                  return;
               }

               // This is the same fade toward color as under blendMode 0, except that zero texels
               // are skipped and keep the canvas pixel.
               if(colorMode == 2) {
                  int alpha = color >>> 24;
                  int invAlpha = 256 - alpha;
                  int base = ((color & 16711935) * invAlpha & -16711936 | (color & '\uff00') * invAlpha & 16711680) >>> 8;

                  for(int row = -height; row < 0; row++) {
                     for(int col = -width; col < 0; col++) {
                        int pixel = this.pixels[srcPos++];
                        if(pixel != 0) {
                           canvas[pos++] = (((pixel & 16711935) * alpha & -16711936 | (pixel & '\uff00') * alpha & 16711680) >>> 8) + base;
                        } else {
                           pos++;
                        }
                     }

                     pos += dstStep;
                     srcPos += srcStep;
                  }

                  return;
               }

               throw new IllegalArgumentException();
            }

            // blendMode 2 adds the transformed texel to the canvas pixel with per-channel
            // saturation, using the same carry-mask method as colorMode 3. Repeated draws
            // therefore push each channel toward 255.
            if(blendMode == 2) {
               if(colorMode == 1) {
                  for(int row = -height; row < 0; row++) {
                     for(int col = -width; col < 0; col++) {
                        int pixel = this.pixels[srcPos++];
                        if(pixel != 0) {
                           int dst = canvas[pos];
                           // For example, canvas green 200 plus texel green 80 saturates to 255,
                           // while canvas red 10 plus texel red 30 gives 40. A zero texel leaves
                           // the canvas unchanged.
                           int sum = pixel + dst;
                           int low = (pixel & 16711935) + (dst & 16711935);
                           int overflow = (low & 16777472) + (sum - low & 65536);
                           canvas[pos++] = sum - overflow | overflow - (overflow >>> 8);
                        } else {
                           pos++;
                        }
                     }

                     pos += dstStep;
                     srcPos += srcStep;
                  }

                  return;
               }

               // colorMode 0 multiplies the texel by color's red, green and blue, then adds the
               // result to the canvas with saturation. color's top byte is not used.
               if(colorMode == 0) {
                  int red = (color & 16711680) >> 16;
                  int green = (color & '\uff00') >> 8;
                  int blue = color & 255;

                  for(int row = -height; row < 0; row++) {
                     for(int col = -width; col < 0; col++) {
                        int pixel = this.pixels[srcPos++];
                        if(pixel != 0) {
                           int shaded = ((pixel & 16711680) * red & -16777216 | (pixel & '\uff00') * green & 16711680 | (pixel & 255) * blue & '\uff00') >>> 8;
                           int dst = canvas[pos];
                           int sum = shaded + dst;
                           int low = (shaded & 16711935) + (dst & 16711935);
                           int overflow = (low & 16777472) + (sum - low & 65536);
                           canvas[pos++] = sum - overflow | overflow - (overflow >>> 8);
                        } else {
                           pos++;
                        }
                     }

                     pos += dstStep;
                     srcPos += srcStep;
                  }

                  return;
               }

               // colorMode 3 runs two saturating adds: first color into the texel, then that
               // tinted value into the canvas. For example, in blue, texel 100 with color 50 and
               // canvas 150 gives 150 after the tint and 255 after the second add.
               if(colorMode == 3) {
                  for(int row = -height; row < 0; row++) {
                     for(int col = -width; col < 0; col++) {
                        int pixel = this.pixels[srcPos++];
                        int tintSum = pixel + color;
                        int tintLow = (pixel & 16711935) + (color & 16711935);
                        int tintOverflow = (tintLow & 16777472) + (tintSum - tintLow & 65536);
                        int tinted = tintSum - tintOverflow | tintOverflow - (tintOverflow >>> 8);
                        int dst = canvas[pos];
                        int sum = tinted + dst;
                        int low = (tinted & 16711935) + (dst & 16711935);
                        int overflow = (low & 16777472) + (sum - low & 65536);
                        canvas[pos++] = sum - overflow | overflow - (overflow >>> 8);
                     }

                     pos += dstStep;
                     srcPos += srcStep;
                  }

                  return;
               }

               // colorMode 2 fades the texel toward color by color's top byte, as under blendMode
               // 0, and then adds the faded value to the canvas with saturation.
               if(colorMode == 2) {
                  int alpha = color >>> 24;
                  int invAlpha = 256 - alpha;
                  int base = ((color & 16711935) * invAlpha & -16711936 | (color & '\uff00') * invAlpha & 16711680) >>> 8;

                  for(int row = -height; row < 0; row++) {
                     for(int col = -width; col < 0; col++) {
                        int pixel = this.pixels[srcPos++];
                        if(pixel != 0) {
                           int faded = (((pixel & 16711935) * alpha & -16711936 | (pixel & '\uff00') * alpha & 16711680) >>> 8) + base;
                           int dst = canvas[pos];
                           int sum = faded + dst;
                           int low = (faded & 16711935) + (dst & 16711935);
                           int overflow = (low & 16777472) + (sum - low & 65536);
                           canvas[pos++] = sum - overflow | overflow - (overflow >>> 8);
                        } else {
                           pos++;
                        }
                     }

                     pos += dstStep;
                     srcPos += srcStep;
                  }

                  return;
               }

               throw new IllegalArgumentException();
            }

            // blendMode outside 0 to 2 is rejected, but only once the clipped area is known to be
            // non-empty.
            throw new IllegalArgumentException();
         }
      }
   }

   /**
    * Wraps an existing texel array without copying it or filtering its alpha, so its values are
    * used as they are. A value of 0 is skipped by the transparent paths, and any other value is
    * drawn. Later changes to that array show up in this texture.
    */
   OpaqueTexture(SoftwareRenderer renderer, int[] pixels, int width, int height) {
      super(renderer, width, height);
      this.pixels = pixels;
   }

   /**
    * Stretches the texture to drawWidth x drawHeight canvas pixels at (x, y) by nearest-texel
    * sampling. The stored texels are treated as sitting in a larger logical image, with margins
    * left and top before them and padLeft and padRight after the columns and rows; screen pixels
    * that land on a margin are not drawn. u and v are 16.16 fixed-point texel positions. Colour
    * and blend rules match drawScanline. A size of zero or less draws nothing and skips the mode
    * checks.
    */
   final void drawTexturedScanline(int x, int y, int drawWidth, int drawHeight, int colorMode, int color, int blendMode) {
      if(this.graphics.isLocked()) {
         throw new IllegalStateException();
      } else if(drawWidth > 0 && drawHeight > 0) {
         int u = 0;
         int v = 0;
         int stride = this.graphics.width;
         // These are the logical image's width and height: the stored texels plus left and top
         // before them and padLeft and padRight after them.
         int fullWidth = this.left + this.width + this.padLeft;
         int fullHeight = this.top + this.height + this.padRight;
         // This is texels per canvas pixel in 16.16 fixed point. For example, a fullWidth of 12
         // stretched to 24 pixels gives stepU 32768, half a texel per pixel.
         int stepU = (fullWidth << 16) / drawWidth;
         int stepV = (fullHeight << 16) / drawHeight;
         // Pixels whose sample lands in the left margin are skipped. skip is the smallest count
         // with skip * stepU >= left << 16, a rounded-up division, and u keeps the leftover
         // fraction into the first stored texel. For example, with left 1 and fullWidth 6 drawn 4
         // wide, stepU is 98304 (1.5 texels), skip is 1 and u is 32768 (half a texel).
         if(this.left > 0) {
            int skip = ((this.left << 16) + stepU - 1) / stepU;
            x += skip;
            u += skip * stepU - (this.left << 16);
         }

         // The top margin uses the same rounding. For example, top 3 with fullHeight 13 drawn 26
         // high gives stepV 32768, skip 6 rows and v 0.
         if(this.top > 0) {
            int skip = ((this.top << 16) + stepV - 1) / stepV;
            y += skip;
            v += skip * stepV - (this.top << 16);
         }

         // When the stored width is smaller than the logical width, only the pixels whose sample
         // stays inside the stored width are kept: a rounded-up count of steps from u to width <<
         // 16. Continuing the left example with width 5, drawWidth becomes (327680 - 32768 +
         // 98303) / 98304 = 3, sampling texels 0, 2 and 3.
         if(this.width < fullWidth) {
            drawWidth = ((this.width << 16) - u + stepU - 1) / stepU;
         }

         // Rows are cut the same way. In the top example with height 10, drawHeight becomes
         // (655360 + 32767) / 32768 = 20 rows, starting 6 rows down.
         if(this.height < fullHeight) {
            drawHeight = ((this.height << 16) - v + stepV - 1) / stepV;
         }

         // pos indexes the canvas at the first drawn pixel. dstStep returns from a row's end to
         // the next row's start, and it grows below when columns are clipped.
         int pos = x + y * stride;
         int dstStep = stride - drawWidth;
         // The bottom clip only shortens the row count. It runs before the top clip, so a
         // rectangle crossing both edges first loses its excess at the bottom and then its rows
         // above clipTop, leaving clipBottom - clipTop rows.
         if(y + drawHeight > this.graphics.clipBottom) {
            drawHeight -= y + drawHeight - this.graphics.clipBottom;
         }

         // The top clip moves pos down and starts v that many steps further on, so the first drawn
         // row samples the same texel row it would have had unclipped.
         if(y < this.graphics.clipTop) {
            int clip = this.graphics.clipTop - y;
            drawHeight -= clip;
            pos += clip * stride;
            v += stepV * clip;
         }

         // The right clip trims the tail of each row, and dstStep grows to skip that tail when
         // stepping rows. u needs no change because it is reset to startU on every row.
         if(x + drawWidth > this.graphics.clipRight) {
            int clip = x + drawWidth - this.graphics.clipRight;
            drawWidth -= clip;
            dstStep += clip;
         }

         // The left clip starts each row clip pixels in and advances u by clip steps. startU is
         // copied from u after this point, so every row begins at the same clipped sample.
         if(x < this.graphics.clipLeft) {
            int clip = this.graphics.clipLeft - x;
            drawWidth -= clip;
            pos += clip;
            u += stepU * clip;
            dstStep += clip;
         }

         int[] canvas = this.graphics.pixels;
         // blendMode 0 writes each sampled texel, transformed by colorMode, over the canvas pixel,
         // zero texels included.
         if(blendMode == 0) {
            if(colorMode == 1) {
               int startU = u;

               for(int row = -drawHeight; row < 0; row++) {
                  // rowOffset is the start of the texel row under v: the integer part of v times
                  // the texture row length. Sampling is nearest-texel; u and v are truncated,
                  // never interpolated.
                  int rowOffset = (v >> 16) * this.width;

                  for(int col = -drawWidth; col < 0; col++) {
                     // (u >> 16) is the texel column. u steps by stepU per pixel and is reset to
                     // startU after the row, so every row samples the same set of columns.
                     canvas[pos++] = this.pixels[(u >> 16) + rowOffset];
                     u += stepU;
                  }

                  v += stepV;
                  u = startU;
                  pos += dstStep;
               }

               return;
            }

            // colorMode 0 multiplies by color's channels as drawScanline does: channel * component
            // / 256, rounded down.
            if(colorMode == 0) {
               int red = (color & 16711680) >> 16;
               int green = (color & '\uff00') >> 8;
               int blue = color & 255;
               int startU = u;

               for(int row = -drawHeight; row < 0; row++) {
                  int rowOffset = (v >> 16) * this.width;

                  for(int col = -drawWidth; col < 0; col++) {
                     int pixel = this.pixels[(u >> 16) + rowOffset];
                     canvas[pos++] = ((pixel & 16711680) * red & -16777216 | (pixel & '\uff00') * green & 16711680 | (pixel & 255) * blue & '\uff00') >>> 8;
                     u += stepU;
                  }

                  v += stepV;
                  u = startU;
                  pos += dstStep;
               }

               return;
            }

            // colorMode 3 adds color to each sampled texel, capping each channel at 255 with the
            // carry-mask method.
            if(colorMode == 3) {
               int startU = u;

               for(int row = -drawHeight; row < 0; row++) {
                  int rowOffset = (v >> 16) * this.width;

                  for(int col = -drawWidth; col < 0; col++) {
                     int pixel = this.pixels[(u >> 16) + rowOffset];
                     int sum = pixel + color;
                     int low = (pixel & 16711935) + (color & 16711935);
                     int overflow = (low & 16777472) + (sum - low & 65536);
                     canvas[pos++] = sum - overflow | overflow - (overflow >>> 8);
                     u += stepU;
                  }

                  v += stepV;
                  u = startU;
                  pos += dstStep;
               }

               return;
            }

            // colorMode 2 fades toward color by its top byte. base, color's share, is the same for
            // every pixel, so it is computed once.
            if(colorMode == 2) {
               int alpha = color >>> 24;
               int invAlpha = 256 - alpha;
               int base = ((color & 16711935) * invAlpha & -16711936 | (color & '\uff00') * invAlpha & 16711680) >>> 8;
               int startU = u;

               for(int row = -drawHeight; row < 0; row++) {
                  int rowOffset = (v >> 16) * this.width;

                  for(int col = -drawWidth; col < 0; col++) {
                     int pixel = this.pixels[(u >> 16) + rowOffset];
                     canvas[pos++] = (((pixel & 16711935) * alpha & -16711936 | (pixel & '\uff00') * alpha & 16711680) >>> 8) + base;
                     u += stepU;
                  }

                  v += stepV;
                  u = startU;
                  pos += dstStep;
               }

               return;
            }

            // colorMode outside 0 to 3 is rejected with blendMode 0.
            throw new IllegalArgumentException();
         }

         // blendMode 1 leaves the canvas pixel unchanged for zero texels. pos and u still advance,
         // so later pixels stay aligned.
         if(blendMode == 1) {
            if(colorMode == 1) {
               int startU = u;

               for(int row = -drawHeight; row < 0; row++) {
                  int rowOffset = (v >> 16) * this.width;

                  for(int col = -drawWidth; col < 0; col++) {
                     int pixel = this.pixels[(u >> 16) + rowOffset];
                     if(pixel != 0) {
                        canvas[pos++] = pixel;
                     } else {
                        pos++;
                     }

                     u += stepU;
                  }

                  v += stepV;
                  u = startU;
                  pos += dstStep;
               }

               return;
            }

            if(colorMode == 0) {
               int startU = u;
               // A colour whose red, green and blue bytes are all 255 only alpha-blends the
               // sampled texel over the canvas by color's top byte. Other colours multiply first.
               if((color & 16777215) == 16777215) {
                  int alpha = color >>> 24;
                  int invAlpha = 256 - alpha;

                  for(int row = -drawHeight; row < 0; row++) {
                     int rowOffset = (v >> 16) * this.width;

                     for(int col = -drawWidth; col < 0; col++) {
                        int pixel = this.pixels[(u >> 16) + rowOffset];
                        if(pixel != 0) {
                           int dst = canvas[pos];
                           canvas[pos++] = ((pixel & 16711935) * alpha + (dst & 16711935) * invAlpha & -16711936) + ((pixel & '\uff00') * alpha + (dst & '\uff00') * invAlpha & 16711680) >> 8;
                        } else {
                           pos++;
                        }

                        u += stepU;
                     }

                     v += stepV;
                     u = startU;
                     pos += dstStep;
                  }

                  return;
               }

               // The texel is multiplied by color's channels and then blended by color's top byte,
               // unless that byte is 255, in which case the shaded texel is written directly.
               int red = (color & 16711680) >> 16;
               int green = (color & '\uff00') >> 8;
               int blue = color & 255;
               int alpha = color >>> 24;
               int invAlpha = 256 - alpha;

               for(int row = -drawHeight; row < 0; row++) {
                  int rowOffset = (v >> 16) * this.width;

                  for(int col = -drawWidth; col < 0; col++) {
                     int pixel = this.pixels[(u >> 16) + rowOffset];
                     if(pixel != 0) {
                        if(alpha != 255) {
                           int shaded = ((pixel & 16711680) * red & -16777216 | (pixel & '\uff00') * green & 16711680 | (pixel & 255) * blue & '\uff00') >>> 8;
                           int dst = canvas[pos];
                           canvas[pos++] = ((shaded & 16711935) * alpha + (dst & 16711935) * invAlpha & -16711936) + ((shaded & '\uff00') * alpha + (dst & '\uff00') * invAlpha & 16711680) >> 8;
                        } else {
                           canvas[pos++] = ((pixel & 16711680) * red & -16777216 | (pixel & '\uff00') * green & 16711680 | (pixel & 255) * blue & '\uff00') >>> 8;
                        }
                     } else {
                        pos++;
                     }

                     u += stepU;
                  }

                  v += stepV;
                  u = startU;
                  pos += dstStep;
               }

               return;
            }

            // colorMode 3 forms the saturating sum of texel and color; alpha and invAlpha come
            // from color's top byte.
            if(colorMode == 3) {
               int startU = u;
               int alpha = color >>> 24;
               int invAlpha = 256 - alpha;

               for(int row = -drawHeight; row < 0; row++) {
                  int rowOffset = (v >> 16) * this.width;

                  for(int col = -drawWidth; col < 0; col++) {
                     int pixel = this.pixels[(u >> 16) + rowOffset];
                     int sum = pixel + color;
                     int low = (pixel & 16711935) + (color & 16711935);
                     int overflow = (low & 16777472) + (sum - low & 65536);
                     int result = sum - overflow | overflow - (overflow >>> 8);
                     if(pixel == 0 && alpha != 255) {
                        int tinted = result;
                        int dst = canvas[pos];
                        result = ((tinted & 16711935) * alpha + (dst & 16711935) * invAlpha & -16711936) + ((tinted & '\uff00') * alpha + (dst & '\uff00') * invAlpha & 16711680) >> 8;
                     }

                     canvas[pos++] = result;
                     u += stepU;
                  }

                  v += stepV;
                  u = startU;
                  pos += dstStep;
               }

               return;
            }

            // The fade toward color is applied to non-zero texels only.
            if(colorMode == 2) {
               int alpha = color >>> 24;
               int invAlpha = 256 - alpha;
               int base = ((color & 16711935) * invAlpha & -16711936 | (color & '\uff00') * invAlpha & 16711680) >>> 8;
               int startU = u;

               for(int row = -drawHeight; row < 0; row++) {
                  int rowOffset = (v >> 16) * this.width;

                  for(int col = -drawWidth; col < 0; col++) {
                     int pixel = this.pixels[(u >> 16) + rowOffset];
                     if(pixel != 0) {
                        canvas[pos++] = (((pixel & 16711935) * alpha & -16711936 | (pixel & '\uff00') * alpha & 16711680) >>> 8) + base;
                     } else {
                        pos++;
                     }

                     u += stepU;
                  }

                  v += stepV;
                  u = startU;
                  pos += dstStep;
               }

               return;
            }

            throw new IllegalArgumentException();
         }

         // blendMode 2 adds the transformed texel to the canvas pixel with per-channel saturation.
         if(blendMode == 2) {
            if(colorMode == 1) {
               int startU = u;

               for(int row = -drawHeight; row < 0; row++) {
                  int rowOffset = (v >> 16) * this.width;

                  for(int col = -drawWidth; col < 0; col++) {
                     int pixel = this.pixels[(u >> 16) + rowOffset];
                     // For example, canvas 0x00F01010 plus texel 0x00201010 gives red 255 (240 +
                     // 32 saturates), green 32 and blue 32.
                     if(pixel != 0) {
                        int dst = canvas[pos];
                        int sum = pixel + dst;
                        int low = (pixel & 16711935) + (dst & 16711935);
                        int overflow = (low & 16777472) + (sum - low & 65536);
                        canvas[pos++] = sum - overflow | overflow - (overflow >>> 8);
                     } else {
                        pos++;
                     }

                     u += stepU;
                  }

                  v += stepV;
                  u = startU;
                  pos += dstStep;
               }

               return;
            }

            if(colorMode == 0) {
               int startU = u;
               int red = (color & 16711680) >> 16;
               int green = (color & '\uff00') >> 8;
               int blue = color & 255;

               for(int row = -drawHeight; row < 0; row++) {
                  int rowOffset = (v >> 16) * this.width;

                  for(int col = -drawWidth; col < 0; col++) {
                     int pixel = this.pixels[(u >> 16) + rowOffset];
                     if(pixel != 0) {
                        int shaded = ((pixel & 16711680) * red & -16777216 | (pixel & '\uff00') * green & 16711680 | (pixel & 255) * blue & '\uff00') >>> 8;
                        int dst = canvas[pos];
                        int sum = shaded + dst;
                        int low = (shaded & 16711935) + (dst & 16711935);
                        int overflow = (low & 16777472) + (sum - low & 65536);
                        canvas[pos++] = sum - overflow | overflow - (overflow >>> 8);
                     } else {
                        pos++;
                     }

                     u += stepU;
                  }

                  v += stepV;
                  u = startU;
                  pos += dstStep;
               }

               return;
            }

            // Two saturating adds run here: color into the texel, then the result into the canvas.
            if(colorMode == 3) {
               int startU = u;

               for(int row = -drawHeight; row < 0; row++) {
                  int rowOffset = (v >> 16) * this.width;

                  for(int col = -drawWidth; col < 0; col++) {
                     int pixel = this.pixels[(u >> 16) + rowOffset];
                     int tintSum = pixel + color;
                     int tintLow = (pixel & 16711935) + (color & 16711935);
                     int tintOverflow = (tintLow & 16777472) + (tintSum - tintLow & 65536);
                     int tinted = tintSum - tintOverflow | tintOverflow - (tintOverflow >>> 8);
                     int dst = canvas[pos];
                     int sum = tinted + dst;
                     int low = (tinted & 16711935) + (dst & 16711935);
                     int overflow = (low & 16777472) + (sum - low & 65536);
                     canvas[pos++] = sum - overflow | overflow - (overflow >>> 8);
                     u += stepU;
                  }

                  v += stepV;
                  u = startU;
                  pos += dstStep;
               }

               return;
            }

            // The texel is faded toward color and then added to the canvas with saturation.
            if(colorMode == 2) {
               int alpha = color >>> 24;
               int invAlpha = 256 - alpha;
               int base = ((color & 16711935) * invAlpha & -16711936 | (color & '\uff00') * invAlpha & 16711680) >>> 8;
               int startU = u;

               for(int row = -drawHeight; row < 0; row++) {
                  int rowOffset = (v >> 16) * this.width;

                  for(int col = -drawWidth; col < 0; col++) {
                     int pixel = this.pixels[(u >> 16) + rowOffset];
                     if(pixel != 0) {
                        int faded = (((pixel & 16711935) * alpha & -16711936 | (pixel & '\uff00') * alpha & 16711680) >>> 8) + base;
                        int dst = canvas[pos];
                        int sum = faded + dst;
                        int low = (faded & 16711935) + (dst & 16711935);
                        int overflow = (low & 16777472) + (sum - low & 65536);
                        canvas[pos++] = sum - overflow | overflow - (overflow >>> 8);
                     } else {
                        pos++;
                     }

                     u += stepU;
                  }

                  v += stepV;
                  u = startU;
                  pos += dstStep;
               }

               return;
            }

            throw new IllegalArgumentException();
         }

         // blendMode outside 0 to 2 is rejected. This can throw even when clipping left nothing,
         // because the size test sits at the method's start.
         throw new IllegalArgumentException();
      }
   }

   /**
    * Draws a run of rows whose starting point and steps come from static TriangleRasterizer
    * fields. rowStart and colStart are negative counts of rows and of pixels per row. dstPos is
    * the canvas index of a row's first pixel, and dstStride is the distance between rows. texU and
    * texV are the row's first texture coordinate in 20.12 fixed point; colDu and colDv are their
    * change per pixel, and rowDu and rowDv their change per row. Each row is narrowed to pixels
    * whose coordinates fall inside the texture, then each texel is transformed and written.
    */
   final void drawSpan(int colorMode, int blendMode) {
      int[] canvas = this.graphics.pixels;
      // The clipping differs by direction, so there is a separate row loop for each sign of colDu
      // and colDv. A coordinate that grows can start below zero and run past the far edge. One
      // that shrinks can start past the far edge and run below zero. One that stays constant is
      // either inside for the whole row or outside for all of it.
      if(TriangleRasterizer.colDu == 0) {
         if(TriangleRasterizer.colDv == 0) {
            // row is a local count from rowStart up to 0, so the rowStart field is not changed.
            // dstPos is advanced in the shared field and is left past the last row on return.
            int row = TriangleRasterizer.rowStart;
            while(row < 0) {
               int pos = TriangleRasterizer.dstPos;
               int u = TriangleRasterizer.texU;
               int v = TriangleRasterizer.texV;
               int column = TriangleRasterizer.colStart;
               // Neither coordinate changes along the row, so the whole row samples one texel. The
               // row is drawn only if (u, v) lies in [0, width << 12) x [0, height << 12);
               // otherwise it is skipped entirely. The upper bounds are tested as differences
               // below zero.
               if(u >= 0 && v >= 0 && u - (this.width << 12) < 0 && v - (this.height << 12) < 0) {
                  for(; column < 0; column++) {
                     // The texel index comes from the integer parts of the 20.12 coordinates. For
                     // example, with width 64, u 0x5800 and v 0x3000 give 3 * 64 + 5 = 197.
                     int srcIndex = (v >> 12) * this.width + (u >> 12);
                     int dstIndex = pos++;
                     // Modes are dispatched per pixel. An unknown blendMode, or an unknown
                     // colorMode under blendMode 0 or 1, throws IllegalArgumentException at the
                     // first pixel reached. A call that reaches no pixel therefore throws nothing.
                     if(blendMode == 0) {
                        if(colorMode == 1) {
                           canvas[dstIndex] = this.pixels[srcIndex];
                        } else if(colorMode == 0) {
                           int pixel = this.pixels[srcIndex++];
                           // colorMode 0 multiplies by shadeR, shadeG and shadeB, so each channel
                           // becomes channel * shade / 256, rounded down. For example, red 200
                           // with shadeR 64 gives 50.
                           canvas[dstIndex] = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                        } else if(colorMode == 3) {
                           int pixel = this.pixels[srcIndex++];
                           // colorMode 3 adds tint to the texel, with each channel capped at 255
                           // by the carry mask.
                           int tintColor = TriangleRasterizer.tint;
                           int sum = pixel + tintColor;
                           int low = (pixel & 16711935) + (tintColor & 16711935);
                           int overflow = (low & 16777472) + (sum - low & 65536);
                           canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                        } else {
                           if(colorMode != 2) {
                              throw new IllegalArgumentException();
                           }

                           int pixel = this.pixels[srcIndex];
                           // colorMode 2 scales the texel by alpha / 256 and then adds addColor as
                           // it is, without scaling or saturation.
                           canvas[dstIndex] = (((pixel & 16711935) * TriangleRasterizer.alpha & -16711936 | (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680) >>> 8) + TriangleRasterizer.addColor;
                        }
                     } else if(blendMode == 1) {
                        // In blendMode 1, zero texels leave the canvas pixel as it is.
                        if(colorMode == 1) {
                           int pixel = this.pixels[srcIndex];
                           if(pixel != 0) {
                              canvas[dstIndex] = pixel;
                           }
                        } else if(colorMode == 0) {
                           int pixel = this.pixels[srcIndex];
                           if(pixel != 0) {
                              // When tint's red, green and blue are all 255, the texel is
                              // alpha-blended over the canvas by tint's top byte with no multiply.
                              // Otherwise it is multiplied by shadeR, shadeG and shadeB and,
                              // unless alpha is 255, blended with the canvas using alpha and
                              // invAlpha.
                              if((TriangleRasterizer.tint & 16777215) == 16777215) {
                                 int tintAlpha = TriangleRasterizer.tint >>> 24;
                                 int tintInvAlpha = 256 - tintAlpha;
                                 int dst = canvas[dstIndex];
                                 canvas[dstIndex] = ((pixel & 16711935) * tintAlpha + (dst & 16711935) * tintInvAlpha & -16711936) + ((pixel & '\uff00') * tintAlpha + (dst & '\uff00') * tintInvAlpha & 16711680) >> 8;
                              } else if(TriangleRasterizer.alpha != 255) {
                                 int shaded = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                                 int dst = canvas[dstIndex];
                                 canvas[dstIndex] = ((shaded & 16711935) * TriangleRasterizer.alpha + (dst & 16711935) * TriangleRasterizer.invAlpha & -16711936) + ((shaded & '\uff00') * TriangleRasterizer.alpha + (dst & '\uff00') * TriangleRasterizer.invAlpha & 16711680) >> 8;
                              } else {
                                 canvas[dstIndex] = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                              }
                           }
                        } else if(colorMode == 3) {
                           // colorMode 3 first forms the saturating sum of the texel and tint.
                           int pixel = this.pixels[srcIndex];
                           int tintColor = TriangleRasterizer.tint;
                           int sum = pixel + tintColor;
                           int low = (pixel & 16711935) + (tintColor & 16711935);
                           int overflow = (low & 16777472) + (sum - low & 65536);
                           int result = sum - overflow | overflow - (overflow >>> 8);
                           if(pixel == 0 && TriangleRasterizer.alpha != 255) {
                              int tinted = result;
                              int dst = canvas[dstIndex];
                              result = ((tinted & 16711935) * TriangleRasterizer.alpha + (dst & 16711935) * TriangleRasterizer.invAlpha & -16711936) + ((tinted & '\uff00') * TriangleRasterizer.alpha + (dst & '\uff00') * TriangleRasterizer.invAlpha & 16711680) >> 8;
                           }

                           canvas[dstIndex] = result;
                        } else {
                           if(colorMode != 2) {
                              throw new IllegalArgumentException();
                           }

                           int pixel = this.pixels[srcIndex];
                           if(pixel != 0) {
                              // For non-zero texels, red and blue are scaled by alpha in one
                              // multiply and green in another; then they are shifted down and
                              // addColor is added.
                              int redBlue = (pixel & 16711935) * TriangleRasterizer.alpha & -16711936;
                              int green = (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680;
                              canvas[dstIndex++] = ((redBlue | green) >>> 8) + TriangleRasterizer.addColor;
                           }
                        }
                     } else {
                        // Any blendMode other than 0, 1 or 2 throws here, at the first pixel
                        // reached.
                        if(blendMode != 2) {
                           throw new IllegalArgumentException();
                        }

                        // blendMode 2 adds the transformed texel to the canvas with saturation.
                        // colorMode 1 adds the raw texel and skips zero texels.
                        if(colorMode == 1) {
                           int pixel = this.pixels[srcIndex];
                           if(pixel != 0) {
                              int dst = canvas[dstIndex];
                              int sum = pixel + dst;
                              int low = (pixel & 16711935) + (dst & 16711935);
                              int overflow = (low & 16777472) + (sum - low & 65536);
                              canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                           }
                        } else if(colorMode == 0) {
                           int pixel = this.pixels[srcIndex];
                           if(pixel != 0) {
                              // The texel is multiplied by the shade components and then added to
                              // the canvas with saturation.
                              int shaded = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                              int dst = canvas[dstIndex];
                              int sum = shaded + dst;
                              int low = (shaded & 16711935) + (dst & 16711935);
                              int overflow = (low & 16777472) + (sum - low & 65536);
                              canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                           }
                        } else if(colorMode == 3) {
                           int pixel = this.pixels[srcIndex];
                           int tintColor = TriangleRasterizer.tint;
                           // Two saturating adds run here: tint into the texel, then the tinted
                           // value into the canvas.
                           int tintSum = pixel + tintColor;
                           int tintLow = (pixel & 16711935) + (tintColor & 16711935);
                           int tintOverflow = (tintLow & 16777472) + (tintSum - tintLow & 65536);
                           int tinted = tintSum - tintOverflow | tintOverflow - (tintOverflow >>> 8);
                           int dst = canvas[dstIndex];
                           int sum = tinted + dst;
                           int low = (tinted & 16711935) + (dst & 16711935);
                           int overflow = (low & 16777472) + (sum - low & 65536);
                           canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                        } else if(colorMode == 2) {
                           int pixel = this.pixels[srcIndex];
                           if(pixel != 0) {
                              // The texel is faded by alpha, addColor is added, and the result is
                              // added to the canvas with saturation.
                              int faded = (((pixel & 16711935) * TriangleRasterizer.alpha & -16711936 | (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680) >>> 8) + TriangleRasterizer.addColor;
                              int dst = canvas[dstIndex];
                              int sum = faded + dst;
                              int low = (faded & 16711935) + (dst & 16711935);
                              int overflow = (low & 16777472) + (sum - low & 65536);
                              canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                           }
                        }
                     }
                  }
               }

               row++;
               // dstPos is advanced in the shared field itself, so a later call continues below
               // the last row drawn unless dstPos is set again.
               TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
            }

            return;
         }

         // In this branch v shrinks along the row, so it can start too high and end below zero.
         // vBias is added to v, the axis that moves per pixel. u is constant along the row, so a u
         // outside the texture skips the whole row.
         if(TriangleRasterizer.colDv < 0) {
            int row = TriangleRasterizer.rowStart;
            while(row < 0) {
               int pos = TriangleRasterizer.dstPos;
               int u = TriangleRasterizer.texU;
               int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
               int column = TriangleRasterizer.colStart;
               if(u >= 0 && u - (this.width << 12) < 0) {
                  int overshoot;
                  // If v starts at or past the texture height, pixels are skipped until it drops
                  // below. (colDv - overshoot) / colDv is one more than the whole steps inside the
                  // overshoot. For example, with height 10 (limit 40960), colDv -4096 and v 45000,
                  // overshoot is 4040 and skip is (-8136) / (-4096) = 1, leaving v at 40904.
                  if((overshoot = v - (this.height << 12)) >= 0) {
                     int skip = (TriangleRasterizer.colDv - overshoot) / TriangleRasterizer.colDv;
                     column += skip;
                     v += TriangleRasterizer.colDv * skip;
                     pos += skip;
                  }

                  int limit;
                  // The pixels drawn are capped to those before v turns negative; (v - colDv) /
                  // colDv is minus that count. Continuing the example, (40904 + 4096) / (-4096) =
                  // -10, so at most 10 pixels, with v running 40904 down to 4040. Raising column
                  // shortens the row's end; pos is not moved.
                  if((limit = (v - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > column) {
                     column = limit;
                  }

                  for(; column < 0; column++) {
                     int srcIndex = (v >> 12) * this.width + (u >> 12);
                     int dstIndex = pos++;
                     if(blendMode == 0) {
                        if(colorMode == 1) {
                           canvas[dstIndex] = this.pixels[srcIndex];
                        } else if(colorMode == 0) {
                           int pixel = this.pixels[srcIndex++];
                           canvas[dstIndex] = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                        } else if(colorMode == 3) {
                           int pixel = this.pixels[srcIndex++];
                           int tintColor = TriangleRasterizer.tint;
                           int sum = pixel + tintColor;
                           int low = (pixel & 16711935) + (tintColor & 16711935);
                           int overflow = (low & 16777472) + (sum - low & 65536);
                           canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                        } else {
                           if(colorMode != 2) {
                              throw new IllegalArgumentException();
                           }

                           int pixel = this.pixels[srcIndex];
                           canvas[dstIndex] = (((pixel & 16711935) * TriangleRasterizer.alpha & -16711936 | (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680) >>> 8) + TriangleRasterizer.addColor;
                        }
                     } else if(blendMode == 1) {
                        if(colorMode == 1) {
                           int pixel = this.pixels[srcIndex];
                           if(pixel != 0) {
                              canvas[dstIndex] = pixel;
                           }
                        } else if(colorMode == 0) {
                           int pixel = this.pixels[srcIndex];
                           if(pixel != 0) {
                              if((TriangleRasterizer.tint & 16777215) == 16777215) {
                                 int tintAlpha = TriangleRasterizer.tint >>> 24;
                                 int tintInvAlpha = 256 - tintAlpha;
                                 int dst = canvas[dstIndex];
                                 canvas[dstIndex] = ((pixel & 16711935) * tintAlpha + (dst & 16711935) * tintInvAlpha & -16711936) + ((pixel & '\uff00') * tintAlpha + (dst & '\uff00') * tintInvAlpha & 16711680) >> 8;
                              } else if(TriangleRasterizer.alpha != 255) {
                                 int shaded = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                                 int dst = canvas[dstIndex];
                                 canvas[dstIndex] = ((shaded & 16711935) * TriangleRasterizer.alpha + (dst & 16711935) * TriangleRasterizer.invAlpha & -16711936) + ((shaded & '\uff00') * TriangleRasterizer.alpha + (dst & '\uff00') * TriangleRasterizer.invAlpha & 16711680) >> 8;
                              } else {
                                 canvas[dstIndex] = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                              }
                           }
                        } else if(colorMode == 3) {
                           int pixel = this.pixels[srcIndex];
                           int tintColor = TriangleRasterizer.tint;
                           int sum = pixel + tintColor;
                           int low = (pixel & 16711935) + (tintColor & 16711935);
                           int overflow = (low & 16777472) + (sum - low & 65536);
                           int result = sum - overflow | overflow - (overflow >>> 8);
                           if(pixel == 0 && TriangleRasterizer.alpha != 255) {
                              int tinted = result;
                              int dst = canvas[dstIndex];
                              result = ((tinted & 16711935) * TriangleRasterizer.alpha + (dst & 16711935) * TriangleRasterizer.invAlpha & -16711936) + ((tinted & '\uff00') * TriangleRasterizer.alpha + (dst & '\uff00') * TriangleRasterizer.invAlpha & 16711680) >> 8;
                           }

                           canvas[dstIndex] = result;
                        } else {
                           if(colorMode != 2) {
                              throw new IllegalArgumentException();
                           }

                           int pixel = this.pixels[srcIndex];
                           if(pixel != 0) {
                              int redBlue = (pixel & 16711935) * TriangleRasterizer.alpha & -16711936;
                              int green = (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680;
                              canvas[dstIndex++] = ((redBlue | green) >>> 8) + TriangleRasterizer.addColor;
                           }
                        }
                     } else {
                        if(blendMode != 2) {
                           throw new IllegalArgumentException();
                        }

                        if(colorMode == 1) {
                           int pixel = this.pixels[srcIndex];
                           if(pixel != 0) {
                              int dst = canvas[dstIndex];
                              int sum = pixel + dst;
                              int low = (pixel & 16711935) + (dst & 16711935);
                              int overflow = (low & 16777472) + (sum - low & 65536);
                              canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                           }
                        } else if(colorMode == 0) {
                           int pixel = this.pixels[srcIndex];
                           if(pixel != 0) {
                              int shaded = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                              int dst = canvas[dstIndex];
                              int sum = shaded + dst;
                              int low = (shaded & 16711935) + (dst & 16711935);
                              int overflow = (low & 16777472) + (sum - low & 65536);
                              canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                           }
                        } else if(colorMode == 3) {
                           int pixel = this.pixels[srcIndex];
                           int tintColor = TriangleRasterizer.tint;
                           int tintSum = pixel + tintColor;
                           int tintLow = (pixel & 16711935) + (tintColor & 16711935);
                           int tintOverflow = (tintLow & 16777472) + (tintSum - tintLow & 65536);
                           int tinted = tintSum - tintOverflow | tintOverflow - (tintOverflow >>> 8);
                           int dst = canvas[dstIndex];
                           int sum = tinted + dst;
                           int low = (tinted & 16711935) + (dst & 16711935);
                           int overflow = (low & 16777472) + (sum - low & 65536);
                           canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                        } else if(colorMode == 2) {
                           int pixel = this.pixels[srcIndex];
                           if(pixel != 0) {
                              int faded = (((pixel & 16711935) * TriangleRasterizer.alpha & -16711936 | (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680) >>> 8) + TriangleRasterizer.addColor;
                              int dst = canvas[dstIndex];
                              int sum = faded + dst;
                              int low = (faded & 16711935) + (dst & 16711935);
                              int overflow = (low & 16777472) + (sum - low & 65536);
                              canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                           }
                        }
                     }

                     // v moves by one pixel's step; u is fixed along the row.
                     v += TriangleRasterizer.colDv;
                  }
               }

               row++;
               // texU moves by rowDu for the next row. Like dstPos, it is updated in the shared
               // field.
               TriangleRasterizer.texU += TriangleRasterizer.rowDu;
               TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
            }

            return;
         }

         // This is the remaining colDu 0 case: v grows along the row, so it can start below zero
         // and can run past the height.
         int row = TriangleRasterizer.rowStart;
         while(row < 0) {
            int pos = TriangleRasterizer.dstPos;
            int u = TriangleRasterizer.texU;
            int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
            int column = TriangleRasterizer.colStart;
            if(u >= 0 && u - (this.width << 12) < 0) {
               // Pixels are skipped while v is negative; (colDv - 1 - v) / colDv rounds -v / colDv
               // up. For example, colDv 4096 and v -5000 give (4095 + 5000) / 4096 = 2, so v
               // becomes 3192.
               if(v < 0) {
                  int skip = (TriangleRasterizer.colDv - 1 - v) / TriangleRasterizer.colDv;
                  column += skip;
                  v += TriangleRasterizer.colDv * skip;
                  pos += skip;
               }

               int limit;
               // The pixels are capped to those with v below height << 12; the expression is minus
               // the count of in-range steps left. For example, height 10 (40960) with v 3192
               // gives (1 + 3192 - 40960 - 4096) / 4096 = -10, covering the ten values 3192 to
               // 40056. A v already at or past the height gives 0 or more, so nothing is drawn.
               if((limit = (1 + v - (this.height << 12) - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > column) {
                  column = limit;
               }

               for(; column < 0; column++) {
                  int srcIndex = (v >> 12) * this.width + (u >> 12);
                  int dstIndex = pos++;
                  if(blendMode == 0) {
                     if(colorMode == 1) {
                        canvas[dstIndex] = this.pixels[srcIndex];
                     } else if(colorMode == 0) {
                        int pixel = this.pixels[srcIndex++];
                        canvas[dstIndex] = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                     } else if(colorMode == 3) {
                        int pixel = this.pixels[srcIndex++];
                        int tintColor = TriangleRasterizer.tint;
                        int sum = pixel + tintColor;
                        int low = (pixel & 16711935) + (tintColor & 16711935);
                        int overflow = (low & 16777472) + (sum - low & 65536);
                        canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                     } else {
                        if(colorMode != 2) {
                           throw new IllegalArgumentException();
                        }

                        int pixel = this.pixels[srcIndex];
                        canvas[dstIndex] = (((pixel & 16711935) * TriangleRasterizer.alpha & -16711936 | (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680) >>> 8) + TriangleRasterizer.addColor;
                     }
                  } else if(blendMode == 1) {
                     if(colorMode == 1) {
                        int pixel = this.pixels[srcIndex];
                        if(pixel != 0) {
                           canvas[dstIndex] = pixel;
                        }
                     } else if(colorMode == 0) {
                        int pixel = this.pixels[srcIndex];
                        if(pixel != 0) {
                           if((TriangleRasterizer.tint & 16777215) == 16777215) {
                              int tintAlpha = TriangleRasterizer.tint >>> 24;
                              int tintInvAlpha = 256 - tintAlpha;
                              int dst = canvas[dstIndex];
                              canvas[dstIndex] = ((pixel & 16711935) * tintAlpha + (dst & 16711935) * tintInvAlpha & -16711936) + ((pixel & '\uff00') * tintAlpha + (dst & '\uff00') * tintInvAlpha & 16711680) >> 8;
                           } else if(TriangleRasterizer.alpha != 255) {
                              int shaded = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                              int dst = canvas[dstIndex];
                              canvas[dstIndex] = ((shaded & 16711935) * TriangleRasterizer.alpha + (dst & 16711935) * TriangleRasterizer.invAlpha & -16711936) + ((shaded & '\uff00') * TriangleRasterizer.alpha + (dst & '\uff00') * TriangleRasterizer.invAlpha & 16711680) >> 8;
                           } else {
                              canvas[dstIndex] = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                           }
                        }
                     } else if(colorMode == 3) {
                        int pixel = this.pixels[srcIndex];
                        int tintColor = TriangleRasterizer.tint;
                        int sum = pixel + tintColor;
                        int low = (pixel & 16711935) + (tintColor & 16711935);
                        int overflow = (low & 16777472) + (sum - low & 65536);
                        int result = sum - overflow | overflow - (overflow >>> 8);
                        if(pixel == 0 && TriangleRasterizer.alpha != 255) {
                           int tinted = result;
                           int dst = canvas[dstIndex];
                           result = ((tinted & 16711935) * TriangleRasterizer.alpha + (dst & 16711935) * TriangleRasterizer.invAlpha & -16711936) + ((tinted & '\uff00') * TriangleRasterizer.alpha + (dst & '\uff00') * TriangleRasterizer.invAlpha & 16711680) >> 8;
                        }

                        canvas[dstIndex] = result;
                     } else {
                        if(colorMode != 2) {
                           throw new IllegalArgumentException();
                        }

                        int pixel = this.pixels[srcIndex];
                        if(pixel != 0) {
                           int redBlue = (pixel & 16711935) * TriangleRasterizer.alpha & -16711936;
                           int green = (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680;
                           canvas[dstIndex++] = ((redBlue | green) >>> 8) + TriangleRasterizer.addColor;
                        }
                     }
                  } else {
                     if(blendMode != 2) {
                        throw new IllegalArgumentException();
                     }

                     if(colorMode == 1) {
                        int pixel = this.pixels[srcIndex];
                        if(pixel != 0) {
                           int dst = canvas[dstIndex];
                           int sum = pixel + dst;
                           int low = (pixel & 16711935) + (dst & 16711935);
                           int overflow = (low & 16777472) + (sum - low & 65536);
                           canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                        }
                     } else if(colorMode == 0) {
                        int pixel = this.pixels[srcIndex];
                        if(pixel != 0) {
                           int shaded = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                           int dst = canvas[dstIndex];
                           int sum = shaded + dst;
                           int low = (shaded & 16711935) + (dst & 16711935);
                           int overflow = (low & 16777472) + (sum - low & 65536);
                           canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                        }
                     } else if(colorMode == 3) {
                        int pixel = this.pixels[srcIndex];
                        int tintColor = TriangleRasterizer.tint;
                        int tintSum = pixel + tintColor;
                        int tintLow = (pixel & 16711935) + (tintColor & 16711935);
                        int tintOverflow = (tintLow & 16777472) + (tintSum - tintLow & 65536);
                        int tinted = tintSum - tintOverflow | tintOverflow - (tintOverflow >>> 8);
                        int dst = canvas[dstIndex];
                        int sum = tinted + dst;
                        int low = (tinted & 16711935) + (dst & 16711935);
                        int overflow = (low & 16777472) + (sum - low & 65536);
                        canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                     } else if(colorMode == 2) {
                        int pixel = this.pixels[srcIndex];
                        if(pixel != 0) {
                           int faded = (((pixel & 16711935) * TriangleRasterizer.alpha & -16711936 | (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680) >>> 8) + TriangleRasterizer.addColor;
                           int dst = canvas[dstIndex];
                           int sum = faded + dst;
                           int low = (faded & 16711935) + (dst & 16711935);
                           int overflow = (low & 16777472) + (sum - low & 65536);
                           canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                        }
                     }
                  }

                  v += TriangleRasterizer.colDv;
               }
            }

            row++;
            TriangleRasterizer.texU += TriangleRasterizer.rowDu;
            TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
         }

         return;
      }

      // In this branch colDu is negative, so u shrinks along each row and uBias is added to u. The
      // cases below split on the sign of colDv.
      if(TriangleRasterizer.colDu < 0) {
         if(TriangleRasterizer.colDv == 0) {
            int row = TriangleRasterizer.rowStart;
            while(row < 0) {
               int pos = TriangleRasterizer.dstPos;
               int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
               int v = TriangleRasterizer.texV;
               int column = TriangleRasterizer.colStart;
               // With colDv 0, v is constant for the row, so a v outside [0, height << 12) skips
               // the whole row.
               if(v >= 0 && v - (this.height << 12) < 0) {
                  int overshoot;
                  // A u at or past width << 12 is stepped down into range. For example, with width
                  // 16 (65536), colDu -2048 and u 66000, overshoot is 464, skip is (-2048 - 464) /
                  // (-2048) = 1, and u becomes 63952.
                  if((overshoot = u - (this.width << 12)) >= 0) {
                     int skip = (TriangleRasterizer.colDu - overshoot) / TriangleRasterizer.colDu;
                     column += skip;
                     u += TriangleRasterizer.colDu * skip;
                     pos += skip;
                  }

                  int limit;
                  // Then only the pixels before u goes negative are kept: (63952 + 2048) / (-2048)
                  // = -32, so at most 32 pixels.
                  if((limit = (u - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > column) {
                     column = limit;
                  }

                  for(; column < 0; column++) {
                     int srcIndex = (v >> 12) * this.width + (u >> 12);
                     int dstIndex = pos++;
                     if(blendMode == 0) {
                        if(colorMode == 1) {
                           canvas[dstIndex] = this.pixels[srcIndex];
                        } else if(colorMode == 0) {
                           int pixel = this.pixels[srcIndex++];
                           canvas[dstIndex] = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                        } else if(colorMode == 3) {
                           int pixel = this.pixels[srcIndex++];
                           int tintColor = TriangleRasterizer.tint;
                           int sum = pixel + tintColor;
                           int low = (pixel & 16711935) + (tintColor & 16711935);
                           int overflow = (low & 16777472) + (sum - low & 65536);
                           canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                        } else {
                           if(colorMode != 2) {
                              throw new IllegalArgumentException();
                           }

                           int pixel = this.pixels[srcIndex];
                           canvas[dstIndex] = (((pixel & 16711935) * TriangleRasterizer.alpha & -16711936 | (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680) >>> 8) + TriangleRasterizer.addColor;
                        }
                     } else if(blendMode == 1) {
                        if(colorMode == 1) {
                           int pixel = this.pixels[srcIndex];
                           if(pixel != 0) {
                              canvas[dstIndex] = pixel;
                           }
                        } else if(colorMode == 0) {
                           int pixel = this.pixels[srcIndex];
                           if(pixel != 0) {
                              if((TriangleRasterizer.tint & 16777215) == 16777215) {
                                 int tintAlpha = TriangleRasterizer.tint >>> 24;
                                 int tintInvAlpha = 256 - tintAlpha;
                                 int dst = canvas[dstIndex];
                                 canvas[dstIndex] = ((pixel & 16711935) * tintAlpha + (dst & 16711935) * tintInvAlpha & -16711936) + ((pixel & '\uff00') * tintAlpha + (dst & '\uff00') * tintInvAlpha & 16711680) >> 8;
                              } else if(TriangleRasterizer.alpha != 255) {
                                 int shaded = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                                 int dst = canvas[dstIndex];
                                 canvas[dstIndex] = ((shaded & 16711935) * TriangleRasterizer.alpha + (dst & 16711935) * TriangleRasterizer.invAlpha & -16711936) + ((shaded & '\uff00') * TriangleRasterizer.alpha + (dst & '\uff00') * TriangleRasterizer.invAlpha & 16711680) >> 8;
                              } else {
                                 canvas[dstIndex] = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                              }
                           }
                        } else if(colorMode == 3) {
                           int pixel = this.pixels[srcIndex];
                           int tintColor = TriangleRasterizer.tint;
                           int sum = pixel + tintColor;
                           int low = (pixel & 16711935) + (tintColor & 16711935);
                           int overflow = (low & 16777472) + (sum - low & 65536);
                           int result = sum - overflow | overflow - (overflow >>> 8);
                           if(pixel == 0 && TriangleRasterizer.alpha != 255) {
                              int tinted = result;
                              int dst = canvas[dstIndex];
                              result = ((tinted & 16711935) * TriangleRasterizer.alpha + (dst & 16711935) * TriangleRasterizer.invAlpha & -16711936) + ((tinted & '\uff00') * TriangleRasterizer.alpha + (dst & '\uff00') * TriangleRasterizer.invAlpha & 16711680) >> 8;
                           }

                           canvas[dstIndex] = result;
                        } else {
                           if(colorMode != 2) {
                              throw new IllegalArgumentException();
                           }

                           int pixel = this.pixels[srcIndex];
                           if(pixel != 0) {
                              int redBlue = (pixel & 16711935) * TriangleRasterizer.alpha & -16711936;
                              int green = (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680;
                              canvas[dstIndex++] = ((redBlue | green) >>> 8) + TriangleRasterizer.addColor;
                           }
                        }
                     } else {
                        if(blendMode != 2) {
                           throw new IllegalArgumentException();
                        }

                        if(colorMode == 1) {
                           int pixel = this.pixels[srcIndex];
                           if(pixel != 0) {
                              int dst = canvas[dstIndex];
                              int sum = pixel + dst;
                              int low = (pixel & 16711935) + (dst & 16711935);
                              int overflow = (low & 16777472) + (sum - low & 65536);
                              canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                           }
                        } else if(colorMode == 0) {
                           int pixel = this.pixels[srcIndex];
                           if(pixel != 0) {
                              int shaded = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                              int dst = canvas[dstIndex];
                              int sum = shaded + dst;
                              int low = (shaded & 16711935) + (dst & 16711935);
                              int overflow = (low & 16777472) + (sum - low & 65536);
                              canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                           }
                        } else if(colorMode == 3) {
                           int pixel = this.pixels[srcIndex];
                           int tintColor = TriangleRasterizer.tint;
                           int tintSum = pixel + tintColor;
                           int tintLow = (pixel & 16711935) + (tintColor & 16711935);
                           int tintOverflow = (tintLow & 16777472) + (tintSum - tintLow & 65536);
                           int tinted = tintSum - tintOverflow | tintOverflow - (tintOverflow >>> 8);
                           int dst = canvas[dstIndex];
                           int sum = tinted + dst;
                           int low = (tinted & 16711935) + (dst & 16711935);
                           int overflow = (low & 16777472) + (sum - low & 65536);
                           canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                        } else if(colorMode == 2) {
                           int pixel = this.pixels[srcIndex];
                           if(pixel != 0) {
                              int faded = (((pixel & 16711935) * TriangleRasterizer.alpha & -16711936 | (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680) >>> 8) + TriangleRasterizer.addColor;
                              int dst = canvas[dstIndex];
                              int sum = faded + dst;
                              int low = (faded & 16711935) + (dst & 16711935);
                              int overflow = (low & 16777472) + (sum - low & 65536);
                              canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                           }
                        }
                     }

                     u += TriangleRasterizer.colDu;
                  }
               }

               row++;
               // This branch moves texV by rowDv between rows, along with dstPos.
               TriangleRasterizer.texV += TriangleRasterizer.rowDv;
               TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
            }

            return;
         }

         // Both coordinates shrink here. Each can start too high, which a skip handles, and each
         // runs out at zero, which a cap handles. Skips move u, v and pos together so the texel
         // still matches the pixel. Caps are remaining-pixel counts from the current column, so
         // the u and v limits combine by taking the tighter one.
         if(TriangleRasterizer.colDv < 0) {
            int row = TriangleRasterizer.rowStart;
            while(row < 0) {
               int pos = TriangleRasterizer.dstPos;
               int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
               int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
               int column = TriangleRasterizer.colStart;
               int overshootU;
               // u is first brought below width << 12, and v moves by the same skip so both stay
               // on the same pixel.
               if((overshootU = u - (this.width << 12)) >= 0) {
                  int skip = (TriangleRasterizer.colDu - overshootU) / TriangleRasterizer.colDu;
                  column += skip;
                  u += TriangleRasterizer.colDu * skip;
                  v += TriangleRasterizer.colDv * skip;
                  pos += skip;
               }

               int limitU;
               if((limitU = (u - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > column) {
                  column = limitU;
               }

               int overshootV;
               // Then v is brought below height << 12. This skip adds to column, so if it reaches
               // 0 or more nothing is drawn for the row.
               if((overshootV = v - (this.height << 12)) >= 0) {
                  int skip = (TriangleRasterizer.colDv - overshootV) / TriangleRasterizer.colDv;
                  column += skip;
                  u += TriangleRasterizer.colDu * skip;
                  v += TriangleRasterizer.colDv * skip;
                  pos += skip;
               }

               int limitV;
               // This is the cap for v reaching zero. column only ever rises, so the smaller
               // remaining count from the u and v caps wins.
               if((limitV = (v - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > column) {
                  column = limitV;
               }

               for(; column < 0; column++) {
                  int srcIndex = (v >> 12) * this.width + (u >> 12);
                  int dstIndex = pos++;
                  if(blendMode == 0) {
                     if(colorMode == 1) {
                        canvas[dstIndex] = this.pixels[srcIndex];
                     } else if(colorMode == 0) {
                        int pixel = this.pixels[srcIndex++];
                        canvas[dstIndex] = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                     } else if(colorMode == 3) {
                        int pixel = this.pixels[srcIndex++];
                        int tintColor = TriangleRasterizer.tint;
                        int sum = pixel + tintColor;
                        int low = (pixel & 16711935) + (tintColor & 16711935);
                        int overflow = (low & 16777472) + (sum - low & 65536);
                        canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                     } else {
                        if(colorMode != 2) {
                           throw new IllegalArgumentException();
                        }

                        int pixel = this.pixels[srcIndex];
                        canvas[dstIndex] = (((pixel & 16711935) * TriangleRasterizer.alpha & -16711936 | (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680) >>> 8) + TriangleRasterizer.addColor;
                     }
                  } else if(blendMode == 1) {
                     if(colorMode == 1) {
                        int pixel = this.pixels[srcIndex];
                        if(pixel != 0) {
                           canvas[dstIndex] = pixel;
                        }
                     } else if(colorMode == 0) {
                        int pixel = this.pixels[srcIndex];
                        if(pixel != 0) {
                           if((TriangleRasterizer.tint & 16777215) == 16777215) {
                              int tintAlpha = TriangleRasterizer.tint >>> 24;
                              int tintInvAlpha = 256 - tintAlpha;
                              int dst = canvas[dstIndex];
                              canvas[dstIndex] = ((pixel & 16711935) * tintAlpha + (dst & 16711935) * tintInvAlpha & -16711936) + ((pixel & '\uff00') * tintAlpha + (dst & '\uff00') * tintInvAlpha & 16711680) >> 8;
                           } else if(TriangleRasterizer.alpha != 255) {
                              int shaded = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                              int dst = canvas[dstIndex];
                              canvas[dstIndex] = ((shaded & 16711935) * TriangleRasterizer.alpha + (dst & 16711935) * TriangleRasterizer.invAlpha & -16711936) + ((shaded & '\uff00') * TriangleRasterizer.alpha + (dst & '\uff00') * TriangleRasterizer.invAlpha & 16711680) >> 8;
                           } else {
                              canvas[dstIndex] = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                           }
                        }
                     } else if(colorMode == 3) {
                        int pixel = this.pixels[srcIndex];
                        int tintColor = TriangleRasterizer.tint;
                        int sum = pixel + tintColor;
                        int low = (pixel & 16711935) + (tintColor & 16711935);
                        int overflow = (low & 16777472) + (sum - low & 65536);
                        int result = sum - overflow | overflow - (overflow >>> 8);
                        if(pixel == 0 && TriangleRasterizer.alpha != 255) {
                           int tinted = result;
                           int dst = canvas[dstIndex];
                           result = ((tinted & 16711935) * TriangleRasterizer.alpha + (dst & 16711935) * TriangleRasterizer.invAlpha & -16711936) + ((tinted & '\uff00') * TriangleRasterizer.alpha + (dst & '\uff00') * TriangleRasterizer.invAlpha & 16711680) >> 8;
                        }

                        canvas[dstIndex] = result;
                     } else {
                        if(colorMode != 2) {
                           throw new IllegalArgumentException();
                        }

                        int pixel = this.pixels[srcIndex];
                        if(pixel != 0) {
                           int redBlue = (pixel & 16711935) * TriangleRasterizer.alpha & -16711936;
                           int green = (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680;
                           canvas[dstIndex++] = ((redBlue | green) >>> 8) + TriangleRasterizer.addColor;
                        }
                     }
                  } else {
                     if(blendMode != 2) {
                        throw new IllegalArgumentException();
                     }

                     if(colorMode == 1) {
                        int pixel = this.pixels[srcIndex];
                        if(pixel != 0) {
                           int dst = canvas[dstIndex];
                           int sum = pixel + dst;
                           int low = (pixel & 16711935) + (dst & 16711935);
                           int overflow = (low & 16777472) + (sum - low & 65536);
                           canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                        }
                     } else if(colorMode == 0) {
                        int pixel = this.pixels[srcIndex];
                        if(pixel != 0) {
                           int shaded = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                           int dst = canvas[dstIndex];
                           int sum = shaded + dst;
                           int low = (shaded & 16711935) + (dst & 16711935);
                           int overflow = (low & 16777472) + (sum - low & 65536);
                           canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                        }
                     } else if(colorMode == 3) {
                        int pixel = this.pixels[srcIndex];
                        int tintColor = TriangleRasterizer.tint;
                        int tintSum = pixel + tintColor;
                        int tintLow = (pixel & 16711935) + (tintColor & 16711935);
                        int tintOverflow = (tintLow & 16777472) + (tintSum - tintLow & 65536);
                        int tinted = tintSum - tintOverflow | tintOverflow - (tintOverflow >>> 8);
                        int dst = canvas[dstIndex];
                        int sum = tinted + dst;
                        int low = (tinted & 16711935) + (dst & 16711935);
                        int overflow = (low & 16777472) + (sum - low & 65536);
                        canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                     } else if(colorMode == 2) {
                        int pixel = this.pixels[srcIndex];
                        if(pixel != 0) {
                           int faded = (((pixel & 16711935) * TriangleRasterizer.alpha & -16711936 | (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680) >>> 8) + TriangleRasterizer.addColor;
                           int dst = canvas[dstIndex];
                           int sum = faded + dst;
                           int low = (faded & 16711935) + (dst & 16711935);
                           int overflow = (low & 16777472) + (sum - low & 65536);
                           canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                        }
                     }
                  }

                  // Both coordinates advance per pixel.
                  u += TriangleRasterizer.colDu;
                  v += TriangleRasterizer.colDv;
               }

               row++;
               TriangleRasterizer.texU += TriangleRasterizer.rowDu;
               TriangleRasterizer.texV += TriangleRasterizer.rowDv;
               TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
            }

            return;
         }

         // Here u shrinks and v grows. u is clipped at its high end and at zero as above; v is
         // skipped while below zero by a rounded-up count and capped at height << 12.
         int row = TriangleRasterizer.rowStart;
         while(row < 0) {
            int pos = TriangleRasterizer.dstPos;
            int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
            int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
            int column = TriangleRasterizer.colStart;
            int overshootU;
            if((overshootU = u - (this.width << 12)) >= 0) {
               int skip = (TriangleRasterizer.colDu - overshootU) / TriangleRasterizer.colDu;
               column += skip;
               u += TriangleRasterizer.colDu * skip;
               v += TriangleRasterizer.colDv * skip;
               pos += skip;
            }

            int limitU;
            if((limitU = (u - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > column) {
               column = limitU;
            }

            // Pixels are skipped while v is negative, moving u by the same count. The u cap
            // already set is a count from the current column, so adding skip to column keeps it
            // correct.
            if(v < 0) {
               int skip = (TriangleRasterizer.colDv - 1 - v) / TriangleRasterizer.colDv;
               column += skip;
               u += TriangleRasterizer.colDu * skip;
               v += TriangleRasterizer.colDv * skip;
               pos += skip;
            }

            int limitV;
            // This is the cap for v reaching the height, as in the growing-v case.
            if((limitV = (1 + v - (this.height << 12) - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > column) {
               column = limitV;
            }

            for(; column < 0; column++) {
               int srcIndex = (v >> 12) * this.width + (u >> 12);
               int dstIndex = pos++;
               if(blendMode == 0) {
                  if(colorMode == 1) {
                     canvas[dstIndex] = this.pixels[srcIndex];
                  } else if(colorMode == 0) {
                     int pixel = this.pixels[srcIndex++];
                     canvas[dstIndex] = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                  } else if(colorMode == 3) {
                     int pixel = this.pixels[srcIndex++];
                     int tintColor = TriangleRasterizer.tint;
                     int sum = pixel + tintColor;
                     int low = (pixel & 16711935) + (tintColor & 16711935);
                     int overflow = (low & 16777472) + (sum - low & 65536);
                     canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                  } else {
                     if(colorMode != 2) {
                        throw new IllegalArgumentException();
                     }

                     int pixel = this.pixels[srcIndex];
                     canvas[dstIndex] = (((pixel & 16711935) * TriangleRasterizer.alpha & -16711936 | (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680) >>> 8) + TriangleRasterizer.addColor;
                  }
               } else if(blendMode == 1) {
                  if(colorMode == 1) {
                     int pixel = this.pixels[srcIndex];
                     if(pixel != 0) {
                        canvas[dstIndex] = pixel;
                     }
                  } else if(colorMode == 0) {
                     int pixel = this.pixels[srcIndex];
                     if(pixel != 0) {
                        if((TriangleRasterizer.tint & 16777215) == 16777215) {
                           int tintAlpha = TriangleRasterizer.tint >>> 24;
                           int tintInvAlpha = 256 - tintAlpha;
                           int dst = canvas[dstIndex];
                           canvas[dstIndex] = ((pixel & 16711935) * tintAlpha + (dst & 16711935) * tintInvAlpha & -16711936) + ((pixel & '\uff00') * tintAlpha + (dst & '\uff00') * tintInvAlpha & 16711680) >> 8;
                        } else if(TriangleRasterizer.alpha != 255) {
                           int shaded = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                           int dst = canvas[dstIndex];
                           canvas[dstIndex] = ((shaded & 16711935) * TriangleRasterizer.alpha + (dst & 16711935) * TriangleRasterizer.invAlpha & -16711936) + ((shaded & '\uff00') * TriangleRasterizer.alpha + (dst & '\uff00') * TriangleRasterizer.invAlpha & 16711680) >> 8;
                        } else {
                           canvas[dstIndex] = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                        }
                     }
                  } else if(colorMode == 3) {
                     int pixel = this.pixels[srcIndex];
                     int tintColor = TriangleRasterizer.tint;
                     int sum = pixel + tintColor;
                     int low = (pixel & 16711935) + (tintColor & 16711935);
                     int overflow = (low & 16777472) + (sum - low & 65536);
                     int result = sum - overflow | overflow - (overflow >>> 8);
                     if(pixel == 0 && TriangleRasterizer.alpha != 255) {
                        int tinted = result;
                        int dst = canvas[dstIndex];
                        result = ((tinted & 16711935) * TriangleRasterizer.alpha + (dst & 16711935) * TriangleRasterizer.invAlpha & -16711936) + ((tinted & '\uff00') * TriangleRasterizer.alpha + (dst & '\uff00') * TriangleRasterizer.invAlpha & 16711680) >> 8;
                     }

                     canvas[dstIndex] = result;
                  } else {
                     if(colorMode != 2) {
                        throw new IllegalArgumentException();
                     }

                     int pixel = this.pixels[srcIndex];
                     if(pixel != 0) {
                        int redBlue = (pixel & 16711935) * TriangleRasterizer.alpha & -16711936;
                        int green = (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680;
                        canvas[dstIndex++] = ((redBlue | green) >>> 8) + TriangleRasterizer.addColor;
                     }
                  }
               } else {
                  if(blendMode != 2) {
                     throw new IllegalArgumentException();
                  }

                  if(colorMode == 1) {
                     int pixel = this.pixels[srcIndex];
                     if(pixel != 0) {
                        int dst = canvas[dstIndex];
                        int sum = pixel + dst;
                        int low = (pixel & 16711935) + (dst & 16711935);
                        int overflow = (low & 16777472) + (sum - low & 65536);
                        canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                     }
                  } else if(colorMode == 0) {
                     int pixel = this.pixels[srcIndex];
                     if(pixel != 0) {
                        int shaded = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                        int dst = canvas[dstIndex];
                        int sum = shaded + dst;
                        int low = (shaded & 16711935) + (dst & 16711935);
                        int overflow = (low & 16777472) + (sum - low & 65536);
                        canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                     }
                  } else if(colorMode == 3) {
                     int pixel = this.pixels[srcIndex];
                     int tintColor = TriangleRasterizer.tint;
                     int tintSum = pixel + tintColor;
                     int tintLow = (pixel & 16711935) + (tintColor & 16711935);
                     int tintOverflow = (tintLow & 16777472) + (tintSum - tintLow & 65536);
                     int tinted = tintSum - tintOverflow | tintOverflow - (tintOverflow >>> 8);
                     int dst = canvas[dstIndex];
                     int sum = tinted + dst;
                     int low = (tinted & 16711935) + (dst & 16711935);
                     int overflow = (low & 16777472) + (sum - low & 65536);
                     canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                  } else if(colorMode == 2) {
                     int pixel = this.pixels[srcIndex];
                     if(pixel != 0) {
                        int faded = (((pixel & 16711935) * TriangleRasterizer.alpha & -16711936 | (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680) >>> 8) + TriangleRasterizer.addColor;
                        int dst = canvas[dstIndex];
                        int sum = faded + dst;
                        int low = (faded & 16711935) + (dst & 16711935);
                        int overflow = (low & 16777472) + (sum - low & 65536);
                        canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                     }
                  }
               }

               u += TriangleRasterizer.colDu;
               v += TriangleRasterizer.colDv;
            }

            row++;
            TriangleRasterizer.texU += TriangleRasterizer.rowDu;
            TriangleRasterizer.texV += TriangleRasterizer.rowDv;
            TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
         }

         return;
      }

      // With colDu positive and colDv 0, only u moves along the row, growing. v is constant, so a
      // row outside the texture height is skipped whole.
      if(TriangleRasterizer.colDv == 0) {
         int row = TriangleRasterizer.rowStart;
         while(row < 0) {
            int pos = TriangleRasterizer.dstPos;
            int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
            int v = TriangleRasterizer.texV;
            int column = TriangleRasterizer.colStart;
            if(v >= 0 && v - (this.height << 12) < 0) {
               // Pixels are skipped while u is negative. For example, colDu 3000 and u -7000 give
               // (2999 + 7000) / 3000 = 3, so u becomes 2000.
               if(u < 0) {
                  int skip = (TriangleRasterizer.colDu - 1 - u) / TriangleRasterizer.colDu;
                  column += skip;
                  u += TriangleRasterizer.colDu * skip;
                  pos += skip;
               }

               int limit;
               // This is the cap for u reaching width << 12. For example, width 8 (32768) gives (1
               // + 2000 - 32768 - 3000) / 3000 = -11, eleven samples from 2000 to 32000.
               if((limit = (1 + u - (this.width << 12) - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > column) {
                  column = limit;
               }

               for(; column < 0; column++) {
                  int srcIndex = (v >> 12) * this.width + (u >> 12);
                  int dstIndex = pos++;
                  if(blendMode == 0) {
                     if(colorMode == 1) {
                        canvas[dstIndex] = this.pixels[srcIndex];
                     } else if(colorMode == 0) {
                        int pixel = this.pixels[srcIndex++];
                        canvas[dstIndex] = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                     } else if(colorMode == 3) {
                        int pixel = this.pixels[srcIndex++];
                        int tintColor = TriangleRasterizer.tint;
                        int sum = pixel + tintColor;
                        int low = (pixel & 16711935) + (tintColor & 16711935);
                        int overflow = (low & 16777472) + (sum - low & 65536);
                        canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                     } else {
                        if(colorMode != 2) {
                           throw new IllegalArgumentException();
                        }

                        int pixel = this.pixels[srcIndex];
                        canvas[dstIndex] = (((pixel & 16711935) * TriangleRasterizer.alpha & -16711936 | (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680) >>> 8) + TriangleRasterizer.addColor;
                     }
                  } else if(blendMode == 1) {
                     if(colorMode == 1) {
                        int pixel = this.pixels[srcIndex];
                        if(pixel != 0) {
                           canvas[dstIndex] = pixel;
                        }
                     } else if(colorMode == 0) {
                        int pixel = this.pixels[srcIndex];
                        if(pixel != 0) {
                           if((TriangleRasterizer.tint & 16777215) == 16777215) {
                              int tintAlpha = TriangleRasterizer.tint >>> 24;
                              int tintInvAlpha = 256 - tintAlpha;
                              int dst = canvas[dstIndex];
                              canvas[dstIndex] = ((pixel & 16711935) * tintAlpha + (dst & 16711935) * tintInvAlpha & -16711936) + ((pixel & '\uff00') * tintAlpha + (dst & '\uff00') * tintInvAlpha & 16711680) >> 8;
                           } else if(TriangleRasterizer.alpha != 255) {
                              int shaded = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                              int dst = canvas[dstIndex];
                              canvas[dstIndex] = ((shaded & 16711935) * TriangleRasterizer.alpha + (dst & 16711935) * TriangleRasterizer.invAlpha & -16711936) + ((shaded & '\uff00') * TriangleRasterizer.alpha + (dst & '\uff00') * TriangleRasterizer.invAlpha & 16711680) >> 8;
                           } else {
                              canvas[dstIndex] = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                           }
                        }
                     } else if(colorMode == 3) {
                        int pixel = this.pixels[srcIndex];
                        int tintColor = TriangleRasterizer.tint;
                        int sum = pixel + tintColor;
                        int low = (pixel & 16711935) + (tintColor & 16711935);
                        int overflow = (low & 16777472) + (sum - low & 65536);
                        int result = sum - overflow | overflow - (overflow >>> 8);
                        if(pixel == 0 && TriangleRasterizer.alpha != 255) {
                           int tinted = result;
                           int dst = canvas[dstIndex];
                           result = ((tinted & 16711935) * TriangleRasterizer.alpha + (dst & 16711935) * TriangleRasterizer.invAlpha & -16711936) + ((tinted & '\uff00') * TriangleRasterizer.alpha + (dst & '\uff00') * TriangleRasterizer.invAlpha & 16711680) >> 8;
                        }

                        canvas[dstIndex] = result;
                     } else {
                        if(colorMode != 2) {
                           throw new IllegalArgumentException();
                        }

                        int pixel = this.pixels[srcIndex];
                        if(pixel != 0) {
                           int redBlue = (pixel & 16711935) * TriangleRasterizer.alpha & -16711936;
                           int green = (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680;
                           canvas[dstIndex++] = ((redBlue | green) >>> 8) + TriangleRasterizer.addColor;
                        }
                     }
                  } else {
                     if(blendMode != 2) {
                        throw new IllegalArgumentException();
                     }

                     if(colorMode == 1) {
                        int pixel = this.pixels[srcIndex];
                        if(pixel != 0) {
                           int dst = canvas[dstIndex];
                           int sum = pixel + dst;
                           int low = (pixel & 16711935) + (dst & 16711935);
                           int overflow = (low & 16777472) + (sum - low & 65536);
                           canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                        }
                     } else if(colorMode == 0) {
                        int pixel = this.pixels[srcIndex];
                        if(pixel != 0) {
                           int shaded = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                           int dst = canvas[dstIndex];
                           int sum = shaded + dst;
                           int low = (shaded & 16711935) + (dst & 16711935);
                           int overflow = (low & 16777472) + (sum - low & 65536);
                           canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                        }
                     } else if(colorMode == 3) {
                        int pixel = this.pixels[srcIndex];
                        int tintColor = TriangleRasterizer.tint;
                        int tintSum = pixel + tintColor;
                        int tintLow = (pixel & 16711935) + (tintColor & 16711935);
                        int tintOverflow = (tintLow & 16777472) + (tintSum - tintLow & 65536);
                        int tinted = tintSum - tintOverflow | tintOverflow - (tintOverflow >>> 8);
                        int dst = canvas[dstIndex];
                        int sum = tinted + dst;
                        int low = (tinted & 16711935) + (dst & 16711935);
                        int overflow = (low & 16777472) + (sum - low & 65536);
                        canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                     } else if(colorMode == 2) {
                        int pixel = this.pixels[srcIndex];
                        if(pixel != 0) {
                           int faded = (((pixel & 16711935) * TriangleRasterizer.alpha & -16711936 | (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680) >>> 8) + TriangleRasterizer.addColor;
                           int dst = canvas[dstIndex];
                           int sum = faded + dst;
                           int low = (faded & 16711935) + (dst & 16711935);
                           int overflow = (low & 16777472) + (sum - low & 65536);
                           canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                        }
                     }
                  }

                  u += TriangleRasterizer.colDu;
               }
            }

            row++;
            TriangleRasterizer.texU += TriangleRasterizer.rowDu;
            TriangleRasterizer.texV += TriangleRasterizer.rowDv;
            TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
         }

         return;
      }

      // Here u grows and v shrinks. The row count runs in a for loop, and texU, texV and dstPos
      // still advance in the shared fields after each row.
      if(TriangleRasterizer.colDv < 0) {
         for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
            int pos = TriangleRasterizer.dstPos;
            int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
            int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
            int column = TriangleRasterizer.colStart;
            if(u < 0) {
               int skip = (TriangleRasterizer.colDu - 1 - u) / TriangleRasterizer.colDu;
               column += skip;
               u += TriangleRasterizer.colDu * skip;
               v += TriangleRasterizer.colDv * skip;
               pos += skip;
            }

            int limitU;
            if((limitU = (1 + u - (this.width << 12) - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > column) {
               column = limitU;
            }

            int overshootV;
            // Then v is brought under the height, moving u along with it. The u cap set just
            // before stays correct because both are counts relative to the current column.
            if((overshootV = v - (this.height << 12)) >= 0) {
               int skip = (TriangleRasterizer.colDv - overshootV) / TriangleRasterizer.colDv;
               column += skip;
               u += TriangleRasterizer.colDu * skip;
               v += TriangleRasterizer.colDv * skip;
               pos += skip;
            }

            int limitV;
            if((limitV = (v - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > column) {
               column = limitV;
            }

            for(; column < 0; column++) {
               int srcIndex = (v >> 12) * this.width + (u >> 12);
               int dstIndex = pos++;
               if(blendMode == 0) {
                  if(colorMode == 1) {
                     canvas[dstIndex] = this.pixels[srcIndex];
                  } else if(colorMode == 0) {
                     int pixel = this.pixels[srcIndex++];
                     canvas[dstIndex] = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                  } else if(colorMode == 3) {
                     int pixel = this.pixels[srcIndex++];
                     int tintColor = TriangleRasterizer.tint;
                     int sum = pixel + tintColor;
                     int low = (pixel & 16711935) + (tintColor & 16711935);
                     int overflow = (low & 16777472) + (sum - low & 65536);
                     canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                  } else {
                     if(colorMode != 2) {
                        throw new IllegalArgumentException();
                     }

                     int pixel = this.pixels[srcIndex];
                     canvas[dstIndex] = (((pixel & 16711935) * TriangleRasterizer.alpha & -16711936 | (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680) >>> 8) + TriangleRasterizer.addColor;
                  }
               } else if(blendMode == 1) {
                  if(colorMode == 1) {
                     int pixel = this.pixels[srcIndex];
                     if(pixel != 0) {
                        canvas[dstIndex] = pixel;
                     }
                  } else if(colorMode == 0) {
                     int pixel = this.pixels[srcIndex];
                     if(pixel != 0) {
                        if((TriangleRasterizer.tint & 16777215) == 16777215) {
                           int tintAlpha = TriangleRasterizer.tint >>> 24;
                           int tintInvAlpha = 256 - tintAlpha;
                           int dst = canvas[dstIndex];
                           canvas[dstIndex] = ((pixel & 16711935) * tintAlpha + (dst & 16711935) * tintInvAlpha & -16711936) + ((pixel & '\uff00') * tintAlpha + (dst & '\uff00') * tintInvAlpha & 16711680) >> 8;
                        } else if(TriangleRasterizer.alpha != 255) {
                           int shaded = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                           int dst = canvas[dstIndex];
                           canvas[dstIndex] = ((shaded & 16711935) * TriangleRasterizer.alpha + (dst & 16711935) * TriangleRasterizer.invAlpha & -16711936) + ((shaded & '\uff00') * TriangleRasterizer.alpha + (dst & '\uff00') * TriangleRasterizer.invAlpha & 16711680) >> 8;
                        } else {
                           canvas[dstIndex] = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                        }
                     }
                  } else if(colorMode == 3) {
                     int pixel = this.pixels[srcIndex];
                     int tintColor = TriangleRasterizer.tint;
                     int sum = pixel + tintColor;
                     int low = (pixel & 16711935) + (tintColor & 16711935);
                     int overflow = (low & 16777472) + (sum - low & 65536);
                     int result = sum - overflow | overflow - (overflow >>> 8);
                     if(pixel == 0 && TriangleRasterizer.alpha != 255) {
                        int tinted = result;
                        int dst = canvas[dstIndex];
                        result = ((tinted & 16711935) * TriangleRasterizer.alpha + (dst & 16711935) * TriangleRasterizer.invAlpha & -16711936) + ((tinted & '\uff00') * TriangleRasterizer.alpha + (dst & '\uff00') * TriangleRasterizer.invAlpha & 16711680) >> 8;
                     }

                     canvas[dstIndex] = result;
                  } else {
                     if(colorMode != 2) {
                        throw new IllegalArgumentException();
                     }

                     int pixel = this.pixels[srcIndex];
                     if(pixel != 0) {
                        int redBlue = (pixel & 16711935) * TriangleRasterizer.alpha & -16711936;
                        int green = (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680;
                        canvas[dstIndex++] = ((redBlue | green) >>> 8) + TriangleRasterizer.addColor;
                     }
                  }
               } else {
                  if(blendMode != 2) {
                     throw new IllegalArgumentException();
                  }

                  if(colorMode == 1) {
                     int pixel = this.pixels[srcIndex];
                     if(pixel != 0) {
                        int dst = canvas[dstIndex];
                        int sum = pixel + dst;
                        int low = (pixel & 16711935) + (dst & 16711935);
                        int overflow = (low & 16777472) + (sum - low & 65536);
                        canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                     }
                  } else if(colorMode == 0) {
                     int pixel = this.pixels[srcIndex];
                     if(pixel != 0) {
                        int shaded = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                        int dst = canvas[dstIndex];
                        int sum = shaded + dst;
                        int low = (shaded & 16711935) + (dst & 16711935);
                        int overflow = (low & 16777472) + (sum - low & 65536);
                        canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                     }
                  } else if(colorMode == 3) {
                     int pixel = this.pixels[srcIndex];
                     int tintColor = TriangleRasterizer.tint;
                     int tintSum = pixel + tintColor;
                     int tintLow = (pixel & 16711935) + (tintColor & 16711935);
                     int tintOverflow = (tintLow & 16777472) + (tintSum - tintLow & 65536);
                     int tinted = tintSum - tintOverflow | tintOverflow - (tintOverflow >>> 8);
                     int dst = canvas[dstIndex];
                     int sum = tinted + dst;
                     int low = (tinted & 16711935) + (dst & 16711935);
                     int overflow = (low & 16777472) + (sum - low & 65536);
                     canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                  } else if(colorMode == 2) {
                     int pixel = this.pixels[srcIndex];
                     if(pixel != 0) {
                        int faded = (((pixel & 16711935) * TriangleRasterizer.alpha & -16711936 | (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680) >>> 8) + TriangleRasterizer.addColor;
                        int dst = canvas[dstIndex];
                        int sum = faded + dst;
                        int low = (faded & 16711935) + (dst & 16711935);
                        int overflow = (low & 16777472) + (sum - low & 65536);
                        canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                     }
                  }
               }

               u += TriangleRasterizer.colDu;
               v += TriangleRasterizer.colDv;
            }

            TriangleRasterizer.texU += TriangleRasterizer.rowDu;
            TriangleRasterizer.texV += TriangleRasterizer.rowDv;
            TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
         }

         return;
      }

      // Both coordinates grow here. Each may start below zero, which rounded-up skips handle, and
      // may pass the texture's far edge, which caps handle.
      for(int row = TriangleRasterizer.rowStart; row < 0; row++) {
         int pos = TriangleRasterizer.dstPos;
         int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
         int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
         int column = TriangleRasterizer.colStart;
         if(u < 0) {
            int skip = (TriangleRasterizer.colDu - 1 - u) / TriangleRasterizer.colDu;
            column += skip;
            u += TriangleRasterizer.colDu * skip;
            v += TriangleRasterizer.colDv * skip;
            pos += skip;
         }

         int limitU;
         if((limitU = (1 + u - (this.width << 12) - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > column) {
            column = limitU;
         }

         // The v skip also moves u and pos, so the texel stays matched to the pixel after the
         // earlier u adjustment.
         if(v < 0) {
            int skip = (TriangleRasterizer.colDv - 1 - v) / TriangleRasterizer.colDv;
            column += skip;
            u += TriangleRasterizer.colDu * skip;
            v += TriangleRasterizer.colDv * skip;
            pos += skip;
         }

         int limitV;
         if((limitV = (1 + v - (this.height << 12) - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > column) {
            column = limitV;
         }

         for(; column < 0; column++) {
            int srcIndex = (v >> 12) * this.width + (u >> 12);
            int dstIndex = pos++;
            if(blendMode == 0) {
               if(colorMode == 1) {
                  canvas[dstIndex] = this.pixels[srcIndex];
               } else if(colorMode == 0) {
                  int pixel = this.pixels[srcIndex++];
                  canvas[dstIndex] = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
               } else if(colorMode == 3) {
                  int pixel = this.pixels[srcIndex++];
                  int tintColor = TriangleRasterizer.tint;
                  int sum = pixel + tintColor;
                  int low = (pixel & 16711935) + (tintColor & 16711935);
                  int overflow = (low & 16777472) + (sum - low & 65536);
                  canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
               } else {
                  if(colorMode != 2) {
                     throw new IllegalArgumentException();
                  }

                  int pixel = this.pixels[srcIndex];
                  canvas[dstIndex] = (((pixel & 16711935) * TriangleRasterizer.alpha & -16711936 | (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680) >>> 8) + TriangleRasterizer.addColor;
               }
            } else if(blendMode == 1) {
               if(colorMode == 1) {
                  int pixel = this.pixels[srcIndex];
                  if(pixel != 0) {
                     canvas[dstIndex] = pixel;
                  }
               } else if(colorMode == 0) {
                  int pixel = this.pixels[srcIndex];
                  if(pixel != 0) {
                     if((TriangleRasterizer.tint & 16777215) == 16777215) {
                        int tintAlpha = TriangleRasterizer.tint >>> 24;
                        int tintInvAlpha = 256 - tintAlpha;
                        int dst = canvas[dstIndex];
                        canvas[dstIndex] = ((pixel & 16711935) * tintAlpha + (dst & 16711935) * tintInvAlpha & -16711936) + ((pixel & '\uff00') * tintAlpha + (dst & '\uff00') * tintInvAlpha & 16711680) >> 8;
                     } else if(TriangleRasterizer.alpha != 255) {
                        int shaded = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                        int dst = canvas[dstIndex];
                        canvas[dstIndex] = ((shaded & 16711935) * TriangleRasterizer.alpha + (dst & 16711935) * TriangleRasterizer.invAlpha & -16711936) + ((shaded & '\uff00') * TriangleRasterizer.alpha + (dst & '\uff00') * TriangleRasterizer.invAlpha & 16711680) >> 8;
                     } else {
                        canvas[dstIndex] = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                     }
                  }
               } else if(colorMode == 3) {
                  int pixel = this.pixels[srcIndex];
                  int tintColor = TriangleRasterizer.tint;
                  int sum = pixel + tintColor;
                  int low = (pixel & 16711935) + (tintColor & 16711935);
                  int overflow = (low & 16777472) + (sum - low & 65536);
                  int result = sum - overflow | overflow - (overflow >>> 8);
                  if(pixel == 0 && TriangleRasterizer.alpha != 255) {
                     int tinted = result;
                     int dst = canvas[dstIndex];
                     result = ((tinted & 16711935) * TriangleRasterizer.alpha + (dst & 16711935) * TriangleRasterizer.invAlpha & -16711936) + ((tinted & '\uff00') * TriangleRasterizer.alpha + (dst & '\uff00') * TriangleRasterizer.invAlpha & 16711680) >> 8;
                  }

                  canvas[dstIndex] = result;
               } else {
                  if(colorMode != 2) {
                     throw new IllegalArgumentException();
                  }

                  int pixel = this.pixels[srcIndex];
                  if(pixel != 0) {
                     int redBlue = (pixel & 16711935) * TriangleRasterizer.alpha & -16711936;
                     int green = (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680;
                     canvas[dstIndex++] = ((redBlue | green) >>> 8) + TriangleRasterizer.addColor;
                  }
               }
            } else {
               if(blendMode != 2) {
                  throw new IllegalArgumentException();
               }

               if(colorMode == 1) {
                  int pixel = this.pixels[srcIndex];
                  if(pixel != 0) {
                     int dst = canvas[dstIndex];
                     int sum = pixel + dst;
                     int low = (pixel & 16711935) + (dst & 16711935);
                     int overflow = (low & 16777472) + (sum - low & 65536);
                     canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                  }
               } else if(colorMode == 0) {
                  int pixel = this.pixels[srcIndex];
                  if(pixel != 0) {
                     int shaded = ((pixel & 16711680) * TriangleRasterizer.shadeR & -16777216 | (pixel & '\uff00') * TriangleRasterizer.shadeG & 16711680 | (pixel & 255) * TriangleRasterizer.shadeB & '\uff00') >>> 8;
                     int dst = canvas[dstIndex];
                     int sum = shaded + dst;
                     int low = (shaded & 16711935) + (dst & 16711935);
                     int overflow = (low & 16777472) + (sum - low & 65536);
                     canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                  }
               } else if(colorMode == 3) {
                  int pixel = this.pixels[srcIndex];
                  int tintColor = TriangleRasterizer.tint;
                  int tintSum = pixel + tintColor;
                  int tintLow = (pixel & 16711935) + (tintColor & 16711935);
                  int tintOverflow = (tintLow & 16777472) + (tintSum - tintLow & 65536);
                  int tinted = tintSum - tintOverflow | tintOverflow - (tintOverflow >>> 8);
                  int dst = canvas[dstIndex];
                  int sum = tinted + dst;
                  int low = (tinted & 16711935) + (dst & 16711935);
                  int overflow = (low & 16777472) + (sum - low & 65536);
                  canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
               } else if(colorMode == 2) {
                  int pixel = this.pixels[srcIndex];
                  if(pixel != 0) {
                     int faded = (((pixel & 16711935) * TriangleRasterizer.alpha & -16711936 | (pixel & '\uff00') * TriangleRasterizer.alpha & 16711680) >>> 8) + TriangleRasterizer.addColor;
                     int dst = canvas[dstIndex];
                     int sum = faded + dst;
                     int low = (faded & 16711935) + (dst & 16711935);
                     int overflow = (low & 16777472) + (sum - low & 65536);
                     canvas[dstIndex] = sum - overflow | overflow - (overflow >>> 8);
                  }
               }
            }

            u += TriangleRasterizer.colDu;
            v += TriangleRasterizer.colDv;
         }

         TriangleRasterizer.texU += TriangleRasterizer.rowDu;
         TriangleRasterizer.texV += TriangleRasterizer.rowDv;
         TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
      }

   }

   /**
    * Copies non-zero texels along the same rows and fixed-point steps as drawSpan, without any
    * colour transform, and also clips each row to a mask held in lineStarts and lineWidths. A
    * row's mask index is row + rowOffset. Rows with a negative index are stepped over without
    * drawing, and the first row whose index reaches lineStarts.length ends the call. Within a row,
    * lineStarts[index] - offsetX is the first masked pixel counted from dstPos, and
    * lineWidths[index] is how many pixels the mask covers.
    */
   final void blendRows(int[] lineStarts, int[] lineWidths, int offsetX, int rowOffset) {
      int[] canvas = this.graphics.pixels;
      if(TriangleRasterizer.colDu == 0) {
         if(TriangleRasterizer.colDv == 0) {
            int row = TriangleRasterizer.rowStart;
            while(row < 0) {
               // The rising row count is mapped to a mask row. For example, with rowStart -20 and
               // rowOffset 25, the first row uses mask row 5.
               int line = row + rowOffset;
               if(line >= 0) {
                  // Past the mask's last row nothing more is drawn. The call returns without
                  // advancing dstPos for this row or any later one.
                  if(line >= lineStarts.length) {
                     return;
                  }

                  int pos = TriangleRasterizer.dstPos;
                  int u = TriangleRasterizer.texU;
                  int v = TriangleRasterizer.texV;
                  int column = TriangleRasterizer.colStart;
                  // u and v are constant along the row, so, as in drawSpan, the whole row is drawn
                  // or skipped by one bounds test.
                  if(u >= 0 && v >= 0 && u - (this.width << 12) < 0 && v - (this.height << 12) < 0) {
                     // lineStart is where the mask run starts, as a pixel offset from the row's
                     // first pixel. lineEnd is the run's width as a negative column limit.
                     int lineStart = lineStarts[line] - offsetX;
                     int lineEnd = -lineWidths[line];
                     // In this branch pos has not moved, so advance equals lineStart. A mask
                     // starting 12 pixels in moves pos, column, u and v 12 steps and keeps the
                     // full width as the limit.
                     int advance = lineStart - (pos - TriangleRasterizer.dstPos);
                     if(advance > 0) {
                        pos += advance;
                        column += advance;
                        u += TriangleRasterizer.colDu * advance;
                        v += TriangleRasterizer.colDv * advance;
                     } else {
                        // If pos is already past the mask start, the mask's width is reduced by
                        // that overlap instead. For example, a start of -3 with width 20 gives
                        // lineEnd -17, so drawing stops where the mask ends.
                        lineEnd -= advance;
                     }

                     // The mask's limit is applied as a remaining-pixel cap; the tighter of the
                     // texture and mask caps wins.
                     if(column < lineEnd) {
                        column = lineEnd;
                     }

                     for(; column < 0; column++) {
                        // The texel is copied only if it is non-zero. In this branch u and v are
                        // fixed, so every pixel repeats one texel.
                        int pixel = this.pixels[(v >> 12) * this.width + (u >> 12)];
                        if(pixel != 0) {
                           canvas[pos++] = pixel;
                        } else {
                           pos++;
                        }
                     }
                  }
               }

               row++;
               // dstPos moves one row in the shared field, including rows that are skipped because
               // their mask index is negative.
               TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
            }

            return;
         }

         // With colDu 0 and colDv negative, v gets the same high-end skip and zero cap as in
         // drawSpan, followed by the mask clip.
         if(TriangleRasterizer.colDv < 0) {
            int row = TriangleRasterizer.rowStart;
            while(row < 0) {
               int line = row + rowOffset;
               if(line >= 0) {
                  if(line >= lineStarts.length) {
                     return;
                  }

                  int pos = TriangleRasterizer.dstPos;
                  int u = TriangleRasterizer.texU;
                  int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
                  int column = TriangleRasterizer.colStart;
                  if(u >= 0 && u - (this.width << 12) < 0) {
                     int overshoot;
                     // For example, with height 4 (16384), colDv -1024 and v 17000, overshoot is
                     // 616 and skip is (-1024 - 616) / (-1024) = 1, giving v 15976.
                     if((overshoot = v - (this.height << 12)) >= 0) {
                        int skip = (TriangleRasterizer.colDv - overshoot) / TriangleRasterizer.colDv;
                        column += skip;
                        v += TriangleRasterizer.colDv * skip;
                        pos += skip;
                     }

                     int limit;
                     // Continuing, (15976 + 1024) / (-1024) = -16, so at most 16 pixels, with v
                     // running down to 616.
                     if((limit = (v - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > column) {
                        column = limit;
                     }

                     int lineStart = lineStarts[line] - offsetX;
                     int lineEnd = -lineWidths[line];
                     // Here pos may already be skip pixels past dstPos, so advance is the
                     // remaining distance to the mask start. For example, a texture skip of 3 and
                     // a mask start of 7 give advance 4.
                     int advance = lineStart - (pos - TriangleRasterizer.dstPos);
                     if(advance > 0) {
                        pos += advance;
                        column += advance;
                        u += TriangleRasterizer.colDu * advance;
                        v += TriangleRasterizer.colDv * advance;
                     } else {
                        lineEnd -= advance;
                     }

                     if(column < lineEnd) {
                        column = lineEnd;
                     }

                     for(; column < 0; column++) {
                        int pixel = this.pixels[(v >> 12) * this.width + (u >> 12)];
                        if(pixel != 0) {
                           canvas[pos++] = pixel;
                        } else {
                           pos++;
                        }

                        v += TriangleRasterizer.colDv;
                     }
                  }
               }

               row++;
               // texU follows rowDu for each row.
               TriangleRasterizer.texU += TriangleRasterizer.rowDu;
               TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
            }

            return;
         }

         // This is colDu 0 with v growing: a rounded-up skip while v is below zero, then a cap at
         // the height.
         int row = TriangleRasterizer.rowStart;
         while(row < 0) {
            int line = row + rowOffset;
            if(line >= 0) {
               if(line >= lineStarts.length) {
                  return;
               }

               int pos = TriangleRasterizer.dstPos;
               int u = TriangleRasterizer.texU;
               int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
               int column = TriangleRasterizer.colStart;
               if(u >= 0 && u - (this.width << 12) < 0) {
                  if(v < 0) {
                     // For example, colDv 1024 and v -1500 give (1023 + 1500) / 1024 = 2, so v
                     // becomes 548.
                     int skip = (TriangleRasterizer.colDv - 1 - v) / TriangleRasterizer.colDv;
                     column += skip;
                     v += TriangleRasterizer.colDv * skip;
                     pos += skip;
                  }

                  int limit;
                  // Continuing with height 4 (16384), (1 + 548 - 16384 - 1024) / 1024 = -16,
                  // sixteen samples from 548 to 15908.
                  if((limit = (1 + v - (this.height << 12) - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > column) {
                     column = limit;
                  }

                  int lineStart = lineStarts[line] - offsetX;
                  int lineEnd = -lineWidths[line];
                  // The mask start is compared with where the v skip left pos, so a mask run
                  // beginning inside the skipped pixels is shortened rather than shifted.
                  int advance = lineStart - (pos - TriangleRasterizer.dstPos);
                  if(advance > 0) {
                     pos += advance;
                     column += advance;
                     u += TriangleRasterizer.colDu * advance;
                     v += TriangleRasterizer.colDv * advance;
                  } else {
                     lineEnd -= advance;
                  }

                  if(column < lineEnd) {
                     column = lineEnd;
                  }

                  for(; column < 0; column++) {
                     int pixel = this.pixels[(v >> 12) * this.width + (u >> 12)];
                     if(pixel != 0) {
                        canvas[pos++] = pixel;
                     } else {
                        pos++;
                     }

                     v += TriangleRasterizer.colDv;
                  }
               }
            }

            row++;
            TriangleRasterizer.texU += TriangleRasterizer.rowDu;
            TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
         }

         return;
      }

      // In this branch colDu is negative, so u shrinks along the row and uBias is added to it.
      if(TriangleRasterizer.colDu < 0) {
         if(TriangleRasterizer.colDv == 0) {
            int row = TriangleRasterizer.rowStart;
            while(row < 0) {
               int line = row + rowOffset;
               if(line >= 0) {
                  if(line >= lineStarts.length) {
                     return;
                  }

                  int pos = TriangleRasterizer.dstPos;
                  int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
                  int v = TriangleRasterizer.texV;
                  int column = TriangleRasterizer.colStart;
                  if(v >= 0 && v - (this.height << 12) < 0) {
                     int overshoot;
                     // For example, with width 32 (131072), colDu -8192 and u 140000, overshoot is
                     // 8928, skip is (-8192 - 8928) / (-8192) = 2, and u becomes 123616.
                     if((overshoot = u - (this.width << 12)) >= 0) {
                        int skip = (TriangleRasterizer.colDu - overshoot) / TriangleRasterizer.colDu;
                        column += skip;
                        u += TriangleRasterizer.colDu * skip;
                        pos += skip;
                     }

                     int limit;
                     // Continuing, (123616 + 8192) / (-8192) = -16, so there are sixteen samples
                     // before u would go negative.
                     if((limit = (u - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > column) {
                        column = limit;
                     }

                     int lineStart = lineStarts[line] - offsetX;
                     int lineEnd = -lineWidths[line];
                     int advance = lineStart - (pos - TriangleRasterizer.dstPos);
                     if(advance > 0) {
                        pos += advance;
                        column += advance;
                        u += TriangleRasterizer.colDu * advance;
                        v += TriangleRasterizer.colDv * advance;
                     } else {
                        lineEnd -= advance;
                     }

                     if(column < lineEnd) {
                        column = lineEnd;
                     }

                     for(; column < 0; column++) {
                        int pixel = this.pixels[(v >> 12) * this.width + (u >> 12)];
                        if(pixel != 0) {
                           canvas[pos++] = pixel;
                        } else {
                           pos++;
                        }

                        u += TriangleRasterizer.colDu;
                     }
                  }
               }

               row++;
               // texV follows rowDv for each row.
               TriangleRasterizer.texV += TriangleRasterizer.rowDv;
               TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
            }

            return;
         }

         // Both coordinates shrink here. u is brought below the width and capped at zero, then v
         // is handled the same way. The caps are counts from the current column, so the later skip
         // keeps them valid.
         if(TriangleRasterizer.colDv < 0) {
            int row = TriangleRasterizer.rowStart;
            while(row < 0) {
               int line = row + rowOffset;
               if(line >= 0) {
                  if(line >= lineStarts.length) {
                     return;
                  }

                  int pos = TriangleRasterizer.dstPos;
                  int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
                  int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
                  int column = TriangleRasterizer.colStart;
                  int overshootU;
                  if((overshootU = u - (this.width << 12)) >= 0) {
                     int skip = (TriangleRasterizer.colDu - overshootU) / TriangleRasterizer.colDu;
                     column += skip;
                     u += TriangleRasterizer.colDu * skip;
                     v += TriangleRasterizer.colDv * skip;
                     pos += skip;
                  }

                  int limitU;
                  if((limitU = (u - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > column) {
                     column = limitU;
                  }

                  int overshootV;
                  if((overshootV = v - (this.height << 12)) >= 0) {
                     int skip = (TriangleRasterizer.colDv - overshootV) / TriangleRasterizer.colDv;
                     column += skip;
                     u += TriangleRasterizer.colDu * skip;
                     v += TriangleRasterizer.colDv * skip;
                     pos += skip;
                  }

                  int limitV;
                  if((limitV = (v - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > column) {
                     column = limitV;
                  }

                  int lineStart = lineStarts[line] - offsetX;
                  int lineEnd = -lineWidths[line];
                  // The mask clip runs after both texture clips, so the mask start is measured
                  // against the total texture skip already applied to pos.
                  int advance = lineStart - (pos - TriangleRasterizer.dstPos);
                  if(advance > 0) {
                     pos += advance;
                     column += advance;
                     u += TriangleRasterizer.colDu * advance;
                     v += TriangleRasterizer.colDv * advance;
                  } else {
                     lineEnd -= advance;
                  }

                  if(column < lineEnd) {
                     column = lineEnd;
                  }

                  // Both coordinates step per pixel. A zero texel leaves the canvas pixel
                  // unchanged.
                  for(; column < 0; column++) {
                     int pixel = this.pixels[(v >> 12) * this.width + (u >> 12)];
                     if(pixel != 0) {
                        canvas[pos++] = pixel;
                     } else {
                        pos++;
                     }

                     u += TriangleRasterizer.colDu;
                     v += TriangleRasterizer.colDv;
                  }
               }

               row++;
               TriangleRasterizer.texU += TriangleRasterizer.rowDu;
               TriangleRasterizer.texV += TriangleRasterizer.rowDv;
               TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
            }

            return;
         }

         // Here u shrinks and v grows, so u gets a high-end skip and zero cap, and v gets a
         // rounded-up skip below zero and a height cap.
         int row = TriangleRasterizer.rowStart;
         while(row < 0) {
            int line = row + rowOffset;
            if(line >= 0) {
               if(line >= lineStarts.length) {
                  return;
               }

               int pos = TriangleRasterizer.dstPos;
               int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
               int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
               int column = TriangleRasterizer.colStart;
               int overshootU;
               if((overshootU = u - (this.width << 12)) >= 0) {
                  int skip = (TriangleRasterizer.colDu - overshootU) / TriangleRasterizer.colDu;
                  column += skip;
                  u += TriangleRasterizer.colDu * skip;
                  v += TriangleRasterizer.colDv * skip;
                  pos += skip;
               }

               int limitU;
               if((limitU = (u - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > column) {
                  column = limitU;
               }

               // The v skip is rounded up and moves u along with it. The earlier u cap is a count,
               // so it stays correct as column rises.
               if(v < 0) {
                  int skip = (TriangleRasterizer.colDv - 1 - v) / TriangleRasterizer.colDv;
                  column += skip;
                  u += TriangleRasterizer.colDu * skip;
                  v += TriangleRasterizer.colDv * skip;
                  pos += skip;
               }

               int limitV;
               if((limitV = (1 + v - (this.height << 12) - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > column) {
                  column = limitV;
               }

               int lineStart = lineStarts[line] - offsetX;
               int lineEnd = -lineWidths[line];
               int advance = lineStart - (pos - TriangleRasterizer.dstPos);
               if(advance > 0) {
                  pos += advance;
                  column += advance;
                  u += TriangleRasterizer.colDu * advance;
                  v += TriangleRasterizer.colDv * advance;
               } else {
                  lineEnd -= advance;
               }

               if(column < lineEnd) {
                  column = lineEnd;
               }

               for(; column < 0; column++) {
                  int pixel = this.pixels[(v >> 12) * this.width + (u >> 12)];
                  if(pixel != 0) {
                     canvas[pos++] = pixel;
                  } else {
                     pos++;
                  }

                  u += TriangleRasterizer.colDu;
                  v += TriangleRasterizer.colDv;
               }
            }

            row++;
            TriangleRasterizer.texU += TriangleRasterizer.rowDu;
            TriangleRasterizer.texV += TriangleRasterizer.rowDv;
            TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
         }

         return;
      }

      // With colDu positive and colDv 0, u grows along the row, and a v outside the height skips
      // the row.
      if(TriangleRasterizer.colDv == 0) {
         int row = TriangleRasterizer.rowStart;
         while(row < 0) {
            int line = row + rowOffset;
            if(line >= 0) {
               if(line >= lineStarts.length) {
                  return;
               }

               int pos = TriangleRasterizer.dstPos;
               int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
               int v = TriangleRasterizer.texV;
               int column = TriangleRasterizer.colStart;
               if(v >= 0 && v - (this.height << 12) < 0) {
                  if(u < 0) {
                     // A u below zero is skipped with a rounded-up division, in the same way as in
                     // drawSpan.
                     int skip = (TriangleRasterizer.colDu - 1 - u) / TriangleRasterizer.colDu;
                     column += skip;
                     u += TriangleRasterizer.colDu * skip;
                     pos += skip;
                  }

                  int limit;
                  // This caps the row at u reaching width << 12.
                  if((limit = (1 + u - (this.width << 12) - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > column) {
                     column = limit;
                  }

                  int lineStart = lineStarts[line] - offsetX;
                  int lineEnd = -lineWidths[line];
                  int advance = lineStart - (pos - TriangleRasterizer.dstPos);
                  if(advance > 0) {
                     pos += advance;
                     column += advance;
                     u += TriangleRasterizer.colDu * advance;
                     v += TriangleRasterizer.colDv * advance;
                  } else {
                     lineEnd -= advance;
                  }

                  if(column < lineEnd) {
                     column = lineEnd;
                  }

                  for(; column < 0; column++) {
                     int pixel = this.pixels[(v >> 12) * this.width + (u >> 12)];
                     if(pixel != 0) {
                        canvas[pos++] = pixel;
                     } else {
                        pos++;
                     }

                     u += TriangleRasterizer.colDu;
                  }
               }
            }

            row++;
            TriangleRasterizer.texU += TriangleRasterizer.rowDu;
            TriangleRasterizer.texV += TriangleRasterizer.rowDv;
            TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
         }

         return;
      }

      // Here u grows and v shrinks. u is handled first, then v is brought under the height and
      // capped at zero.
      if(TriangleRasterizer.colDv < 0) {
         int row = TriangleRasterizer.rowStart;
         while(row < 0) {
            int line = row + rowOffset;
            if(line >= 0) {
               if(line >= lineStarts.length) {
                  return;
               }

               int pos = TriangleRasterizer.dstPos;
               int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
               int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
               int column = TriangleRasterizer.colStart;
               if(u < 0) {
                  int skip = (TriangleRasterizer.colDu - 1 - u) / TriangleRasterizer.colDu;
                  column += skip;
                  u += TriangleRasterizer.colDu * skip;
                  v += TriangleRasterizer.colDv * skip;
                  pos += skip;
               }

               int limitU;
               if((limitU = (1 + u - (this.width << 12) - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > column) {
                  column = limitU;
               }

               int overshootV;
               // The v skip moves u along too, so a u cap set above is reduced by the same count
               // of pixels.
               if((overshootV = v - (this.height << 12)) >= 0) {
                  int skip = (TriangleRasterizer.colDv - overshootV) / TriangleRasterizer.colDv;
                  column += skip;
                  u += TriangleRasterizer.colDu * skip;
                  v += TriangleRasterizer.colDv * skip;
                  pos += skip;
               }

               int limitV;
               if((limitV = (v - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > column) {
                  column = limitV;
               }

               int lineStart = lineStarts[line] - offsetX;
               int lineEnd = -lineWidths[line];
               int advance = lineStart - (pos - TriangleRasterizer.dstPos);
               if(advance > 0) {
                  pos += advance;
                  column += advance;
                  u += TriangleRasterizer.colDu * advance;
                  v += TriangleRasterizer.colDv * advance;
               } else {
                  lineEnd -= advance;
               }

               if(column < lineEnd) {
                  column = lineEnd;
               }

               for(; column < 0; column++) {
                  int pixel = this.pixels[(v >> 12) * this.width + (u >> 12)];
                  if(pixel != 0) {
                     canvas[pos++] = pixel;
                  } else {
                     pos++;
                  }

                  u += TriangleRasterizer.colDu;
                  v += TriangleRasterizer.colDv;
               }
            }

            row++;
            TriangleRasterizer.texU += TriangleRasterizer.rowDu;
            TriangleRasterizer.texV += TriangleRasterizer.rowDv;
            TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
         }

         return;
      }

      // Both coordinates grow, so each gets a rounded-up skip below zero and a cap at its far edge
      // before the mask clip.
      int row = TriangleRasterizer.rowStart;
      while(row < 0) {
         int line = row + rowOffset;
         if(line >= 0) {
            if(line >= lineStarts.length) {
               return;
            }

            int pos = TriangleRasterizer.dstPos;
            int u = TriangleRasterizer.texU + TriangleRasterizer.uBias;
            int v = TriangleRasterizer.texV + TriangleRasterizer.vBias;
            int column = TriangleRasterizer.colStart;
            if(u < 0) {
               int skip = (TriangleRasterizer.colDu - 1 - u) / TriangleRasterizer.colDu;
               column += skip;
               u += TriangleRasterizer.colDu * skip;
               v += TriangleRasterizer.colDv * skip;
               pos += skip;
            }

            int limitU;
            if((limitU = (1 + u - (this.width << 12) - TriangleRasterizer.colDu) / TriangleRasterizer.colDu) > column) {
               column = limitU;
            }

            if(v < 0) {
               int skip = (TriangleRasterizer.colDv - 1 - v) / TriangleRasterizer.colDv;
               column += skip;
               u += TriangleRasterizer.colDu * skip;
               v += TriangleRasterizer.colDv * skip;
               pos += skip;
            }

            int limitV;
            if((limitV = (1 + v - (this.height << 12) - TriangleRasterizer.colDv) / TriangleRasterizer.colDv) > column) {
               column = limitV;
            }

            // The mask clip comes after all texture clips, so its start is measured from wherever
            // those skips left pos.
            int lineStart = lineStarts[line] - offsetX;
            int lineEnd = -lineWidths[line];
            int advance = lineStart - (pos - TriangleRasterizer.dstPos);
            if(advance > 0) {
               pos += advance;
               column += advance;
               u += TriangleRasterizer.colDu * advance;
               v += TriangleRasterizer.colDv * advance;
            } else {
               lineEnd -= advance;
            }

            if(column < lineEnd) {
               column = lineEnd;
            }

            // Non-zero texels are copied; zero texels leave the canvas as it is.
            for(; column < 0; column++) {
               int pixel = this.pixels[(v >> 12) * this.width + (u >> 12)];
               if(pixel != 0) {
                  canvas[pos++] = pixel;
               } else {
                  pos++;
               }

               u += TriangleRasterizer.colDu;
               v += TriangleRasterizer.colDv;
            }
         }

         // row moves toward 0. When the loop ends, the shared texU, texV and dstPos are left one
         // row past the last row handled.
         row++;
         TriangleRasterizer.texU += TriangleRasterizer.rowDu;
         TriangleRasterizer.texV += TriangleRasterizer.rowDv;
         TriangleRasterizer.dstPos += TriangleRasterizer.dstStride;
      }
   }
}
