/**
 * Adds a block of source bytes onto a destination byte array row by row, and clears the class's
 * shared references on request. The counters and fields are static and shared by all callers.
 */
final class AlphaBlitter {

    static float ratio = 0.0F;
    static int countA = 0;
    static BlitOwner owner;
    static int countB = 0;
    static short[] table;
    static int countC = 0;
    static BlitHandler handler;
    static int countD = 0;

    // Adds the source bytes onto the destination row by row, four at a time and then the remainder.
    static final void blendRows(int x, byte mode, int width, byte[] dst, int length, int offset, byte[] src, int step, int stepDst) {
        boolean isValid = client.reentryGuard;

        try {
            ++countC;
            // Java uses only the low five bits of an int shift distance, so this shifts by 2.
            // Width 10 gives -2 blocks of four, and the next line leaves -2 single bytes, ten
            // bytes per row.
            int i = -(width >> 1361754466);
            width = -(3 & width);

            boolean firstRow = isValid;
            // The counters run from a negative start up to zero. After each row, offset also
            // advances by step and x by stepDst, on top of the width bytes each has already moved
            // past.
            for(int rowCounter = -length; firstRow || rowCounter < 0; offset += step) {
                firstRow = false;
                boolean firstBlock = isValid;
                for(int block = i; firstBlock || block < 0; ++block) {
                    firstBlock = false;
                    // Byte addition wraps, so 100 + 100 stores -56.
                    dst[x++] += src[offset++];
                    dst[x++] += src[offset++];
                    dst[x++] += src[offset++];
                    dst[x++] += src[offset++];
                }

                boolean firstByte = isValid;
                for(int rest = width; firstByte || rest < 0; ++rest) {
                    firstByte = false;
                    dst[x++] += src[offset++];
                }

                x += stepDst;
                ++rowCounter;
            }

            if(mode > -6) {
                countB = -12;
            }
        } catch (RuntimeException ex) {
            // Any runtime failure is rethrown through ErrorWrapper with a tag and the arguments;
            // arrays appear only as {...} or null.
            throw ErrorWrapper.wrapException(ex, "vk.B(" + x + ',' + mode + ',' + width + ',' + (dst != null?"{...}":"null") + ',' + length + ',' + offset + ',' + (src != null?"{...}":"null") + ',' + step + ',' + stepDst + ')');
        }
    }

    public static void reset(int mode) {
        try {
            handler = null;
            owner = null;
            table = null;
            // Any mode other than -1 clears a second time through reset(-1), which ends the
            // recursion.
            if(mode != -1) {
                reset(-1);
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "vk.A(" + mode + ')');
        }
    }
    static BufferedFile b;
    static int e;
}
