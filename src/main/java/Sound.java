/**
 * Fills a byte buffer holding two bytes per texel, and scores how two index ranges overlap,
 * besides clearing two static objects. allocatePixels creates the buffer for height*width*depth
 * texels, calls the inherited generate, and returns that same array. writeTexel writes into
 * whichever buffer the last allocatePixels created, so it has no target before one exists.
 */
final class Sound extends Empty {

   static int writeCount;
   private byte[] pixelBuffer;
   static ArchiveIndex progressBar = new ArchiveIndex(3);
   static int allocCount;
   static int drawCount;
   static AsyncLoader loadingMessage = new AsyncLoader("Loaded JAGMISC", "JAGMISC geladen", "JAGMISC chargé", "JAGMISC carregado");
   static int kernelCount;
   static int loadCount;
   static int cooldown;

   final void writeTexel(int x, byte intensity, byte unused) {
      try {
         writeCount++;
         int index = x * 2;
         // The shift count reduces to 1 mod 32, so intensity maps to 127 + ((intensity >> 1) &
         // 127), between 127 and 254 before the byte cast. For example, 100 becomes 177, and -2
         // becomes 254, stored as -2. Both bytes of the texel get the same value.
         intensity = (byte) (127 + (intensity >> -597382271 & 127));
         pixelBuffer[index++] = intensity;
         pixelBuffer[index] = intensity;
         if (unused < 42) {
            cooldown = -6;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nn.C(" + x + ',' + intensity + ',' + unused + ')');
      }
   }

   final byte[] allocatePixels(int height, int hash, int width, int depth) {
      try {
         allocCount++;
         pixelBuffer = new byte[height * width * depth * 2];
         // The result is unused; the division throws ArithmeticException, wrapped below, when hash
         // is in -21..91.
         int check = -120 % ((hash - 35) / 57);
         generate(depth, height, true, width);
         return pixelBuffer;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nn.H(" + height + ',' + hash + ',' + width + ',' + depth + ')');
      }
   }

   public Sound() {
      super(12, 5, 16, 2, 2, 0.45F);
   }

   /**
    * Returns the negated minimum of two things: the smaller of the two unsigned weights, and each
    * sum dctEnabled[i][a] + overlap[j][b] over positions shared by the ranges [from, from +
    * length). For example, ranges 0..4 and 2..6 with weights 10 and 20 and sums 5 and 12 give -5.
    * Disjoint ranges give minus the smaller weight.
    */
   static final int maxSumOverlap(int i, int j, byte[][] dctEnabled, int unused, int[] from, int[] length, byte[] weight, byte[][] overlap) {
      boolean reentryGuard = client.reentryGuard;
      try {
         kernelCount++;
         int startA = from[i];
         int endA = length[i] + startA;
         int startB = from[j];
         int endB = startB + length[j];
         int max = startA;
         if (startB > startA) {
            max = startB;
         }

         int minimumEndIndex = endA;
         // The complement compare is true when endA > endB, so this keeps the earlier end.
         if ((~endA) < (~endB)) {
            minimumEndIndex = endB;
         }

         int lowest = weight[i] & 255;
         if ((255 & weight[j]) < lowest) {
            lowest = weight[j] & 255;
         }

         byte[] dctArray = dctEnabled[i];
         byte[] overlapMatrix = overlap[j];
         if (unused != 2) {
            drawProgress(null, 10);
         }

         int indexA = max - startA;
         int indexB = max + -startB;
         int position = max;
         int state;
         if (reentryGuard) {
            state = 0;
         } else {
            state = 1;
         }

         while (true) {
            if (state != 0) {
               if ((~minimumEndIndex) >= (~position)) {
                  return -lowest;
               }

               state = 0;
            } else {
               int sum = overlapMatrix[indexB++] + dctArray[indexA++];
               // Same as lowest > sum, so lowest can only fall.
               if ((~lowest) < (~sum)) {
                  lowest = sum;
               }

               position++;
               state = 1;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nn.K(" + i + ',' + j + ',' + (dctEnabled != null ? "{...}" : "null") + ',' + unused + ',' + (from != null ? "{...}" : "null") + ',' + (length != null ? "{...}" : "null") + ',' + (weight != null ? "{...}" : "null") + ',' + (overlap != null ? "{...}" : "null") + ')');
      }
   }

   static final void drawProgress(DefaultBuffer s, int unused) {
      try {
         // s must be non-null, because its read result is passed to ScrollBar.pageCache.
         ScrollBar.pageCache.update(true, s.read((byte) -80));
         if (unused != -10511) {
            maxSumOverlap(13, 48, null, 111, null, null, null, null);
         }

         drawCount++;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nn.I(" + (s != null ? "{...}" : "null") + ',' + unused + ')');
      }
   }

   public static void clearLoadingAssets(byte unused) {
      try {
         if (unused > -69) {
            cooldown = 118;
         }

         progressBar = null;
         loadingMessage = null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "nn.J(" + unused + ')');
      }
   }
}
