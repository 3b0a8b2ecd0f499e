/**
 * Collects static helpers for rendering and control: classifyBit maps a value's low bit to a code,
 * blendTexel samples smoothed noise bilinearly over a grid of cells, buildRotationMatrix composes
 * a yaw rotation with an axis tilt and scales its rows, fail ends the process, and clearContext
 * drops the shared cacheEntry. Of the instance fields, only depth has a starting value, 5. Each
 * static method keeps a call counter. Each one also rethrows any RuntimeException through
 * ErrorWrapper.wrapException with a tag and its arguments, so a failure report shows the inputs.
 */
class Entity2 extends Link {
   int offsetV;
   boolean dirty;
   static int failCode;
   byte depth = 5;
   int stepB;
   static int matrixCount;
   static int classifyCount;
   int stepE;
   int offsetU;
   int stepF;
   int stepG;
   static CacheEntry cacheEntry;
   static int blendCount;
   static int failCount;
   
   /**
    * Returns -40 straight away for any check above -45. Otherwise it counts the call and returns 0
    * unless type is 9, in which case the low bit of value selects 1 or 2.
    */
   static final byte classifyBit(int check, int value, int type) {
      try {
         if(check > -45) {
            return -40;
         }
         
         ++classifyCount;
         if(type != 9) {
            return 0;
         }
         
         // ~(value & 1) is -1 only when the low bit is 0, so an even value gives 1 and an odd one
         // gives 2: value 6 yields 1, value 7 yields 2.
         return (byte)(~(value & 1) == -1?1:2);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("mca.F(").append(check).append(',').append(value).append(',').append(type).append(')').toString());
      }
   }


   public Entity2() {
   }


   /**
    * Bilinearly blends the smoothed-noise values at the four grid corners around (x, y). A
    * cellSize of 0 makes the divisions throw ArithmeticException, which is wrapped like any other
    * failure.
    */
   static final int blendTexel(byte check, int x, int cellSize, int y) {
      try {
         ++blendCount;
      
         int cellX = x / cellSize;
         // The mask equals x modulo cellSize only when cellSize is a power of two and x is not
         // negative: cellSize 8 and x 19 give cellX 2 and fracX 3.
         int fracX = cellSize - 1 & x;
      
         int cellY = y / cellSize;
         int fracY = cellSize - 1 & y;
      
         // Corners are sampled with rows indexed by y, so the pair at cellY and the pair at cellY
         // + 1 form the top and bottom edges.
         int topLeft = SmoothNoise.smoothedNoise(true, cellY, cellX);
         int topRight = SmoothNoise.smoothedNoise(true, cellY, cellX + 1);
         int bottomLeft = SmoothNoise.smoothedNoise(true, cellY + 1, cellX);
         int unusedCheck = 66 % ((6 - check) / 36);
         int bottomRight = SmoothNoise.smoothedNoise(true, cellY + 1, cellX + 1);
         // Each edge is blended across x by fracX first, then the two edge results are blended
         // across y by fracY, giving one value per (x, y).
         int top = GlState.interpolate(topLeft, cellSize, topRight, (byte)125, fracX);
         int bottom = GlState.interpolate(bottomLeft, cellSize, bottomRight, (byte)105, fracX);
         int result = GlState.interpolate(top, cellSize, bottom, (byte)34, fracY);
      
         return result;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("mca.G(").append(check).append(',').append(x).append(',')
               .append(cellSize).append(',').append(y).append(')').toString());
      }
   }
   
   /**
    * Builds a row-major 3x3 matrix from a yaw rotation about the vertical axis. When a direction
    * or tilt is given, it multiplies that by a rotation about a horizontal axis perpendicular to
    * (dirX, dirZ), then scales each row by its own factor.
    */
   static final float[] buildRotationMatrix(int yaw, float scaleRow1, int dirX, float scaleRow2, int tilt,
         int dirZ, float scaleRow0, byte check) {
      try {
         ++matrixCount;
         float[] matrix = new float[9];
         float[] combined = new float[9];
         float cos = (float)Math.cos(0.024543693F * yaw);
         float sin = (float)Math.sin(yaw * 0.024543693F);
         // The yaw matrix is [cos 0 sin; 0 1 0; -sin 0 cos], leaving the middle row and column as
         // identity so the vertical axis is the rotation axis.
         matrix[7] = matrix[5] = matrix[1] = 0.0F;
         float oneMinusCos = 1.0F - cos;
         matrix[6] = -sin;
         matrix[8] = cos;
         matrix[3] = 0.0F;
         matrix[0] = cos;
         matrix[2] = sin;
         matrix[4] = 1.0F;
         float[] tiltMatrix = new float[9];
         float axisX = 1.0F;
         // tilt is read as the cosine of the tilt angle scaled by 32767, with the sine taken as
         // the negative root. Tilt 32767 gives cosine 1 and sine 0, and tilt 0 gives cosine 0 and
         // sine -1. A magnitude above 32767 takes the root of a negative number and fills the tilt
         // terms with NaN.
         float tiltCos = (float)tilt / 32767.0F;
         float axisZ = 0.0F;
         float tiltSin = -(float)Math.sqrt(-(tiltCos * tiltCos) + 1.0F);
         float oneMinusTiltCos = 1.0F - tiltCos;
         // The axis is (-dirZ, dirX) normalised, a horizontal vector perpendicular to the
         // direction; with both direction parts 0 the axis stays (1, 0, 0).
         float length = (float)Math.sqrt(dirZ * dirZ + dirX * dirX);
         // With the guard flag set, the product is written into the yaw matrix itself
         if(length == 0.0F && tiltCos == 0.0F) {
            combined = matrix;
         }

         // Without the guard flag the tilt step is skipped only when both the direction length and
         // tiltCos are 0; the yaw matrix is then returned with just the row scaling.
         if(length != 0.0F || tiltCos != 0.0F || client.reentryGuard) {
            if(length != 0.0F) {
               axisX = -dirZ / length;
               axisZ = dirX / length;
            }

            // The tilt matrix is the axis-angle form c*I + (1 - c)*k*k^T plus the sine cross
            // terms, for axis k = (axisX, 0, axisZ) and c = tiltCos.
            tiltMatrix[5] = tiltSin * axisX;
            tiltMatrix[0] = tiltCos + oneMinusTiltCos * (axisX * axisX);
            tiltMatrix[4] = tiltCos;
            tiltMatrix[1] = axisZ * tiltSin;
            tiltMatrix[7] = -axisX * tiltSin;
            tiltMatrix[2] = axisZ * axisX * oneMinusTiltCos;
            tiltMatrix[6] = oneMinusTiltCos * (axisZ * axisX);
            tiltMatrix[8] = tiltCos + axisZ * axisZ * oneMinusTiltCos;
            tiltMatrix[3] = tiltSin * -axisZ;
            // Each entry is a row of the yaw matrix times a column of the tilt matrix, so combined
            // = yaw × tilt; combined[3], for example, uses yaw row 1 with tilt column 0.
            combined[0] = tiltMatrix[3] * matrix[1] + matrix[0] * tiltMatrix[0] + matrix[2] * tiltMatrix[6];
            combined[1] = matrix[0] * tiltMatrix[1] + matrix[1] * tiltMatrix[4] + matrix[2] * tiltMatrix[7];
            combined[2] = matrix[0] * tiltMatrix[2] + matrix[1] * tiltMatrix[5] + matrix[2] * tiltMatrix[8];
            combined[3] = tiltMatrix[6] * matrix[5] + (matrix[3] * tiltMatrix[0] + matrix[4] * tiltMatrix[3]);
            combined[4] = tiltMatrix[4] * matrix[4] + matrix[3] * tiltMatrix[1] + tiltMatrix[7] * matrix[5];
            combined[5] = matrix[5] * tiltMatrix[8] + (matrix[3] * tiltMatrix[2] + tiltMatrix[5] * matrix[4]);
            combined[6] = tiltMatrix[6] * matrix[8] + (tiltMatrix[0] * matrix[6] + tiltMatrix[3] * matrix[7]);
            combined[7] = tiltMatrix[7] * matrix[8] + (tiltMatrix[1] * matrix[6] + matrix[7] * tiltMatrix[4]);
            combined[8] = matrix[8] * tiltMatrix[8] + (matrix[6] * tiltMatrix[2] + tiltMatrix[5] * matrix[7]);
            matrix = combined;
         }

         // Entries 0-2 are scaled by scaleRow0, 3-5 by scaleRow1 and 6-8 by scaleRow2; each entry
         // is scaled once, so the order of these lines does not matter.
         matrix[8] *= scaleRow2;
         matrix[5] *= scaleRow1;
         matrix[7] *= scaleRow2;
         int unusedCheck = -82 / ((-25 - check) / 60);
         matrix[4] *= scaleRow1;
         matrix[2] *= scaleRow0;
         matrix[6] *= scaleRow2;
         matrix[3] *= scaleRow1;
         matrix[1] *= scaleRow0;
         matrix[0] *= scaleRow0;
         return matrix;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("mca.J(").append(yaw).append(',').append(scaleRow1).append(',').append(dirX).append(',')
               .append(scaleRow2).append(',').append(tilt).append(',').append(dirZ).append(',').append(scaleRow0).append(',').append(check).append(')').toString());
      }
   }
   
   /**
    * Ends the process with status 1 through System.exit. message affects only the wrapped error
    * text, which records whether it was null but never its content.
    */
   static final void fail(int check, String message) {
      try {
         System.exit(1);
         if(check != -13880) {
            failCode = -111;
         }
         
         ++failCount;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("mca.I(").append(check).append(',').append(message != null?"{...}":"null").append(')').toString());
      }
   }
   
   /**
    * A check below 53 leaves cacheEntry in place; any other value drops the shared reference.
    */
   public static void clearContext(byte check) {
      try {
         if(check < 53) {
            return;
         }
         
         cacheEntry = null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuffer("mca.H(").append(check).append(')').toString());
      }
   }
}
