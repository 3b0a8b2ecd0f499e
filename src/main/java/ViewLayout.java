/**
 * Tiles an input image into a grid of gridCols by gridRows downscaled copies, both for a
 * three-channel colour matrix and for a single monochrome row. readSettings loads the grid counts
 * from a packet. Each output row and pixel is mapped to its position within its tile, then scaled
 * up to the full input size, dropping fractions. handleLoad is a separate static step that loads
 * frame data, moves dirty flags into snapshots and applies a chosen option. clearCaches nulls the
 * static panel fields and is called by readSettings for any check other than -5062.
 */
final class ViewLayout extends BaseNode
{
    /**
     * Opcode 0 reads gridCols and opcode 1 reads gridRows, each as one byte. With reentryGuard
     * set, opcode 0 also reads gridRows and opcode 1 reads both. Other opcodes read nothing, so a
     * null buffer is only touched for 0 and 1.
     */
    final void readSettings(PacketBuffer buffer, int check, int opcode)
    {
        boolean guard = client.reentryGuard;

        try
        {
            ++callCount;

            int field = opcode;

            read:
            {
                if (field != 0)
                {
                    // ~field != -2 holds whenever field is not 1.
                    if (~field != -2)
                    {
                        break read;
                    }

                    if (!guard)
                    {
                        this.gridRows = buffer.readByte((byte) 114);
                        break read;
                    }
                }

                this.gridCols = buffer.readByte((byte) 114);

                if (guard)
                {
                    this.gridRows = buffer.readByte((byte) 114);
                }
            }

            // Any check other than -5062 also clears the static caches.
            if (check == -5062)
            {
                return;
            }

            clearCaches(4);
        }
        catch (RuntimeException ex)
        {
            throw ErrorWrapper.wrapException(ex, "ur.C(" + (buffer != null ? "{...}" : "null") + ',' + check + ',' + opcode + ')');
        }
    }

    public ViewLayout()
    {
        super(1, false);
        this.gridCols = 4;
        this.gridRows = 4;
    }

    /**
     * Nulls panelCache, chooseOptionText and panelState whatever check is.
     */
    public static void clearCaches(int check)
    {
        try
        {
            if (check != -5005)
            {
                panelCache = null;
            }

            panelCache = null;
            chooseOptionText = null;
            panelState = null;
        }
        catch (RuntimeException ex)
        {
            throw ErrorWrapper.wrapException(ex, "ur.D(" + check + ')');
        }
    }

    /**
     * When ColorTables.useGrid is set, copies the colour input into the three channel rows of
     * output, so the image repeats gridCols times across and gridRows times down. Otherwise it
     * returns the loaded rows unchanged. clear also drops the shared panelState.
     */
    final int[][] buildTileMatrix(int row, boolean clear)
    {
        boolean guard = client.reentryGuard;

        try
        {
            ++layoutCount;

            int[][] output = ColorTables.loadTiles((byte) 127, row);

            if (clear)
            {
                panelState = null;
            }

            if (ColorTables.useGrid)
            {
                // Integer division. With SizeState.rowSize 128 and gridCols 4, each tile is 32
                // pixels wide. A zero grid count throws ArithmeticException.
                int tileWidth = SizeState.rowSize / this.gridCols;
                int tileHeight = ColumnState.columnSize / this.gridRows;
                int offset;

                int[][] input;

                // ~tileHeight >= -1 means tileHeight <= 0, in which case input row 0 is used.
                if (~tileHeight >= -1)
                {
                    input = this.getColourInput(0, 0, 5);

                    if (guard)
                    {
                        offset = row % tileHeight;
                        input = this.getColourInput(0, ColumnState.columnSize * offset / tileHeight, 5);
                    }
                }
                else
                {
                    // offset is the row within its tile, scaled back to a full-height row. With
                    // columnSize 128 and tileHeight 32, row 40 gives offset 8 and input row 32.
                    offset = row % tileHeight;
                    input = this.getColourInput(0, ColumnState.columnSize * offset / tileHeight, 5);
                }

                int[] inRed = input[0];
                int[] inGreen = input[1];
                int[] inBlue = input[2];
                int[] outRed = output[0];
                int[] outGreen = output[1];
                int[] outBlue = output[2];
                int x = 0;
                boolean checkBound;

                if (guard)
                {
                    checkBound = false;
                }
                else
                {
                    checkBound = true;
                }

                // Alternates a bound check with one pixel copy. When reentryGuard is false the
                // check runs first, so x stays below SizeState.rowSize.
                while (true)
                {
                    if (checkBound)
                    {
                        if (x >= SizeState.rowSize)
                        {
                            break;
                        }

                        checkBound = false;
                    }
                    else
                    {
                        int source;

                        // ~tileWidth < -1 means tileWidth > 0; otherwise every pixel copies input
                        // pixel 0.
                        if (~tileWidth < -1)
                        {
                            // The same mapping runs across: with rowSize 128 and tileWidth 32, x
                            // 37 gives 5 * 128 / 32 = 20. Multiplying before dividing keeps the
                            // result below rowSize.
                            source = x % tileWidth * SizeState.rowSize / tileWidth;

                            if (guard)
                            {
                                source = 0;
                            }
                        }
                        else
                        {
                            source = 0;
                        }

                        outRed[x] = inRed[source];
                        outGreen[x] = inGreen[source];
                        outBlue[x] = inBlue[source];
                        ++x;
                        checkBound = true;
                    }
                }
            }

            return output;
        }
        catch (RuntimeException ex)
        {
            throw ErrorWrapper.wrapException(ex, "ur.J(" + row + ',' + clear + ')');
        }
    }

    /**
     * Monochrome form of buildTileMatrix, reading through Tables.lookup and gated by
     * Tables.enabled.
     */
    final int[] buildTileRow(int row, int check)
    {
        boolean guard = client.reentryGuard;

        try
        {
            ++mapCounter;

            int[] output = Tables.lookup(row, -24728);

            if (check != 0)
            {
                // Opcode -103 matches no field, so the null buffer is not read. Check 81 then
                // makes readSettings call clearCaches.
                this.readSettings((PacketBuffer) null, 81, -103);
            }

            if (Tables.enabled)
            {
                int tileWidth = SizeState.rowSize / this.gridCols;
                int tileHeight = ColumnState.columnSize / this.gridRows;
                int[] input;

                if (tileHeight <= 0)
                {
                    input = this.getMonochromeInput(0, 0, 2);

                    if (guard)
                    {
                        input = this.getMonochromeInput(0, row % tileHeight * ColumnState.columnSize / tileHeight, 2);
                    }
                }
                else
                {
                    input = this.getMonochromeInput(0, row % tileHeight * ColumnState.columnSize / tileHeight, 2);
                }

                int x = 0;
                boolean checkBound;

                if (guard)
                {
                    checkBound = false;
                }
                else
                {
                    checkBound = true;
                }

                while (true)
                {
                    if (checkBound)
                    {
                        if (x >= SizeState.rowSize)
                        {
                            break;
                        }

                        checkBound = false;
                    }
                    else
                    {
                        // ~tileWidth >= -1 means tileWidth <= 0, so every pixel takes input[0].
                        if (~tileWidth >= -1)
                        {
                            output[x] = input[0];

                            if (guard)
                            {
                                int offset = x % tileWidth;
                                output[x] = input[SizeState.rowSize * offset / tileWidth];
                            }
                        }
                        else
                        {
                            int offset = x % tileWidth;
                            output[x] = input[SizeState.rowSize * offset / tileWidth];
                        }

                        ++x;
                        checkBound = true;
                    }
                }
            }

            return output;
        }
        catch (RuntimeException ex)
        {
            throw ErrorWrapper.wrapException(ex, "ur.A(" + row + ',' + check + ')');
        }
    }

    /**
     * Runs tick work on TileGrid.tiles (the camera at ticks 1 and 5, the underlay at tick 4), then
     * loads a frame. For each of CameraState.count slots it copies ChangeFlags.dirty into
     * PrevState.snapshot, marks ModelRegistry.flags for dirty slots and clears the dirty flag. It
     * finishes by updating and dispatching PaletteData.active, applying an option and saving the
     * session.
     */
    static final void handleLoad(long time, int check)
    {
        boolean guard = client.reentryGuard;

        try
        {
            update:
            {
                if (TileGrid.tiles != null)
                {
                    if (PropertyDecoder.tickCount == 1 || PropertyDecoder.tickCount == 5)
                    {
                        ScreenUtils.adjustCamera(1, time);

                        // Without reentryGuard, ticks 1 and 5 skip the tick-4 check.
                        if (!guard)
                        {
                            break update;
                        }
                    }

                    if (PropertyDecoder.tickCount == 4)
                    {
                        UnderlayLoader.load(117, time);
                    }
                }
            }

            ++flushCount;
            FrameLoader.load(115, PaletteData.active, ClientState.current);

            // ~index != 0 means index is not -1.
            if (~TargetValue.index != 0)
            {
                ModelSlots.select(TargetValue.index, true);
            }

            int index = 0;
            boolean checkBound;

            if (guard)
            {
                checkBound = false;
            }
            else
            {
                checkBound = true;
            }

            while (true)
            {
                if (checkBound)
                {
                    if (index >= CameraState.count)
                    {
                        LineDrawer.previous = ClientState.current;

                        // hasChanges is read before update runs on the same palette.
                        if (PaletteData.active.hasChanges())
                        {
                            SpriteBuilder.changed = true;
                        }

                        // When a target is selected, the camera slot count is reset to 0 after the
                        // flags are copied.
                        if (~TargetValue.index != 0)
                        {
                            CameraState.count = 0;
                            ParticleNode.reset((byte) 49);
                        }

                        PaletteData.active.update();
                        ResourceCache2.dispatch(false, PaletteData.active);
                        int option = GlTypeMapper.pickOption((byte) -82);

                        // Options fall back twice: -1 from pickOption takes RawEntry.defaultCode,
                        // and if that is also -1, DefaultCodes.fallback.
                        if (option == -1)
                        {
                            option = RawEntry.defaultCode;
                        }

                        if (~option == 0)
                        {
                            option = DefaultCodes.fallback;
                        }

                        Sink.apply((byte) 67, option);
                        // save reads GlTypeMapper.unusedCount before it is reset to 0 below. With
                        // check 4 the value passed is -64.
                        SessionId.save(Login.state.primary, Login.state.secondary, check - 68, GlTypeMapper.unusedCount, Login.state.extra);

                        if (check != 4)
                        {
                            handleLoad(17L, 19);
                        }

                        GlTypeMapper.unusedCount = 0;
                        return;
                    }

                    checkBound = false;
                }
                else
                {
                    if (ChangeFlags.dirty[index])
                    {
                        // This loop only sets ModelRegistry.flags, so they gather every slot seen
                        // dirty.
                        ModelRegistry.flags[index] = true;
                    }

                    PrevState.snapshot[index] = ChangeFlags.dirty[index];
                    ChangeFlags.dirty[index] = false;
                    ++index;
                    checkBound = true;
                }
            }
        }
        catch (RuntimeException ex)
        {
            throw ErrorWrapper.wrapException(ex, "ur.B(" + time + ',' + check + ')');
        }
    }

    static int layoutCount;
    /**
     * Grid counts, 4 by 4 by default, set by readSettings.
     */
    private int gridRows;
    private int gridCols;
    static BoundedCache panelCache = new BoundedCache(54, -2);
    static int mapCounter;
    /**
     * The same prompt in four languages.
     */
    static AsyncLoader chooseOptionText = new AsyncLoader("Choose Option", "Wähl eine Option", "Choisir une option", "Selecionar opção");
    static ModelTransform panelState;
    static int flushCount;
    static int callCount;

    static
    {
        new AsyncLoader((String) null, "der Spieler ist momentan nicht verfügbar.", (String) null, (String) null);
        panelState = new ModelTransform();
    }
}
