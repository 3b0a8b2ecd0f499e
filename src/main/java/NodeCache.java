/**
 * A chained hash table of BaseDefinition nodes keyed by long, where each bucket is a circular
 * doubly linked list headed by a sentinel. insert links a node at the tail of its bucket, first
 * unlinking it from any list it was in. findByKey starts a lookup and remembers the key and a
 * cursor in head. removeNext resumes from that cursor to return further nodes with the same key,
 * so it must follow a findByKey on the same table. The static helpers do not touch the table: a
 * range test, a 10-bit mask and a color read from the scene table.
 */
final class NodeCache {
   static int hashCalls;
   private int bucketCount;
   static int checkCalls;
   /**
    * Cursor for the current lookup: the next node to examine, or null once the bucket is
    * exhausted.
    */
   private BaseDefinition head;
   /**
    * Key of the current lookup, shared by findByKey and removeNext.
    */
   private long key;
   static BoundedCache cache = new BoundedCache(39, 8);
   static boolean enabled = false;
   private BaseDefinition[] buckets;
   static int findCalls;
   static int putCalls;
   static int getCalls;
   static Batch pool;

   // Continues the last lookup and returns the next node with the same key.
   final BaseDefinition removeNext(int i) {
      boolean guard = client.reentryGuard;

      try {
         getCalls++;
         if(this.head == null) {
            return null;
         } else {
            // Uses the same mask as insert, so the bucket count must be a power of two for every
            // bucket to be reachable.
            BaseDefinition sentinel = this.buckets[(int)(this.key & (long)(this.bucketCount - 1))];

            while(true) {
               while(!guard) {
                  if(sentinel == this.head) {
                     this.head = null;
                     // This division throws ArithmeticException for i from 1 to 111, since (56 -
                     // i) / 56 is then 0. The not-found path therefore needs an i of 0 or below,
                     // or of 112 or above.
                     int check = -86 % ((56 - i) / 56);
                     return null;
                  }

                  if(this.key == this.head.key) {
                     BaseDefinition node = this.head;
                     this.head = this.head.next;
                     return node;
                  }

                  this.head = this.head.next;
                  if(guard) {
                     break;
                  }
               }

               if(sentinel == this.head) {
                  this.head = null;
                  int check = -86 % ((56 - i) / 56);
                  return null;
               }

               if(~this.key == ~this.head.key) {
                  BaseDefinition node = this.head;
                  this.head = this.head.next;
                  return node;
               }

               this.head = this.head.next;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nw.G(" + i + ')');
      }
   }

   static final boolean isInRange(byte b, int value) {
      try {
         checkCalls++;
         // For b of -109 the test is 4 <= value <= 8, since ~value <= -5 means value >= 4; any
         // other b returns true.
         return b != -109?true:~value <= -5 && value <= 8;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nw.B(" + b + ',' + value + ')');
      }
   }

   final BaseDefinition findByKey(long key, int bucketIdx) {
      boolean guard = client.reentryGuard;

      try {
         this.key = key;
         findCalls++;
         // The mask is bucketIdx + bucketCount, so passing -1 gives bucketCount - 1, the same
         // bucket insert uses.
         BaseDefinition sentinel = this.buckets[(int)((long)(bucketIdx + this.bucketCount) & key)];
         this.head = sentinel.next;

         while(true) {
            while(!guard) {
               if(sentinel == this.head) {
                  this.head = null;
                  return null;
               }

               // Comparing complements is the same as comparing the keys. The matching node is
               // returned, and the cursor moves past it for removeNext.
               if(~key == ~this.head.key) {
                  BaseDefinition node = this.head;
                  this.head = this.head.next;
                  return node;
               }

               this.head = this.head.next;
               if(guard) {
                  break;
               }
            }

            if(sentinel == this.head) {
               this.head = null;
               return null;
            }

            if(~this.key == ~this.head.key) {
               BaseDefinition node = this.head;
               this.head = this.head.next;
               return node;
            }

            this.head = this.head.next;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nw.D(" + key + ',' + bucketIdx + ')');
      }
   }

   final void insert(int i, BaseDefinition node, long key) {
      try {
         putCalls++;
         if(node.previous != null) {
            node.unlink(0);
         }

         // An i of -94 or more also drops the static cache.
         if(i >= -94) {
            cache = null;
         }

         // Linking just before the sentinel appends to the tail, so lookups return equal-key nodes
         // in insertion order.
         BaseDefinition sentinel = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
         node.next = sentinel;
         node.previous = sentinel.previous;
         node.previous.next = node;
         node.next.previous = node;
         node.key = key;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nw.E(" + i + ',' + (node != null?"{...}":"null") + ',' + key + ')');
      }
   }

   public static void reset(int i) {
      try {
         if(i >= -21) {
            cache = null;
         }

         pool = null;
         cache = null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nw.C(" + i + ')');
      }
   }

   NodeCache(int i) {
      try {
         this.bucketCount = i;
         // Each sentinel starts linked to itself, marking an empty bucket. With 6 buckets, for
         // instance, the mask 5 reaches only buckets 0, 1, 4 and 5.
         this.buckets = new BaseDefinition[i];

         for(int index = 0; ~index > ~i; ++index) {
            BaseDefinition sentinel = this.buckets[index] = new BaseDefinition();
            sentinel.next = sentinel;
            sentinel.previous = sentinel;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nw.<init>(" + i + ')');
      }
   }

   static final int toSlot(byte b, int value) {
      try {
         hashCalls++;
         // Throws ArithmeticException for b from 24 to 106, where (65 - b) / 42 is 0; otherwise it
         // returns the low ten bits, 0..1023.
         int check = -104 / ((65 - b) / 42);
         return value & 1023;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nw.A(" + b + ',' + value + ')');
      }
   }

   static final int getColor(int level, int y) {
      // Reads the table that MapRegion.initRegion allocates when withScene is set, whose first
      // index runs over the scene width and second over its depth. It keeps the low 24 bits and
      // returns 0 when no table exists.
      return ClanChannelWidget.cachedTable != null?ClanChannelWidget.cachedTable[level][y] & 16777215:0;
   }
    /**
     * Leaves bucketCount at 0 and buckets null; only the one-argument constructor creates the
     * sentinels.
     */
    NodeCache(int arg0, int arg1) {
    }

    void put(int arg0, ParticleNode arg1, int arg2) {
        // No caller shows more.
    }
}
