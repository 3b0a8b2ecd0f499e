/*
 * Builds and draws a heightmapped terrain mesh for a grid of square cells. Callers supply per-cell
 * triangle data either through drawBatchAt, which expands indexed faces into flat corner lists, or
 * through drawBatch directly. drawBatch also resolves each corner to a shared LineBuffer through
 * hashCache. flush then welds grid-aligned corners into one vertex stream, colours and optionally
 * lights them, assigns triangles to depth-ordered primitive buffers, uploads the result and
 * releases the per-cell build arrays. markVisible (through renderTiles) and markArea draw from the
 * uploaded buffer, tileIndices and visibleBuffers, while getTile rasterises a cell's stored
 * triangles in software from the build arrays, so getTile only works before flush.
 */
import jaclib.memory.Buffer;
import jaclib.memory.Stream;
import jaclib.memory.heap.NativeHeapBuffer;

/**
 * A grid of width x height cells, each scale units square. Geometry is collected per cell through
 * drawBatchAt and drawBatch. flush then welds shared vertices, lights them, uploads one vertex
 * buffer and drops the build arrays. The render methods draw from what flush keeps.
 */
final class TerrainGrid extends SceneBase {
    /**
     * Corner heights read by indexOfX and interpolated by indexOfY; indexOfY reads cellX + 1 and
     * cellZ + 1, so the array needs at least width + 1 by height + 1 entries.
     */
    private int[][] heights;
    /**
     * Per-cell flag bits; getTile returns null unless bit 0x1 is set, and drawBatch sets a bit
     * through BitUtil.setBit when its store argument is true.
     */
    private byte[][] cellFlags;
    /**
     * Filled by flush with one short per stored index holding the welded vertex slot, indexed
     * cellX + width * cellZ and read back with 0xffff so slots act as unsigned 16-bit values. Kept
     * after flush because markArea reads it.
     */
    short[][] tileIndices;
    /**
     * Incremented once per index processed in flush and later passed to renderer.getRegion by
     * markArea.
     */
    private int updateCount;
    /**
     * Created in the constructor only when renderFlags has bit 0x10; placeTile, canPlace and
     * applyTile do nothing or return false while it is null, and flush nulls it when no primitives
     * were stored.
     */
    private TerrainOverlay overlay;
    /**
     * Equals 1 << shift; flush only tries to weld a vertex whose world x and z are both multiples
     * of this value.
     */
    private int stride;
    /**
     * Incremented on each getTile call; most other static ...Calls fields count calls to a single
     * method in the same way.
     */
    static int obtainCalls;
    /**
     * Per cell, one LineBuffer per stored index, chosen by drawBatch from hashCache; flush groups
     * vertices by these and then nulls the array.
     */
    private LineBuffer[][][] cellPrimitives;
    /**
     * Copied from the constructor's baseZ. When the low three bits are zero, flush lights colours
     * on the CPU and writes no normals; otherwise each vertex carries a normal. Bit 0x10 decides
     * whether an overlay is created.
     */
    int renderFlags;
    static int renderRegionCalls;
    /**
     * Render backend used for buffers, materials, draw state and the coordinate scaling in the
     * placement methods.
     */
    Renderer renderer;
    /**
     * shiftCount minus 2, so the weld grid is a quarter of a cell when scale is 1 << shiftCount;
     * for example shiftCount 7 gives shift 5 and stride 32.
     */
    private int shift;
    static int interpCalls;
    static int sortCalls;
    static int logCalls;
    /**
     * Per-cell colour codes stored by drawBatch; flush treats -1 as no colour and otherwise uses
     * the low 7 bits as a brightness factor and bits 0xff80 as the colour table base.
     */
    private int[][][] cellIndices;
    /**
     * Created lazily by drawBatch on the first non-null layer array; while it stays null, flush
     * writes no layer component and the vertex stride stays four bytes smaller.
     */
    private int[][][] cellLayers;
    /**
     * Per-cell x offsets inside the cell, three per triangle; also read by emitTriangles for
     * software rasterising.
     */
    int[][][] cellVerts;
    static int storeCalls;

    /**
     * Expands indexed faces into flat corner lists, three entries per face in faceA, faceB, faceC
     * order, and hands them to drawBatch for cell (x, y). Each per-face value is copied to all
     * three of its corners, while xs, zs, ys and colors are read per corner. count comes from
     * faceTags, so faceA, faceB, faceC and the other per-face arrays must be at least that long.
     * For example face 0 with corners 4, 5 and 7 fills outX[0..2] with xs[4], xs[5] and xs[7].
     */
    final void drawBatchAt(int x, int y, int[] xs, int[] ys, int[] zs, int[] colors, int[] faceA, int[] faceB, int[] faceC, int[] faceTags, int[] faceAlphas, int[] faceLayers, int[] faceShades, int layer, int level, int index, boolean store) {
        try {
            prepareCalls++;
            int count = faceTags.length;
            int outCount = 3 * count;
            int[] outX = new int[outCount];
            int[] outZ = new int[outCount];
            int[] outTags = new int[outCount];
            int[] outShade = new int[outCount];
            int[] outLayers = new int[outCount];
            // Always allocated, unlike outY and outCols, so drawBatch receives a tint array of
            // zeros when faceAlphas is null.
            int[] outAlpha = new int[count * 3];
            // ys and colors are optional; their outputs stay null when they are null, which flush
            // reads as no height offset and no texture layer.
            int[] outY = ys == null ? null : new int[outCount];
            int[] outCols = colors == null ? null : new int[3 * count];
            int k = 0;
            // ~count < ~i is the same as i < count, since bitwise not reverses the order; k
            // advances by three per face.
            for (int i = 0; ~count < ~i; i++) {
                int a = faceA[i];
                int b = faceB[i];
                int c = faceC[i];
                outX[k] = xs[a];
                outZ[k] = zs[a];
                outTags[k] = faceTags[i];
                // faceLayers goes into outShade and faceShades into outLayers; drawBatch receives
                // these as keyA and keyB, which select the shared LineBuffer for each corner.
                outShade[k] = faceLayers[i];
                outLayers[k] = faceShades[i];
                if (faceAlphas != null) {
                    outAlpha[k] = faceAlphas[i];
                }
                if (ys != null) {
                    outY[k] = ys[a];
                }
                if (colors != null) {
                    outCols[k] = colors[a];
                }
                k++;
                outX[k] = xs[b];
                outZ[k] = zs[b];
                outTags[k] = faceTags[i];
                outShade[k] = faceLayers[i];
                outLayers[k] = faceShades[i];
                if (faceAlphas != null) {
                    outAlpha[k] = faceAlphas[i];
                }
                if (ys != null) {
                    outY[k] = ys[b];
                }
                if (colors != null) {
                    outCols[k] = colors[b];
                }
                k++;
                outX[k] = xs[c];
                outZ[k] = zs[c];
                outTags[k] = faceTags[i];
                outShade[k] = faceLayers[i];
                outLayers[k] = faceShades[i];
                if (faceAlphas != null) {
                    outAlpha[k] = faceAlphas[i];
                }
                if (ys != null) {
                    outY[k] = ys[c];
                }
                if (colors != null) {
                    outCols[k] = colors[c];
                }
                k++;
            }
            // By argument position, outY becomes drawBatch's alpha, outZ its uvs, outCols its
            // shade, outTags its indices and outAlpha its tints, so flush reads ys as height
            // offsets, colors as layers plus one, faceTags as colour codes and faceAlphas as
            // tints.
            drawBatch(x, y, outX, outY, outZ, outCols, outTags, outAlpha, outShade, outLayers, layer, level, index, store);
        } catch (RuntimeException exception) {
            // Wraps any runtime failure with the argument values, printing each array only as null
            // or {...}; every method here follows the same pattern.
            throw ErrorWrapper.wrapException(exception, "uw.M(" + x + ',' + y + ',' + (xs != null ? "{...}" : "null") + ',' + (ys != null ? "{...}" : "null") + ',' + (zs != null ? "{...}" : "null") + ',' + (colors != null ? "{...}" : "null") + ',' + (faceA != null ? "{...}" : "null") + ',' + (faceB != null ? "{...}" : "null") + ',' + (faceC != null ? "{...}" : "null") + ',' + (faceTags != null ? "{...}" : "null") + ',' + (faceAlphas != null ? "{...}" : "null") + ',' + (faceLayers != null ? "{...}" : "null") + ',' + (faceShades != null ? "{...}" : "null") + ',' + layer + ',' + level + ',' + index + ',' + store + ')');
        }
    }

    /**
     * Only counts the call in tickCalls; neither argument is read.
     */
    final void setLevel(int level, int tileX) {
        try {
            tickCalls++;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("uw.G(").append(level).append(',').append(tileX).append(')').toString());
        }
    }

    /**
     * Rasterises cell (x, level) into a software raster drawSize pixels square, reusing model when
     * it is already in bounds for that size. Returns null when bit 0x1 of the cell's flags is
     * clear. It reads cellVerts and cellUvs through emitTriangles, so it only works before flush
     * nulls them.
     */
    final ModelRequest getTile(int x, int level, ModelRequest model) {
        try {
            obtainCalls++;
            // Equivalent to (flags & 1) == 0, because ~v == -1 only when v is 0.
            if (~(this.cellFlags[x][level] & 0x1) == -1) {
                return null;
            }
            // For example scale 128 with tileShift 2 gives a 32 by 32 raster.
            int drawSize = this.scale >> this.renderer.tileShift;
            SoftwareRasterizer raster;
            if (model != null && ((SoftwareRasterizer) model).isInBounds(drawSize, -1, drawSize)) {
                raster = (SoftwareRasterizer) model;
                raster.clearBuffer(true);
                if (client.reentryGuard) {
                    raster = new SoftwareRasterizer(this.renderer, drawSize, drawSize);
                }
            } else {
                raster = new SoftwareRasterizer(this.renderer, drawSize, drawSize);
            }
            raster.setViewport(0, -88, drawSize, 0, drawSize);
            // Passing 68 means emitTriangles skips its sortObjects branch.
            emitTriangles(x, raster, (byte) 68, level);
            return raster;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "uw.X(" + x + ',' + level + ',' + (model != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Stores one cell's flattened geometry by reference for flush. flush reads verts and uvs as x
     * and z offsets inside the cell, indices as colour and tints as tint. It reads alpha as a
     * height offset added to indexOfY and shade as a texture layer plus one. This must run
     * before flush, which nulls these arrays. Storing the same cell again replaces its arrays but
     * adds indices.length to totalPrimCount once more.
     */
    final void drawBatch(int x, int y, int[] verts, int[] alpha, int[] uvs, int[] shade, int[] indices, int[] tints, int[] keyA, int[] keyB, int layer, int level, int index, boolean store) {
        try {
            storeCalls++;
            // cellLayers appears only when the first non-null layer array arrives, so cells stored
            // earlier keep a null entry and flush writes layer 0 for them.
            if (shade != null && this.cellLayers == null) {
                this.cellLayers = new int[this.width][this.height][];
            }
            if (alpha != null && this.cellAlphas == null) {
                this.cellAlphas = new int[this.width][this.height][];
            }
            this.cellVerts[x][y] = verts;
            this.cellUvs[x][y] = uvs;
            this.cellIndices[x][y] = indices;
            this.cellTints[x][y] = tints;
            if (this.cellLayers != null) {
                this.cellLayers[x][y] = shade;
            }
            if (this.cellAlphas != null) {
                this.cellAlphas[x][y] = alpha;
            }
            // One LineBuffer per index, so keyA and keyB must be at least as long as indices.
            LineBuffer[] primitives = this.cellPrimitives[x][y] = new LineBuffer[indices.length];
            int counter = 0;
            while (counter < indices.length) {
                // Packs the two per-index keys with layer, level and index into one long used as
                // the hash key. Shift counts use only their low bits (six for long, five for int),
                // so the large constants act as small shifts. Different inputs can share a key,
                // which is why the chain walk below compares every field.
                long cacheKey = keyA[counter] | ((long) layer << 480485340 | ((long) level << -1519311126 | (long) index << 552325296) | keyB[counter] << -63306834);
                // reuse a cached primitive buffer whose key fields all match
                CanvasHandle node = this.hashCache.lookup(0, cacheKey);
                while (node != null) {
                    LineBuffer candidate = (LineBuffer) node;
                    // ~a == ~b holds exactly when a == b, so this compares packedA, packedB,
                    // layer, level and index directly; lookupNext moves along the same bucket
                    // until a match or null.
                    if (~candidate.packedA == ~keyA[counter] && keyB[counter] == candidate.packedB && ~candidate.layer == ~layer && level == candidate.flagX && index == candidate.flagY) {
                        break;
                    }
                    node = this.hashCache.lookupNext(-1);
                }
                // With no match, or when client.reentryGuard is set, a new buffer is stored under
                // the same key so later cells with equal keys share it; flush later collects every
                // buffer held in hashCache.
                if (node != null && !client.reentryGuard) {
                    primitives[counter] = (LineBuffer) node;
                } else {
                    primitives[counter] = new LineBuffer(this, keyA[counter], keyB[counter], layer, level, index);
                    this.hashCache.store(primitives[counter], cacheKey, -109);
                }
                counter++;
            }
            if (store) {
                this.cellFlags[x][y] = (byte) BitUtil.setBit(this.cellFlags[x][y], 1);
            }
            // Equivalent to indices.length > maxPrimCount; flush sizes its per-cell scratch of
            // distinct buffers from this maximum.
            if (~indices.length < ~this.maxPrimCount) {
                this.maxPrimCount = indices.length;
            }
            // flush sizes the vertex buffer, primByIndex and every LineBuffer allocation from this
            // total, allowing one new vertex per stored index.
            this.totalPrimCount += indices.length;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "uw.IA(" + x + ',' + y + ',' + (verts != null ? "{...}" : "null") + ',' + (alpha != null ? "{...}" : "null") + ',' + (uvs != null ? "{...}" : "null") + ',' + (shade != null ? "{...}" : "null") + ',' + (indices != null ? "{...}" : "null") + ',' + (tints != null ? "{...}" : "null") + ',' + (keyA != null ? "{...}" : "null") + ',' + (keyB != null ? "{...}" : "null") + ',' + layer + ',' + level + ',' + index + ',' + store + ')');
        }
    }

    /**
     * Raises the stored shade at corner (x, y) to value and never lowers it; flush later smooths
     * these values and then nulls the array, so this must run before flush. The stored byte is
     * compared as 0..255: with 200 stored, 150 leaves it unchanged and 220 replaces it, while 300
     * compares as larger and stores the byte 44.
     */
    final void setTile(int x, int y, int value) {
        try {
            shadeCalls++;
            // ~a <= ~b means a >= b, so this returns when the stored value already reaches value.
            if (~(0xff & this.shade[x][y]) <= ~value) {
                return;
            }
            this.shade[x][y] = (byte) value;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "uw.Q(" + x + ',' + y + ',' + value + ')');
        }
    }

    /**
     * Converts a world position to overlay coordinates and draws model there; nothing happens
     * without an overlay or a model. worldY shifts x and z by renderer.scaleX and scaleY before
     * the tileShift scaling.
     */
    final void placeTile(ModelRequest model, int worldX, int worldY, int worldZ, int index, boolean store) {
        try {
            placeCalls++;
            if (this.overlay == null || model == null) {
                return;
            }
            // Addition binds tighter than shift, so this is (worldX - ((scaleX * worldY) >> s)) >>
            // tileShift, where the shift count s uses only its low five bits.
            int localX = worldX + -(this.renderer.scaleX * worldY >> 159463432) >> this.renderer.tileShift;
            int localZ = worldZ + -(this.renderer.scaleY * worldY >> -1057428216) >> this.renderer.tileShift;
            this.overlay.drawSprite(localX, localZ, model, 18391);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("uw.F(").append(model != null ? "{...}" : "null").append(',').append(worldX).append(',').append(worldY).append(',').append(worldZ).append(',').append(index).append(',').append(store).append(')').toString());
        }
    }

    /**
     * Uses the same coordinate conversion as placeTile but asks the overlay for a hit; returns
     * false when there is no overlay or no model.
     */
    final boolean canPlace(ModelRequest model, int worldX, int worldY, int worldZ, int index, boolean store) {
        try {
            isObjectCalls++;
            if (this.overlay != null && model != null) {
                int localX = worldX + -(worldY * this.renderer.scaleX >> 1353933192) >> this.renderer.tileShift;
                int localZ = worldZ + -(worldY * this.renderer.scaleY >> -1966083768) >> this.renderer.tileShift;
                return this.overlay.hitTestSprite(localX, localZ, -58, model);
            }
            return false;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "uw.D(" + (model != null ? "{...}" : "null") + ',' + worldX + ',' + worldY + ',' + worldZ + ',' + index + ',' + store + ')');
        }
    }

    /**
     * Writes the vertex slots of every masked cell in columns startCol up to endCol and rows
     * startRow up to endRow (ends exclusive) into a renderer region, then draws them with a
     * projection built from x, z and scaleXZ. It returns at once when no primitives were stored.
     * Before flush every tileIndices entry is null, so nothing is written or drawn.
     */
    final void markArea(int x, int z, int scaleXZ, int startCol, int startRow, int endCol, int endRow, boolean[][] mask) {
        try {
            renderCalls++;
            // ~n >= -1 means n <= 0.
            if (~this.totalPrimCount >= -1) {
                return;
            }
            MapRegion region = this.renderer.getRegion(this.updateCount, false);
            int indexCount = 0;
            int minimum = 32767;
            int maximum = -32768;
            // Up to four tries: each rewrites the whole index list and stops once the region
            // reports ready, with indexCount holding the count from the last try.
            for (int attempt = 0; attempt < 4; attempt++) {
                indexCount = 0;
                Buffer buffer = region.getBuffer(true, -25838);
                if (buffer != null) {
                    Stream stream = this.renderer.openStream(94, buffer);
                    // The two loops below differ only in the stream write call, d or a, chosen by
                    // Stream.c(); flush uses the same test to choose between a and b for vertex
                    // data.
                    if (!Stream.c()) {
                        for (int row = startRow; row < endRow; row++) {
                            // column walks tileIndices row by row, so cell (col, row) is at col +
                            // width * row. mask is indexed relative to startCol and startRow and
                            // must cover endCol - startCol by endRow - startRow.
                            int column = startCol + this.width * row;
                            // ~endCol < ~currentCol is the same as currentCol < endCol.
                            for (int currentCol = startCol; ~endCol < ~currentCol; currentCol++) {
                                if (mask[-startCol + currentCol][-startRow + row] && this.tileIndices[column] != null) {
                                    for (int j = 0; j < this.tileIndices[column].length; j++) {
                                        // Slots are stored as shorts, so 0xffff reads them back as
                                        // 0..65535; minimum and maximum bound the vertex range the
                                        // draw call touches.
                                        int value = 0xffff & this.tileIndices[column][j];
                                        if (~value < ~maximum) {
                                            maximum = value;
                                        }
                                        indexCount++;
                                        stream.d(value);
                                        if (minimum > value) {
                                            minimum = value;
                                        }
                                    }
                                }
                                column++;
                            }
                        }
                    } else {
                        for (int row = startRow; endRow > row; row++) {
                            int column = startCol + row * this.width;
                            for (int currentCol = startCol; ~endCol < ~currentCol; currentCol++) {
                                if (mask[-startCol + currentCol][-startRow + row] && this.tileIndices[column] != null) {
                                    for (int j = 0; j < this.tileIndices[column].length; j++) {
                                        int value = 0xffff & this.tileIndices[column][j];
                                        if (maximum < value) {
                                            maximum = value;
                                        }
                                        indexCount++;
                                        stream.a(value);
                                        if (minimum > value) {
                                            minimum = value;
                                        }
                                    }
                                }
                                column++;
                            }
                        }
                    }
                    stream.a();
                    if (region.isReady((byte) -96) && !client.reentryGuard) {
                        break;
                    }
                }
            }
            // ~n < -1 means n > 0, so drawing only happens when at least one index was written.
            if (~indexCount < -1) {
                this.renderer.resetState(-11863);
                this.renderer.setCullEnabled(-97, false);
                this.renderer.setEnabled(false, -8);
                this.renderer.setWireframe(false, -32);
                this.renderer.setFilter(-32491, false);
                this.renderer.setPolygonOffset(0, 9);
                this.renderer.setSampler((byte) 78, -2, false, false);
                this.renderer.bindSurface(2, (Texture) null);
                AffineMatrix transform = this.renderer.getModelMatrix((byte) -92);
                float[] matrix = this.renderer.getUniforms((byte) 121);
                // Entries 0 and 5 are scales and entries 12 and 13 offsets; every other entry is
                // zero except 15, which is 1. For example scaleXZ 128 and scale 128 give entry 0 =
                // 1 / (128 * viewScaleX).
                matrix[5] = 1.0F * (float) scaleXZ / (this.renderer.viewScaleY * (128.0F * this.scale));
                matrix[10] = 0.0F;
                // startCol * scaleXZ is an integer product taken before the float division.
                matrix[12] = -1.0F - (startCol * scaleXZ / 128.0F - x * 2) / this.renderer.viewScaleX;
                matrix[14] = 0.0F;
                matrix[3] = 0.0F;
                matrix[0] = 1.0F * (float) scaleXZ / (this.renderer.viewScaleX * (128.0F * this.scale));
                matrix[4] = 0.0F;
                matrix[13] = -((z * 2 + scaleXZ * endRow / 128.0F) / this.renderer.viewScaleY) + 1.0F;
                matrix[8] = 0.0F;
                matrix[1] = 0.0F;
                matrix[11] = 0.0F;
                matrix[15] = 1.0F;
                matrix[9] = 0.0F;
                matrix[7] = 0.0F;
                matrix[6] = 0.0F;
                matrix[2] = 0.0F;
                transform.setComponents(1.0F, 1.0F, 0.0F, true, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F);
                this.renderer.setMode(10);
                this.renderer.flushState(21838);
                // The same low three flag bits that decided in flush whether normals were written
                // choose setEnabled here, as they do in renderTiles.
                if (~(0x7 & this.renderFlags) == -1) {
                    this.renderer.setEnabled(false, -8);
                } else {
                    this.renderer.setEnabled(true, -8);
                    this.renderer.setCulling(-15077);
                    if (client.reentryGuard) {
                        this.renderer.setEnabled(false, -8);
                    }
                }
                // Colour writes are switched off for the region draw and switched back on right
                // after it.
                this.renderer.setColorMask(false, 16777215);
                this.renderer.bindMaterial(this.lightingMaterial, 44);
                this.renderer.bindBuffer(this.uploadTarget, 0, false);
                // Draws indexCount / 3 triangles whose vertices lie between minimum and maximum;
                // slots 10 to 25, for instance, give a range length of 16.
                this.renderer.drawRegion(false, 1 + (-minimum + maximum), region, minimum, indexCount / 3, 0, TerrainOverlay.sharedOverlay);
                this.renderer.setColorMask(true, 16777215);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("uw.J(").append(x).append(',').append(z).append(',').append(scaleXZ).append(',').append(startCol).append(',').append(startRow).append(',').append(endCol).append(',').append(endRow).append(',').append(mask != null ? "{...}" : "null").append(')').toString());
        }
    }

    /**
     * Allocates the per-cell build arrays and corner arrays of width + 1 by height + 1, computes
     * interior corner normals from layerData and creates the primitive cache. layerData must be at
     * least width + 1 by height + 1, since neighbours up to index width and height are read.
     * Border corners are skipped by the loops and keep zero normals.
     */
    TerrainGrid(Renderer renderer, int baseX, int baseZ, int width, int height, int[][] heights, int[][] layerData, int scale) {
        super(width, height, scale);
        try {
            this.heights = heights;
            this.shift = this.shiftCount - 2;
            this.renderer = renderer;
            this.cellIndices = new int[width][height][];
            this.cellAlphas = new int[width][height][];
            this.cellVerts = new int[width][height][];
            // width - -1 is width + 1, one more entry than cells in each direction, as for the
            // other corner arrays.
            this.normalX = new float[1 + this.width][1 + this.height];
            this.normalZ = new float[this.width - -1][1 + this.height];
            this.stride = 1 << this.shift;
            this.cellFlags = new byte[width][height];
            this.cellUvs = new int[width][height][];
            this.tileIndices = new short[height * width][];
            this.cellTints = new int[width][height][];
            this.renderFlags = baseZ;
            this.normalY = new float[this.width - -1][this.height - -1];
            this.shade = new byte[1 + width][1 + height];
            this.cellPrimitives = new LineBuffer[width][height][];
            // per-vertex normals from the central differences of the layer data
            for (int p = 1; this.height > p; p++) {
                for (int cx = 1; ~this.width < ~cx; cx++) {
                    int slopeX = layerData[1 + cx][p] + -layerData[cx + -1][p];
                    int slopeZ = -layerData[cx][-1 + p] + layerData[cx][1 + p];
                    // The normal is (slopeX, -2 * scale, slopeZ) scaled to unit length, with the
                    // vertical part kept in normalZ and the z slope in normalY. Flat ground with
                    // both slopes 0 gives 1 / (2 * scale) here, so normalZ becomes -1 and the
                    // other two 0.
                    float normLen = (float) (1.0D / Math.sqrt(slopeX * slopeX + (scale * scale * 4 + slopeZ * slopeZ)));
                    this.normalX[cx][p] = (float) slopeX * normLen;
                    this.normalZ[cx][p] = (float) (-scale * 2) * normLen;
                    this.normalY[cx][p] = (float) slopeZ * normLen;
                }
            }
            this.hashCache = new EntryCache(128);
            // A nonzero bit 0x10 in renderFlags creates the overlay.
            if (~(0x10 & this.renderFlags) != -1) {
                this.overlay = new TerrainOverlay(this.renderer, this);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("uw.<init>(").append(renderer != null ? "{...}" : "null").append(',').append(baseX).append(',').append(baseZ).append(',').append(width).append(',').append(height).append(',').append(heights != null ? "{...}" : "null").append(',').append(layerData != null ? "{...}" : "null").append(',').append(scale).append(')').toString());
        }
    }

    /**
     * Returns the raw corner height with no bounds handling; an out-of-range corner throws and is
     * wrapped.
     */
    final int indexOfX(int x, int z) {
        try {
            heightCalls++;
            return this.heights[x][z];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("uw.ba(").append(x).append(',').append(z).append(')').toString());
        }
    }

    static boolean enabled = false;
    static int heightCalls;
    private int vertexCount;
    static int isObjectCalls;
    static int queueCalls;
    int[][][] cellUvs;
    private int[][][] cellTints;
    static int placeCalls;
    static int spriteCalls;
    static int shadeCalls;
    static int prepareCalls;
    private int[][][] cellAlphas;
    static int renderCalls;
    static int renderObjCalls;
    static int clearCalls;

    /**
     * Bilinearly interpolates the corner heights at world position (x, z) and returns 0 outside
     * the grid. The fraction is masked with scale - 1, which matches the shift when scale equals 1
     * << shiftCount. With scale 128 and shiftCount 7, x 192 and z 64 give cell (1, 0) and
     * fractions 64 and 64; corners 100 and 200 on row 0 blend to 150, corners 100 and 300 on row 1
     * blend to 200, and the result is 175.
     */
    final int indexOfY(int x, int z) {
        try {
            interpCalls++;
            int cellX = x >> this.shiftCount;
            int cellZ = z >> this.shiftCount;
            // The bitwise-not tests mean 0 <= cellX <= width - 1 and 0 <= cellZ <= height - 1.
            if (~cellX <= -1 && cellZ >= 0 && ~cellX >= ~(this.width - 1) && ~(this.height - 1) <= ~cellZ) {
                // Subtraction binds tighter than &, so this is x & (scale - 1).
                int fracX = x & this.scale - 1;
                int fracZ = -1 + this.scale & z;
                int h00 = fracX * this.heights[cellX + 1][cellZ] + this.heights[cellX][cellZ] * (this.scale - fracX) >> this.shiftCount;
                int h10 = this.heights[cellX][cellZ - -1] * (this.scale + -fracX) - -(fracX * this.heights[cellX - -1][cellZ + 1]) >> this.shiftCount;
                // Blends row cellZ (h00) and row cellZ + 1 (h10) by fracZ.
                int h01 = (-fracZ + this.scale) * h00 + fracZ * h10 >> this.shiftCount;
                return h01;
            }
            return 0;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "uw.aa(" + x + ',' + z + ')');
        }
    }

    /**
     * Draws a tile through GraphicsContext when worldY lies between LevelBound.minLevel and
     * WorldBound.maxY inclusive, after passing level and depth through ErrorWrapper.clamp with
     * XBound.limit and YBound.limit. logCalls only moves when worldX is 0.
     */
    static final void logCellEvent(int level, int worldX, int worldY, int depthValue, int depth) {
        try {
            if (worldY >= LevelBound.minLevel && WorldBound.maxY >= worldY) {
                level = ErrorWrapper.clamp(level, XBound.limit, YBound.limit, false);
                depth = ErrorWrapper.clamp(depth, XBound.limit, YBound.limit, false);
                GraphicsContext.drawTile(level, 215, depth, depthValue, worldY);
            }
            if (worldX != 0) {
                return;
            }
            logCalls++;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("uw.K(").append(level).append(',').append(worldX).append(',').append(worldY).append(',').append(depthValue).append(',').append(depth).append(')').toString());
        }
    }

    /**
     * Uses the same coordinate conversion as placeTile but draws through the overlay's
     * drawSpriteClipped; nothing happens without an overlay or a model.
     */
    final void applyTile(ModelRequest model, int worldX, int worldY, int worldZ, int index, boolean store) {
        try {
            spriteCalls++;
            if (this.overlay == null || model == null) {
                return;
            }
            int localX = worldX + -(this.renderer.scaleX * worldY >> 1534638856) >> this.renderer.tileShift;
            int localZ = worldZ + -(this.renderer.scaleY * worldY >> 1112628776) >> this.renderer.tileShift;
            this.overlay.drawSpriteClipped(1, localZ, localX, model);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("uw.ya(").append(model != null ? "{...}" : "null").append(',').append(worldX).append(',').append(worldY).append(',').append(worldZ).append(',').append(index).append(',').append(store).append(')').toString());
        }
    }

    /**
     * Resets the GraphicsContext entry at index, then sets the static enabled flag to false unless
     * tag is -64 or lower.
     */
    static final void clearPending(byte tag, int index) {
        try {
            clearCalls++;
            GraphicsContext.lookupEntry(1, index, 21303).reset((byte) 0);
            if (tag <= -64) {
                return;
            }
            enabled = false;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, new StringBuffer("uw.I(").append(tag).append(',').append(index).append(')').toString());
        }
    }

    /**
     * Queues a RenderFactory for model and metrics; renderTiles drains the queue while it is not
     * idle and calls drawTileMask on each entry.
     */
    final void addModel(Config2 model, int[] metrics) {
        try {
            queueCalls++;
            this.queue.enqueue(new RenderFactory(this.renderer, this, model, metrics), -118);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("uw.C(").append(model != null ? "{...}" : "null").append(',').append(metrics != null ? "{...}" : "null").append(')').toString());
        }
    }

    /**
     * Turns the per-cell data into one uploaded vertex buffer and depth-sorted primitive buffers,
     * then drops every build-time array. drawBatchAt, drawBatch, getTile and emitTriangles must
     * not be called afterwards. With no stored indices it only drops the overlay.
     */
    final void flush() {
        try {
            flushCalls++;
            // totalPrimCount stays zero when drawBatch was never called or only with empty index
            // arrays.
            if (this.totalPrimCount > 0) {
                // smooth the per-tile shade values over the four neighbours
                byte[][] smoothedShade = new byte[1 + this.width][1 + this.height];
                for (int i = 1; ~this.width < ~i; i++) {
                    for (int k = 1; this.height > k; k++) {
                        smoothedShade[i][k] = (byte) ((this.shade[i][k] >> -357001631) + (this.shade[i + 1][k] >> -1089544413) + ((this.shade[i - 1][k] >> -840746686) + (this.shade[i][-1 + k] >> -1532614078)) + (this.shade[i][k + 1] >> 465050051));
                    }
                }
                // Every LineBuffer drawBatch created is taken from hashCache, and each gets room
                // for totalPrimCount entries.
                LineBuffer[] allPrimitives = new LineBuffer[this.hashCache.size(0)];
                this.hashCache.fill(allPrimitives, -105);
                for (int z = 0; allPrimitives.length > z; z++) {
                    allPrimitives[z].allocate(false, this.totalPrimCount);
                }
                // 24 bytes cover a position (3 floats), texture coordinates (2 floats) and a
                // 4-byte colour; a layer adds one float and normals add three, matching the write
                // order below.
                int vertexStride = 24;
                if (this.cellLayers != null) {
                    vertexStride += 4;
                }
                if (~(0x7 & this.renderFlags) != -1) {
                    vertexStride += 12;
                }
                // Sized for one vertex per stored index; only vertexCount * vertexStride bytes are
                // uploaded later.
                NativeHeapBuffer rawBuffer = this.renderer.bufferPool.allocate(vertexStride * this.totalPrimCount, false);
                Stream vertexStream = new Stream(rawBuffer);
                // Per vertex slot, the LineBuffer of the index that created it; a later index
                // reusing the slot replaces it when its buffer has a lower depth.
                LineBuffer[] primByIndex = new LineBuffer[this.totalPrimCount];
                // The weld hash is sized from a quarter of totalPrimCount and never below 1.
                int hashSize = MathUtil.scaledLimit(-1594581311, this.totalPrimCount / 4);
                if (hashSize < 1) {
                    hashSize = 1;
                }
                EntryCache localHash = new EntryCache(hashSize);
                // Large enough for the distinct buffers of any single cell, since no cell has more
                // than maxPrimCount indices.
                LineBuffer[] uniqueBuffers = new LineBuffer[this.maxPrimCount];
                for (int cellX = 0; this.width > cellX; cellX++) {
                    for (int cellZ = 0; this.height > cellZ; cellZ++) {
                        if (this.cellIndices[cellX][cellZ] != null) {
                            LineBuffer[] cellPrims = this.cellPrimitives[cellX][cellZ];
                            int[] xs = this.cellVerts[cellX][cellZ];
                            int[] ys = this.cellUvs[cellX][cellZ];
                            int[] cols = this.cellTints[cellX][cellZ];
                            int[] indices = this.cellIndices[cellX][cellZ];
                            int[] alpha = this.cellAlphas != null ? this.cellAlphas[cellX][cellZ] : null;
                            // Without a tint array the colour code doubles as the tint, which
                            // later makes finalColor equal baseColor.
                            if (cols == null) {
                                cols = indices;
                            }
                            int[] layers = this.cellLayers != null ? this.cellLayers[cellX][cellZ] : null;
                            // Corner naming: 00 is (cellX, cellZ), 10 is (cellX, cellZ + 1), 01 is
                            // (cellX + 1, cellZ + 1) and 11 is (cellX + 1, cellZ); the shade
                            // values below use the same corners.
                            float nx00 = this.normalX[cellX][cellZ];
                            float nz00 = this.normalZ[cellX][cellZ];
                            float ny00 = this.normalY[cellX][cellZ];
                            float nx10 = this.normalX[cellX][cellZ + 1];
                            float nz10 = this.normalZ[cellX][cellZ - -1];
                            float ny10 = this.normalY[cellX][1 + cellZ];
                            float nx01 = this.normalX[1 + cellX][1 + cellZ];
                            float nz01 = this.normalZ[cellX + 1][cellZ + 1];
                            float ny01 = this.normalY[1 + cellX][cellZ - -1];
                            float nx11 = this.normalX[cellX - -1][cellZ];
                            float nz11 = this.normalZ[1 + cellX][cellZ];
                            float ny11 = this.normalY[cellX + 1][cellZ];
                            int s00 = smoothedShade[cellX][cellZ] & 0xff;
                            int s01 = smoothedShade[cellX][cellZ - -1] & 0xff;
                            int s10 = smoothedShade[1 + cellX][1 + cellZ] & 0xff;
                            int s11 = 0xff & smoothedShade[1 + cellX][cellZ];
                            // Distinct LineBuffers of this cell, found by a linear scan; every
                            // vertex of the cell is later added to each of them.
                            int uniqueCount = 0;
                            for (int idx = 0; ~idx > ~indices.length; idx++) {
                                LineBuffer current = cellPrims[idx];
                                boolean found = false;
                                for (int k = 0; k < uniqueCount; k++) {
                                    if (uniqueBuffers[k] == current) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    uniqueBuffers[uniqueCount++] = current;
                                }
                            }
                            // One slot per index, written in index order, so triangles stay as
                            // consecutive triples.
                            short[] tileList = this.tileIndices[cellX + this.width * cellZ] = new short[indices.length];
                            for (int v = 0; indices.length > v; v++) {
                                // World position of the corner (- -xs[v] is + xs[v]); gridX and
                                // gridZ cut it down to the weld grid.
                                int worldX = (cellX << this.shiftCount) - -xs[v];
                                int worldZ = (cellZ << this.shiftCount) + ys[v];
                                int gridX = worldX >> this.shift;
                                int gridZ = worldZ >> this.shift;
                                int colorIndex = indices[v];
                                int tintPacked = cols[v];
                                int alphaVal = alpha != null ? alpha[v] : 0;
                                // Vertices weld only when weld-grid position, colour code and tint
                                // all match; shift counts use the low six bits on long values and
                                // the low five on int values.
                                long hashKey = gridZ | ((long) tintPacked << 1862526128 | ((long) colorIndex << 628061984 | gridX << -1657544592));
                                float blendNX;
                                float blendNY;
                                float blendNZ;
                                // shadeSum starts at 74 and loses the smoothed shade at this
                                // point, so a higher shade gives a smaller brightness factor.
                                int shadeSum = 74;
                                int baseColor = 0;
                                float litFactor = 1.0F;
                                // Points exactly on a corner take that corner's normal and shade;
                                // any other point is blended in the else branch.
                                if (xs[v] == 0 && ys[v] == 0) {
                                    blendNX = nx00;
                                    blendNY = ny00;
                                    blendNZ = nz00;
                                    shadeSum -= s00;
                                } else if (0 == xs[v] && ~this.scale == ~ys[v]) {
                                    blendNX = nx10;
                                    blendNY = ny10;
                                    blendNZ = nz10;
                                    shadeSum -= s01;
                                } else if (this.scale == xs[v] && this.scale == ys[v]) {
                                    blendNX = nx01;
                                    blendNY = ny01;
                                    blendNZ = nz01;
                                    shadeSum -= s10;
                                } else if (this.scale == xs[v] && 0 == ys[v]) {
                                    blendNX = nx11;
                                    blendNY = ny11;
                                    blendNZ = nz11;
                                    shadeSum -= s11;
                                } else {
                                    // bilinear blend of the four corner normals and shades
                                    float xFactor = (float) xs[v] / this.scale;
                                    float yFactor = (float) ys[v] / this.scale;
                                    float interpNX1 = xFactor * (nx11 - nx00) + nx00;
                                    float interpNZ1 = nz00 + xFactor * (nz11 - nz00);
                                    float interpNY1 = ny00 + xFactor * (ny11 - ny00);
                                    float interpNX2 = (nx01 - nx10) * xFactor + nx10;
                                    float interpNZ2 = nz10 + xFactor * (nz01 - nz10);
                                    float interpNY2 = xFactor * (ny01 - ny10) + ny10;
                                    blendNZ = interpNZ1 + yFactor * (interpNZ2 - interpNZ1);
                                    blendNX = yFactor * (interpNX2 - interpNX1) + interpNX1;
                                    blendNY = interpNY1 + yFactor * (interpNY2 - interpNY1);
                                    // shade0 interpolates s00 to s11 along x, the second term
                                    // interpolates s01 to s10 along x, and ys[v] blends between
                                    // them. With scale 128 and shiftCount 7, xs 64 and ys 0 with
                                    // s00 10 and s11 30 give shade0 20, so shadeSum becomes 54.
                                    int shade0 = (xs[v] * (s11 - s00) >> this.shiftCount) + s00;
                                    shadeSum -= shade0 + (ys[v] * (((s10 - s01) * xs[v] >> this.shiftCount) + s01 - shade0) >> this.shiftCount);
                                }
                                // Colour code -1 means no colour: baseColor stays 0, litFactor
                                // stays 1 and the slot gets no owning buffer.
                                if (colorIndex != -1) {
                                    int colorBrightness = shadeSum * (colorIndex & 127) >> 975670503;
                                    // Brightness is clamped to 2..126 (~c <= -3 means c >= 2, ~c <
                                    // -127 means c > 126), so a product of 1 becomes 2 and 140
                                    // becomes 126; it then fills the low 7 bits of the colour code
                                    // for the table lookup.
                                    if (~colorBrightness <= -3) {
                                        if (~colorBrightness < -127) {
                                            colorBrightness = 126;
                                            if (client.reentryGuard) {
                                                colorBrightness = 2;
                                            }
                                        }
                                    } else {
                                        colorBrightness = 2;
                                    }
                                    // With the low three flag bits clear, lighting is computed
                                    // here as ambientLevel plus diffuseHigh or diffuseLow times
                                    // the dot of the normal with lightDir, with the vertical
                                    // normalZ paired with lightDir[1].
                                    if ((0x7 & this.renderFlags) == 0) {
                                        float lightDot = blendNZ * this.renderer.lightDir[1] + this.renderer.lightDir[0] * blendNX + blendNY * this.renderer.lightDir[2];
                                        litFactor = this.renderer.ambientLevel + (lightDot > 0.0F ? this.renderer.diffuseHigh : this.renderer.diffuseLow) * lightDot;
                                    }
                                    baseColor = TextEntry.colorTable[colorBrightness | 0xff80 & colorIndex];
                                }
                                CanvasHandle cachedEntry = null;
                                // Only grid-aligned corners are looked up, so with stride 32 a
                                // corner at world x 64 and z 96 may be shared, but one at x 70
                                // always gets a new slot.
                                if (~(this.stride - 1 & worldX) == -1 && (worldZ & -1 + this.stride) == 0) {
                                    cachedEntry = localHash.lookup(0, hashKey);
                                }
                                int vertexSlot;
                                if (cachedEntry != null) {
                                    tileList[v] = ((IndexEntry) cachedEntry).index;
                                    vertexSlot = 0xffff & tileList[v];
                                    // ~colorIndex != 0 is the same as colorIndex != -1.
                                    if (~colorIndex != 0 && primByIndex[vertexSlot].depth > cellPrims[v].depth) {
                                        primByIndex[vertexSlot] = cellPrims[v];
                                    }
                                } else {
                                    int finalColor;
                                    // Equal code and tint reuse baseColor; otherwise the tint is
                                    // brightened with the same clamp and, when lighting is done on
                                    // the CPU, each channel is scaled by the light factor and
                                    // clamped to 0..255.
                                    if (colorIndex == tintPacked) {
                                        finalColor = baseColor;
                                    } else {
                                        int tintBrightness = shadeSum * (0x7f & tintPacked) >> 284004839;
                                        if (tintBrightness >= 2) {
                                            if (~tintBrightness < -127) {
                                                tintBrightness = 126;
                                                if (client.reentryGuard) {
                                                    tintBrightness = 2;
                                                }
                                            }
                                        } else {
                                            tintBrightness = 2;
                                        }
                                        finalColor = TextEntry.colorTable[0xff80 & tintPacked | tintBrightness];
                                        if (~(this.renderFlags & 0x7) == -1) {
                                            float lightDot = this.renderer.lightDir[2] * blendNY + (blendNZ * this.renderer.lightDir[1] + blendNX * this.renderer.lightDir[0]);
                                            float lightFactor = (lightDot > 0.0F ? this.renderer.diffuseHigh : this.renderer.diffuseLow) * lightDot + this.renderer.ambientLevel;
                                            int red = finalColor >> 445941840 & 0xff;
                                            int green = 0xff & finalColor >> -719460632;
                                            int blue = finalColor & 0xff;
                                            red = (int) ((float) red * lightFactor);
                                            green = (int) ((float) green * lightFactor);
                                            // ~red > -1 means red < 0.
                                            if (~red > -1) {
                                                red = 0;
                                            } else if (red > 255) {
                                                red = 255;
                                            }
                                            if (0 > green) {
                                                green = 0;
                                            } else if (~green < -256) {
                                                green = 255;
                                            }
                                            blue = (int) ((float) blue * lightFactor);
                                            if (~blue > -1) {
                                                blue = 0;
                                            } else if (~blue < -256) {
                                                blue = 255;
                                            }
                                            finalColor = red << 1875319984 | green << 881847048 | blue;
                                        }
                                    }
                                    // Both branches write the same sequence: x, terrain height
                                    // plus offset, z, then x and z again as texture coordinates,
                                    // an optional layer and an optional normal; only the write
                                    // call differs.
                                    if (Stream.c()) {
                                        vertexStream.a((float) worldX);
                                        // - -alphaVal adds the per-index height offset to the
                                        // interpolated terrain height.
                                        vertexStream.a((float) (indexOfY(worldX, worldZ) - -alphaVal));
                                        vertexStream.a((float) worldZ);
                                        vertexStream.a((float) worldX);
                                        vertexStream.a((float) worldZ);
                                        if (this.cellLayers != null) {
                                            int layerValue = 0;
                                            if (layers != null) {
                                                // Layers are stored plus one, so a stored 1 becomes
                                                // layer 0; cells without a layer array write 0.
                                                layerValue = layers[v] - 1;
                                            }
                                            vertexStream.a((float) layerValue);
                                        }
                                        if (~(this.renderFlags & 0x7) != -1) {
                                            vertexStream.a(blendNX);
                                            vertexStream.a(blendNZ);
                                            vertexStream.a(blendNY);
                                        }
                                    } else {
                                        vertexStream.b((float) worldX);
                                        vertexStream.b((float) (indexOfY(worldX, worldZ) + alphaVal));
                                        vertexStream.b((float) worldZ);
                                        vertexStream.b((float) worldX);
                                        vertexStream.b((float) worldZ);
                                        if (this.cellLayers != null) {
                                            int layerValue = 0;
                                            if (layers != null) {
                                                layerValue = layers[v] - 1;
                                            }
                                            vertexStream.b((float) layerValue);
                                        }
                                        if (~(this.renderFlags & 7) != -1) {
                                            vertexStream.b(blendNX);
                                            vertexStream.b(blendNZ);
                                            vertexStream.b(blendNY);
                                        }
                                    }
                                    // Colour is written with alpha forced to 0xff (-16777216 is
                                    // 0xff000000); alphaMode picks which int write call is used.
                                    if (this.renderer.alphaMode != 0) {
                                        vertexStream.b(-16777216 | finalColor);
                                        if (client.reentryGuard) {
                                            vertexStream.f(-16777216 | finalColor);
                                        }
                                    } else {
                                        vertexStream.f(-16777216 | finalColor);
                                    }
                                    // Slots count up from 0 and are stored as short, so readers
                                    // mask them with 0xffff.
                                    vertexSlot = this.vertexCount++;
                                    tileList[v] = (short) vertexSlot;
                                    if (colorIndex != -1) {
                                        primByIndex[vertexSlot] = cellPrims[v];
                                    }
                                    // Every new vertex enters the weld hash, but only grid-aligned
                                    // corners ever query it.
                                    localHash.store(new IndexEntry(tileList[v]), hashKey, -105);
                                }
                                // Each distinct buffer of the cell receives every vertex slot of
                                // the cell with its colour, shade and light factor.
                                for (int k = 0; k < uniqueCount; k++) {
                                    uniqueBuffers[k].addVertex(baseColor, shadeSum, 65535, vertexSlot, litFactor);
                                }
                                this.updateCount++;
                            }
                        }
                    }
                }
                // Each vertex slot that has an owner is marked in that buffer.
                for (int s = 0; this.vertexCount > s; s++) {
                    if (primByIndex[s] != null) {
                        primByIndex[s].markVertex(4, s);
                    }
                }
                // assign each triangle to the primitive buffer with the lowest depth
                for (int normY = 0; normY < this.width; normY++) {
                    for (int normX = 0; ~normX > ~this.height; normX++) {
                        // normY runs over columns and normX over rows, so this is the cell at
                        // column normY, row normX; addTriangle receives the row first.
                        short[] primIndices = this.tileIndices[normY + normX * this.width];
                        if (primIndices != null) {
                            int triangle = 0;
                            // Reads three slots per triangle, so each tileIndices entry must hold
                            // a multiple of three; triangle numbers the triangles within the cell.
                            for (int k = 0; k < primIndices.length; ) {
                                int idx0 = 0xffff & primIndices[k++];
                                int idx1 = 0xffff & primIndices[k++];
                                int idx2 = 0xffff & primIndices[k++];
                                LineBuffer p0 = primByIndex[idx0];
                                LineBuffer p1 = primByIndex[idx1];
                                LineBuffer p2 = primByIndex[idx2];
                                LineBuffer minPrim = null;
                                if (p0 != null) {
                                    minPrim = p0;
                                    p0.addTriangle(triangle, normX, normY, 255);
                                }
                                if (p1 != null) {
                                    p1.addTriangle(triangle, normX, normY, 255);
                                    if (minPrim == null || minPrim.depth > p1.depth) {
                                        minPrim = p1;
                                    }
                                }
                                if (p2 != null) {
                                    p2.addTriangle(triangle, normX, normY, 255);
                                    if (minPrim == null || p2.depth < minPrim.depth) {
                                        minPrim = p2;
                                    }
                                }
                                // Besides each owning buffer getting the triangle, the
                                // lowest-depth owner also marks every owned corner and receives
                                // the triangle once more.
                                if (minPrim != null) {
                                    if (p0 != null) {
                                        minPrim.markVertex(4, idx0);
                                    }
                                    if (p1 != null) {
                                        minPrim.markVertex(4, idx1);
                                    }
                                    if (p2 != null) {
                                        minPrim.markVertex(4, idx2);
                                    }
                                    minPrim.addTriangle(triangle, normX, normY, 255);
                                }
                                triangle++;
                            }
                        }
                    }
                }
                vertexStream.a();
                this.uploadTarget = this.renderer.allocateBuffer((byte) 115, false);
                // Uploads only the vertexCount vertices actually written, at the stride chosen
                // above.
                this.uploadTarget.upload(-56, vertexStride, this.vertexCount * vertexStride, rawBuffer);
                // Four layouts, chosen by whether normals (low three flag bits) and layers exist,
                // matching vertexStride; the shadow material keeps colour in a separate binding
                // group.
                if (~(this.renderFlags & 0x7) != -1) {
                    if (this.cellLayers != null) {
                        this.lightingMaterial = this.renderer.createMaterial(new BindingGroup[]{new BindingGroup(new VertexElement[]{VertexElement.position, VertexElement.texCoord, VertexElement.textureLayer, VertexElement.normal, VertexElement.color})}, false);
                        this.shadowMaterial = this.renderer.createMaterial(new BindingGroup[]{new BindingGroup(new VertexElement[]{VertexElement.position, VertexElement.texCoord, VertexElement.textureLayer, VertexElement.normal}), new BindingGroup(VertexElement.color)}, false);
                    } else {
                        this.lightingMaterial = this.renderer.createMaterial(new BindingGroup[]{new BindingGroup(new VertexElement[]{VertexElement.position, VertexElement.texCoord, VertexElement.normal, VertexElement.color})}, false);
                        this.shadowMaterial = this.renderer.createMaterial(new BindingGroup[]{new BindingGroup(new VertexElement[]{VertexElement.position, VertexElement.texCoord, VertexElement.normal}), new BindingGroup(VertexElement.color)}, false);
                    }
                } else if (this.cellLayers == null) {
                    this.lightingMaterial = this.renderer.createMaterial(new BindingGroup[]{new BindingGroup(new VertexElement[]{VertexElement.position, VertexElement.texCoord, VertexElement.color})}, false);
                    this.shadowMaterial = this.renderer.createMaterial(new BindingGroup[]{new BindingGroup(new VertexElement[]{VertexElement.position, VertexElement.texCoord}), new BindingGroup(VertexElement.color)}, false);
                } else {
                    this.lightingMaterial = this.renderer.createMaterial(new BindingGroup[]{new BindingGroup(new VertexElement[]{VertexElement.position, VertexElement.texCoord, VertexElement.textureLayer, VertexElement.color})}, false);
                    this.shadowMaterial = this.renderer.createMaterial(new BindingGroup[]{new BindingGroup(new VertexElement[]{VertexElement.position, VertexElement.texCoord, VertexElement.textureLayer}), new BindingGroup(VertexElement.color)}, false);
                }
                // Buffers with slot 0 or less are dropped (~slot < -1 means slot > 0); the kept
                // ones are compacted to the front of allPrimitives.
                int visibleCount = 0;
                for (int i = 0; i < allPrimitives.length; i++) {
                    if (~allPrimitives[i].slot < -1) {
                        allPrimitives[visibleCount++] = allPrimitives[i];
                    }
                }
                this.visibleBuffers = new LineBuffer[visibleCount];
                long[] depthKeys = new long[visibleCount];
                for (int z = 0; visibleCount > z; z++) {
                    LineBuffer buffer = allPrimitives[z];
                    depthKeys[z] = buffer.depth;
                    this.visibleBuffers[z] = buffer;
                    buffer.finish(this.vertexCount, (byte) 89);
                }
                // Buffers are ordered by their depth keys, and renderTiles draws them in that
                // order.
                LineDrawer.sortByKey(this.visibleBuffers, depthKeys, -1);
                if (this.overlay != null) {
                    this.overlay.finish((byte) -92);
                }
            } else {
                this.overlay = null;
            }
            // Build arrays are released whether or not anything was stored; tileIndices, heights,
            // the uploaded buffer, materials and visibleBuffers remain for drawing, while setTile
            // and getTile no longer work.
            this.cellAlphas = null;
            this.cellLayers = null;
            this.cellUvs = null;
            this.cellVerts = null;
            this.shade = null;
            this.normalY = null;
            this.normalZ = null;
            this.normalX = null;
            this.cellPrimitives = null;
            this.cellIndices = null;
            this.hashCache = null;
            this.cellTints = null;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "uw.N(" + ')');
        }
    }

    /**
     * Sorts order and validObjects together over the whole range through
     * AsyncStreamWriter.sortPairs, then sets enabled to false unless count is -45 or lower.
     */
    static final void sortObjects(int[] validObjects, Object[] order, byte count) {
        try {
            sortCalls++;
            AsyncStreamWriter.sortPairs(order, validObjects, 0, -1 + validObjects.length, (byte) 67);
            if (count <= -45) {
                return;
            }
            enabled = false;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "uw.B(" + (validObjects != null ? "{...}" : "null") + ',' + (order != null ? "{...}" : "null") + ',' + count + ')');
        }
    }

    /**
     * Draws the visible terrain in a square of radius cells around (centerX, centerZ): it gathers
     * the masked cells' indices, draws every depth-sorted buffer against them, then queued
     * RenderFactory masks and the overlay. It returns without counting when flag is below 70, and
     * draws nothing before a flush that stored primitives.
     */
    private final void renderTiles(int radius, int centerZ, byte flag, int lightLevel, boolean[][] mask, boolean store, int centerX) {
        try {
            if (flag < 70) {
                return;
            }
            if (this.visibleBuffers != null) {
                // span is 2 * radius + 1, so radius 2 gives a 5 by 5 window and 25 scratch slots.
                int span = radius + (radius - -1);
                int area = span * span;
                if (area > PixelScratch.indices.length) {
                    PixelScratch.indices = new int[area];
                }
                int xMin = centerX - radius;
                // mask is indexed from the unclamped corner, so it must span the whole window even
                // where the window leaves the grid; with centerX 1 and radius 2, maskX is -1 and
                // grid column 0 reads mask[1].
                int maskX = xMin;
                if (xMin < 0) {
                    xMin = 0;
                }
                int zMin = centerZ - radius;
                int maskZ = zMin;
                if (~zMin > -1) {
                    zMin = 0;
                }
                int xMax = radius + centerX;
                if (~xMax < ~(this.width - 1)) {
                    xMax = this.width - 1;
                }
                int zMax = radius + centerZ;
                // Session.count and PixelScratch.indices are shared statics, reset or reused by
                // each call.
                Session.count = 0;
                if (~zMax < ~(this.height - 1)) {
                    zMax = -1 + this.height;
                }
                // collect the indices of the visible tiles around the centre
                for (int cellX = xMin; cellX <= xMax; cellX++) {
                    boolean[] column = mask[-maskX + cellX];
                    for (int cellZ = zMin; cellZ <= zMax; cellZ++) {
                        if (column[cellZ - maskZ]) {
                            // Same cellZ * width + cellX layout as tileIndices.
                            PixelScratch.indices[Session.count++] = cellZ * this.width + cellX;
                        }
                    }
                }
                // markVisible always passes -1, which skips the line width calls unless
                // client.reentryGuard is set.
                if (lightLevel == -1) {
                    this.renderer.setPassLabel(-20873);
                    if (client.reentryGuard) {
                        this.renderer.setLineWidth((float) lightLevel, (byte) 42);
                        this.renderer.commitLine((byte) -125);
                    }
                } else {
                    this.renderer.setLineWidth((float) lightLevel, (byte) 42);
                    this.renderer.commitLine((byte) -125);
                }
                this.renderer.beginPass(30101);
                this.renderer.setEnabled(~(this.renderFlags & 7) != -1, -8);
                this.renderer.setSampler((byte) 40, -1, false, false);
                this.renderer.bindBuffer(this.uploadTarget, 0, false);
                for (int i = 0; this.visibleBuffers.length > i; i++) {
                    this.visibleBuffers[i].draw(-41, Session.count, PixelScratch.indices);
                }
                this.renderer.getModelMatrix((byte) -92).setPosition(0, -1, 0);
                this.renderer.flushState(21838);
                // Queued factories draw with the viewport origin set to 0; the saved value is
                // restored afterwards.
                if (!this.queue.isIdle((byte) 87)) {
                    int fb = this.renderer.savedViewport;
                    int flb = this.renderer.savedDepth;
                    this.renderer.restoreViewport(0, flb, this.renderer.depthRange);
                    this.renderer.setEnabled(false, -8);
                    this.renderer.setFilter(-32491, false);
                    this.renderer.setPolygonOffset(128, 9);
                    this.renderer.setSampler((byte) 74, -2, false, false);
                    this.renderer.bindSurface(2, this.renderer.currentTexture);
                    this.renderer.setBlendState(RenderHelperState.defaultState, -24, BlendModes.NORMAL);
                    this.renderer.setCombineMode(RasterState.DEFAULT, 0, 8);
                    this.renderer.setCombineSource(88, 0, SoundMixer.mixer);
                    for (CanvasHandle factoryEntry = this.queue.takeHead((byte) -68); factoryEntry != null; factoryEntry = this.queue.takeNext((byte) -101)) {
                        ((RenderFactory) factoryEntry).drawTileMask(centerZ, mask, (byte) -127, centerX, radius);
                    }
                    this.renderer.setCombineMode(RenderContext.defaultContext, 0, 8);
                    this.renderer.setCombineSource(103, 0, RenderContext.defaultContext);
                    this.renderer.bindSurface(2, (Texture) null);
                    this.renderer.restoreViewport(fb, flb, this.renderer.depthRange);
                }
                // The overlay draws last, after the vertex buffer and lighting material are bound
                // again.
                if (this.overlay != null) {
                    this.renderer.bindBuffer(this.uploadTarget, 0, false);
                    this.renderer.bindMaterial(this.lightingMaterial, 118);
                    this.overlay.render(centerZ, -128, mask, radius, centerX, store);
                }
            }
            renderObjCalls++;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("uw.H(").append(radius).append(',').append(centerZ).append(',').append(flag).append(',').append(lightLevel).append(',').append(mask != null ? "{...}" : "null").append(',').append(store).append(',').append(centerX).append(')').toString());
        }
    }

    /**
     * RenderFactory entries queued by addModel and drawn by renderTiles.
     */
    private TaskQueue queue = new TaskQueue();
    static int flushCalls;
    static int triangleCalls;
    static int tickCalls;
    private float[][] normalY;
    /**
     * Largest index count of any single cell, kept by drawBatch.
     */
    private int maxPrimCount;
    /**
     * Sum of index counts passed to drawBatch; zero makes flush skip building and markArea return
     * early.
     */
    private int totalPrimCount;
    /**
     * Same layout as lightingMaterial with colour in a second binding group; created by flush.
     */
    RenderHelper shadowMaterial;
    /**
     * Per-corner shade, width + 1 by height + 1, raised by setTile and smoothed in flush, which
     * then nulls it.
     */
    private byte[][] shade;
    /**
     * Depth-sorted LineBuffers with a positive slot, built by flush; while null, renderTiles draws
     * nothing.
     */
    private LineBuffer[] visibleBuffers;
    /**
     * Unit normal components per corner, with normalZ holding the vertical part; only interior
     * corners are set, and flush nulls all three arrays.
     */
    private float[][] normalX;
    private float[][] normalZ;
    /**
     * GPU buffer holding flush's vertex stream, bound by markArea and renderTiles.
     */
    private BufferSlot uploadTarget;
    private RenderHelper lightingMaterial;
    /**
     * Shared LineBuffers keyed by drawBatch's packed key; flush takes every entry and then nulls
     * the cache.
     */
    private EntryCache hashCache;

    /**
     * Draws the terrain around column x and row level with z as the radius, passing flag 78 so
     * renderTiles does not return early, and light level -1.
     */
    final void markVisible(int x, int level, int z, boolean[][] mask, boolean store) {
        try {
            renderTiles(z, level, (byte) 78, -1, mask, store, x);
            renderRegionCalls++;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "uw.E(" + x + ',' + level + ',' + z + ',' + (mask != null ? "{...}" : "null") + ',' + store + ')');
        }
    }

    /**
     * Rasterises one cell's triangles at the scale set by tileShift. xs.length must be a multiple
     * of three, which drawBatchAt always produces.
     */
    private final void emitTriangles(int x, SoftwareRasterizer raster, byte flag, int level) {
        try {
            triangleCalls++;
            int[] xs = this.cellVerts[x][level];
            int[] ys = this.cellUvs[x][level];
            // count is read from cellVerts, so cellUvs must be at least as long.
            int count = xs.length;
            if (flag != 68) {
                sortObjects(null, null, (byte) -61);
            }
            // The scratch arrays in BoundsHolder and TransparentWaterRenderer are shared statics,
            // grown when too short (~a > ~b means a < b).
            if (~BoundsHolder.screenX.length > ~count) {
                BoundsHolder.screenX = new int[count];
                TransparentWaterRenderer.programIds = new int[count];
            }
            for (int i = 0; i < count; i++) {
                // tileShift scales cell units down to raster pixels; with tileShift 2, an offset
                // of 128 maps to 32.
                BoundsHolder.screenX[i] = xs[i] >> this.renderer.tileShift;
                TransparentWaterRenderer.programIds[i] = ys[i] >> this.renderer.tileShift;
            }
            for (int i = 0; count > i; ) {
                int x0 = BoundsHolder.screenX[i];
                int y0 = TransparentWaterRenderer.programIds[i++];
                int x1 = BoundsHolder.screenX[i];
                int y1 = TransparentWaterRenderer.programIds[i++];
                int x2 = BoundsHolder.screenX[i];
                int y2 = TransparentWaterRenderer.programIds[i++];
                // only front-facing triangles are drawn
                if (((x0 - x1) * (-y2 + y1) - (y1 + -y0) * (x2 + -x1)) > 0) {
                    // For corners (0,0), (4,0), (0,4) the test yields 16 and the triangle is
                    // drawn; listing them as (0,0), (0,4), (4,0) yields -16 and it is skipped.
                    raster.drawTriangle(1685686832, y1, x0, y0, x1, x2, y2);
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("uw.A(").append(x).append(',').append(raster != null ? "{...}" : "null").append(',').append(flag).append(',').append(level).append(')').toString());
        }
    }
}
