/**
 * Combines BaseNode parts into pixel buffers. basePart gives colour, detailPart gives alpha, and
 * overlayPart gives the intensity boost used by shadeVertices. Each output method prepares the
 * parts before it reads rows and releases them afterwards.
 */
final class SpriteFactory extends BaseDefinition {
   private BaseNode detailPart;
   /**
    * Ids that canRender checks against the PacketType. The default constructor leaves this empty;
    * the PacketBuffer constructor fills it from each part's getRequiredId.
    */
   private int[] requiredIds;
   private BaseNode overlayPart;
   /**
    * Ids that canRender checks against the Config, starting from the index the caller passes.
    */
   private int[] optionalIds;
   static int bindCount;
   static int renderDelay = -50;
   /**
    * Supplies the red, green and blue rows. When its monochrome flag is set, one grey row stands
    * for all three.
    */
   private BaseNode basePart;
   static int visibilityCount;
   static int transformCount;
   /**
    * The default constructor holds exactly basePart, detailPart and overlayPart here, in that
    * order. The PacketBuffer constructor holds every decoded operation here and picks the three
    * roles from it by index.
    */
   private BaseNode[] parts;
   static int lastRenderId;
   static int updateCount;
   static int sharedFlagY;
   static int shadeCount;
   static int renderCount;

   /**
    * Returns width*height*4 floats, four per pixel as red, green, blue and alpha. Rows run top to
    * bottom and columns from width-1 down to 0, so without transpose the first four floats are the
    * rightmost pixel of row 0, and row r starts at r*width*4. With mode -675, mode ^ 0xfffffd5d
    * and mode + 675 are both 0, release receives -113, and renderDelay is left unchanged.
    */
   final float[] shadeVertices(int mode, PacketType packetType, int height, Config config, boolean transpose, int width) {
      boolean guard = client.reentryGuard;

      try {
         // The PacketType and Config are stored in static fields before any part is prepared, and
         // they stay there after return.
         Preloader.packetType = packetType;
         AlphaBlitter.handler = config;
         ++shadeCount;
         // while the guard is set, each loop runs its body once before its first bound check
         boolean skipCheck = guard;

         for(int part = 0; skipCheck || part < this.parts.length; ++part) {
            skipCheck = false;
            this.parts[part].prepare(255, width, height);
         }

         // Called after every part is prepared and before the first row is read, with the same
         // width and height.
         Actor.initTables(height, width, (byte) 9);
         float[] vertices = new float[width * height * 4];
         int offset = 0;
         boolean skipRowCheck = guard;

         for(int row = 0; skipRowCheck || row < height; ++row) {
            skipRowCheck = false;
            int[] red = null;
            int[] green = null;
            int[] blue = null;
            if(!this.basePart.monochrome) {
               int[][] channels = this.basePart.getColorRow(row, false);
               red = channels[0];
               blue = channels[2];
               green = channels[1];
            }

            // For a monochrome part, red, green and blue all refer to one grey array.
            if(this.basePart.monochrome || guard) {
               int[] grey = this.basePart.getMonochromeRow(row, mode ^ 0xfffffd5d);
               blue = grey;
               red = grey;
               green = grey;
            }

            int[] alpha;
            if(this.detailPart.monochrome) {
               alpha = this.detailPart.getMonochromeRow(row, mode ^ 0xfffffd5d);
               if(guard) {
                  alpha = this.detailPart.getColorRow(row, false)[0];
               }
            } else {
               alpha = this.detailPart.getColorRow(row, false)[0];
            }

            int[] intensity;
            // Intensity is picked like alpha: from the grey row when monochrome, otherwise from
            // channel 0 of the colour row.
            if(!this.overlayPart.monochrome) {
               intensity = this.overlayPart.getColorRow(row, false)[0];
               if(guard) {
                  intensity = this.overlayPart.getMonochromeRow(row, mode + 675);
               }
            } else {
               intensity = this.overlayPart.getMonochromeRow(row, mode + 675);
            }

            if(transpose) {
               // Java uses only the low five bits of a shift count, so this shifts by 2 and the
               // row starts at float index row*4.
               offset = row << -1336618334;
            }

            boolean skipColumnCheck = guard;

            for(int column = width - 1; skipColumnCheck || column >= 0; --column) {
               skipColumnCheck = false;
               // An alpha of 4096 maps to 1.0 and 2048 to 0.5. Results below 0 or above 1 are
               // clamped.
               float alphaValue = (float)alpha[column] / 4096.0F;
               if(alphaValue < 0.0F) {
                  alphaValue = 0.0F;
               } else if(alphaValue > 1.0F) {
                  alphaValue = 1.0F;
                  if(guard) {
                     alphaValue = 0.0F;
                  }
               }

               // Intensity 0 gives a boost of 1 and intensity 4096 a boost of 32. Colours are then
               // divided by 4096, so red 4096 becomes 1.0 at intensity 0 and 32.0 at intensity
               // 4096.
               float boost = 1.0F + (float)intensity[column] * 31.0F / 4096.0F;
               float scale = boost / 4096.0F;
               vertices[offset++] = scale * (float)red[column];
               vertices[offset++] = scale * (float)green[column];
               vertices[offset++] = scale * (float)blue[column];
               vertices[offset++] = alphaValue;
               if(transpose) {
                  // width << 1988766402 is width*4, so the next column lands width*4 floats
                  // further on. Pixel k of a row, counting from column width-1, ends up at (row +
                  // k*width)*4.
                  offset += (width << 1988766402) - 4;
               }
            }
         }

         skipCheck = guard;

         for(int part = 0; skipCheck || part < this.parts.length; ++part) {
            skipCheck = false;
            this.parts[part].release(mode + 562);
         }

         if(mode != -675) {
            renderDelay = 22;
         }

         return vertices;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pb.D(" + mode + ',' + (packetType != null?"{...}":"null") + ',' + height + ',' + (config != null?"{...}":"null") + ',' + transpose + ',' + width + ')');
      }
   }

   /**
    * Packs each pixel into one int with alpha in the top byte, then red, green and blue, reading
    * columns from width-1 down to 0. Brightness.set receives brightness before Actor.initTables
    * and the row loop, and every channel value passes through ViewRenderer.colorTable.
    */
   final int[] packColors(Config config, boolean transpose, int width, int height, double brightness, PacketType packetType, byte check) {
      boolean guard = client.reentryGuard;

      try {
         Preloader.packetType = packetType;
         AlphaBlitter.handler = config;
         ++updateCount;
         boolean skipCheck = guard;

         for(int part = 0; skipCheck || part < this.parts.length; ++part) {
            skipCheck = false;
            // With check -98, check ^ 0xffffff61 is 255, the same first argument shadeVertices
            // passes. Any other check also triggers the hasFlag call after the rows.
            this.parts[part].prepare(check ^ 0xffffff61, width, height);
         }

         Brightness.set(19048, brightness);
         Actor.initTables(height, width, (byte) 9);
         int[] pixels = new int[height * width * 4];
         int offset = 0;
         boolean skipRowCheck = guard;

         for(int row = 0; skipRowCheck || row < height; ++row) {
            skipRowCheck = false;
            int[] red = null;
            int[] green = null;
            int[] blue = null;
            if(this.basePart.monochrome) {
               int[] grey = this.basePart.getMonochromeRow(row, 0);
               green = grey;
               red = grey;
               blue = grey;
            }

            if(!this.basePart.monochrome || guard) {
               int[][] channels = this.basePart.getColorRow(row, false);
               red = channels[0];
               green = channels[1];
               blue = channels[2];
            }

            int[] alpha;
            if(this.detailPart.monochrome) {
               alpha = this.detailPart.getMonochromeRow(row, 0);
               if(guard) {
                  alpha = this.detailPart.getColorRow(row, false)[0];
               }
            } else {
               alpha = this.detailPart.getColorRow(row, false)[0];
            }

            if(transpose) {
               // With transpose, each row restarts at index row, and each column adds width-1 on
               // top of offset++, a step of width. Pixel k of a row therefore lands at row +
               // k*width. Without transpose, rows follow one another from index 0.
               offset = row;
            }

            boolean skipColumnCheck = guard;

            for(int column = width - 1; skipColumnCheck || column >= 0; --column) {
               skipColumnCheck = false;
               // Java keeps only the low five bits of a shift count, so each channel and the alpha
               // are shifted right by 4 and then clamped to 0..255. For example, 4095 gives 255,
               // 5000 gives 312 and then 255, and -16 gives -1 and then 0.
               int redIndex = red[column] >> -828589244;
               if(redIndex > 255) {
                  redIndex = 255;
               }

               if(redIndex < 0) {
                  redIndex = 0;
               }

               int greenIndex = green[column] >> 1505016036;
               if(greenIndex > 255) {
                  greenIndex = 255;
               }

               if(~greenIndex > -1) {
                  greenIndex = 0;
               }

               int blueIndex = blue[column] >> 1010217540;
               if(blueIndex > 255) {
                  blueIndex = 255;
               }

               if(blueIndex < 0) {
                  blueIndex = 0;
               }

               int redValue = ViewRenderer.colorTable[redIndex];
               int greenValue = ViewRenderer.colorTable[greenIndex];
               int blueValue = ViewRenderer.colorTable[blueIndex];
               int alphaValue = 0;
               // Alpha stays 0 unless at least one looked-up channel is non-zero. A pixel whose
               // three table values are all 0 therefore comes out as 0, whatever detailPart holds.
               if(~redValue != -1 || greenValue != 0 || ~blueValue != -1) {
                  alphaValue = alpha[column] >> 799208132;
                  if(~alphaValue < -256) {
                     alphaValue = 255;
                  }

                  if(alphaValue < 0) {
                     alphaValue = 0;
                  }
               }

               // The shift counts reduce to 16, 24 and 8, placing alpha, red, green and blue from
               // the top byte down.
               pixels[offset++] = (redValue << -990186832) + blueValue + (alphaValue << 2064412056) - -(greenValue << -1664281624);
               if(transpose) {
                  offset += width - 1;
               }
            }
         }

         if(check != -98) {
            hasFlag(-19, -5, -59);
         }

         skipCheck = guard;

         for(int part = 0; skipCheck || part < this.parts.length; ++part) {
            skipCheck = false;
            this.parts[part].release(-117);
         }

         return pixels;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pb.E(" + (config != null?"{...}":"null") + ',' + transpose + ',' + width + ',' + height + ',' + brightness + ',' + (packetType != null?"{...}":"null") + ',' + check + ')');
      }
   }

   /**
    * Returns true only when every required id is ready in packetType and every optional id from
    * index start on is ready in config; it stops at the first id that is not. With empty arrays,
    * as the default constructor leaves them, it returns true. A start at or beyond
    * optionalIds.length skips the Config checks.
    */
   final boolean canRender(PacketType packetType, Config config, int start) {
      boolean guard = client.reentryGuard;

      try {
         ++visibilityCount;
         checkRequired: {
            // A non-negative FloorLoader.pCalls makes each required id go through
            // packetType.isChildReady with pCalls; otherwise each goes through packetType.isReady.
            if(FloorLoader.pCalls >= 0) {
               boolean skipCheck = guard;

               for(int index = 0; skipCheck || index < this.requiredIds.length; ++index) {
                  skipCheck = false;
                  if(!packetType.isChildReady(FloorLoader.pCalls, -1, this.requiredIds[index])) {
                     return false;
                  }
               }

               if(!guard) {
                  break checkRequired;
               }
            }

            boolean skipCheck = guard;

            for(int index = 0; skipCheck || index < this.requiredIds.length; ++index) {
               skipCheck = false;
               if(!packetType.isReady(this.requiredIds[index], (byte) 95)) {
                  return false;
               }
            }
         }

         boolean skipCheck = guard;

         for(int index = start; skipCheck || index < this.optionalIds.length; ++index) {
            skipCheck = false;
            if(!config.isReady(this.optionalIds[index], -113)) {
               return false;
            }
         }

         return true;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pb.F(" + (packetType != null?"{...}":"null") + ',' + (config != null?"{...}":"null") + ',' + start + ')');
      }
   }

   /**
    * Produces width*height packed pixels without any alpha source. Red, green and blue from
    * ViewRenderer.colorTable fill the low three bytes, and the top byte is set for any non-zero
    * pixel. flip selects the column order; transpose writes rows as columns, using the same layout
    * as packColors.
    */
   final int[] buildColorBuffer(Config config, int width, boolean flip, PacketType packetType, int height, double brightness, boolean transpose, int startPart) {
      boolean guard = client.reentryGuard;

      try {
         Preloader.packetType = packetType;
         ++transformCount;
         AlphaBlitter.handler = config;
         boolean skipCheck = guard;

         for(int part = 0; skipCheck || part < this.parts.length; ++part) {
            skipCheck = false;
            // startPart ^ 0xff is 255 when startPart is 0. Every part is prepared, whatever
            // startPart is.
            this.parts[part].prepare(startPart ^ 0xff, width, height);
         }

         Brightness.set(19048, brightness);
         Actor.initTables(height, width, (byte) 9);
         int[] pixels = new int[width * height];
         int startColumn;
         int step;
         int endColumn;
         // Without flip, columns run from 0 up to width-1; with flip, from width-1 down to 0. The
         // loop stops when column equals endColumn, one step past the last column.
         if(!flip) {
            startColumn = 0;
            step = 1;
            endColumn = width;
            if(guard) {
               step = -1;
               endColumn = -1;
               startColumn = -1 + width;
            }
         } else {
            step = -1;
            endColumn = -1;
            startColumn = -1 + width;
         }

         int offset = 0;
         boolean skipRowCheck = guard;

         for(int row = 0; skipRowCheck || row < height; ++row) {
            skipRowCheck = false;
            int[] red = null;
            int[] green = null;
            int[] blue = null;
            if(!this.basePart.monochrome) {
               int[][] channels = this.basePart.getColorRow(row, false);
               green = channels[1];
               blue = channels[2];
               red = channels[0];
            }

            if(this.basePart.monochrome || guard) {
               int[] grey = this.basePart.getMonochromeRow(row, 0);
               red = grey;
               green = grey;
               blue = grey;
            }

            if(transpose) {
               offset = row;
            }

            boolean skipColumnCheck = guard;

            for(int column = startColumn; skipColumnCheck || endColumn != column; column += step) {
               skipColumnCheck = false;
               // Shift counts reduce to 4 here and to 16 and 8 in the packing below, so each
               // channel index is its value divided by 16 and clamped to 0..255.
               int redIndex = red[column] >> 855874500;
               if(redIndex > 255) {
                  redIndex = 255;
               }

               if(~redIndex > -1) {
                  redIndex = 0;
               }

               int greenIndex = green[column] >> 778895652;
               if(~greenIndex < -256) {
                  greenIndex = 255;
               }

               if(~greenIndex > -1) {
                  greenIndex = 0;
               }

               int blueIndex = blue[column] >> 551372356;
               if(blueIndex > 255) {
                  blueIndex = 255;
               }

               if(blueIndex < 0) {
                  blueIndex = 0;
               }

               int pixel = ViewRenderer.colorTable[redIndex];
               pixel = (pixel << 1709436144) + (ViewRenderer.colorTable[greenIndex] << 521897448) + ViewRenderer.colorTable[blueIndex];
               // OR with -16777216 (0xFF000000) sets the top byte of every non-zero pixel, while a
               // pixel of 0 stays 0.
               if(pixel != 0) {
                  pixel |= -16777216;
               }

               pixels[offset++] = pixel;
               if(transpose) {
                  offset += width - 1;
               }
            }
         }

         skipCheck = guard;

         // Release starts at startPart, so parts before that index are prepared above but not
         // released here.
         for(int part = startPart; skipCheck || part < this.parts.length; ++part) {
            skipCheck = false;
            this.parts[part].release(-116);
         }

         return pixels;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pb.A(" + (config != null?"{...}":"null") + ',' + width + ',' + flip + ',' + (packetType != null?"{...}":"null") + ',' + height + ',' + brightness + ',' + transpose + ',' + startPart + ')');
      }
   }

   /**
    * Builds the three roles as new ActionDispatcher parts, each with cacheSize 1; overlayPart
    * comes from the int constructor. Both id arrays are left empty, so canRender has nothing to
    * check.
    */
   public SpriteFactory() {
      try {
         this.optionalIds = new int[0];
         this.requiredIds = new int[0];
         this.overlayPart = new ActionDispatcher(0);
         this.overlayPart.cacheSize = 1;
         this.basePart = new ActionDispatcher();
         this.basePart.cacheSize = 1;
         this.detailPart = new ActionDispatcher();
         this.parts = new BaseNode[]{this.basePart, this.detailPart, this.overlayPart};
         this.detailPart.cacheSize = 1;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pb.<init>(" + ')');
      }
   }

   /**
    * Returns null for a null model. Otherwise it builds a Collider at x, y, z, passing the model's
    * height, offsetY, flags, pivot, depth, scale and width in that argument order. When check is
    * false, hasFlag is also called.
    */
   static final Collider createModelInfo(int y, ModelHandle model, int x, int z, boolean check) {
      try {
         ++renderCount;
         if(model == null) {
            return null;
         } else {
            Collider collider = new Collider(x, y, z, model.getHeight(), model.getOffsetY(), model.getFlags(), model.getPivot(), model.getDepth(), model.getScale(), model.getWidth());
            if(!check) {
               hasFlag(123, -128, -43);
            }

            return collider;
         }
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pb.B(" + y + ',' + (model != null?"{...}":"null") + ',' + x + ',' + z + ',' + check + ')');
      }
   }

   /**
    * Returns whether bit 2048 (0x800) of flags is set: ~(2048 & flags) == -1 holds exactly when
    * the masked value is 0. For example, flags 2049 gives true and 123 gives false.
    */
   static final boolean hasFlag(int flags, int check, int extra) {
      try {
         int quotient = 115 / ((4 - check) / 37);
         ++bindCount;
         if(~(2048 & flags) == -1) {
            return false;
         } else {
            return true;
         }
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pb.C(" + flags + ',' + check + ',' + extra + ')');
      }
   }

   /**
    * Decodes a graph of parts in this order: a count byte, then for each part an entity from
    * EventQueue.readEntity followed by one byte per child giving that child's index into parts,
    * and finally three bytes choosing basePart, detailPart and overlayPart. Two passes are needed
    * because a child index may name a part decoded later.
    */
   SpriteFactory(PacketBuffer buffer) {
      super();
      boolean guard = client.reentryGuard;

      try {
         // An unsigned byte, so there are at most 255 parts.
         int count = buffer.readUnsignedByte((byte) 75);
         int requiredCount = 0;
         int optionalCount = 0;
         int[][] childIndices = new int[count][];
         this.parts = new BaseNode[count];
         boolean skipCheck = guard;

         for(int index = 0; skipCheck || index < count; ++index) {
            skipCheck = false;
            BaseNode operation = EventQueue.readEntity(buffer, 0);
            if(~operation.getRequiredId(0) <= -1) {
               ++requiredCount;
            }

            if(~operation.getOptionalId((byte) 78) <= -1) {
               ++optionalCount;
            }

            // The decoded entity fixes its own child count; only the indices are read here, kept
            // until every part exists.
            int childCount = operation.children.length;
            childIndices[index] = new int[childCount];
            boolean skipChildCheck = guard;

            for(int child = 0; skipChildCheck || child < childCount; ++child) {
               skipChildCheck = false;
               childIndices[index][child] = buffer.readUnsignedByte((byte) 107);
            }

            this.parts[index] = operation;
         }

         // Both arrays are sized from counts taken during decoding. This pass links the children
         // and fills the arrays.
         this.requiredIds = new int[requiredCount];
         int requiredIndex = 0;
         this.optionalIds = new int[optionalCount];
         int optionalIndex = 0;
         skipCheck = guard;

         for(int index = 0; skipCheck || index < count; ++index) {
            skipCheck = false;
            BaseNode operation = this.parts[index];
            int childCount = operation.children.length;
            boolean skipChildCheck = guard;

            for(int child = 0; skipChildCheck || child < childCount; ++child) {
               skipChildCheck = false;
               // An index of count or more throws ArrayIndexOutOfBoundsException, which the catch
               // rethrows through ErrorWrapper.
               operation.children[child] = this.parts[childIndices[index][child]];
            }

            int requiredId = operation.getRequiredId(0);
            int optionalId = operation.getOptionalId((byte) 125);
            if(~requiredId < -1) {
               this.requiredIds[requiredIndex++] = requiredId;
            }

            if(~optionalId < -1) {
               this.optionalIds[optionalIndex++] = optionalId;
            }

            // Each index list is dropped once its children are linked.
            childIndices[index] = null;
         }

         // Role indices are read only after the graph is built and may name any decoded part, so
         // one part can fill more than one role.
         this.basePart = this.parts[buffer.readUnsignedByte((byte) 86)];
         this.detailPart = this.parts[buffer.readUnsignedByte((byte) 32)];
         this.overlayPart = this.parts[buffer.readUnsignedByte((byte) 48)];
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "pb.<init>(" + (buffer != null?"{...}":"null") + ')');
      }
   }
}
