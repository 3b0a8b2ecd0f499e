// Loads and caches definitions from group 4 of an archive.
final class FloorLoader {
   int n;
   /**
    * Definitions already built, keyed by id; every access in this class synchronizes on this map.
    */
   private IntMap cache;
   /**
    * Source of raw definition bytes; getTexture synchronizes on it during each read.
    */
   private PacketType packets;
   int id;
   static int pCalls;
   static boolean ready;
   static int hits;
   static AsyncLoader loadingMessage;
   static int gCalls;
   static int counter;
   static int qCalls;
   static int lCalls;
   static PacketType defaultContext;
   static Attachment[] pending;
   static int iCalls;
   static int cCalls;
   static int hCalls;
   static FixedCacheKey emptyName;
   static int oCalls;

   /**
    * Starts with an empty cache and records in id what ensureFileLoaded returns for group 4; a
    * null packets fails there and is wrapped.
    */
   FloorLoader(Connection dummyPacketType, int dummy, PacketType packets) {
      try {
         this.n = 0;
         this.cache = new IntMap(64);
         this.packets = packets;
         this.id = this.packets.ensureFileLoaded(4, -124);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ns.<init>(" + (dummyPacketType != null?"{...}":"null") + ',' + dummy + ',' + (packets != null?"{...}":"null") + ')');
      }
   }

   // Returns the next queued entry whose type is loaded and matches the current palette.
   static final Rect findReadyTexture(byte dummy) {
      boolean tryB = client.reentryGuard;

      try {
         ++iCalls;
         // Without both the draw list and the rect cache there is nothing to search.
         if(MapRenderer.drawList == null || ObjectCache.rectCache == null) {
            return null;
         } else {
            // The divisor (-55 - dummy) / 53 is zero for dummy -107 through -3, which throws
            // before any entry is fetched.
            int what = -21 / ((-55 - dummy) / 53);

            Rect unlinkable = (Rect)ObjectCache.rectCache.next((byte)53);
            // With the guard false, each fetched entry is first tested for null, and a null from
            // rectCache.next ends the search with null.
            boolean checkNull = !tryB;
            while(true) {
               if(checkNull) {
                  if(unlinkable == null) {
                     return null;
                  }

                  checkNull = false;
                  continue;
               }

               VersionTable loaded = MapRenderer.typeSource.lookup(-114, unlinkable.type);
               if(loaded != null && loaded.valid && loaded.matches(MapRenderer.palette, (byte)-110)) {
                  return unlinkable;
               }

               unlinkable = (Rect)ObjectCache.rectCache.next((byte)53);
               checkNull = true;
            }
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ns.G(" + dummy + ')');
      }
   }

   /**
    * On a miss the group 4 bytes for texId are read and decoded when present, while init always
    * runs, so an id with no data still yields a default definition that is cached like any other.
    */
   final FloorDefinition getTexture(int dummy, int texId) {
      try {
         ++cCalls;
         FloorDefinition loaded;
         synchronized(this.cache) {
            loaded = (FloorDefinition)this.cache.get((long)texId, (byte)107);
         }

         if(loaded != null) {
            return loaded;
         } else {
            byte[] data;
            // The cache lock is released before this read, so cache lookups on other threads do
            // not wait for the archive.
            synchronized(this.packets) {
               data = this.packets.getFileBytes(4, texId, (byte)-124);
            }

            loaded = new FloorDefinition();
            loaded.id = texId;
            loaded.loader = this;
            if(data != null) {
               loaded.decode(new PacketBuffer(data), 0);
            }

            loaded.init((byte)121);
            synchronized(this.cache) {
               this.cache.put(loaded, texId, 108);
            }

            // The divisor (dummy - 43) / 36 is zero for dummy 8 through 78; the exception then
            // comes after the definition is already cached.
            int what = -104 / ((dummy - 43) / 36);
            return loaded;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ns.A(" + dummy + ',' + texId + ')');
      }
   }

   /**
    * Resets the whole cache under its lock. The divisor (48 - dummy) / 60 is zero, and throws, for
    * dummy -11 through 107.
    */
   final void flushCache(int dummy) {
      try {
         int what = -5 % ((48 - dummy) / 60);
         ++gCalls;
         synchronized(this.cache) {
            this.cache.reset(false);
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ns.D(" + dummy + ')');
      }
   }

   /**
    * Expires nodes with expireNodes(0) under the cache lock. The divisor (77 - dummy) / 39 is zero
    * for dummy 39 through 115, but only after expiry has run.
    */
   final void clearAll(int dummy) {
      try {
         ++oCalls;
         synchronized(this.cache) {
            this.cache.expireNodes(0);
            int what = 88 % ((77 - dummy) / 39);
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ns.C(" + dummy + ')');
      }
   }

   /**
    * Releases the node for keyLow. Any keyHigh above -3 first runs clearAll(-119), whose divisor
    * 196 / 39 = 5 is non-zero.
    */
   final void releaseEntry(int keyLow, int keyHigh) {
      try {
         if(keyHigh > -3) {
            this.clearAll(-119);
         }

         ++lCalls;
         synchronized(this.cache) {
            this.cache.releaseNode(keyLow, -127);
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ns.F(" + keyLow + ',' + keyHigh + ')');
      }
   }

   /**
    * Quality 0 resets the audio player; any other quality is copied into Producer.displayMode and
    * NameBuffer is reset. ModeFlags.flag then takes protect, and only dummy 22355 goes on to store
    * posX, inputMode and the current entry.
    */
   static final void applyStateUpdate(int dummy, int inputMode, int posX, int entry, boolean protect) {
      try {
         if(DisplayConfig.quality == 0) {
            AudioPlayer.reset(-56, false);
            if(client.reentryGuard) {
               Producer.displayMode = DisplayConfig.quality;
               NameBuffer.resetState(7, 0);
            }
         } else {
            Producer.displayMode = DisplayConfig.quality;
            NameBuffer.resetState(7, 0);
         }

         ++hCalls;
         ModeFlags.flag = protect;
         if(dummy != 22355) {
            return;
         }

         ILoader.posX = posX;
         GameModel.mode = inputMode;
         MapRenderer.setCurrentEntry(entry);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ns.H(" + dummy + ',' + inputMode + ',' + posX + ',' + entry + ',' + protect + ')');
      }
   }

   /**
    * Publishes the two archives to their global holders. A dummy of -3 or more also runs
    * resetStatics(26), which scans for a ready texture and clears the shared statics.
    */
   static final void setContexts(PacketType primaryContext, PacketType secondaryContext, byte dummy) {
      try {
         PrimaryArchiveRef.archive = primaryContext;
         SecondaryArchiveRef.archive = secondaryContext;
         if(dummy >= -3) {
            resetStatics(26);
         }

         ++counter;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ns.E(" + (primaryContext != null?"{...}":"null") + ',' + (secondaryContext != null?"{...}":"null") + ',' + dummy + ')');
      }
   }

   /**
    * Any dummy other than 11 first runs findReadyTexture and discards its result. The statics
    * cleared next include those the static initializer creates.
    */
   public static void resetStatics(int dummy) {
      try {
         if(dummy != 11) {
            findReadyTexture((byte)39);
         }

         FloorLoader.defaultContext = null;
         pending = (Attachment[])null;
         loadingMessage = null;
         emptyName = null;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ns.B(" + dummy + ')');
      }
   }

   static {
      loadingMessage = new AsyncLoader("Loaded textures", "Texturen geladen.", "Textures chargées", "Texturas carregadas");
      emptyName = new FixedCacheKey("", 11);
      hits = 0;
      qCalls = 0;
      ready = false;
      pCalls = -1;
   }
    int defaultFloorId;
    static int flashState;
    static int frameCount;
}
