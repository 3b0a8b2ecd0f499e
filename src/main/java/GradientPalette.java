/**
 * Turns one greyscale texture input into RGB by looking each sample up in a 257-entry color table
 * built from gradient stops. Each stop is a row of position, red, green and blue on a 0..4096
 * scale, taken from a numbered preset (setPreset) or read from a buffer (readStops). update
 * installs preset 1 when no stops are set and then rebuilds colorLookup through buildColorTable.
 * computeColors reads only that table, so update has to run after the stops change and before rows
 * are computed. Until then the table is all zeros and every sample maps to black.
 */
final class GradientPalette extends TextureOperation {
    /**
     * Packed colors with red in bits 16–23, green in 8–15 and blue in 0–7. It holds 257 entries so
     * that index 256, which a full-scale sample of 4096 produces, is still in bounds.
     */
    private int[] colorLookup = new int[257];
    /**
     * Rows of {position, red, green, blue}. The scan in buildColorTable stops at the first stop
     * past its target, so rows are expected in ascending position order.
     */
    private int[][] gradientStops;
    
    /**
     * In this class it is only written, set by computeColors when resetScale is true.
     */
    static float cachedScale;
    static int drawCount;
    static int buildCount;
    static int presetCount;
    static int mapCount;
    static int loadCount;
    static int renderCount;
    
    public GradientPalette() {
        super(1, false);
    }
    
    /**
     * Entry point that prepares the lookup table before any rows are mapped.
     */
    final void update(final int token) {
        try {
            // Only this token value does any work; every other value returns without touching the
            // table.
            if (token == -806066388) {
                ++GradientPalette.renderCount;
                // Falls back to the black-to-white ramp. Guard 125 passes the check in setPreset:
                // offset is -166, -166 / 38 is -4, and 62 % -4 is 2, so nothing throws.
                if (this.gradientStops == null) {
                    this.setPreset(1, (byte) 125);
                }
                // -104 is below the -103 threshold in buildColorTable, so the build goes ahead.
                this.buildColorTable((byte) -104);
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "pp.G(" + token + ')');
        }
    }
    
    /**
     * Fills the three channel rows for one texture row from input 0, mapping each sample through
     * colorLookup.
     */
    final int[][] computeColors(final int row, final boolean resetScale) {
        try {
            ++GradientPalette.mapCount;
            if (resetScale) {
                cachedScale = 0.061493378f;
            }
            // The cached rows are recomputed only when the cache marks them dirty; otherwise the
            // earlier result is returned unchanged.
            final int[][] rows = colorCache.getRows((byte) -31, row);
            if (colorCache.dirty) {
                final int[] input = this.readInputRow(0, row, 2);
                final int[] red = rows[0];
                final int[] green = rows[1];
                final int[] blue = rows[2];
                for (int i = 0; i < SizeState.rowSize; ++i) {
                    // Java masks an int shift distance to five bits, so this is a shift right by
                    // 4. A sample of 4096 becomes index 256 and 2048 becomes 128.
                    int index = input[i] >> -2045967900;
                    if (index < 0) {
                        index = 0;
                    }
                    // ~index < -257 is the same as index > 256. Together with the check above, it
                    // clamps the index to 0..256 so the table read cannot go out of bounds.
                    if (~index < -257) {
                        index = 256;
                    }
                    final int color = this.colorLookup[index];
                    // The shift distances reduce to 12 here and 4 on the next line, so each
                    // channel comes out as its byte times 16. For example, 0x808080 gives 2048 in
                    // every row, back on the same 0..4080 scale the stops use.
                    red[i] = Bits.and(color, 16711680) >> -936400692;
                    green[i] = Bits.and(65280, color) >> -1687588732;
                    // Blue is shifted left by 4 before the 4080 mask, which puts it on the same
                    // byte-times-16 scale as the other two channels.
                    blue[i] = Bits.and(4080, color << 751213444);
                }
            }
            return rows;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "pp.J(" + row + ',' + resetScale + ')');
        }
    }
    
    /**
     * Reads stop data for opcode 0, either as a preset number or as an explicit list of stops. The
     * token then decides whether the result is kept.
     */
    final void readStops(final PacketBuffer buffer, final int token, final int opcode) {
        try {
            // ~opcode equals -1 only when opcode is 0; any other opcode reads nothing from the
            // buffer.
            if (~opcode == 0xFFFFFFFF) {
                // A nonzero byte selects a preset. Guard -113 passes because the offset is 72, 72
                // / 38 is 1, and 62 % 1 does not throw.
                final int preset = buffer.readUnsignedByte((byte) 83);
                if (preset != 0) {
                    this.setPreset(preset, (byte) -113);
                } else {
                    // The count byte allows 0..255 stops. A count of 0 leaves an empty array, and
                    // buildColorTable then returns early, keeping the previous table.
                    this.gradientStops = new int[buffer.readUnsignedByte((byte) 25)][4];
                    for (int i = 0; i < this.gradientStops.length; ++i) {
                        // Positions are unsigned shorts. Any position above 4096 never counts as
                        // at or before a target, because targets stop at 4096, but it can still
                        // serve as the next stop when interpolating.
                        this.gradientStops[i][0] = buffer.readUnsignedShort((byte) 98);
                        // Each shift reduces to 4, so a byte of 255 becomes 4080, matching the
                        // scale of the preset colors.
                        this.gradientStops[i][1] = buffer.readUnsignedByte((byte) 107) << 2040643620;
                        this.gradientStops[i][2] = buffer.readUnsignedByte((byte) 110) << -1550503068;
                        this.gradientStops[i][3] = buffer.readUnsignedByte((byte) 31) << -2094733628;
                    }
                }
            }
            // Any token other than -5062 discards the stops, including ones just read, so the next
            // update falls back to preset 1.
            if (token != -5062) {
                this.gradientStops = null;
            }
            ++GradientPalette.loadCount;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "pp.C(" + ((buffer != null) ? "{...}" : "null") + ',' + token + ',' + opcode + ')');
        }
    }
    
    /**
     * Replaces the stops with a fixed table for presets 1 through 6. Preset 0 leaves them as they
     * are, and any other value throws and is wrapped with the arguments.
     */
    private void setPreset(final int preset, final byte guard) {
        try {
            ++GradientPalette.presetCount;
            if (preset != 0) {
                switch (preset) {
                    case 2: {
                        this.gradientStops = new int[8][4];
                        this.gradientStops[0][0] = 0;
                        this.gradientStops[0][1] = 2650;
                        this.gradientStops[0][2] = 2602;
                        this.gradientStops[0][3] = 2361;
                        this.gradientStops[1][0] = 2867;
                        this.gradientStops[1][1] = 2313;
                        this.gradientStops[1][2] = 1799;
                        this.gradientStops[1][3] = 1558;
                        this.gradientStops[2][0] = 3072;
                        this.gradientStops[2][1] = 2618;
                        this.gradientStops[2][2] = 1734;
                        this.gradientStops[2][3] = 1413;
                        this.gradientStops[3][0] = 3276;
                        this.gradientStops[3][1] = 2296;
                        this.gradientStops[3][2] = 1220;
                        this.gradientStops[3][3] = 947;
                        this.gradientStops[4][0] = 3481;
                        this.gradientStops[4][1] = 2072;
                        this.gradientStops[4][2] = 963;
                        this.gradientStops[4][3] = 722;
                        this.gradientStops[5][0] = 3686;
                        this.gradientStops[5][1] = 2730;
                        this.gradientStops[5][2] = 2152;
                        this.gradientStops[5][3] = 1766;
                        this.gradientStops[6][0] = 3891;
                        this.gradientStops[6][1] = 2232;
                        this.gradientStops[6][2] = 1060;
                        this.gradientStops[6][3] = 915;
                        this.gradientStops[7][0] = 4096;
                        this.gradientStops[7][1] = 1686;
                        this.gradientStops[7][2] = 1413;
                        this.gradientStops[7][3] = 1140;
                        break;
                    }
                    // A linear ramp from black to white: table entry 128 interpolates halfway and
                    // ends up as 0x808080.
                    case 1: {
                        this.gradientStops = new int[2][4];
                        this.gradientStops[0][0] = 0;
                        this.gradientStops[0][1] = 0;
                        this.gradientStops[0][2] = 0;
                        this.gradientStops[0][3] = 0;
                        this.gradientStops[1][0] = 4096;
                        this.gradientStops[1][1] = 4096;
                        this.gradientStops[1][2] = 4096;
                        this.gradientStops[1][3] = 4096;
                        break;
                    }
                    // The first stop sits at 2048, so every target below it has upper 0 and takes
                    // the first stop's colors unblended.
                    case 6: {
                        this.gradientStops = new int[4][4];
                        this.gradientStops[0][0] = 2048;
                        this.gradientStops[0][1] = 0;
                        this.gradientStops[0][2] = 4096;
                        this.gradientStops[0][3] = 0;
                        this.gradientStops[1][0] = 2867;
                        this.gradientStops[1][1] = 4096;
                        this.gradientStops[1][2] = 4096;
                        this.gradientStops[1][3] = 0;
                        this.gradientStops[2][0] = 3276;
                        this.gradientStops[2][1] = 4096;
                        this.gradientStops[2][2] = 4096;
                        this.gradientStops[2][3] = 0;
                        this.gradientStops[3][0] = 4096;
                        this.gradientStops[3][1] = 4096;
                        this.gradientStops[3][2] = 0;
                        this.gradientStops[3][3] = 0;
                        break;
                    }
                    case 3: {
                        this.gradientStops = new int[7][4];
                        this.gradientStops[0][0] = 0;
                        this.gradientStops[0][1] = 0;
                        this.gradientStops[0][2] = 0;
                        this.gradientStops[0][3] = 4096;
                        this.gradientStops[1][0] = 663;
                        this.gradientStops[1][1] = 0;
                        this.gradientStops[1][2] = 4096;
                        this.gradientStops[1][3] = 4096;
                        this.gradientStops[2][0] = 1363;
                        this.gradientStops[2][1] = 0;
                        this.gradientStops[2][2] = 4096;
                        this.gradientStops[2][3] = 0;
                        this.gradientStops[3][0] = 2048;
                        this.gradientStops[3][1] = 4096;
                        this.gradientStops[3][2] = 4096;
                        this.gradientStops[3][3] = 0;
                        this.gradientStops[4][0] = 2727;
                        this.gradientStops[4][1] = 4096;
                        this.gradientStops[4][2] = 0;
                        this.gradientStops[4][3] = 0;
                        this.gradientStops[5][0] = 3411;
                        this.gradientStops[5][1] = 4096;
                        this.gradientStops[5][2] = 0;
                        this.gradientStops[5][3] = 4096;
                        this.gradientStops[6][0] = 4096;
                        this.gradientStops[6][1] = 0;
                        this.gradientStops[6][2] = 0;
                        this.gradientStops[6][3] = 4096;
                        break;
                    }
                    case 4: {
                        this.gradientStops = new int[6][4];
                        this.gradientStops[0][0] = 0;
                        this.gradientStops[0][1] = 0;
                        this.gradientStops[0][2] = 0;
                        this.gradientStops[0][3] = 0;
                        this.gradientStops[1][0] = 1843;
                        this.gradientStops[1][1] = 0;
                        this.gradientStops[1][2] = 0;
                        this.gradientStops[1][3] = 1493;
                        this.gradientStops[2][0] = 2457;
                        this.gradientStops[2][1] = 0;
                        this.gradientStops[2][2] = 0;
                        this.gradientStops[2][3] = 2939;
                        this.gradientStops[3][0] = 2781;
                        this.gradientStops[3][1] = 0;
                        this.gradientStops[3][2] = 1124;
                        this.gradientStops[3][3] = 3565;
                        this.gradientStops[4][0] = 3481;
                        this.gradientStops[4][1] = 546;
                        this.gradientStops[4][2] = 3084;
                        this.gradientStops[4][3] = 4031;
                        this.gradientStops[5][0] = 4096;
                        this.gradientStops[5][1] = 4096;
                        this.gradientStops[5][2] = 4096;
                        this.gradientStops[5][3] = 4096;
                        break;
                    }
                    default: {
                        throw new RuntimeException("Invalid gradient preset");
                    }
                    case 5: {
                        this.gradientStops = new int[16][4];
                        this.gradientStops[0][0] = 0;
                        this.gradientStops[0][1] = 80;
                        this.gradientStops[0][2] = 192;
                        this.gradientStops[0][3] = 321;
                        this.gradientStops[1][0] = 155;
                        this.gradientStops[1][1] = 321;
                        this.gradientStops[1][2] = 449;
                        this.gradientStops[1][3] = 562;
                        this.gradientStops[2][0] = 389;
                        this.gradientStops[2][1] = 578;
                        this.gradientStops[2][2] = 690;
                        this.gradientStops[2][3] = 803;
                        this.gradientStops[3][0] = 671;
                        this.gradientStops[3][1] = 947;
                        this.gradientStops[3][2] = 995;
                        this.gradientStops[3][3] = 1140;
                        this.gradientStops[4][0] = 897;
                        this.gradientStops[4][1] = 1285;
                        this.gradientStops[4][2] = 1397;
                        this.gradientStops[4][3] = 1509;
                        this.gradientStops[5][0] = 1175;
                        this.gradientStops[5][1] = 1525;
                        this.gradientStops[5][2] = 1429;
                        this.gradientStops[5][3] = 1413;
                        this.gradientStops[6][0] = 1368;
                        this.gradientStops[6][1] = 1734;
                        this.gradientStops[6][2] = 1461;
                        this.gradientStops[6][3] = 1333;
                        this.gradientStops[7][0] = 1507;
                        this.gradientStops[7][1] = 1413;
                        this.gradientStops[7][2] = 1525;
                        this.gradientStops[7][3] = 1702;
                        this.gradientStops[8][0] = 1736;
                        this.gradientStops[8][1] = 1108;
                        this.gradientStops[8][2] = 1590;
                        this.gradientStops[8][3] = 2056;
                        this.gradientStops[9][0] = 2088;
                        this.gradientStops[9][1] = 1766;
                        this.gradientStops[9][2] = 2056;
                        this.gradientStops[9][3] = 2666;
                        this.gradientStops[10][0] = 2355;
                        this.gradientStops[10][1] = 2409;
                        this.gradientStops[10][2] = 2586;
                        this.gradientStops[10][3] = 3276;
                        this.gradientStops[11][0] = 2691;
                        this.gradientStops[11][1] = 3116;
                        this.gradientStops[11][2] = 3148;
                        this.gradientStops[11][3] = 3228;
                        this.gradientStops[12][0] = 3031;
                        this.gradientStops[12][1] = 3806;
                        this.gradientStops[12][2] = 3710;
                        this.gradientStops[12][3] = 3196;
                        this.gradientStops[13][0] = 3522;
                        this.gradientStops[13][1] = 3437;
                        this.gradientStops[13][2] = 3421;
                        this.gradientStops[13][3] = 3019;
                        this.gradientStops[14][0] = 3727;
                        this.gradientStops[14][1] = 3116;
                        this.gradientStops[14][2] = 3148;
                        this.gradientStops[14][3] = 3228;
                        this.gradientStops[15][0] = 4096;
                        this.gradientStops[15][1] = 2377;
                        this.gradientStops[15][2] = 2505;
                        this.gradientStops[15][3] = 2746;
                        break;
                    }
                }
            }
            // Throws when the guard value is out of range
            final int pad = 62;
            // offset / 38 is zero for any guard from -78 to -4, so the modulo throws
            // ArithmeticException. For example, guard -50 gives offset 9 and divisor 0, while
            // guard -113 gives offset 72 and divisor 1.
            final int offset = -41 - guard;
            final int dividend = pad;
            final int check = dividend % (offset / 38);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "pp.B(" + preset + ',' + guard + ')');
        }
    }
    
    /**
     * Rebuilds all 257 table entries by linear interpolation between the stops that bracket each
     * entry's position.
     */
    private void buildColorTable(final byte guard) {
        try {
            ++GradientPalette.buildCount;
            final int length;
            // A guard above -103 or an empty stop list returns without building, which leaves the
            // existing table in place.
            if (guard > -103 || (length = this.gradientStops.length) <= 0) {
                return;
            }
            for (int i = 0; i < 257; ++i) {
                int stop = 0;
                int clampedGreen;
                // The shift reduces to 4, so target is i times 16, running 0..4096 on the same
                // scale as the stop positions.
                final int target = i << 1386315876;
                // Count the stops positioned at or before this entry
                int upper = 0;
                // ~p >= ~t is the same test as p <= t. With ascending positions, upper ends as the
                // index of the first stop past the target, and stop always equals upper.
                for (; stop < length && ~this.gradientStops[stop][0] >= ~target; ++stop) {
                    ++upper;
                }
                int blue;
                int red;
                int green;
                // upper >= length means the target is at or past the last stop, so that stop's
                // color is held. For example, preset 1 at i 256 (target 4096) gives upper 2.
                if (~upper <= ~length) {
                    final int[] last = this.gradientStops[length - 1];
                    red = last[1];
                    green = last[2];
                    blue = last[3];
                } else {
                    final int[] next = this.gradientStops[upper];
                    // upper <= 0 means the target lies before the first stop, so the first stop's
                    // color is held.
                    if (~upper >= -1) {
                        red = next[1];
                        green = next[2];
                        blue = next[3];
                    } else {
                        final int[] previous = this.gradientStops[upper - 1];
                        // weight is the 12-bit fraction of the way from previous to next. The
                        // divisor is positive because previous position ≤ target < next position.
                        // For preset 1 at i 128 it is (2048 << 12) / 4096 = 2048.
                        final int weight = (target - previous[0] << -2128516180) / (next[0] - previous[0]);
                        final int inverseWeight = 4096 - weight;
                        // All three blend shifts reduce to 12, which divides out the 4096-based
                        // weight. For preset 1 at i 128: 4096 × 2048 >> 12 = 2048.
                        green = (previous[2] * inverseWeight - -(next[2] * weight) >> 1365700268);
                        red = (previous[1] * inverseWeight - -(next[1] * weight) >> -1093340820);
                        blue = (previous[3] * inverseWeight + next[3] * weight >> 965626092);
                    }
                }
                // Shifting right by 4 maps 0..4096 to 0..256. A full 4096 becomes 256 and is
                // clamped to 255 below.
                final int greenByte = green >> 4;
                final int blueByte = blue >> 4;
                final int redByte = red >> 4;
                // The clamps keep each channel within 0..255 so it cannot spill into the
                // neighboring byte of the packed color.
                if (greenByte < 0) {
                    clampedGreen = 0;
                } else {
                    clampedGreen = greenByte;
                    if (greenByte > 255) {
                        clampedGreen = 255;
                    }
                }
                int clampedBlue;
                if (blueByte < 0) {
                    clampedBlue = 0;
                } else {
                    clampedBlue = blueByte;
                    if (blueByte > 255) {
                        clampedBlue = 255;
                    }
                }
                int clampedRed;
                if (redByte < 0) {
                    clampedRed = 0;
                } else {
                    clampedRed = redByte;
                    if (redByte > 255) {
                        clampedRed = 255;
                    }
                }
                // The shifts reduce to 8 and 16, producing red << 16 | green << 8 | blue, the
                // layout that computeColors unpacks.
                this.colorLookup[i] = BitMath.or(BitMath.or(clampedGreen << 1079657160, clampedRed << -1045209616), clampedBlue);
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "pp.D(" + guard + ')');
        }
    }
}
