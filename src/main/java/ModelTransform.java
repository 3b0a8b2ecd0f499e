/**
 * Static helpers for colour lookup, copying a short array and filling a byte range with ones,
 * sharing a palette buffer and a mode value that clearState and some guard checks reset.
 * lookupValue, copyShorts, fillBytes and toString each bump their own counter, and the static
 * methods and toString rethrow any RuntimeException wrapped with their argument values.
 */
final class ModelTransform {

    static                    int copyCount;
    static                    int lookupCount;
    static                    int fillCount;

    static DefaultBuffer palette = new DefaultBuffer(23, 3);
    static                    int mode;
    static                    int toStringCount;

    static {
        // Starts at -1; clearState changes it to 84 unless called with -61.
        mode = -1;
    }

    public ModelTransform() {
    }

    /**
     * Only j equal to 4 or 5 reads the table; ~j != -5 means j != 4 and ~j != -6 means j != 5.
     */
    static final int lookupValue(byte i, int idx, int j) {
        try {
            ModelTransform.lookupCount++;
            if (~j != -5 && ~j != -6) {
                // For any other j, an i of 5 or less also resets the palette and mode before 256
                // is returned.
                if (i <= 5)
                    clearState((byte) 47);
                return 256;
            }
            // Masking with 3 keeps the index in 0..3 even for negative idx; idx 6 reads entry 2.
            return ColorTable.values[idx & 3];
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                                              "vf.C(" + i + ',' + idx + ',' + j + ')');
        }
    }

    @Override
    public final String toString() {
        try {
            toStringCount++;
            // Always throws, so every call ends in a wrapped IllegalStateException.
            throw new IllegalStateException();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "vf.toString(" + ')');
        }
    }

    /**
     * Returns a new array of length size filled from the start of input; a negative size throws
     * NegativeArraySizeException.
     */
    static final short[] copyShorts(short input[], int size, int testCode) {
        try {
            ModelTransform.copyCount++;
            // Any test code other than -13032 clears the shared palette as a side effect.
            if (testCode != -13032) palette = null;
            short output[] = new short[size];
            ArrayUtil.copy(input, 0, output, 0, size);
            return output;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception
                    , "vf.A("
                            + (input != null ? "{...}" : "null") + ','
                            + size + ',' + testCode + ')');
        }
    }

    public static void clearState(byte i) {
        try {
            palette = null;
            // The palette is cleared in every case; only -61 leaves mode untouched.
            if (i == -61) return;
            mode = 84;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                                              "vf.D(" + i + ')');
        }
    }

    /**
     * Sets array bytes to 1 from offset2 + offset1 for fill_size - offset1 bytes; the incoming idx
     * is ignored and reused as a counter.
     */
    static final void fillBytes(byte i, int offset1, int fill_size, int idx, byte array[], int offset2) {
        boolean flag = client.reentryGuard;
        try {
            fillCount++;
            if (offset1 >= fill_size)
                return;
            offset2 += offset1;
            // Throws ArithmeticException when the divisor is zero
            int guard = -51 % ((i - -23) / 52);
            // The shift count masks to 2, so idx is the number of whole four-byte blocks; a span
            // of 11 gives 2 blocks.
            idx = (-offset1 + fill_size >> -102073534);
            boolean checkBlock = !flag;
            for (;;) {
                if (checkBlock) {
                    idx--;
                    if (~idx > -1) {
                        // After the blocks, the remainder span & 3 is written one byte at a time;
                        // a span of 11 writes 3 more.
                        idx = 3 & -offset1 + fill_size;
                        boolean checkRest = !flag;
                        for (;;) {
                            if (checkRest) {
                                if (--idx < 0)
                                    return;
                                checkRest = false;
                            } else {
                                array[offset2++] = 1;
                                checkRest = true;
                            }
                        }
                    }
                    checkBlock = false;
                } else {
                    // Four bytes per pass; with offset1 2, fill_size 13 and offset2 10, bytes 12
                    // to 22 become 1.
                    array[offset2++] = 1;
                    array[offset2++] = 1;
                    array[offset2++] = 1;
                    array[offset2++] = 1;
                    checkBlock = true;
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception
                    , "vf.B("
                            + i + ',' + offset1 + ',' + fill_size + ','
                            + idx + ',' + (array != null ? "{...}" : "null")
                            + ',' + offset2 + ')');
        }
    }
    static int areaX;
    static int c;
}
