/**
 * Static helpers sharing a cache, counters and a pending value. configure writes several global
 * state fields; countActive counts how many of two archives report a type's file ready; applyTable
 * passes names and values to a sort; scanForZero looks for a zero byte on a sampling grid.
 * clearState drops the pixels array and the cache.
 */
final class SoundState {
   static DefaultBuffer cache = new DefaultBuffer(40, -1);
   static int loadCount;
   static int checkCount;
   static int renderCount;
   static int scanCount;
   static int[] pixels;
   static int pendingValue;

   public static void clearState(byte check) {
      try {
         pixels = null;
         if(check != -16) {
            countActive(null, (byte)123);
         }

         cache = null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("aj.E(").append(check).append(')').toString());
      }
   }

   /**
    * Any check other than -2627 also sets cache to null before the state fields are written.
    */
   static final void configure(int check, int value) {
      try {
         if(check != -2627) {
            cache = null;
         }

         ++loadCount;
         MessageEvent.state = value;
         FocusState.index = -1;
         PacketSender.lastFlag = 3;
         CacheEntry3.progress = 100;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("aj.A(").append(check).append(',').append(value).append(')').toString());
      }
   }

   static final void applyTable(short[] values, int check, String[] names) {
      try {
         if(check != -20809) {
            pendingValue = -87;
         }

         ++renderCount;
         // Sorts over indices 0 to names.length - 1; an empty names array gives an upper bound of
         // -1.
         TileMarker.sort(0, 10588, names.length - 1, names, values);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("aj.D(").append(values != null ? "{...}" : "null").append(',').append(check).append(',').append(names != null ? "{...}" : "null").append(')').toString());
      }
   }

   /**
    * Returns 0, 1 or 2. A check of -126 or more first calls configure with -66, which also sets
    * cache to null.
    */
   static final int countActive(PacketType type, byte check) {
      try {
         ++checkCount;
         if(check >= -126) {
            configure(-66, 19);
         }

         int count = 0;
         if(type.isFileReady(ArchiveGroups.primary, (byte) -85)) {
            ++count;
         }

         if(type.isFileReady(ArchiveExtras.secondary, (byte) 80)) {
            ++count;
         }

         return count;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("aj.C(").append(type != null ? "{...}" : "null").append(',').append(check).append(')').toString());
      }
   }

   /**
    * Reads every step-th byte of each row, then the row's last byte, and returns true at the first
    * zero. With width 10 and step 4, columns is -3 and padding is 2. Three reads move position by
    * 12, the padding pulls it back to 10 past the row start, the byte before that is the row's
    * last, and rowSkip then moves on. A flag of true sets pendingValue to 17 when no zero is
    * found.
    */
   static final boolean scanForZero(int rowSkip, int position, byte[] data, int step, int height, boolean flag, int width) {
      try {
         ++scanCount;
         int padding = 0;
         int remainder = width % step;
         if(remainder != 0) {
            padding = -remainder + step;
         }

         int rows = -((-1 + height + step) / step);
         int columns = -((-1 + step + width) / step);

         // rows and columns count up from negative values towards zero
         for(int rowIndex = rows; rowIndex < 0; ++rowIndex) {
            for(int columnIndex = columns; columnIndex < 0; ++columnIndex) {
               if(data[position] == 0) {
                  return true;
               }

               position += step;
            }

            position -= padding;
            if(data[-1 + position] == 0) {
               return true;
            }

            position += rowSkip;
         }

         if(flag) {
            pendingValue = 17;
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("aj.B(").append(rowSkip).append(',').append(position).append(',').append(data != null ? "{...}" : "null").append(',').append(step).append(',').append(height).append(',').append(flag).append(',').append(width).append(')').toString());
      }
   }

    static void reset(int arg0) {
        // No caller shows more.
    }
}
