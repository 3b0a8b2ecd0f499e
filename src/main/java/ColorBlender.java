/**
 * Blends 16-bit packed colours by weight, loads decoded RenderFlags2 records by id through a
 * per-instance IntMap cache, and tests a local position against a chain of outside predicates. Ids
 * of 0x8000 and up are read from the parent PacketType by their low 15 bits, unless
 * client.reentryGuard is set, and get finish() after decoding; smaller ids come from the frame
 * PacketType. Static counters record how often the blend, load and check paths run, and each
 * method rethrows runtime failures through ErrorWrapper.wrapException tagged with its arguments.
 */
final class ColorBlender {

   static int loadCalls;
   static int blendCalls;
   static int checkCalls;
   private PacketType parentNode;
   static int updateCount;


   // Blends two packed colours channel by channel, giving source a share of weight/128.
   static final int blendColor(int weight, int source, int mask, int target) {
      try {
         ++blendCalls;
         // All three shift counts reduce to 7 mod 32, so each weighted sum is divided by 128. The
         // fields are bits 0-6, 7-9 and 10-15, and the target's top field is taken as mask &
         // target. Example: weight 64, source low field 100, target low field 20 gives (64*20 +
         // 100*64) >> 7 = 60. Equal colours return target unchanged.
         return ~source == ~target?target:((-weight + 128) * (target & 127) + (source & 127) * weight >> -39874873 & 127) | (weight * (source & '\ufc00') + (-weight + 128) * (mask & target) >> -1053451737 & '\ufc00') | (896 & target) * (-weight + 128) - -((896 & source) * weight) >> 1003427111 & 896;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "cda.A(" + weight + ',' + source + ',' + mask + ',' + target + ')');
      }
   }
   static final void resetState(int mode, int setValue) {
      try {
         EventQueue.lastValue = setValue;
         ++updateCount;
         // The cache reset runs while holding the cache's monitor, so it cannot interleave with
         // other code synchronized on that object.
         synchronized (ResourceLoader.recentCache) {
            ResourceLoader.recentCache.reset(false);
            if(mode != 25765) {
               pendingValue = -69;
            }
            
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "cda.C(" + mode + ',' + setValue + ')');
      }
   }

   public static void clearState(int check) {
      try {
         levelTable = null;
         if(check == '\u8000') {
            return;
         }

         clearState(89);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "cda.D(" + check + ')');
      }
   }


   static int pendingValue = 0;
   final RenderFlags2 loadModel(byte check, int id) {
      try {
         ++loadCalls;
         RenderFlags2 cached = (RenderFlags2)this.cache.get((long)id, (byte)98);
         if(cached != null) {
            return cached;
         } else {
            byte[] data;
            if(id >= '\u8000') {
               // Example: id 0x8005 (32773) reads file 5 from the parent; with the guard set, that
               // read is replaced by the frame's file for the full id.
               data = this.parentNode.getFileBytes(0, 32767 & id, (byte) -124);
               if(client.reentryGuard) {
                  data = frame.getFileBytes(0, id, (byte) -124);
               }
            } else {
               data = frame.getFileBytes(0, id, (byte) -124);
            }

            RenderFlags2 fresh = new RenderFlags2();
            if(data != null) {
               fresh.decode(0, new PacketBuffer(data));
            }

            if(id >= '\u8000') {
               fresh.finish((byte)89);
            }

            // With check of 58 or less, the freshly decoded record is neither cached nor returned,
            // so the next call decodes again.
            if(check <= 58) {
               return null;
            } else {
               this.cache.put(fresh, (long)id, -122);
               return fresh;
            }
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "cda.B(" + check + ',' + id + ')');
      }
   }

   static int spareCount = 0;
   private PacketType frame;
   static float scale;

   static final boolean canRender(int check, int localX, int localZ) {
      try {
         ++checkCalls;
         if(check >= -89) {
            scale = -0.69673264F;
         }

         // The non-short-circuit | runs every predicate in a group. 36864 is 0x9000, so bit 12 or
         // 15 of localZ forces true once isAllowed passes; otherwise bit 13 or one of the two
         // checks must hold and localX must have none of the bits in 55.
         return !ClientCounter.isAllowed(8827, localX, localZ)?false:(Game2.isBlocked(localX, localZ, false) | (36864 & localZ) != 0 | CollisionMap.isSolid(localX, true, localZ)?true:((8192 & localZ) != 0 | NodeUtil.checkNode(localZ, localX, -24587) | DefaultBuffer.checkBuffer(localX, -34, localZ)) & (55 & localX) == 0);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "cda.E(" + check + ',' + localX + ',' + localZ + ')');
      }
   }

   private IntMap cache = new IntMap(64);
   static int[] levelTable = new int[]{0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};

   ColorBlender(int index, PacketType decodeFrame, PacketType parent) {
      try {
         this.parentNode = parent;
         this.frame = decodeFrame;
         if(this.frame != null) {
            this.frame.getFileCount(0, -119);
         }

      if(this.parentNode == null) {
         return;
      }

      this.parentNode.getFileCount(0, -121);
      } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapException(ex, "cda.<init>(" + index + ',' + (decodeFrame != null?"{...}":"null") + ',' + (parent != null?"{...}":"null") + ')');
      }
   }
}
