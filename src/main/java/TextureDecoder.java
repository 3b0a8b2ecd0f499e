/**
 * Holds a scale and a monochrome flag read from packets, and builds rows or tiles by shifting each
 * pixel's sample position by an angle and a distance taken from two other inputs. Output arrays
 * come from shared tables and are recomputed only when those tables report dirty; otherwise they
 * are returned unchanged. The shifted positions wrap using the shared row and column masks.
 */
final class TextureDecoder extends BaseNode {

    private int scale;
    static int drawCount;
    static int rowCount;
    static int fillValue = 1337;
    static int sampleCount;
    static int tileCount;

    public TextureDecoder() {
        super(3, false);
        // The default scale is 32768; with the >> 12 applied below, this multiplies each distance
        // input by 8.
        this.scale = 32768;
    }

    final void readState(PacketBuffer data, int check, int opcode) {
        boolean isValid = client.reentryGuard;

        try {
            switch(opcode) {
                // Opcode 1 reads the monochrome byte, where 1 means true. Opcode 0 reads an
                // unsigned short shifted left by 4, so 2048 becomes 32768. If client.reentryGuard
                // is set, opcode 1 falls through and reads both. Other opcodes read nothing.
                case 1:
                    if(!isValid) {
                        this.monochrome = data.readUnsignedByte((byte)89) == 1;
                        break;
                    }
                case 0:
                    this.scale = data.readUnsignedShort((byte)102) << 1448561924;
                    if(isValid) {
                        this.monochrome = data.readUnsignedByte((byte)89) == 1;
                    }
            }

            ++sampleCount;
            // Only -5062 skips resetMode(102). Mode 102 differs from -806066388, so that call also
            // sets fillValue to -15.
            if(check != -5062) {
                this.resetMode(102);
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "vl.C(" + (data != null?"{...}":"null") + ',' + check + ',' + opcode + ')');
        }
    }

    final void resetMode(int mode) {
        try {
            // For -806066388, the argument passed below is that value XOR 0xcff4662c, which is
            // 256. Any other mode also sets fillValue to -15.
            if(mode != -806066388) {
                fillValue = -15;
            }

            ++drawCount;
            VertexEffector.reset(mode ^ 0xcff4662c);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "vl.G(" + mode + ')');
        }
    }

    // Samples the colour input at an offset given by the angle and distance inputs.
    final int[][] buildTile(int tileIndex, boolean reset) {
        boolean isValid = client.reentryGuard;

        try {
            ++tileCount;
            if(reset) {
                // A true reset replaces scale with -40 for this call and all later ones.
                this.scale = -40;
            }

            int[][] result = ColorTables.getRows((byte)10, tileIndex);
            if(ColorTables.dirty) {
                int[] angleRow = this.getMonoInput(1, tileIndex, 2);
                int[] distanceRow = this.getMonoInput(2, tileIndex, 2);
                int[] channelR = result[0];
                int[] channelG = result[1];
                int[] channelB = result[2];
                int pixel = 0;
                boolean checkPixel;
                if(isValid) {
                    checkPixel = false;
                } else {
                    checkPixel = true;
                }

                while(true) {
                    if(checkPixel) {
                        if(SizeState.rowSize <= pixel) {
                            return result;
                        }

                        checkPixel = false;
                    } else {
                        // Each pixel of channels 0 to 2 is copied from the colour input at a
                        // shifted column and row. Both offsets are (table value times distance >>
                        // 12) >> 12.
                        int angle = (angleRow[pixel] * 255 & 0xffd2b) >> 202148780;
                        int distance = distanceRow[pixel] * this.scale >> 40822636;
                        int dx = TaskQueue.sine[angle] * distance >> -1202746484;
                        int dy = DefaultBuffer.cosine[angle] * distance >> 136288844;
                        // + binds tighter than &, so the sum is masked and wraps: with a mask of
                        // 127, pixel 126 plus 5 gives 3.
                        int column = pixel + (dx >> 1608478348) & MaskState.rowMask;
                        int[][] rows = this.getColourInput(0, ColumnMask.columnMask & (dy >> 377579788) + tileIndex, 5);
                        channelR[pixel] = rows[0][column];
                        channelG[pixel] = rows[1][column];
                        channelB[pixel] = rows[2][column];
                        ++pixel;
                        checkPixel = true;
                    }
                }
            }

            return result;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "vl.J(" + tileIndex + ',' + reset + ')');
        }
    }

    // Samples the monochrome input at an offset given by the angle and distance inputs.
    final int[] buildRow(int rowIndex, int bilinear) {
        boolean isValid = client.reentryGuard;

        try {
            ++rowCount;
            int[] result = Tables.getRow(rowIndex, -24728);
            // A non-zero bilinear runs readState with opcode 87. That reads nothing from the null
            // buffer but calls resetMode(102), because -101 is not -5062.
            if(bilinear != 0) {
                this.readState((PacketBuffer)null, -101, 87);
            }

            if(Tables.dirty) {
                int[] angleRow = this.getMonoInput(1, rowIndex, 2);
                int[] distanceRow = this.getMonoInput(2, rowIndex, bilinear ^ 2);
                int pixel = 0;
                boolean checkPixel;
                if(isValid) {
                    checkPixel = false;
                } else {
                    checkPixel = true;
                }

                while(true) {
                    if(checkPixel) {
                        if(pixel >= SizeState.rowSize) {
                            return result;
                        }

                        checkPixel = false;
                    } else {
                        // Keeps 12 bits and shifts right by 4, giving an angle index from 0 to
                        // 255: 4095 gives 255 and 2048 gives 128.
                        int angle = (angleRow[pixel] & 4095) >> -1963828828;
                        int distance = this.scale * distanceRow[pixel] >> 670828908;
                        int dx = TaskQueue.sine[angle] * distance >> 1290133260;
                        int dy = distance * DefaultBuffer.cosine[angle] >> -2133255892;
                        int column = pixel + (dx >> -1525864180) & MaskState.rowMask;
                        // The row offset is added to rowIndex and wrapped by columnMask, and the
                        // column is wrapped by rowMask, as in buildTile.
                        int value = this.getMonoInput(0, ColumnMask.columnMask & rowIndex + (dy >> -1260111860), 2)[column];
                        result[pixel] = value;
                        ++pixel;
                        checkPixel = true;
                    }
                }
            }

            return result;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "vl.A(" + rowIndex + ',' + bilinear + ')');
        }
    }
    static int H;
}
