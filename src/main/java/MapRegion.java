/**
 * Describes one map region whose per-tile entries are built lazily from an archive group, plus
 * static setup for the scene grids. initRegion sizes and allocates the shared scene arrays from a
 * shift, a level count, a scene size and a view radius. loadTiles is polled until it returns true:
 * it first keeps the raw bytes of every file in the region's group, then waits until each base
 * those files refer to is loaded, then builds one TileEntry per file. The isOccupied, isBlocked
 * and isBridged queries read flags from those entries, so they need loadTiles to have filled them.
 * fillFlags is a standalone helper that marks a range of a byte array.
 */
final class MapRegion extends BaseDefinition {
   static int checkCount;
   private int regionId;
   static int setCount;
   static RecordSet vertexBuffer = new RecordSet();
   static int blockedCount;
   static int mode = 0;
   /**
    * Null until loadTiles completes, then indexed by file id within the region's group.
    */
   TileEntry[] tiles;
   static int fillCount;
   static int[] lookup = new int[13];
   /**
    * Raw bytes of each file, held between loadTiles calls while bases are still loading, and
    * cleared once the entries are built.
    */
   private byte[][] tileData;
   static int loadCount;
   static int sequence = 0;
   static BoundedCache flagCache = new BoundedCache(86, 8);

   /**
    * Derives the size constants from shift, then reallocates the scene arrays, so any earlier
    * grids are dropped. For example, shift 7 gives a size of 128, a half of 64, a diagonal of
    * sqrt(64*64 + 64*64) truncated to 90, and a quarter of 32.
    */
   static final void initRegion(int shift, int levels, int sizeX, int sizeZ, int radius, boolean withScene, boolean withLocs) {
      ShiftConstants.shift = shift;
      StaticCaches.cacheSize = 1 << ShiftConstants.shift;
      LocDefinitionLoader.halfSize = StaticCaches.cacheSize >> 1;
      ResultY.diagonal = (int)Math.sqrt((double)(LocDefinitionLoader.halfSize * LocDefinitionLoader.halfSize + LocDefinitionLoader.halfSize * LocDefinitionLoader.halfSize));
      BufferCache.quarterSize = StaticCaches.cacheSize >> 2;
      Feature.nearLimit = StaticCaches.cacheSize;
      ModelLoader2.sceneWidth = sizeX;
      MapSize.depth = sizeZ;
      ObjectCache.radius = radius;
      Model2.tiles = new Tile[levels][ModelLoader2.sceneWidth][MapSize.depth];
      Constants.scenes = new SceneBase[levels];
      // The single-level scene copies are created only when withScene is set; otherwise they are
      // nulled, and NodeCache.getColor then returns 0.
      if(withScene) {
         ClanChannelWidget.cachedTable = new int[ModelLoader2.sceneWidth][MapSize.depth];
         Link.tileBytes = new byte[ModelLoader2.sceneWidth][MapSize.depth];
         ShortGrid.values = new short[ModelLoader2.sceneWidth][MapSize.depth];
         TextEntry.sceneTiles = new Tile[1][ModelLoader2.sceneWidth][MapSize.depth];
         client.spriteCache = new SceneBase[1];
      } else {
         ClanChannelWidget.cachedTable = null;
         Link.tileBytes = null;
         ShortGrid.values = null;
         TextEntry.sceneTiles = null;
         client.spriteCache = null;
      }

      // Location storage has a fixed 65535 slots, and the location count is reset to 0 in both
      // branches.
      if(withLocs) {
         SceneLayer.lightCache = new long[levels][sizeX][sizeZ];
         BufferStream.locs = new LocInstance[65535];
         Buffer2.locFlags = new boolean[65535];
         ClientKey.locCount = 0;
      } else {
         SceneLayer.lightCache = null;
         BufferStream.locs = null;
         Buffer2.locFlags = null;
         ClientKey.locCount = 0;
      }

      ModelLoader3.selectMode(false);
      CanvasLayout.frames = new Settings[1000];
      CameraState2.frameCount = 0;
      HostEnv.settings = new Settings[1000];
      RenderFlags2.settingsCount = 0;
      // Heights are one larger than the tile grid in x and z. The two visibility grids span 2 *
      // radius + 1 and 2 * radius + 2 cells, so radius 25 gives 51 and 52.
      MapLimits.heights = new int[levels][ModelLoader2.sceneWidth + 1][MapSize.depth + 1];
      ModelSlots2.renderables = new SceneEntity[5000];
      Cache2.renderableCount = 0;
      PaletteData.visible = new boolean[ObjectCache.radius + ObjectCache.radius + 1][ObjectCache.radius + ObjectCache.radius + 1];
      VisibleFlags.flags = new boolean[ObjectCache.radius + ObjectCache.radius + 2][ObjectCache.radius + ObjectCache.radius + 2];
      LineDrawer.current = null;
   }

   // Loads every file of the group, then builds the entries once all the
   // bases they refer to are available.
   final boolean loadTiles(int bound) {
      boolean guard = client.reentryGuard;

      try {
         loadCount++;
         // Built entries are kept, so later calls return at once.
         if(this.tiles != null) {
            return true;
         } else {
            if(this.tileData == null) {
               // Returns false while the group is not yet loaded, and the caller polls again.
               if(!Player.archive.isGroupLoaded(this.regionId, 0)) {
                  return false;
               }

               int[] fileIds = Player.archive.getFileIds((byte)77, this.regionId);
               this.tileData = new byte[fileIds.length][];

               for(int i = 0; guard || ~fileIds.length < ~i; ++i) {
                  this.tileData[i] = Player.archive.getFileBytes(this.regionId, fileIds[i], (byte)-124);
                  if(guard) {
                     break;
                  }
               }
            }

            boolean ready = true;

            int index;
            for(index = 0; guard || index < this.tileData.length; ++index) {
               byte[] data = this.tileData[index];
               // The first two bytes of each file form a big-endian base id. Java takes the shift
               // count mod 32, so it is 8; bytes 0x01 and 0x2C, for example, give 300.
               int baseId = data[1] & 255 | (data[0] & 255) << 1671539912;
               ready &= Camera2.bases.isLoaded(baseId, (byte)86);
               if(guard) {
                  break;
               }
            }

            // If any base is missing, tileData is kept, and the next call repeats only the base
            // check.
            if(!ready) {
               return false;
            } else {
               TaskQueue queue = new TaskQueue();
               this.tiles = new TileEntry[Player.archive.getFileCount(this.regionId, -125)];
               int[] ids = Player.archive.getFileIds((byte)94, this.regionId);
               // A bound below 119 returns true with the array allocated but unfilled. Since tiles
               // is then non-null, every later call also returns true.
               if(bound < 119) {
                  return true;
               } else {
                  index = 0;

                  // Relies on the second id list having the same order and length as the first,
                  // since tileData is indexed by position and tiles by file id.
                  while(guard || index < ids.length) {
                     byte[] data = this.tileData[index];
                     int baseId = 255 & data[1] | (data[0] & 255) << -1105424664;
                     ColorTable table = null;
                     table = (ColorTable)queue.first((byte)-124);

                     // The queue is local to this call, so files sharing a base id share one
                     // ColorTable built from that base's data.
                     while(guard || table != null) {
                        if(baseId == table.id) {
                           break;
                        }

                        table = (ColorTable)queue.next((byte)-111);
                        if(guard) {
                           break;
                        }
                     }

                     if(table == null) {
                        table = new ColorTable(baseId, Camera2.bases.getData(baseId, (byte)-112));
                        queue.add(table, -110);
                     }

                     this.tiles[ids[index]] = new TileEntry(data, table);
                     ++index;
                     if(guard) {
                        break;
                     }
                  }

                  // The raw bytes are released once the entries hold the data.
                  this.tileData = null;
                  return true;
               }
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nv.E(" + bound + ')');
      }
   }

   final boolean isOccupied(int index, boolean b) {
      try {
         checkCount++;
         // A false b gives false without touching tiles.
         return !b?false:this.tiles[index].occupied;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nv.C(" + index + ',' + b + ')');
      }
   }

   final boolean isBlocked(byte i, int j) {
      try {
         blockedCount++;
         // This division throws ArithmeticException unless i is at most -40 or at least 56,
         // because (8 - i) / 48 is otherwise 0; the catch passes it to ErrorWrapper.
         int check = 103 / ((8 - i) / 48);
         return this.tiles[j].blocked;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nv.G(" + i + ',' + j + ')');
      }
   }

   final boolean isBridged(int i, byte b) {
      try {
         setCount++;
         // Any b other than 69 also sets the static mode to 92 before the flag is read.
         if(b != 69) {
            mode = 92;
         }

         return this.tiles[i].bridged;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nv.A(" + i + ',' + b + ')');
      }
   }

   MapRegion(int regionId) {
      try {
         this.regionId = regionId;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nv.<init>(" + regionId + ')');
      }
   }

   public static void clearStatics(int i) {
      try {
         // A value other than 1 first recurses with 1, which clears the same three fields, so the
         // result is the same either way.
         if(i != 1) {
            clearStatics(1);
         }

         flagCache = null;
         vertexBuffer = null;
         lookup = null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nv.B(" + i + ')');
      }
   }

   // Sets flags[offset + start .. offset + end) to 1, four at a time, then the rest.
   static final void fillFlags(int offset, byte[] flags, int count, int start, byte check, int end) {
      boolean guard = client.reentryGuard;

      try {
         fillCount++;
         // Returns without writing when end is at most start.
         if(~end >= ~start) {
            return;
         }

         // The count parameter is overwritten here. Java masks the shift count to five bits,
         // giving 2, so this is (end - start) / 4 groups, and the later & 3 is the remainder. For
         // example, start 2 and end 13 write two groups of four from offset + 2, then 3 single
         // bytes.
         count = -start + end >> 1609007266;
         offset += start;

         while(--count >= 0) {
            flags[offset++] = 1;
            flags[offset++] = 1;
            flags[offset++] = 1;
            flags[offset++] = 1;
            if(guard) {
               break;
            }
         }

         count = end + -start & 3;
         // A check of -25 or more clears MapRegion's static caches in the middle of the fill; the
         // write loops do not use them.
         if(check >= -25) {
            clearStatics(-97);
         }

         while(--count >= 0) {
            flags[offset++] = 1;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nv.F(" + offset + ',' + (flags != null?"{...}":"null") + ',' + count + ',' + start + ',' + check + ',' + end + ')');
      }
   }
}
