/*
 * Holds one color, unpacked from a packed int into red, green and blue fields that each hold a
 * channel byte times 16, and writes that color across the rows ColorTables hands out; the color
 * comes from the constructor or from decodeFrom reading an int from a PacketBuffer. The static
 * helpers do not touch the instance fields. uploadMipmaps sends a texture and its successively
 * halved, 2x2-averaged levels to OpenGL, and createMipmapBuffers builds 32 square byte masks.
 * releaseResources either starts the Preloader or parks GlRenderState.state, and interpolateCamera
 * moves the camera and its look-at target along cubic Bezier paths read from
 * VertexEffector.points. Most methods bump a static counter, and every method except the
 * no-argument constructor rethrows a RuntimeException through ErrorWrapper.wrapException with a
 * string built from its arguments.
 */
import jaggl.OpenGL;

final class TextureMipmapper extends BaseNode {
    /**
     * Incremented by decodeFrom only when its check argument is -5062, whether or not a color was
     * read on that call.
     */
    static int textureUpdates;
    /**
     * Incremented once per createMipmapBuffers call before any buffer is built, so calls that
     * later throw are counted too.
     */
    static int bufferAllocs;
    /**
     * Blue byte of the unpacked color times 16, in the range 0 to 4080; buildColorArrays with
     * reset set overwrites it with 19.
     */
    private int colorBlue;
    /**
     * Counts only unpacks that actually ran, because unpackColor returns before the increment when
     * reset is true.
     */
    static int unpackCount;
    /**
     * Counted at entry, so calls rejected by the argument checks in uploadMipmaps are included.
     */
    static int uploadCount;
    /**
     * Counted on every releaseResources call, on both the Preloader branch and the state-parking
     * branch.
     */
    static int releaseCount;
    /**
     * Counted on every buildColorArrays call, whether or not ColorTables.fresh let the rows be
     * filled.
     */
    static int readCount;
    /**
     * Red byte of the unpacked color times 16, in the range 0 to 4080.
     */
    private int colorRed;
    static int frameCount;
    /**
     * Set to -25 by uploadMipmaps whenever tag is not 25951, but only after the size and format
     * checks have passed.
     */
    static int lastMode;
    /**
     * Counts every interpolateCamera call, including calls where a path index is -1 and nothing
     * moves.
     */
    static int interpolateCount;
    /**
     * Green byte of the unpacked color times 16, in the range 0 to 4080.
     */
    private int colorGreen;

    /**
     * Moves each channel byte of packed into bits 4 to 11 of its field, so every field is the byte
     * times 16. For example, 0x123456 gives red 0x120 = 288, green 0x340 = 832 and blue 0x560 =
     * 1376. When reset is true, the three fields and unpackCount are left unchanged.
     */
    private final void unpackColor(boolean reset, int packed) {
        try {
            if (reset)
                return;
            // packed >> 12 brings bits 16 to 23 down to bits 4 to 11, and the mask 0xff0 drops the
            // top byte and the lower channels.
            colorRed = packed >> 12 & 0xff0;
            unpackCount++;
            // Masking before the shift keeps only bits 8 to 15, which then land in bits 4 to 11.
            colorGreen = (packed & 0xff00) >> 4;
            // Shifting left by 4 lifts the low byte into bits 4 to 11, and the mask discards
            // whatever rose above bit 11.
            colorBlue = packed << 4 & 0xff0;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "dc.H(" + reset + ',' + packed + ')');
        }
    }

    /**
     * Returns the three rows ColorTables gives for level. Only when ColorTables.fresh is set are
     * entries 0 to SizeState.rowSize - 1 of each row filled with this color, so the rows must
     * be at least that long. Otherwise they come back untouched.
     */
    final int[][] buildColorArrays(int level, boolean reset) {
        // The rows are filled with whatever the three fields hold at this moment, so the color
        // must be unpacked first. A color that was never set leaves the fields at Java's default
        // of 0.
        boolean DEBUG = client.reentryGuard;
        try {
            // The 19 is written into the field itself, so it is used for this fill and stays for
            // later calls until unpackColor runs again.
            if (reset)
                colorBlue = 19;
            readCount++;
            // The same row arrays are returned whether or not they were filled, so callers share
            // them with ColorTables.
            int[][] colors = ColorTables.getRows((byte) 126, level);
            if (ColorTables.fresh) {
                int[] reds = colors[0];
                int[] greens = colors[1];
                int[] blues = colors[2];
                int index = 0;
                // The flag alternates between a bound check and one write, which makes this
                // do-while act as a for loop over index from 0 to SizeState.rowSize - 1.
                boolean checkBound = DEBUG ? false : true;
                do {
                    if (checkBound) {
                        // A rowSize of 0 or less ends the loop before any write, so the rows are
                        // returned as they came.
                        if (SizeState.rowSize <= index)
                            break;
                        checkBound = false;
                    } else {
                        // Every index receives the same three values, so each row ends up holding
                        // one flat channel value.
                        reds[index] = colorRed;
                        greens[index] = colorGreen;
                        blues[index] = colorBlue;
                        index++;
                        checkBound = true;
                    }
                } while (true);
            }
            return colors;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "dc.J(" + level + ',' + reset + ')');
        }
    }

    /**
     * Uploads pixels as level 0, then halves both sides by averaging 2x2 blocks and uploads each
     * new level until the levels counter reaches 1. The counter starts at the smaller side and
     * halves each pass, so 8x4 uploads 8x4, 4x2 and 2x1 and then stops. pixels must hold at least
     * width*height ints. From the third level on, pixels is reused as scratch and overwritten, so
     * it is only left intact when the smaller side is below 4.
     */
    static final void uploadMipmaps(int type, int width, int format, int internalFormat, int target, int tag, int height, int[] pixels) {
        boolean DEBUG = client.reentryGuard;
        try {
            uploadCount++;
            // ~width < -1 holds exactly when width > 0, so a zero or negative width skips the
            // power-of-two test.
            if (~width < -1 && !EntityHolder.isPowerOfTwo(1, width))
                throw new IllegalArgumentException("");
            // The same positive-only test applies to height. Its first argument is tag ^ 0x655e,
            // which equals 1, as in the width call, when tag is 25951.
            if (~height < -1 && !EntityHolder.isPowerOfTwo(tag ^ 0x655e, height))
                throw new IllegalArgumentException("");
            // Any format other than 32993 throws here, before any GL call and before lastMode is
            // touched.
            if (format != 32993)
                throw new IllegalArgumentException("");
            int level = 0;
            if (tag != 25951)
                lastMode = -25;
            // ~height >= ~width means height <= width, so levels takes the smaller side; for
            // example, 16x4 gives 4.
            int levels = ~height >= ~width ? height : width;
            // Java uses only the low five bits of an int shift count, so 816199969 and 175859489
            // both shift by 1, and w and h are the halved sides.
            int w = width >> 816199969;
            int h = height >> 175859489;
            int[] src = pixels;
            // The scratch array is sized for the first halved level. Every later level is smaller,
            // so whichever array is swapped in as target is large enough.
            int[] dst = new int[w * h];
            while (true) {
                // Each pass uploads src at the current level index with the current width and
                // height, border 0 and offset 0.
                OpenGL.glTexImage2Di(target, level, internalFormat, width, height, 0, format, type, src, 0);
                // The check comes after the upload, so the level whose smaller side has shrunk to
                // 1 is still sent before returning.
                if (levels <= 1)
                    return;
                int dstIndex = 0;
                int srcA = 0;
                // srcB starts one full row below srcA, so the two cursors read a pair of source
                // rows in step.
                int srcB = srcA - -width;
                int[] prev = dst;
                int row = 0;
                boolean rowFlag = DEBUG ? false : true;
                do {
                    // rowFlag alternates between testing row against h and running one row of
                    // columns, so the outer do-while acts as a for loop over destination rows.
                    if (rowFlag) {
                        if (~row <= ~h) {
                            // Once a level is finished, the buffers swap: the array just filled
                            // becomes the next source, and the old source becomes the next target.
                            // The sides halve and the level index grows by one.
                            dst = src;
                            height = h;
                            width = w;
                            src = prev;
                            h >>= 1;
                            w >>= 1;
                            levels >>= 1;
                            level++;
                            break;
                        }
                        rowFlag = false;
                        continue;
                    }
                    int col = 0;
                    boolean colFlag = DEBUG ? false : true;
                    do {
                        if (colFlag) {
                            if (col >= w) {
                                // Within a row each cursor has already moved by 2*w, which equals
                                // width. Adding width skips the row the other cursor read, so both
                                // cursors move down two source rows.
                                srcB = srcB + width;
                                srcA = srcA + width;
                                row++;
                                rowFlag = true;
                                break;
                            }
                            colFlag = false;
                            continue;
                        }
                        // average a 2x2 block of source pixels into one destination pixel
                        int p0 = src[srcA++];
                        // p0 and p2 are neighbours in the upper source row, and p1 and p3 sit
                        // directly below them in the lower row.
                        int p1 = src[srcB++];
                        int p2 = src[srcA++];
                        // After reduction modulo 32, the shift counts pull red from bits 16 to 23,
                        // alpha from 24 to 31 and green from 8 to 15; the low bits of the mask
                        // 0xffc8 are shifted out. Blue is the low byte.
                        int red = 0xff & p0 >> -731272688;
                        int alpha = 0xff & p0 >> 490752216;
                        int green = (0xffc8 & p0) >> -2047992120;
                        int blue = p0 & 0xff;
                        int p3 = src[srcB++];
                        // Each channel sums four bytes, giving 0 to 1020, and is combined with
                        // 1020 through BitMask.and. The effective shifts of 6, 22 and 14 left and
                        // 2 right place bits 2 to 9 of the green, alpha, red and blue sums in
                        // their bytes, which is the sum divided by 4 and rounded down. For
                        // example, green bytes 10, 20, 30 and 41 sum to 101 and give 25.
                        dst[dstIndex++] = BitUtil.or(
                            BitUtil.or(
                                BitMask.and(
                                    1020,
                                    green
                                        + (0xff & p2 >> 1990860552)
                                        + (p1 >> 2095119944 & 0xff)
                                        + ((p3 & 0xff58) >> 627131656)
                                ) << 2097947654,
                                BitUtil.or(
                                    BitMask.and(
                                        1020,
                                        alpha
                                            + (p2 >> -147652552 & 0xff)
                                            + (p1 >> 1836613240 & 0xff)
                                            + (p3 >> -78663176 & 0xff)
                                    ) << 128228278,
                                    BitMask.and(
                                        1020,
                                        red
                                            + (p2 >> -1320997872 & 0xff)
                                            + (0xff & p1 >> -1672203184)
                                            + ((0xffaf0e & p3) >> 193182320)
                                    ) << -935566290
                                )
                            ),
                            BitMask.and(
                                blue
                                    + (0xff & p2)
                                    + (p1 & 0xff)
                                    + (0xff & p3),
                                1020
                            ) >> -996800254
                        );
                        col++;
                        colFlag = true;
                    } while (true);
                } while (true);
            }
        } catch (RuntimeException runtimeexception) {
            // pixels appears in the message only as {...} or null, so array contents are never
            // formatted.
            throw ErrorWrapper.wrapException(runtimeexception, "dc.F(" + type + ',' + width + ',' + format + ',' + internalFormat + ',' + target + ',' + tag + ',' + height + ',' + (pixels != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Only a skip of 0 makes this method read one int through buffer.readInt and replace all three
     * channels; any other skip leaves the buffer and the color untouched. The textureUpdates
     * counter depends on check alone.
     */
    final void decodeFrom(PacketBuffer buffer, int check, int skip) {
        try {
            if (skip == 0)
                unpackColor(false, buffer.readInt((byte) -47));
            // The early return affects only the counter, because any color read has already been
            // unpacked at this point.
            if (check != -5062)
                return;
            textureUpdates++;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "dc.C(" + (buffer != null ? "{...}" : "null") + ',' + check + ',' + skip + ')');
        }
    }

    /**
     * With ConnectionCounter.pendingSession equal to 6, this method starts the Preloader and
     * touches no render state. Otherwise it moves GlRenderState.state into
     * BufferedStreamReader.cachedRef, clears it, and calls ModelSlots2.update.
     */
    static final void releaseResources(int seed) {
        try {
            releaseCount++;
            // ~pendingSession == -7 holds exactly when pendingSession is 6.
            if (~ConnectionCounter.pendingSession == -7)
                Preloader.start(false, false);
            else {
                // The state is copied into cachedRef before the field is cleared, so the reference
                // is still held after the null is written.
                BufferedStreamReader.cachedRef = GlRenderState.state;
                GlRenderState.state = null;
                // (seed - 28) / 48 is 0 for any seed from -19 to 75, and the modulo then throws an
                // ArithmeticException, which is wrapped. By then the state has already been moved
                // and cleared, but ModelSlots2.update is skipped.
                int quotient = -39 % ((seed - 28) / 48);
                ModelSlots2.update(12, 106);
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "dc.D(" + seed + ')');
        }
    }

    // Builds 8 groups of 4 square masks; -1 marks a covered cell.
    static final byte[][][] createMipmapBuffers(byte mode, int size) {
        boolean DEBUG = client.reentryGuard;
        try {
            bufferAllocs++;
            // The result is indexed as levels[group][variant]. Each mask is size*size bytes,
            // filled in scan order; cells that no condition marks keep Java's zero fill.
            byte[][][] levels = new byte[8][4][];
            // Width and height are both size, so every half-size threshold below is size / 2,
            // rounded down for odd sizes.
            int width = size;
            int height = size;
            // Each buffer's row-loop exit branch holds the setup for the next buffer, so the
            // per-cell bodies appear further down in reverse order, from buf33 up to buf2. Each
            // position counter steps once per cell, so the direction of the row and column scan
            // decides how a condition is mirrored in the stored mask.
            byte[] buf2 = new byte[height * width];
            int pos2 = 0;
            int row2 = 0;
            boolean rowCheck2 = DEBUG ? false : true;
            do {
                if (rowCheck2) {
                    if (~row2 <= ~height) {
            // Group 0 compares col with row directly. buf2 scans both ways ascending and marks col
            // <= row, the lower-left triangle including the diagonal; for size 4 that is 10 of 16
            // cells.
            levels[0][0] = buf2;
            int pos3 = 0;
            byte[] buf3 = new byte[width * height];
            // buf3 scans rows from the last one upward, so stored row r holds loop row size-1-r,
            // which flips the mask vertically.
            int row3 = height - 1;
            boolean rowCheck3 = DEBUG ? false : true;
            do {
                if (rowCheck3) {
                    if (~row3 > -1) {
            levels[0][1] = buf3;
            int pos4 = 0;
            byte[] buf4 = new byte[width * height];
            int row4 = 0;
            boolean rowCheck4 = DEBUG ? false : true;
            do {
                if (rowCheck4) {
                    if (~row4 <= ~height) {
            levels[0][2] = buf4;
            byte[] buf5 = new byte[width * height];
            int pos5 = 0;
            int row5 = -1 + height;
            boolean rowCheck5 = DEBUG ? false : true;
            do {
                if (rowCheck5) {
                    if (row5 < 0) {
            levels[0][3] = buf5;
            byte[] buf6 = new byte[width * height];
            int pos6 = 0;
            int row6 = height - 1;
            boolean rowCheck6 = DEBUG ? false : true;
            do {
                if (rowCheck6) {
                    if (row6 < 0) {
            // Groups 1 to 4 compare col with row shifted by one bit, giving boundaries with slope
            // 1/2 or 2. The four variants in each group differ only in scan direction and in which
            // side is marked.
            levels[1][0] = buf6;
            byte[] buf7 = new byte[height * width];
            int pos7 = 0;
            int row7 = 0;
            boolean rowCheck7 = DEBUG ? false : true;
            do {
                if (rowCheck7) {
                    if (~height >= ~row7) {
            levels[1][1] = buf7;
            int pos8 = 0;
            byte[] buf8 = new byte[height * width];
            int row8 = 0;
            boolean rowCheck8 = DEBUG ? false : true;
            do {
                if (rowCheck8) {
                    if (height <= row8) {
            levels[1][2] = buf8;
            byte[] buf9 = new byte[height * width];
            int pos9 = 0;
            int row9 = -1 + height;
            boolean rowCheck9 = DEBUG ? false : true;
            do {
                if (rowCheck9) {
                    if (~row9 > -1) {
            levels[1][3] = buf9;
            int pos10 = 0;
            byte[] buf10 = new byte[width * height];
            int row10 = height - 1;
            boolean rowCheck10 = DEBUG ? false : true;
            do {
                if (rowCheck10) {
                    if (~row10 > -1) {
            levels[2][0] = buf10;
            int pos11 = 0;
            byte[] buf11 = new byte[height * width];
            int row11 = -1 + height;
            boolean rowCheck11 = DEBUG ? false : true;
            do {
                if (rowCheck11) {
                    if (row11 < 0) {
            levels[2][1] = buf11;
            byte[] buf12 = new byte[width * height];
            int pos12 = 0;
            int row12 = 0;
            boolean rowCheck12 = DEBUG ? false : true;
            do {
                if (rowCheck12) {
                    if (height <= row12) {
            levels[2][2] = buf12;
            int pos13 = 0;
            byte[] buf13 = new byte[height * width];
            int row13 = 0;
            boolean rowCheck13 = DEBUG ? false : true;
            do {
                if (rowCheck13) {
                    if (~height >= ~row13) {
            levels[2][3] = buf13;
            byte[] buf14 = new byte[width * height];
            int pos14 = 0;
            int row14 = -1 + height;
            boolean rowCheck14 = DEBUG ? false : true;
            do {
                if (rowCheck14) {
                    if (row14 < 0) {
            // Group 3 marks col >= row/2 or col <= 2*row; group 4 below uses the same two tests
            // with the scan directions rearranged.
            levels[3][0] = buf14;
            int pos15 = 0;
            byte[] buf15 = new byte[height * width];
            int row15 = 0;
            boolean rowCheck15 = DEBUG ? false : true;
            do {
                if (rowCheck15) {
                    if (~height >= ~row15) {
            levels[3][1] = buf15;
            int pos16 = 0;
            byte[] buf16 = new byte[width * height];
            int row16 = 0;
            boolean rowCheck16 = DEBUG ? false : true;
            do {
                if (rowCheck16) {
                    if (height <= row16) {
            levels[3][2] = buf16;
            byte[] buf17 = new byte[width * height];
            int pos17 = 0;
            int row17 = -1 + height;
            boolean rowCheck17 = DEBUG ? false : true;
            do {
                if (rowCheck17) {
                    if (row17 < 0) {
            levels[3][3] = buf17;
            int pos18 = 0;
            byte[] buf18 = new byte[width * height];
            int row18 = height - 1;
            boolean rowCheck18 = DEBUG ? false : true;
            do {
                if (rowCheck18) {
                    if (~row18 > -1) {
            levels[4][0] = buf18;
            int pos19 = 0;
            byte[] buf19 = new byte[height * width];
            int row19 = height - 1;
            boolean rowCheck19 = DEBUG ? false : true;
            do {
                if (rowCheck19) {
                    if (row19 < 0) {
            levels[4][1] = buf19;
            byte[] buf20 = new byte[width * height];
            int pos20 = 0;
            int row20 = 0;
            boolean rowCheck20 = DEBUG ? false : true;
            do {
                if (rowCheck20) {
                    if (height <= row20) {
            levels[4][2] = buf20;
            int pos21 = 0;
            byte[] buf21 = new byte[height * width];
            int row21 = 0;
            boolean rowCheck21 = DEBUG ? false : true;
            do {
                if (rowCheck21) {
                    if (row21 >= height) {
            levels[4][3] = buf21;
            int pos22 = 0;
            byte[] buf22 = new byte[width * height];
            int row22 = 0;
            boolean rowCheck22 = DEBUG ? false : true;
            do {
                if (rowCheck22) {
                    if (~row22 <= ~height) {
            // Group 5 splits at the half line, with inclusive tests: col <= size/2, row <= size/2,
            // col >= size/2 and row >= size/2. The middle column or row is therefore marked in
            // both complementary masks; for size 4, buf22 marks columns 0 to 2 and buf24 marks
            // columns 2 and 3.
            levels[5][0] = buf22;
            int pos23 = 0;
            byte[] buf23 = new byte[height * width];
            int row23 = 0;
            boolean rowCheck23 = DEBUG ? false : true;
            do {
                if (rowCheck23) {
                    if (~height >= ~row23) {
            levels[5][1] = buf23;
            int pos24 = 0;
            byte[] buf24 = new byte[width * height];
            int row24 = 0;
            boolean rowCheck24 = DEBUG ? false : true;
            do {
                if (rowCheck24) {
                    if (~height >= ~row24) {
            levels[5][2] = buf24;
            byte[] buf25 = new byte[height * width];
            int pos25 = 0;
            int row25 = 0;
            boolean rowCheck25 = DEBUG ? false : true;
            do {
                if (rowCheck25) {
                    if (height <= row25) {
            levels[5][3] = buf25;
            byte[] buf26 = new byte[height * width];
            int pos26 = 0;
            int row26 = 0;
            boolean rowCheck26 = DEBUG ? false : true;
            do {
                if (rowCheck26) {
                    if (height <= row26) {
            // Group 6 marks col <= row - size/2, a diagonal moved down by half the size, so rows
            // above the half line stay empty. For size 4 only row 2 column 0 and row 3 columns 0
            // and 1 are marked, 3 cells.
            levels[6][0] = buf26;
            byte[] buf27 = new byte[height * width];
            int pos27 = 0;
            int row27 = height - 1;
            boolean rowCheck27 = DEBUG ? false : true;
            do {
                if (rowCheck27) {
                    if (~row27 > -1) {
            levels[6][1] = buf27;
            byte[] buf28 = new byte[height * width];
            int pos28 = 0;
            int row28 = height - 1;
            boolean rowCheck28 = DEBUG ? false : true;
            do {
                if (rowCheck28) {
                    if (row28 < 0) {
            levels[6][2] = buf28;
            int pos29 = 0;
            byte[] buf29 = new byte[height * width];
            int row29 = 0;
            boolean rowCheck29 = DEBUG ? false : true;
            do {
                if (rowCheck29) {
                    if (height <= row29) {
            levels[6][3] = buf29;
            byte[] buf30 = new byte[height * width];
            int pos30 = 0;
            int row30 = 0;
            boolean rowCheck30 = DEBUG ? false : true;
            do {
                if (rowCheck30) {
                    if (height <= row30) {
            // Group 7 marks col >= row - size/2, which is the group 6 region's complement plus the
            // shifted diagonal itself.
            levels[7][0] = buf30;
            int pos31 = 0;
            byte[] buf31 = new byte[height * width];
            int row31 = height - 1;
            boolean rowCheck31 = DEBUG ? false : true;
            do {
                if (rowCheck31) {
                    if (~row31 > -1) {
            levels[7][1] = buf31;
            int pos32 = 0;
            byte[] buf32 = new byte[width * height];
            int row32 = -1 + height;
            boolean rowCheck32 = DEBUG ? false : true;
            do {
                if (rowCheck32) {
                    if (row32 < 0) {
            levels[7][2] = buf32;
            byte[] buf33 = new byte[height * width];
            int pos33 = 0;
            int row33 = 0;
            boolean rowCheck33 = DEBUG ? false : true;
            do {
                if (rowCheck33) {
                    if (~row33 <= ~height) {
                        levels[7][3] = buf33;
                        // With mode at most 90, uploadMipmaps is called with format -43. That call
                        // fails its checks and throws before any GL call, so the built levels are
                        // returned only when mode is above 90.
                        if (mode <= 90)
                            uploadMipmaps(80, 10, -43, 44, -77, -32, 45, null);
                        return levels;
                    }
                    rowCheck33 = false;
                    continue;
                }
                int col33 = -1 + width;
                boolean colCheck33 = DEBUG ? false : true;
                do {
                    if (colCheck33) {
                        if (col33 < 0) {
                            row33++;
                            rowCheck33 = true;
                            break;
                        }
                        colCheck33 = false;
                        continue;
                    }
                    // ~col33 <= ~(row33 - size/2) means col33 >= row33 - size/2, scanned with
                    // columns from right to left.
                    if (~col33 <= ~(-(height / 2) + row33))
                        buf33[pos33] = -1;
                    pos33++;
                    col33--;
                    colCheck33 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck32 = false;
                    continue;
                }
                int col32 = width - 1;
                boolean colCheck32 = DEBUG ? false : true;
                do {
                    if (colCheck32) {
                        if (col32 < 0) {
                            row32--;
                            rowCheck32 = true;
                            break;
                        }
                        colCheck32 = false;
                        continue;
                    }
                    // ~(row32 - size/2) >= ~col32 means col32 >= row32 - size/2, with both rows
                    // and columns scanned in reverse.
                    if (~(row32 - height / 2) >= ~col32)
                        buf32[pos32] = -1;
                    pos32++;
                    col32--;
                    colCheck32 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck31 = false;
                    continue;
                }
                int col31 = 0;
                boolean colCheck31 = DEBUG ? false : true;
                do {
                    if (colCheck31) {
                        if (width <= col31) {
                            row31--;
                            rowCheck31 = true;
                            break;
                        }
                        colCheck31 = false;
                        continue;
                    }
                    // The ~ comparison means col31 >= row31 - size/2, with rows scanned upward
                    // from the last one.
                    if (~col31 <= ~(row31 + -(height / 2)))
                        buf31[pos31] = -1;
                    pos31++;
                    col31++;
                    colCheck31 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck30 = false;
                    continue;
                }
                int col30 = 0;
                boolean colCheck30 = DEBUG ? false : true;
                do {
                    if (colCheck30) {
                        if (~width >= ~col30) {
                            row30++;
                            rowCheck30 = true;
                            break;
                        }
                        colCheck30 = false;
                        continue;
                    }
                    if (~col30 <= ~(-(height / 2) + row30))
                        buf30[pos30] = -1;
                    pos30++;
                    col30++;
                    colCheck30 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck29 = false;
                    continue;
                }
                int col29 = width - 1;
                boolean colCheck29 = DEBUG ? false : true;
                do {
                    if (colCheck29) {
                        if (~col29 > -1) {
                            row29++;
                            rowCheck29 = true;
                            break;
                        }
                        colCheck29 = false;
                        continue;
                    }
                    // ~col29 >= ~(row29 - size/2) means col29 <= row29 - size/2, with columns
                    // scanned from right to left.
                    if (~col29 >= ~(-(height / 2) + row29))
                        buf29[pos29] = -1;
                    pos29++;
                    col29--;
                    colCheck29 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck28 = false;
                    continue;
                }
                int col28 = -1 + width;
                boolean colCheck28 = DEBUG ? false : true;
                do {
                    if (colCheck28) {
                        // ~col28 > -1 holds exactly when col28 < 0, which ends this reversed
                        // column scan.
                        if (~col28 > -1) {
                            row28--;
                            rowCheck28 = true;
                            break;
                        }
                        colCheck28 = false;
                        continue;
                    }
                    if (col28 <= -(height / 2) + row28)
                        buf28[pos28] = -1;
                    pos28++;
                    col28--;
                    colCheck28 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck27 = false;
                    continue;
                }
                int col27 = 0;
                boolean colCheck27 = DEBUG ? false : true;
                do {
                    if (colCheck27) {
                        if (col27 >= width) {
                            row27--;
                            rowCheck27 = true;
                            break;
                        }
                        colCheck27 = false;
                        continue;
                    }
                    // Marks col27 <= row27 - size/2 while the rows run from the bottom up.
                    if (-(height / 2) + row27 >= col27)
                        buf27[pos27] = -1;
                    pos27++;
                    col27++;
                    colCheck27 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck26 = false;
                    continue;
                }
                int col26 = 0;
                boolean colCheck26 = DEBUG ? false : true;
                do {
                    if (colCheck26) {
                        if (width <= col26) {
                            row26++;
                            rowCheck26 = true;
                            break;
                        }
                        colCheck26 = false;
                        continue;
                    }
                    if (col26 <= -(height / 2) + row26)
                        buf26[pos26] = -1;
                    pos26++;
                    col26++;
                    colCheck26 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck25 = false;
                    continue;
                }
                int col25 = 0;
                boolean colCheck25 = DEBUG ? false : true;
                do {
                    if (colCheck25) {
                        if (width <= col25) {
                            row25++;
                            rowCheck25 = true;
                            break;
                        }
                        colCheck25 = false;
                        continue;
                    }
                    if (height / 2 <= row25)
                        buf25[pos25] = -1;
                    pos25++;
                    col25++;
                    colCheck25 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck24 = false;
                    continue;
                }
                int col24 = 0;
                boolean colCheck24 = DEBUG ? false : true;
                do {
                    if (colCheck24) {
                        if (~col24 <= ~width) {
                            row24++;
                            rowCheck24 = true;
                            break;
                        }
                        colCheck24 = false;
                        continue;
                    }
                    // ~(width/2) >= ~col24 means col24 >= width/2.
                    if (~(width / 2) >= ~col24)
                        buf24[pos24] = -1;
                    pos24++;
                    col24++;
                    colCheck24 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck23 = false;
                    continue;
                }
                int col23 = 0;
                boolean colCheck23 = DEBUG ? false : true;
                do {
                    if (colCheck23) {
                        if (~col23 <= ~width) {
                            row23++;
                            rowCheck23 = true;
                            break;
                        }
                        colCheck23 = false;
                        continue;
                    }
                    if (height / 2 >= row23)
                        buf23[pos23] = -1;
                    pos23++;
                    col23++;
                    colCheck23 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck22 = false;
                    continue;
                }
                int col22 = 0;
                boolean colCheck22 = DEBUG ? false : true;
                do {
                    if (colCheck22) {
                        if (~col22 <= ~width) {
                            row22++;
                            rowCheck22 = true;
                            break;
                        }
                        colCheck22 = false;
                        continue;
                    }
                    if (width / 2 >= col22)
                        buf22[pos22] = -1;
                    pos22++;
                    col22++;
                    colCheck22 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck21 = false;
                    continue;
                }
                int col21 = width - 1;
                boolean colCheck21 = DEBUG ? false : true;
                do {
                    if (colCheck21) {
                        if (~col21 > -1) {
                            row21++;
                            rowCheck21 = true;
                            break;
                        }
                        colCheck21 = false;
                        continue;
                    }
                    // The shift count reduces to 1, so this means row21 * 2 >= col21, that is col
                    // <= 2*row, with columns scanned right to left.
                    if (~(row21 << 94560865) <= ~col21)
                        buf21[pos21] = -1;
                    pos21++;
                    col21--;
                    colCheck21 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck20 = false;
                    continue;
                }
                int col20 = 0;
                boolean colCheck20 = DEBUG ? false : true;
                do {
                    if (colCheck20) {
                        if (width <= col20) {
                            row20++;
                            rowCheck20 = true;
                            break;
                        }
                        colCheck20 = false;
                        continue;
                    }
                    // The shift count reduces to 1, so the test is col20 >= row20 / 2.
                    if (col20 >= row20 >> 1447339905)
                        buf20[pos20] = -1;
                    pos20++;
                    col20++;
                    colCheck20 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck19 = false;
                    continue;
                }
                int col19 = 0;
                boolean colCheck19 = DEBUG ? false : true;
                do {
                    if (colCheck19) {
                        if (~col19 <= ~width) {
                            row19--;
                            rowCheck19 = true;
                            break;
                        }
                        colCheck19 = false;
                        continue;
                    }
                    if (row19 << -841934975 >= col19)
                        buf19[pos19] = -1;
                    pos19++;
                    col19++;
                    colCheck19 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck18 = false;
                    continue;
                }
                int col18 = -1 + width;
                boolean colCheck18 = DEBUG ? false : true;
                do {
                    if (colCheck18) {
                        if (~col18 > -1) {
                            row18--;
                            rowCheck18 = true;
                            break;
                        }
                        colCheck18 = false;
                        continue;
                    }
                    // row18 >> 1 <= col18 marks col >= row/2, with both scans reversed.
                    if (row18 >> -525703391 <= col18)
                        buf18[pos18] = -1;
                    pos18++;
                    col18--;
                    colCheck18 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck17 = false;
                    continue;
                }
                int col17 = -1 + width;
                boolean colCheck17 = DEBUG ? false : true;
                do {
                    if (colCheck17) {
                        if (col17 < 0) {
                            row17--;
                            rowCheck17 = true;
                            break;
                        }
                        colCheck17 = false;
                        continue;
                    }
                    // ~col17 >= ~(row17 << 1) means col17 <= 2*row17.
                    if (~col17 >= ~(row17 << -325509727))
                        buf17[pos17] = -1;
                    pos17++;
                    col17--;
                    colCheck17 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck16 = false;
                    continue;
                }
                int col16 = -1 + width;
                boolean colCheck16 = DEBUG ? false : true;
                do {
                    if (colCheck16) {
                        if (~col16 > -1) {
                            row16++;
                            rowCheck16 = true;
                            break;
                        }
                        colCheck16 = false;
                        continue;
                    }
                    if (row16 >> 1314055489 <= col16)
                        buf16[pos16] = -1;
                    pos16++;
                    col16--;
                    colCheck16 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck15 = false;
                    continue;
                }
                int col15 = 0;
                boolean colCheck15 = DEBUG ? false : true;
                do {
                    if (colCheck15) {
                        if (~width >= ~col15) {
                            row15++;
                            rowCheck15 = true;
                            break;
                        }
                        colCheck15 = false;
                        continue;
                    }
                    if (row15 << -1487450431 >= col15)
                        buf15[pos15] = -1;
                    pos15++;
                    col15++;
                    colCheck15 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck14 = false;
                    continue;
                }
                int col14 = 0;
                boolean colCheck14 = DEBUG ? false : true;
                do {
                    if (colCheck14) {
                        if (col14 >= width) {
                            row14--;
                            rowCheck14 = true;
                            break;
                        }
                        colCheck14 = false;
                        continue;
                    }
                    if (row14 >> -86303647 <= col14)
                        buf14[pos14] = -1;
                    pos14++;
                    col14++;
                    colCheck14 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck13 = false;
                    continue;
                }
                int col13 = width - 1;
                boolean colCheck13 = DEBUG ? false : true;
                do {
                    if (colCheck13) {
                        if (~col13 > -1) {
                            row13++;
                            rowCheck13 = true;
                            break;
                        }
                        colCheck13 = false;
                        continue;
                    }
                    if (col13 >= row13 << -1802861407)
                        buf13[pos13] = -1;
                    pos13++;
                    col13--;
                    colCheck13 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck12 = false;
                    continue;
                }
                int col12 = 0;
                boolean colCheck12 = DEBUG ? false : true;
                do {
                    if (colCheck12) {
                        if (~col12 <= ~width) {
                            row12++;
                            rowCheck12 = true;
                            break;
                        }
                        colCheck12 = false;
                        continue;
                    }
                    // ~(row12 >> 1) <= ~col12 means col12 <= row12 / 2.
                    if (~(row12 >> -1457548447) <= ~col12)
                        buf12[pos12] = -1;
                    pos12++;
                    col12++;
                    colCheck12 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck11 = false;
                    continue;
                }
                int col11 = 0;
                boolean colCheck11 = DEBUG ? false : true;
                do {
                    if (colCheck11) {
                        if (~col11 <= ~width) {
                            row11--;
                            rowCheck11 = true;
                            break;
                        }
                        colCheck11 = false;
                        continue;
                    }
                    if (row11 << 1518189505 <= col11)
                        buf11[pos11] = -1;
                    pos11++;
                    col11++;
                    colCheck11 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck10 = false;
                    continue;
                }
                int col10 = -1 + width;
                boolean colCheck10 = DEBUG ? false : true;
                do {
                    if (colCheck10) {
                        if (~col10 > -1) {
                            row10--;
                            rowCheck10 = true;
                            break;
                        }
                        colCheck10 = false;
                        continue;
                    }
                    // ~(row10 >> 1) <= ~col10 means col10 <= row10 / 2, with both scans reversed.
                    if (~(row10 >> -1198007231) <= ~col10)
                        buf10[pos10] = -1;
                    pos10++;
                    col10--;
                    colCheck10 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck9 = false;
                    continue;
                }
                int col9 = width - 1;
                boolean colCheck9 = DEBUG ? false : true;
                do {
                    if (colCheck9) {
                        if (col9 < 0) {
                            row9--;
                            rowCheck9 = true;
                            break;
                        }
                        colCheck9 = false;
                        continue;
                    }
                    // The shift count reduces to 1, so the mark is 2*row9 <= col9.
                    if (row9 << 1237345793 <= col9)
                        buf9[pos9] = -1;
                    pos9++;
                    col9--;
                    colCheck9 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck8 = false;
                    continue;
                }
                int col8 = width - 1;
                boolean colCheck8 = DEBUG ? false : true;
                do {
                    if (colCheck8) {
                        if (~col8 > -1) {
                            row8++;
                            rowCheck8 = true;
                            break;
                        }
                        colCheck8 = false;
                        continue;
                    }
                    // ~col8 >= ~(row8 >> 1) means col8 <= row8 / 2, with columns scanned right to
                    // left.
                    if (~col8 >= ~(row8 >> -162357439))
                        buf8[pos8] = -1;
                    pos8++;
                    col8--;
                    colCheck8 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck7 = false;
                    continue;
                }
                int col7 = 0;
                boolean colCheck7 = DEBUG ? false : true;
                do {
                    if (colCheck7) {
                        if (col7 >= width) {
                            row7++;
                            rowCheck7 = true;
                            break;
                        }
                        colCheck7 = false;
                        continue;
                    }
                    bounds7: {
                        // a position outside the buffer skips the write
                        if (pos7 < 0 || ~buf7.length >= ~pos7) {
                            // pos7 is advanced even when the write is skipped, so the cell order
                            // stays aligned with the scan.
                            pos7++;
                            if (!DEBUG)
                                break bounds7;
                        }
                        // ~(row7 << 1) >= ~col7 means 2*row7 <= col7, so this variant marks col >=
                        // 2*row.
                        if (~(row7 << -1301825887) >= ~col7)
                            buf7[pos7] = -1;
                        pos7++;
                    }
                    col7++;
                    colCheck7 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck6 = false;
                    continue;
                }
                int col6 = 0;
                boolean colCheck6 = DEBUG ? false : true;
                do {
                    if (colCheck6) {
                        if (~col6 <= ~width) {
                            row6--;
                            rowCheck6 = true;
                            break;
                        }
                        colCheck6 = false;
                        continue;
                    }
                    // The shift count reduces to 1, so this marks col6 <= row6 / 2 while the rows
                    // run from the bottom up.
                    if (col6 <= row6 >> -1986024319)
                        buf6[pos6] = -1;
                    pos6++;
                    col6++;
                    colCheck6 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck5 = false;
                    continue;
                }
                int col5 = 0;
                boolean colCheck5 = DEBUG ? false : true;
                do {
                    if (colCheck5) {
                        if (~width >= ~col5) {
                            row5--;
                            rowCheck5 = true;
                            break;
                        }
                        colCheck5 = false;
                        continue;
                    }
                    // buf5 scans rows from the bottom, so col5 >= row5 gives the upper-right
                    // triangle flipped vertically.
                    if (col5 >= row5)
                        buf5[pos5] = -1;
                    pos5++;
                    col5++;
                    colCheck5 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck4 = false;
                    continue;
                }
                int col4 = 0;
                boolean colCheck4 = DEBUG ? false : true;
                do {
                    if (colCheck4) {
                        if (~width >= ~col4) {
                            row4++;
                            rowCheck4 = true;
                            break;
                        }
                        colCheck4 = false;
                        continue;
                    }
                    if (col4 >= row4)
                        buf4[pos4] = -1;
                    pos4++;
                    col4++;
                    colCheck4 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck3 = false;
                    continue;
                }
                int col3 = 0;
                boolean colCheck3 = DEBUG ? false : true;
                do {
                    if (colCheck3) {
                        if (~col3 <= ~height) {
                            row3--;
                            rowCheck3 = true;
                            break;
                        }
                        colCheck3 = false;
                        continue;
                    }
                    // ~col3 >= ~row3 means col3 <= row3; with rows reversed, this gives the
                    // lower-left triangle flipped vertically.
                    if (~col3 >= ~row3)
                        buf3[pos3] = -1;
                    pos3++;
                    col3++;
                    colCheck3 = true;
                } while (true);
            } while (true);
                    }
                    rowCheck2 = false;
                    continue;
                }
                int col2 = 0;
                boolean colCheck2 = DEBUG ? false : true;
                do {
                    if (colCheck2) {
                        if (col2 >= width) {
                            row2++;
                            rowCheck2 = true;
                            break;
                        }
                        colCheck2 = false;
                        continue;
                    }
                    // The inclusive <= puts the diagonal itself in the marked region of buf2.
                    if (col2 <= row2)
                        buf2[pos2] = -1;
                    pos2++;
                    col2++;
                    colCheck2 = true;
                } while (true);
            } while (true);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "dc.E(" + mode + ',' + size + ')');
        }
    }

    /**
     * Passes reset as false, so the packed color is always unpacked, and unpackCount grows once
     * per construction.
     */
    private TextureMipmapper(int packedColor) {
        super(0, false);
        try {
            unpackColor(false, packedColor);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "dc.<init>(" + packedColor + ')');
        }
    }

    public TextureMipmapper() {
        // A packed color of 0 leaves all three channel fields at 0.
        this(0);
    }

    /**
     * When both a position path and a target path are set, this method advances
     * DecorAdder.progress toward 65535 with a speed that ramps from TargetValue.startSpeed to
     * HostEnv.endSpeed. It then evaluates one cubic Bezier segment of each path at t =
     * progress/65535 and writes the camera position, pitch, yaw and a linearly blended fourth
     * component into other classes' static fields.
     */
    static final void interpolateCamera(int seed) {
        boolean DEBUG = client.reentryGuard;
        try {
            interpolateCount++;
            // ~targetPath != 0 holds when targetPath is not -1, so both paths must be set for
            // anything to change.
            if (PixelCounter.positionPath != -1 && ~ProgressCounter.targetPath != 0) {
                // The shift count reduces to 16, so the speed rises linearly with progress/65536.
                // For example, with speeds 100 and 300 at progress 32768, delta is 100 +
                // (32768*200 >> 16) = 200.
                int delta = TargetValue.startSpeed + (DecorAdder.progress * (HostEnv.endSpeed - TargetValue.startSpeed) >> -557250256);
                DecorAdder.progress = DecorAdder.progress + delta;
                // ~progress <= -65536 holds exactly when progress >= 65535, which is the end of
                // the segment.
                if (~DecorAdder.progress <= -65536) {
                    // GlBase2.arrived is set true only on the first tick that reaches the end,
                    // while FloorLoader.ready is still false. Later ticks at the end find ready
                    // already true and keep arrived false.
                    if (FloorLoader.ready) {
                        GlBase2.arrived = false;
                        if (DEBUG)
                            GlBase2.arrived = true;
                    } else
                        GlBase2.arrived = true;
                    // Progress is clamped so t never exceeds 1 while parked at the end.
                    DecorAdder.progress = 65535;
                    FloorLoader.ready = true;
                    if (DEBUG) {
                        FloorLoader.ready = false;
                        GlBase2.arrived = false;
                    }
                } else
                    FloorLoader.ready = GlBase2.arrived = false;
                float t = DecorAdder.progress / 65535.0F;
                float[] pos = new float[3];
                // Segment k uses points 2k to 2k+3 of the path, and segment k+1 starts at point
                // 2k+2, where segment k ends.
                int base = 2 * LevelBound.segment;
                int axis = 0;
                boolean axisCheck = DEBUG ? false : true;
                do {
                    if (axisCheck) {
                        if (axis >= 3)
                            break;
                        axisCheck = false;
                    } else {
                        // Expanding the expression gives a cubic Bezier from a = point base to c =
                        // point base+2, with control points b = point base+1 and e = 2c - point
                        // base+3. That is point base+3 reflected through c, which matches the next
                        // segment's first control direction at the joint. It yields a at t = 0 and
                        // c at t = 1.
                        int scaledP0 = VertexEffector.points[PixelCounter.positionPath][base][axis] * 3;
                        int scaledP1 = VertexEffector.points[PixelCounter.positionPath][base - -1][axis] * 3;
                        int scaledTangent = 3 * (VertexEffector.points[PixelCounter.positionPath][2 + base][axis] - VertexEffector.points[PixelCounter.positionPath][3 + base][axis] + VertexEffector.points[PixelCounter.positionPath][2 + base][axis]);
                        int p0 = VertexEffector.points[PixelCounter.positionPath][base][axis];
                        pos[axis] = t * ((scaledTangent + (-(scaledP1 * 2) + scaledP0) + (-scaledTangent + scaledP1 + (VertexEffector.points[PixelCounter.positionPath][2 + base][axis] - p0)) * t) * t + (-scaledP0 + scaledP1)) + p0;
                        axis++;
                        axisCheck = true;
                    }
                } while (true);
                // Axis 0 and axis 2 are turned into local coordinates by subtracting the base tile
                // times 128, and axis 1 is negated into CameraZ.height; each (int) cast truncates
                // toward zero.
                SpriteFactory.sharedFlagY = (int) pos[0] + -(CameraPitchBase2.baseX * 128);
                CameraPitchBase.localZ = -(Settings2.baseZ * 128) + (int) pos[2];
                CameraZ.height = (int) pos[1] * -1;
                float[] target = new float[3];
                int targetBase = 2 * Input.targetSegment;
                int targetAxis = 0;
                boolean targetAxisCheck = DEBUG ? false : true;
                do {
                    if (targetAxisCheck) {
                        if (targetAxis >= 3)
                            break;
                        targetAxisCheck = false;
                    } else {
                        int scaledP0 = 3 * VertexEffector.points[ProgressCounter.targetPath][targetBase][targetAxis];
                        int scaledP1 = 3 * VertexEffector.points[ProgressCounter.targetPath][targetBase + 1][targetAxis];
                        // The target path uses the same reflected control point, 2c - point
                        // base+3, so both curves share the Bezier form.
                        int scaledTangent = 3 * (VertexEffector.points[ProgressCounter.targetPath][2 + targetBase][targetAxis] + VertexEffector.points[ProgressCounter.targetPath][2 + targetBase][targetAxis] + -VertexEffector.points[ProgressCounter.targetPath][targetBase - -3][targetAxis]);
                        int p0 = VertexEffector.points[ProgressCounter.targetPath][targetBase][targetAxis];
                        target[targetAxis] = p0 + t * (t * (t * (scaledP1 + -p0 + (VertexEffector.points[ProgressCounter.targetPath][2 + targetBase][targetAxis] + -scaledTangent)) + (-(scaledP1 * 2) + scaledP0 + scaledTangent)) + (scaledP1 - scaledP0));
                        targetAxis++;
                        targetAxisCheck = true;
                    }
                } while (true);
                // (seed - 65) / 47 is 0 for any seed from 19 to 111, and the modulo then throws an
                // ArithmeticException. The camera position has already been written by then, but
                // pitch, yaw and the blended value are not.
                int quotient = 25 % ((seed - 65) / 47);
                float dx = -pos[0] + target[0];
                // The vertical difference is negated to match the sign flip applied to axis 1 when
                // CameraZ.height was set.
                float dy = (-pos[1] + target[1]) * -1.0F;
                float dz = target[2] - pos[2];
                // 2607.594587... is 16384 / (2*pi), so angles come out in units where a full turn
                // is 16384, and & 0x3fff wraps negatives into 0 to 16383. A look straight up along
                // +dy gives pi/2, which is 4096.
                ProgressCounter2.pitch = (int) (2607.5945876176133 * Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))) & 0x3fff;
                // Yaw uses the negated atan2 of dx over dz: a target straight along +dz gives 0,
                // and one along +dx gives -4096, which wraps to 12288.
                Input.yaw = (int) (2607.5945876176133 * -Math.atan2(dx, dz)) & 0x3fff;
                // The fourth component of each point is blended linearly between points base and
                // base+2, not along the curve, with the shift reducing to 16. For example, 0 to
                // 1000 at progress 32768 gives 500.
                LevelBound.blendedValue = VertexEffector.points[PixelCounter.positionPath][base][3] + (DecorAdder.progress * (VertexEffector.points[PixelCounter.positionPath][2 + base][3] + -VertexEffector.points[PixelCounter.positionPath][base][3]) >> -2118202704);
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "dc.B(" + seed + ')');
        }
    }
}
