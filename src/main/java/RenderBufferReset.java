/**
 * Manages scratch arrays and a readiness flag shared with other classes. allocateBuffers replaces
 * five int arrays held in other classes' statics with fresh ones of one length, flushQueue resets
 * ResourceLoader.recentCache while holding its lock, and markReady sets Link.refreshPending. The
 * ready flag is set by allocateBuffers for a check of 18 or less, and cleared by the other two
 * methods for any check other than their expected value.
 */
final class RenderBufferReset {
   static int allocCount = 0;
   static int markCount = 0;
   static int flushCount = 0;
   static boolean ready = false;
   
   static final void allocateBuffers(byte check, int size) {
      try {
         GlTexture.scratchArray = new int[size];
         SineTable.scratch = new int[size];
         SelectionWidget.selection = new int[size];
         if(check <= 18) {
            ready = true;
         }
         
         TextureLoader.tempBuffer = new int[size];
         ++allocCount;
         ScratchArrays.buffer = new int[size];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("md.A(").append(check).append(',').append(size).append(')').toString());
      }
   }
   
   static final void flushQueue(int check) {
      try {
         // Locking on the cache object makes the reset wait for any other code synchronised on
         // recentCache.
         synchronized(ResourceLoader.recentCache) {
            ResourceLoader.recentCache.reset(false);
            if(check != 1677) {
               ready = false;
            }
         }
         
         ++flushCount;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("md.C(").append(check).append(')').toString());
      }
   }
   
   static final void markReady(int check) {
      try {
         if(check != -8274) {
            ready = false;
         }
         
         ++markCount;
         Link.refreshPending = true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("md.B(").append(check).append(')').toString());
      }
   }
}
