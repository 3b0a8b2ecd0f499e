/**
 * Pairs a thread-shared cache of decoded definitions with static helpers for the collision grid.
 * getOrLoad looks a file id up in an IntMap; on a miss it reads that file from group 5 of the
 * archive, decodes it and stores it. The cache and the archive are each used under their own lock.
 * fillRows writes a rectangular frame of one value into EntityUpdater.collisionGrid, the grid that
 * BaseRenderer.setCollisionGrid installs.
 */
final class YBound {
   static int drawCount;
   private IntMap cache;
   private PacketType archive;
   static TaskQueue pool = new TaskQueue();
   static int capacity = 100;
   static float[] buffer = new float[16];
   static int lookupCount;
   static int cacheVersion = 1401;

   public static void resetStatics(boolean i) {
      try {
         if(!i) {
            // When i is false, it first fills a fixed frame. Because that call's mode is not -99,
            // the fill also drops pool, so buffer and pool both end up null either way.
            fillRows(26, -53, 12, -37, -21, (byte)-79, 75);
         }

         buffer = null;
         pool = null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "oa.C(" + i + ')');
      }
   }

   // Returns the cached entry for the file, loading it from group 5 on a miss.
   final CachedDefinition getOrLoad(int fileId, byte check) {
      byte[] data;
      try {
         lookupCount++;
         CachedDefinition definition;
         synchronized(this.cache) {
            if(check != 14) {
               this.cache = null;
            }

            // The lookup runs under the cache lock, separately from the later put.
            definition = (CachedDefinition)this.cache.get((long)fileId, (byte)-85);
         }

         if(definition != null) {
            return definition;
         } else {
            synchronized(this.archive) {
               data = this.archive.getFileBytes(5, fileId, (byte)-124);
            }

            definition = new CachedDefinition();
            // A missing file still produces an undecoded CachedDefinition, which is cached like
            // any other.
            if(data != null) {
               definition.decode((byte)-69, new PacketBuffer(data));
            }

            // The lock is released between the lookup and the put, so two threads missing the same
            // id can each read and decode it.
            synchronized(this.cache) {
               this.cache.put(definition, fileId, 89);
               return definition;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "oa.B(" + fileId + ',' + check + ')');
      }
   }

   // Fills a rectangular frame, width rows and columns thick, into the grid rows.
   static final void fillRows(int x1, int y1, int value, int width, int topY, byte mode, int x2) {
      boolean guard = client.reentryGuard;

      try {
         drawCount++;
         // Rows are clamped with LevelBound.min and WorldBound.max, and columns with XBound.min
         // and capacity, through ErrorWrapper.clamp.
         int top = ErrorWrapper.clamp(topY, LevelBound.min, WorldBound.max, false);
         int bottom = ErrorWrapper.clamp(y1, LevelBound.min, WorldBound.max, false);
         int left = ErrorWrapper.clamp(x1, XBound.min, capacity, false);
         int right = ErrorWrapper.clamp(x2, XBound.min, capacity, false);
         int innerTop = ErrorWrapper.clamp(width + topY, LevelBound.min, WorldBound.max, false);
         int innerBottom = ErrorWrapper.clamp(-width + y1, LevelBound.min, WorldBound.max, false);
         int i = top;

         int j;
         int row;
         int[] line;
         // Top band: rows from top up to innerTop - 1 are filled between left and right. For
         // example, topY 10, y1 20 and width 2 fill rows 10 and 11 here.
         while(guard || innerTop > i) {
            line = EntityUpdater.collisionGrid[i];
            Matrix3D.fillInts(26844, line, right, value, left);
            ++i;
            if(guard) {
               break;
            }
         }

         if(mode != -99) {
            pool = null;
         }

         // The bottom band runs downward from bottom to innerBottom + 1, which is rows 20 and 19
         // in that example.
         for(j = bottom; guard || innerBottom < j; --j) {
            line = EntityUpdater.collisionGrid[j];
            Matrix3D.fillInts(26844, line, right, value, left);
            if(guard) {
               break;
            }
         }

         i = ErrorWrapper.clamp(x1 + width, XBound.min, capacity, false);
         j = ErrorWrapper.clamp(-width + x2, XBound.min, capacity, false);

         // The middle rows, innerTop to innerBottom (12 to 18 in the example), get only two side
         // strips of thickness width. With mode -99 the first flag works out to 26844, the value
         // the other fillInts calls pass.
         for(row = innerTop; guard || innerBottom >= row; ++row) {
            line = EntityUpdater.collisionGrid[row];
            Matrix3D.fillInts(mode ^ 0xFFFF9741, line, i, value, left);
            Matrix3D.fillInts(26844, line, right, value, j);
            if(guard) {
               break;
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "oa.A(" + x1 + ',' + y1 + ',' + value + ',' + width + ',' + topY + ',' + mode + ',' + x2 + ')');
      }
   }

   YBound(Connection connection, int i, PacketType archive) {
      try {
         this.cache = new IntMap(64);
         this.archive = archive;
         this.archive.getFileCount(5, -123);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "oa.<init>(" + (connection != null?"{...}":"null") + ',' + i + ',' + (archive != null?"{...}":"null") + ')');
      }
   }
    static TaskQueue events;
    static int limit;
    static int maximum;
    static int upper;
    static int d;
}
