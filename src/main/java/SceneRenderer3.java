/*
 * Computes a fixed-point light direction from pitch and yaw and uses it to shade a row of heights
 * into a row of lighting values. Static helpers tear down scene state, format numbers in a radix
 * and search item definitions by name. readSettings stores yaw, pitch and shadowLevel from a
 * packet, and renderFrame turns pitch and yaw into lightVector through computeLightVector.
 * buildTileRow reads lightVector and shadowLevel, so renderFrame must run after a change for
 * buildTileRow to see it. The sine and cosine tables and the caches are static; the static block
 * builds them once and releaseBuffers clears them.
 */
import java.awt.Color;

final class SceneRenderer3 extends BaseNode {
    /**
     * Opcode 0 reads shadowLevel, 1 reads yaw and 2 reads pitch, each as a short. With
     * reentryGuard set, opcode 2 falls through to shadowLevel instead, and any other opcode reads
     * nothing. A check other than -5062 also nulls the shared colorPalette.
     */
    final void readSettings(PacketBuffer buffer, int check, int opcode) {
        try {
            if (check != -5062) {
                colorPalette = null;
            }

            ++callCountE;
            int field = opcode;

            if (field != 0) {
                if (field == 1) {
                    this.yaw = buffer.readShort((byte) 73);
                    return;
                }

                // ~field != -3 holds exactly when field is not 2.
                if (~field != -3) {
                    return;
                }

                if (!client.reentryGuard) {
                    this.pitch = buffer.readShort((byte) 93);
                    return;
                }
            }

            this.shadowLevel = buffer.readShort((byte) 76);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex,
                    "us.C(" + (buffer != null ? "{...}" : "null") + ',' + check + ',' + opcode + ')');
        }
    }

    /**
     * Builds lightVector in fixed point where 4096 means 1. yaw and pitch are read as radians
     * times 4096, so the default 3216 is about 0.785 radians. x and y come from yaw scaled by
     * cos(pitch), and z comes from sin(pitch).
     */
    private final void computeLightVector(byte check) {
        try {
            ++callCountB;
            double cosPitch = Math.cos((double) ((float) this.pitch / 4096.0F));
            // renderFrame passes -127, so this is 84 / (-69 / 59) = 84 / -1. A check from -116 to
            // 0 makes the divisor zero and throws ArithmeticException, which the catch wraps.
            int quotient = 84 / ((58 + check) / 59);
            this.lightVector[0] = (int) (4096.0D * cosPitch * Math.sin((double) ((float) this.yaw / 4096.0F)));
            this.lightVector[1] = (int) (4096.0D * Math.cos((double) ((float) this.yaw / 4096.0F)) * cosPitch);
            this.lightVector[2] = (int) (4096.0D * Math.sin((double) ((float) this.pitch / 4096.0F)));
            // Java keeps only the low five bits of a shift count, so every shift in this method is
            // by 12, which divides by 4096.
            int xSquared = this.lightVector[0] * this.lightVector[0] >> -1316758420;
            int ySquared = this.lightVector[1] * this.lightVector[1] >> -1939563860;
            int zSquared = this.lightVector[2] * this.lightVector[2] >> -869279732;
            // Addition binds tighter than >>, so the summed squares are shifted once more before
            // the square root. With the defaults the components are about 2047, 2048 and 2895, and
            // the squares shift to about 1022, 1024 and 2046. 4092 >> 12 is 0, so length is 0 and
            // the vector is not normalised.
            int length = (int) (4096.0D * Math.sqrt((double) (zSquared + (xSquared - -ySquared) >> -1604375540)));

            // normalise the vector unless its length is zero
            if (length != 0) {
                // Shifting left by 12 before dividing keeps the result in 4096 units; a length of
                // 4096 leaves each component unchanged.
                this.lightVector[1] = (this.lightVector[1] << -1282093076) / length;
                this.lightVector[0] = (this.lightVector[0] << 664887788) / length;
                this.lightVector[2] = (this.lightVector[2] << 563981516) / length;
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "us.E(" + check + ')');
        }
    }

    /**
     * Returns null for any nonzero check. When Tables.enabled is set, it fills the row from
     * Tables.lookup with one lighting value per pixel. Each value comes from the height difference
     * between the rows above and below and between the pixels left and right. When Tables.enabled
     * is clear, the looked-up row comes back untouched.
     */
    final int[] buildTileRow(int row, int check) {
        boolean guard = client.reentryGuard;

        try {
            ++callCountD;
            int[] output = Tables.lookup(row, -24728);

            if (check != 0) {
                return null;
            }

            if (Tables.enabled) {
                // The shift is by 12, so with the default shadowLevel of 4096, scale equals
                // FlatTileRenderer.frameCount.
                int scale = FlatTileRenderer.frameCount * this.shadowLevel >> 1256878284;
                // Neighbour rows wrap through ColumnMask.columnMask. Precedence makes this (row - 1) &
                // mask, so row 0 reads row mask.
                int[] above = this.getMonochromeInput(0, -1 + row & ColumnMask.columnMask, 2);
                int[] current = this.getMonochromeInput(0, row, 2);
                int[] below = this.getMonochromeInput(0, 1 + row & ColumnMask.columnMask, 2);
                int x = 0;
                boolean checkBound;

                // With reentryGuard clear, the loop tests the bound before each pixel. With it
                // set, the first pixel is shaded before any test.
                if (guard) {
                    checkBound = false;
                } else {
                    checkBound = true;
                }

                while (true) {
                    if (checkBound) {
                        // ~a >= ~b is the same as a <= b, so this returns once x reaches
                        // SizeState.rowSize.
                        if (~SizeState.rowSize >= ~x) {
                            return output;
                        }

                        checkBound = false;
                    } else {
                        // height gradients give the surface normal, which is dotted with the light vector
                        int gradientY = scale * (below[x] - above[x]) >> 1777218892;
                        // Horizontal neighbours wrap through MaskState.rowMask in the same way.
                        int gradientX = scale * (-current[MaskState.rowMask & 1 + x] + current[-1 + x & MaskState.rowMask]) >> -445597236;
                        // Dropping four more bits and clamping to 0..255 turns each gradient into
                        // a table coordinate.
                        int absX = gradientX >> 568153988;
                        int absY = gradientY >> -500970140;

                        // ~absX > -1 holds only when absX is negative.
                        if (~absX > -1) {
                            absX = -absX;
                        }

                        if (absY < 0) {
                            absY = -absY;
                        }

                        if (absX > 255) {
                            absX = 255;
                        }

                        if (absY > 255) {
                            absY = 255;
                        }

                        // The shift here is by 1, so the index is the triangular number
                        // absY*(absY+1)/2 plus absX. absY 3 and absX 2 read entry 8. The & 255
                        // keeps the entry between 0 and 255.
                        int inverseLength = Model2.shadeTable[((absY - -1) * absY >> 2000392033) + absX] & 255;
                        // These shifts are by 8, so normalZ is inverseLength times 16, and normalX
                        // and normalY scale the gradients by inverseLength / 256.
                        int normalZ = inverseLength * 4096 >> -748524504;
                        int normalX = inverseLength * gradientX >> 1260786600;
                        int normalY = gradientY * inverseLength >> 1946008680;
                        // Each product is shifted by 12, giving the dot product of the normal and
                        // lightVector. On a flat spot both gradients are 0, so the result is
                        // (shadeTable[0] & 255) * 16 * lightVector[2] >> 12.
                        output[x] = (normalX * this.lightVector[0] >> -1679722996) + (normalY * this.lightVector[1] >> 1679541260) + (normalZ * this.lightVector[2] >> -519639444);
                        ++x;
                        checkBound = true;
                    }
                }
            }

            return output;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "us.A(" + row + ',' + check + ')');
        }
    }

    /**
     * Defaults give a full shadowLevel of 4096 and equal pitch and yaw of 3216. lightVector stays
     * all zero until renderFrame runs.
     */
    public SceneRenderer3() {
        super(1, true);
        this.lightVector = new int[3];
        this.shadowLevel = 4096;
        this.pitch = 3216;
        this.yaw = 3216;
    }

    /**
     * Releases every non-null tile in both tile grids before dropping the grids, then nulls or
     * resets the remaining scene tables and caches. The loops take their bounds from
     * ModelLoader2.sceneWidth and MapSize.depth. If either exceeds the array sizes, an
     * ArrayIndexOutOfBoundsException escapes, since this method has no catch.
     */
    static final void releaseScene() {
        if (Model2.tiles != null) {
            for (int level = 0; level < Model2.tiles.length; level++) {
                for (int x = 0; x < ModelLoader2.sceneWidth; x++) {
                    for (int y = 0; y < MapSize.depth; y++) {
                        if (Model2.tiles[level][x][y] != null) {
                            Model2.tiles[level][x][y].release(14791);
                        }

                        Model2.tiles[level][x][y] = null;
                    }
                }
            }
        }

        Model2.tiles = null;
        GroundCache.data = null;

        if (TextEntry.sceneTiles != null) {
            for (int level = 0; level < TextEntry.sceneTiles.length; level++) {
                for (int x = 0; x < ModelLoader2.sceneWidth; x++) {
                    for (int y = 0; y < MapSize.depth; y++) {
                        if (TextEntry.sceneTiles[level][x][y] != null) {
                            TextEntry.sceneTiles[level][x][y].release(14791);
                        }

                        TextEntry.sceneTiles[level][x][y] = null;
                    }
                }
            }
        }

        TextEntry.sceneTiles = null;
        client.sceneData = null;
        TileGrid.tiles = null;
        SceneObjects.list = null;
        SlotCounter.count = 0;

        if (SlotTable.entries != null) {
            for (int i = 0; i < SlotCounter.count; i++) {
                SlotTable.entries[i] = null;
            }
        }

        // Entity slots are cleared up to the old count, and the count is reset only when the table
        // exists.
        if (EntityTable.entries != null) {
            for (int i = 0; i < EntityCounter.count; i++) {
                EntityTable.entries[i] = null;
            }

            EntityCounter.count = 0;
        }

        // Object slots, and every TileKeys entry across LevelCount.value levels, are zeroed only
        // when ObjectTable.entries exists.
        if (ObjectTable.entries != null) {
            for (int i = 0; i < ObjectCounter.count; i++) {
                ObjectTable.entries[i] = null;
            }

            for (int level = 0; level < LevelCount.value; level++) {
                for (int x = 0; x < ModelLoader2.sceneWidth; x++) {
                    for (int y = 0; y < MapSize.depth; y++) {
                        TileKeys.keys[level][x][y] = 0L;
                    }
                }
            }

            ObjectCounter.count = 0;
        }

        RegionCache.data = null;
        SceneReset.clear((byte) 115);
        SceneQueue.instance.clear((byte) -124);
        SceneObjects.cache = null;
        LightCache.data = null;
        ShadowCache.data = null;
        LineDrawer.buffer = null;
        MinimapCache.data = null;
        FlagCache.data = null;
    }

    /**
     * Drops the static trig tables, caches and palette. Within this class the trig tables are
     * filled only by the static block, so sinTable and cosTable stay null afterwards.
     */
    public static void releaseBuffers(int check) {
        try {
            cosTable = null;
            sceneCache = null;
            paletteCache = null;

            if (check > -34) {
                colorPalette = null;
            }

            colorPalette = null;
            sinTable = null;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "us.H(" + check + ')');
        }
    }

    /**
     * Formats value in radix 2 to 36; any other radix throws IllegalArgumentException, which the
     * catch wraps. A non-negative value with withPlusSign gets a leading '+' and lowercase digits.
     * Every other case goes to Integer.toString.
     */
    static final String toRadixString(int offset, int value, int radix, boolean withPlusSign) {
        boolean guard = client.reentryGuard;

        try {
            ++callCount;

            if (~radix <= -3 && ~radix >= -37) {
                if (withPlusSign && value >= 0) {
                    // length starts at 2, for the sign and the lowest digit. Each further division
                    // by radix that leaves a nonzero quotient adds one.
                    int length = 2;
                    int remaining = value / radix;
                    boolean checkDigits;

                    if (guard) {
                        checkDigits = false;
                    } else {
                        checkDigits = true;
                    }

                    // count the digits, then fill them in from the end
                    while (true) {
                        if (checkDigits) {
                            // For example, 255 in radix 16 gives remaining 15, then 0, so length
                            // is 3 and the array is filled from index 2 down to 1, producing
                            // "+ff". A value of 0 gives "+0".
                            if (~remaining == -1) {
                                char[] chars = new char[length];
                                // 43 is the code for '+'.
                                chars[0] = 43;
                                int pos = length - 1;
                                boolean checkPos;

                                if (guard) {
                                    checkPos = false;
                                } else {
                                    checkPos = true;
                                }

                                while (true) {
                                    if (checkPos) {
                                        // Stops at pos 0, which holds the sign.
                                        if (~pos >= -1) {
                                            return new String(chars);
                                        }

                                        checkPos = false;
                                        continue;
                                    }

                                    int previous = value;
                                    value /= radix;
                                    // This is value % radix, taken before value is divided.
                                    int digit = previous + -(radix * value);

                                    if (digit >= 10) {
                                        // Adding 87 maps 10 to 'a' (97), so digits above 9 are
                                        // lowercase letters; 48 is '0'.
                                        chars[pos] = (char) (digit + 87);

                                        if (guard) {
                                            chars[pos] = (char) (digit + 48);
                                        }
                                    } else {
                                        chars[pos] = (char) (digit + 48);
                                    }

                                    --pos;
                                    checkPos = true;
                                }
                            }

                            checkDigits = false;
                            continue;
                        }

                        remaining /= radix;
                        ++length;
                        checkDigits = true;
                    }
                } else {
                    return Integer.toString(value, radix);
                }
            } else {
                throw new IllegalArgumentException("Invalid radix:" + radix);
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex,
                    "us.M(" + offset + ',' + value + ',' + radix + ',' + withPlusSign + ')');
        }
    }

    /**
     * Recomputes lightVector from the current pitch and yaw. Any check other than -806066388
     * recurses once with that value, so the vector is computed twice and renderCount rises by 2.
     */
    final void renderFrame(int check) {
        try {
            this.computeLightVector((byte) -127);
            ++renderCount;

            if (check != -806066388) {
                renderFrame(-806066388);
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "us.G(" + check + ')');
        }
    }

    /**
     * Returns at once unless check is 6570. FloorLoader.hits 1 draws sprite CanvasHandle.mode /
     * 100, and hits 2 draws the one four slots later. Either sprite is drawn 8 pixels left of and
     * above TimeSource.xPos and RenderSlot.yPos. ModelLoader4.updateRegion runs afterwards
     * whatever hits is.
     */
    static final void drawMarkers(int left, int top, int width, int check, int height) {
        try {
            if (check != 6570) {
                return;
            }

            if (~FloorLoader.hits == -2) {
                CharCodec.sprites[CanvasHandle.mode / 100].draw(-8 + TimeSource.xPos, -8 + RenderSlot.yPos);
            }

            ++callCountC;

            if (FloorLoader.hits == 2) {
                CharCodec.sprites[CanvasHandle.mode / 100 + 4].draw(TimeSource.xPos - 8, RenderSlot.yPos - 8);
            }

            ModelLoader4.updateRegion((byte) -49);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "us.D(" + left + ',' + top + ',' + width + ',' + check + ',' + height + ')');
        }
    }

    /**
     * Scans every definition id in order, collecting ids whose lowercased name contains the
     * lowercased query, then publishes the ids with their names. selection is stored in
     * Interpolator.state first and replaced with 2 on success. A null query throws
     * NullPointerException, which the catch wraps.
     */
    static final void findItemsByName(boolean onlyFlagged, int selection, String query) {
        boolean guard = client.reentryGuard;

        try {
            Interpolator.state.selectedIndex = selection;
            ++findCount;
            query = query.toLowerCase();
            short[] matches = new short[16];
            int matchCount = 0;
            int id = 0;
            boolean checkEnd;

            if (guard) {
                checkEnd = false;
            } else {
                checkEnd = true;
            }

            while (true) {
                if (checkEnd) {
                    if (DefinitionStore.definitions.count <= id) {
                        FeatureFlags.resultOffset = 0;
                        Resources.searchResults = matches;
                        NamedNode.resultCount = matchCount;
                        String[] names = new String[NamedNode.resultCount];
                        int index = 0;
                        boolean checkIndex;

                        if (guard) {
                            checkIndex = false;
                        } else {
                            checkIndex = true;
                        }

                        while (true) {
                            if (checkIndex) {
                                // Once all names are gathered, SoundState.applyTable receives the
                                // result array together with the names.
                                if (~index <= ~NamedNode.resultCount) {
                                    SoundState.applyTable(Resources.searchResults, -20809, names);
                                    Interpolator.state.setMode(0);
                                    Interpolator.state.selectedIndex = 2;
                                    return;
                                }

                                checkIndex = false;
                            } else {
                                names[index] = DefinitionStore.definitions
                                        .getDefinition(matches[index], (byte) 79).name;
                                ++index;
                                checkIndex = true;
                            }
                        }
                    }

                    checkEnd = false;
                } else {
                    ModelDefinition definition = DefinitionStore.definitions
                            .getDefinition(id, (byte) 79);

                    // A match needs the placeholder flag when onlyFlagged is set, and overlayId
                    // and headModelId both -1. It also needs width 0 unless reentryGuard is set.
                    // Finally indexOf must not be -1, since ~(-1) is 0, so an empty query matches
                    // every name.
                    if ((!onlyFlagged || definition.hasPlaceholder) && definition.overlayId == -1 && definition.headModelId == -1 && (~definition.width == -1 || guard) && ~definition.name.toLowerCase().indexOf(query) != 0) {
                        // too many matches: drop the results
                        if (~matchCount <= -251) {
                            NamedNode.resultCount = -1;
                            Resources.searchResults = null;
                            return;
                        }

                        // The array doubles when full: 16, 32, 64, 128, 256, which is enough for
                        // the cap of 250.
                        if (~matchCount <= ~matches.length) {
                            short[] grown = new short[2 * matches.length];
                            int copyIndex = 0;
                            boolean checkCopy;

                            if (guard) {
                                checkCopy = false;
                            } else {
                                checkCopy = true;
                            }

                            while (true) {
                                if (checkCopy) {
                                    if (matchCount <= copyIndex) {
                                        matches = grown;
                                        break;
                                    }

                                    checkCopy = false;
                                } else {
                                    grown[copyIndex] = matches[copyIndex];
                                    ++copyIndex;
                                    checkCopy = true;
                                }
                            }
                        }

                        // The cast keeps ids up to 32767; larger ids wrap to negative values.
                        matches[matchCount++] = (short) id;
                    }

                    ++id;
                    checkEnd = true;
                }
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex,
                    "us.B(" + onlyFlagged + ',' + selection + ',' + (query != null ? "{...}" : "null") + ')');
        }
    }

    static int resetCount = 0;
    /**
     * An angle in radians times 4096, set by readSettings and read by computeLightVector; yaw uses
     * the same scale.
     */
    private int pitch;
    /**
     * Light direction in fixed point where 4096 means 1, written by computeLightVector and read by
     * buildTileRow.
     */
    private int[] lightVector;
    /**
     * Multiplies frameCount into the gradient scale, with 4096 meaning 1.
     */
    private int shadowLevel;
    private int yaw;
    static int callCountB;
    static int callCount;
    static int callCountC;
    static int callCountD;
    static int callCountE;
    static int renderCount = 0;
    /**
     * 16384 entries spanning one full turn, scaled by 32768.
     */
    static int[] sinTable = new int[16384];
    static int[] cosTable = new int[16384];
    static Matrix sceneCache;
    static BoundedCache paletteCache;
    static Color[] colorPalette;
    static float fogFactor = 0.0F;
    static float timeScale;
    static int findCount;

    static {
        // Step is pi / 8192, so 16384 entries cover 0 to just under 2 pi. Index 4096 is pi / 2,
        // where sinTable holds 32768 and cosTable 0.
        double step = Math.PI / 8192D;

        // ~index > -16385 means index < 16384.
        for (int index = 0; ~index > -16385; ++index) {
            sinTable[index] = (int) (32768.0D * Math.sin((double) index * step));
            cosTable[index] = (int) (32768.0D * Math.cos(step * (double) index));
        }

        paletteCache = new BoundedCache(106, 4);
        colorPalette = new Color[] { new Color(9179409), new Color(3289650) };
    }
}
