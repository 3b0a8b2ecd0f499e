/**
 * Caches decoded ModelDefinition objects by id in an IntMap and loads their bytes from an archive
 * on a miss. It also holds static helpers that decode base-37 names, tear down world state, place
 * minimap icons or rim arrows, and fit the 3D viewport. The instance methods share the cache field
 * and lock on it, while getModel also locks the store during a read. resetCache swaps the map
 * object itself. Several methods make an extra side call when their check argument differs from an
 * expected value.
 */
final class ModelLoader5 {
   static int drawCount = 0;
   static int evictCount = 0;
   private PacketType store;
   static int replaceCount = 0;
   static int bCalls = 0;
   static int viewportCount = 0;
   static int decodeCount = 0;
   static int getCount = 0;
   /**
    * Model definitions keyed by model id; every access happens while holding the map's monitor.
    */
   private IntMap cache = new IntMap(64);
   static int clearCount = 0;
   static int resetCount = 0;
   static long stamp = 0L;

   /**
    * A null archive is accepted here, but getModel locks on the store on any cache miss, so misses
    * need a non-null archive.
    */
   ModelLoader5(Connection connection, int id, PacketType archive) {
      try {
         this.store = archive;
         if(this.store != null) {
            int lastGroup = this.store.countFiles(-115) - 1;
            this.store.getFileCount(lastGroup, -126);
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "uf.<init>(" + (connection != null?"{...}":"null") + ',' + id + ',' + (archive != null?"{...}":"null") + ')');
      }
   }

   // Decodes a base-37 encoded name; '_' capitalises the previous character and becomes a non-breaking space.
   static final String decodeName(long encoded, int check) {
      boolean guard = client.reentryGuard;

      try {
         ++decodeCount;
         // Only positive values below this fixed limit are decoded; zero, negatives and larger
         // values fall through to return null.
         if(encoded > 0L && ~encoded > -6582952005840035282L) {
            // A value divisible by 37 has a zero lowest digit, which would become the name's last
            // character; such values return null.
            if(encoded % 37L == 0L) {
               return null;
            }

            int length = 0;
            long remaining = encoded;
            // With the guard clear, this loop counts the base-37 digits to size the buffer, e.g.
            // 38 = 1·37 + 1 has two digits.
            boolean testRemaining = !guard;

            while(true) {
               if(testRemaining) {
                  if(remaining == 0L) {
                     // Any check other than 21629 yields null, though only after the digits are
                     // counted.
                     if(check != 21629) {
                        return null;
                     }

                     StringBuffer buffer = new StringBuffer(length);
                     boolean testEncoded = !guard;

                     while(true) {
                        if(testEncoded) {
                           if(encoded == 0L) {
                              buffer.reverse();
                              buffer.setCharAt(0, Character.toUpperCase(buffer.charAt(0)));
                              return buffer.toString();
                           }

                           testEncoded = false;
                           continue;
                        }

                        // Takes the lowest digit as previous minus quotient times 37 and maps it
                        // through nameChars, so characters arrive last-first; for 38 the digits
                        // are 1 then 1.
                        long previous = encoded;
                        encoded /= 37L;
                        char character = ResourceCache2.nameChars[(int)(previous + -(encoded * 37L))];
                        if(character == '_') {
                           // The character already in the buffer comes after the underscore in the
                           // final name, because the buffer is reversed at the end.
                           int last = buffer.length() - 1;
                           buffer.setCharAt(last, Character.toUpperCase(buffer.charAt(last)));
                           character = '\u00a0';
                        }

                        buffer.append(character);
                        testEncoded = true;
                     }
                  }

                  testRemaining = false;
                  continue;
               }

               remaining /= 37L;
               ++length;
               testRemaining = true;
            }
         }

         return null;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "uf.F(" + encoded + ',' + check + ')');
      }
   }

   /**
    * Expires nodes under the cache lock; a check other than 64 first rebuilds the map through
    * resetCache.
    */
   final void clearCache(int check) {
      try {
         synchronized(cache) {
            if(check != 64) {
               this.resetCache(-124, -62);
            }

            cache.expireNodes(0);
         }

         ++clearCount;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "uf.A(" + check + ')');
      }
   }

   /**
    * Empties the current map and replaces the field with a new IntMap of the given size, under the
    * old map's monitor. A check above -33 also calls decodeName(36, -112), which returns null: 36
    * has one digit and -112 is not 21629.
    */
   final void resetCache(int check, int size) {
      try {
         synchronized(cache) {
            cache.reset(false);
            cache = new IntMap(size);
         }

         if(check > -33) {
            decodeName(36L, -112);
         }

         ++replaceCount;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "uf.C(" + check + ',' + size + ')');
      }
   }

   static final void reset(int check, boolean keepFocus) {
      try {
         ++resetCount;
         // The focused id is saved only when keepFocus is set and a focus exists; otherwise, or
         // when the reentry guard is set, LastFocus.id becomes -1.
         if(keepFocus && World.focus != null) {
            LastFocus.id = World.focus.id;
            if(client.reentryGuard) {
               LastFocus.id = -1;
            }
         } else {
            LastFocus.id = -1;
         }

         SceneState.step = 0;
         World.focus = null;
         EntityCache.entries = null;
         ObjectCache.entries = null;
         World.clear();
         World.queue.flush(true);
         TileCache.entries = null;
         LightCache.entries = null;
         FocusIndex.value = -1;
         RegionCache.entries = null;
         GraphicCache.entries = null;
         World.pending = null;
         SoundCache.entries = null;
         ItemCache.entries = null;
         SceneState.buffer = null;
         // A positive check recurses once with its negation, so reset(5, …) calls reset(-5, true),
         // which does not recurse. That nested call finds World.focus already null and sets
         // LastFocus.id to -1.
         if(check > 0) {
            reset(-check, true);
         }

         HintCache.entries = null;
         TargetIndex.value = -1;
         GlBase.active = null;
         World.typeCache.clear(-22);
         World.textureCache.resize(64, 64, -1);
         World.typeCache.resize(128, -20773, 64);
         World.itemCache.resize(64, (byte)-128);
         SpriteStore.cache.resize(-68, 64);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "uf.I(" + check + ',' + keepFocus + ')');
      }
   }

   /**
    * Draws icon iconIndex at offset (dx, dy) from the area centre, or an arrow on the rim of the
    * area's inner circle when the offset lies outside it.
    */
   static final void drawRotated(int dx, int dy, int y, int iconIndex, int x, int check, Entity area, long maxDistance, Bitmap target) {
      try {
         ++drawCount;
         if(check != -19791) {
            stamp = -44L;
         }

         // maxDistance is compared with the squared offset, so it is a squared limit; farther
         // points draw nothing.
         int distance = dy * dy + dx * dx;
         if(maxDistance < (long)distance) {
            return;
         }

         int radius = Math.min(area.width / 2, area.height / 2);
         // The complement comparison means distance <= radius², e.g. a 150×120 area gives radius
         // 60 and accepts up to 3600.
         if(~distance >= ~(radius * radius)) {
            Region.drawIcon(x, dx, target, dy, MinimapIcons.sprites[iconIndex], area, y, 2);
            return;
         }

         radius -= 10;
         int angle;
         // True when tickCount is not 4; the yaw plus MinimapOffset.angle is masked to 0..16383 to
         // index the trig tables.
         if(~PropertyDecoder.tickCount != -5) {
            angle = (int)Camera.yaw + MinimapOffset.angle & 0x3fff;
            if(client.reentryGuard) {
               angle = 0x3fff & (int)Camera.yaw;
            }
         } else {
            angle = 0x3fff & (int)Camera.yaw;
         }

         int sine = SceneRenderer3.sinTable[angle];
         int cosine = SceneRenderer3.cosTable[angle];
         // Otherwise sine and cosine shrink by 256/(256 + zoom level), e.g. level 64 scales them
         // by 0.8.
         if(PropertyDecoder.tickCount != 4) {
            cosine = 256 * cosine / (256 + MinimapZoom.level);
            sine = 256 * sine / (256 + MinimapZoom.level);
         }

         // Rotates (dx, dy) by the camera angle and takes atan2 of the rotated pair to get the
         // icon's direction in radians.
         double direction = Math.atan2(cosine * dx + dy * sine >> 1581880975, -(sine * dx) + dy * cosine >> 1630471759);
         int offsetX = (int)(radius * Math.sin(direction));
         int offsetY = (int)(Math.cos(direction) * radius);
         // Radians become 65535 units per turn with the sign reversed, so direction π/2 gives
         // -16383.
         MinimapArrows.sprites[iconIndex].renderRotated(offsetX + (x + area.width / 2.0F), y + area.height / 2.0F - offsetY, 4096, (int)(65535.0 * (-direction / 6.283185307179586)));
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "uf.G(" + dx + ',' + dy + ',' + y + ',' + iconIndex + ',' + x + ',' + check + ',' + (area != null?"{...}":"null") + ',' + maxDistance + ',' + (target != null?"{...}":"null") + ')');
      }
   }

   /**
    * A missing file still yields an empty ModelDefinition, which is cached so later calls return
    * it without rereading.
    */
   final ModelDefinition getModel(int id, int check) {
      try {
         // A check above -60 first calls clearCache(-91), which also rebuilds the map because -91
         // is not 64.
         if(check > -60) {
            this.clearCache(-91);
         }

         ++getCount;
         ModelDefinition definition;
         synchronized(cache) {
            definition = (ModelDefinition)cache.get((long)id, (byte)54);
         }

         if(definition != null) {
            return definition;
         }

         byte[] data;
         synchronized(store) {
            data = store.getFileBytes(GroupIds.fromId(id, 1017261258), FileIds.toSlot((byte)-86, id), (byte)-124);
         }

         ModelDefinition loaded = new ModelDefinition();
         if(data != null) {
            loaded.decode(new Buffer(data), 28033);
         }

         synchronized(cache) {
            cache.put(loaded, id, 63);
         }

         return loaded;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "uf.D(" + id + ',' + check + ')');
      }
   }

   /**
    * Only check 512 empties the map; any other value just counts the call.
    */
   final void flushCache(int check) {
      try {
         ++bCalls;
         synchronized(cache) {
            if(check == 512) {
               cache.reset(false);
            }
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "uf.B(" + check + ')');
      }
   }

   // Fits the 3D viewport into the given area, letterboxing with black bars when the aspect ratio is out of range.
   static final void setViewport(int y, int height, boolean quiet, int width, int x, boolean drawBorders) {
      boolean guard = client.reentryGuard;

      try {
         // Width and height are kept at 1 or more so the divisions below never see zero.
         if(width < 1) {
            width = 1;
         }

         if(height < 1) {
            height = 1;
         }

         ++viewportCount;
         // Widths 334 to 434 map to 0..100 percent; narrower widths give 0 and wider ones 100, or
         // 0 if the guard is set.
         int percent = width - 334;
         if(~percent <= -1) {
            if(~percent < -101) {
               percent = 100;
               if(guard) {
                  percent = 0;
               }
            }
         } else {
            percent = 0;
         }

         // Zoom runs linearly from baseZoom at 334 pixels to maxZoom at 434, so width 384 lands
         // half way, then is clamped to [lowerBound, upperBound].
         int zoom = percent * (-ZoomConfig.baseZoom + ZoomRange.maxZoom) / 100 + ZoomConfig.baseZoom;
         if(ZoomClamp.lowerBound <= zoom) {
            if(zoom > ZoomLimit.upperBound) {
               zoom = ZoomLimit.upperBound;
               if(guard) {
                  zoom = ZoomClamp.lowerBound;
               }
            }
         } else {
            zoom = ZoomClamp.lowerBound;
         }

         // A scale inside [minScale, maxScale] keeps the whole area.
         int scale = 512 * zoom * width / (height * 334);
         fit: {
            if(scale >= ViewportBounds.minScale) {
               if(~ViewportLimit.maxScale <= ~scale) {
                  break fit;
               }

               // Too wide: zoom is recomputed so that scale equals maxScale. If that zoom is below
               // lowerBound, zoom stays at lowerBound and equal side bars cut the width.
               short maxScale = ViewportLimit.maxScale;
               zoom = height * (maxScale * 334) / (512 * width);
               if(~zoom <= ~ZoomClamp.lowerBound) {
                  break fit;
               }

               zoom = ZoomClamp.lowerBound;
               int border = (width + -(height * maxScale * 334 / (zoom * 512))) / 2;
               if(drawBorders) {
                  Renderer.current.resetClip();
                  Renderer.current.fillRect(x, height, border, -16777216, y, (byte)-16);
                  Renderer.current.fillRect(width + x + -border, height, border, -16777216, y, (byte)-16);
               }

               width -= border * 2;
               x += border;
               if(!guard) {
                  break fit;
               }
            }

            // Too tall: zoom is recomputed for minScale. Above upperBound it is clamped, and top
            // and bottom bars trim the height.
            short minScale = ViewportBounds.minScale;
            zoom = minScale * (height * 334) / (512 * width);
            if(ZoomLimit.upperBound < zoom) {
               zoom = ZoomLimit.upperBound;
               int border = (-(512 * (zoom * width) / (minScale * 334)) + height) / 2;
               if(drawBorders) {
                  Renderer.current.resetClip();
                  Renderer.current.fillRect(x, border, width, -16777216, y, (byte)-16);
                  Renderer.current.fillRect(x, border, width, -16777216, -border + height + y, (byte)-16);
               }

               y += border;
               height -= 2 * border;
            }
         }

         // With quiet false, decodeName(90, 73) also runs; it returns null because 73 is not
         // 21629.
         ViewportOrigin.x = x;
         if(!quiet) {
            decodeName(90L, 73);
         }

         ViewportOffset.y = y;
         ViewportSize.width = (short)width;
         ViewportExtent.height = (short)height;
         // The final zoom is scaled by the fitted width over 334.
         ViewportScale.zoom = zoom * width / 334;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "uf.E(" + y + ',' + height + ',' + quiet + ',' + width + ',' + x + ',' + drawBorders + ')');
      }
   }

   /**
    * Releases the node for key under the cache lock; a check of 118 or below also sets stamp.
    */
   final void evict(byte check, int key) {
      try {
         synchronized(cache) {
            cache.releaseNode(key, -119);
         }

         ++evictCount;
         if(check <= 118) {
            stamp = -100L;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "uf.H(" + check + ',' + key + ')');
      }
   }
}
