/*
 * Builds ground tiles into one OpenGL vertex buffer and then draws them. drawBatchAt expands
 * indexed triangles into flat corner arrays, and drawBatch stores them per tile with a BufferBatch
 * looked up by key for each entry. setTile, getTile and indexOfY read the same grids and height
 * tables. flush lights every corner, merges corners that share a grid position and colours, writes
 * interleaved vertices, and splits vertices and faces among the batches. Every method rethrows a
 * RuntimeException through ErrorWrapper with its arguments, printing arrays only as null or {...}.
 */
import jaclib.memory.Stream;
import jaclib.memory.heap.NativeHeapBuffer;

import jaggl.OpenGL;

/**
 * Terrain built in two phases. drawBatch and drawBatchAt fill per-tile grids, then flush
 * packs every tile into one shared vertex buffer and frees the grids. After that, renderPatches
 * and markArea draw from patchIndices.
 */
final class MapData extends SceneBase {

    /**
     * Draws the tiles in a square of half-width x around (centerX, centerZ) whose visibility flag
     * is set. It collects their flat tile indices, gives the list to every active batch, then
     * draws each queued BlendModes and the overlay at larger negative depth-offset units.
     * visibility is indexed from the unclamped corner (centerX - x, centerZ - x), so it must be at
     * least 2x+1 square. It only counts the call when activeMeshes is null, which means flush has
     * not run or had no corners.
     */
    private final void renderPatches(int centerZ, int magic, int centerX, int depthOffset, boolean[][] visibility, int x, boolean flagged) {
        boolean bool = client.reentryGuard;
        try {
            // Any magic other than 23238, the value markVisible passes, discards the secondary
            // tint grid.
            if (magic != 23238) secondaryTints = null;
            if (activeMeshes != null) {
                float depthUnits = context.depthOffsetUnits;
                float depthFactor = context.depthOffsetFactor;
                // Edge length of the window: x = 25 gives 25 + 26 = 51 tiles, so up to 51 * 51 =
                // 2601 tile indices.
                int size = x + (x - -1);
                int area = size * size;
                // ~a > ~b is a < b, so the shared scratch array only grows and is reused across
                // calls.
                if (~context.tileIndexScratch.length > ~area) context.tileIndexScratch = new int[area];
                // The index stream must hold indexCount 16-bit indices, 2 bytes each.
                if (~context.indexStream.bytes.length > ~(indexCount * 2))
                    context.indexStream = new ByteStream(indexCount * 2);
                // originY keeps the unclamped corner so visibility lookups stay aligned after minY
                // is clamped to 0. Example: centerX 10 and x 25 give originY -15 and minY 0, so
                // tile y 0 reads visibility[15].
                int minY = -x + centerX;
                int originY = minY;
                if (~minY > -1) minY = 0;
                int minX = centerZ - x;
                int originX = minX;
                if (~minX > -1) minX = 0;
                int maxY = centerX - -x;
                // ~a < ~b is a > b, so the far edge is clamped to the last column; maxX is clamped
                // to the last row the same way.
                if (~maxY < ~(width - 1)) maxY = width - 1;
                int maxX = x + centerZ;
                if (~maxX < ~(-1 + height)) maxX = height - 1;
                int k = 0;
                int[] indices = context.tileIndexScratch;
                for (int y = minY; y <= maxY; y++) {
                    boolean[] column = visibility[y - originY];
                    for (int nx = minX; nx <= maxX; nx++) {
                        // y + width * nx matches the xi + zi * width layout of patchIndices, so y
                        // walks the width axis and nx the height axis.
                        if (column[nx - originX])
                            indices[k++] = y + width * nx;
                    }
                }
                // markVisible always passes -1, which resets the z offset.
                if (depthOffset != -1) {
                    context.setZOffset((float) depthOffset, magic ^ 0x5aac);
                    context.applyZOffset((byte) 115);
                    // With client.reentryGuard set, the offset just applied is reset again right
                    // away.
                    if (bool) context.resetZOffset(8);
                } else context.resetZOffset(8);
                // Lighting is enabled exactly when flush built a normal attribute, that is when
                // any of the low three patchFlags bits is set.
                context.setLightingEnabled(~(7 & patchFlags) != -1, (byte) 36);
                for (int k2 = 0; k2 < activeMeshes.length; k2++)
                    activeMeshes[k2].setVisibleTiles(indices, k, magic ^ 0x5a93);
                // Queued BlendModes are drawn over the ground with lighting, fog and texturing
                // off, blending on and depth units moved by -4. The texture environment and the
                // colour array source are restored afterwards, so later draws see the saved state.
                if (!renderQueue.isEmpty((byte) 87)) {
                    int savedEnvRgb = context.textureEnvRgb;
                    int savedEnvAlpha = context.textureEnvAlpha;
                    context.setTextureEnv(0, savedEnvAlpha, context.textureEnvScale);
                    context.setDepthOffset(depthFactor, depthUnits - 4.0F);
                    context.setLightingEnabled(false, (byte) 36);
                    // For markVisible's 23238, magic - 48345 equals -25107, the value markArea
                    // passes directly.
                    context.setFogEnabled(false, magic - 48345);
                    context.setBlendMode(128, (byte) 44);
                    context.setTexture(-2, (byte) 27);
                    context.setClientArray(32886, context.defaultColorSource);
                    context.setTextureCombine(false, 8448, 7681);
                    context.setCombineRgbSource(0, 770, -117, 34166);
                    context.setCombineAlphaSource(770, 0, 34167, 1);
                    CanvasHandle buffercaps = renderQueue.first((byte) -92);
                    while (buffercaps != null) {
                        ((BlendModes) buffercaps).render(visibility, (byte) 107, centerZ,
                                centerX, x);
                        buffercaps = renderQueue.next((byte) 87);
                    }
                    context.setCombineRgbSource(0, 768, -121, 5890);
                    context.setCombineAlphaSource(770, 0, 5890, 1);
                    context.setClientArray(32886, (ArraySource) null);
                    context.setTextureEnv(savedEnvRgb, savedEnvAlpha, context.textureEnvScale);
                }
                if (overlay != null) {
                    // The overlay sits one step further out, at depthUnits - 8, and binds only
                    // position and texture coordinates, with no colour or normal.
                    context.setDepthOffset(depthFactor, -8.0F + depthUnits);
                    context.resetZOffset(8);
                    context.bindVertexAttributes(null, null, positionAttrib, 15097, texCoordAttrib);
                    overlay.renderMasked(x, visibility, centerX, flagged, centerZ,
                            magic - 23237);
                }
                // Restores the caller's depth offset so later draws are not shifted.
                context.setDepthOffset(depthFactor, depthUnits);
            }
            renderCount2++;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "ql.A(" + centerZ + ',' + magic + ',' + centerX + ',' + depthOffset
                            + ',' + (visibility != null ? "{...}" : "null") + ','
                            + x + ',' + flagged + ')');
        }
    }

    /**
     * Packs every stored tile into one vertex buffer and builds the state that markArea and
     * renderPatches read: nextVertexId, indexCount, patchIndices, the vertex attributes and
     * activeMeshes. When totalPatchVertices is zero or less, only overlay is cleared, but the
     * build grids are still dropped.
     */
    final void flush() {
        try {
            // ~a >= -1 is a <= 0, so there are no corners to upload.
            if (~totalPatchVertices >= -1) {
                overlay = null;
            } else {
                // Each corner's shade is a weighted sum of its own and its four neighbours' values
                byte[][] shadow = new byte[1 + width][height - -1];
                // Java masks int shift distances to five bits, so the shifts here are 1, 2, 3, 2
                // and 3: centre/2 + (z-1)/4 + (x+1)/8 + (x-1)/4 + (z+1)/8. Example: five values of
                // 40 give 20+10+5+10+5 = 50. Row and column 0 and the last row and column stay 0.
                for (int x = 1; x < width; x++) {
                    for (int z = 1; z < height; z++)
                        shadow[x][z] = (byte) ((shadeMap[x][z] >> 1079688257)
                                + ((shadeMap[x][-1 + z] >> 1910735842)
                                        + (shadeMap[1 + x][z] >> -471518941)
                                        + ((shadeMap[x - 1][z] >> -855318558)
                                                + (shadeMap[x][1 + z] >> 232531427))));
                }
                // One batch per distinct key created by drawBatch, each allocated for
                // totalPatchVertices.
                activeMeshes = new BufferBatch[meshCache.size(0)];
                meshCache.copyTo(activeMeshes, -97);
                for (int i = 0; i < activeMeshes.length; i++)
                    activeMeshes[i].allocate(6376, totalPatchVertices);
                // Bytes per vertex: 12 for position, 4 for colour and 8 for texture coordinates
                // make 24. A third texture coordinate adds 4 and a normal adds 12, so both give
                // 40.
                int size = 24;
                if (vertexTints != null) {
                    size += 4;
                }
                if ((7 & patchFlags) != 0) {
                    size += 12;
                }
                // Native memory is reserved for every corner at size bytes each, although shared
                // corners use fewer, and the stream writes into it in order.
                NativeHeapBuffer vba = context.nativeHeap.a(size * totalPatchVertices, false);
                Stream stream = new Stream(vba);
                // Owning batch per vertex id; ids never exceed the corner count, so
                // totalPatchVertices slots suffice.
                BufferBatch[] uniqueMesh = new BufferBatch[totalPatchVertices];
                // The dedup cache is sized from a quarter of the corner count and is at least 1.
                int cacheSize = MathUtil.nextPowerOfTwo(-1594581311, totalPatchVertices / 4);
                if (~cacheSize > -2) cacheSize = 1;
                EntryCache visited = new EntryCache(cacheSize);
                // Distinct batches of one tile. A tile has at most colours.length of them, and
                // maxPatchVertices is the largest such length, so the array is long enough.
                BufferBatch[] quadIndices = new BufferBatch[maxPatchVertices];
                for (int xi = 0; xi < width; xi++) {
                    for (int zi = 0; zi < height; zi++) {
                        // Tiles that drawBatch never filled are skipped.
                        if (faceIndices[xi][zi] == null) continue;
                        BufferBatch[] patchmesh = patchMeshes[xi][zi];
                        int[] indices = vertexIndices[xi][zi];
                        int[] ybound = zgroundy[xi][zi];
                        int[] secondColours = altColors[xi][zi];
                        int[] colours = faceIndices[xi][zi];
                        int[] heightOffsets = (secondaryTints == null ? null
                                : secondaryTints[xi][zi]);
                        // Without second colours, the first colours serve for both, so colour ==
                        // colour2 below.
                        if (secondColours == null) secondColours = colours;
                        int[] textureLayers = (vertexTints != null
                                ? vertexTints[xi][zi] : null);
                        // Normals of the four tile corners: 00 is (xi, zi), 01 is (xi, zi+1), 10
                        // is (xi+1, zi) and 11 is (xi+1, zi+1). The normal arrays are sized
                        // width+1 by height+1, so the +1 reads stay in range.
                        float nx00 = normalX[xi][zi];
                        float ny00 = normalY[xi][zi];
                        float nz00 = normalZ[xi][zi];
                        float nx01 = normalX[xi][zi + 1];
                        float ny01 = normalY[xi][zi + 1];
                        float nz01 = normalZ[xi][1 + zi];
                        float nx11 = normalX[xi + 1][1 + zi];
                        float ny11 = normalY[xi + 1][1 + zi];
                        float nz11 = normalZ[1 + xi][zi + 1];
                        float nx10 = normalX[1 + xi][zi];
                        float ny10 = normalY[xi + 1][zi];
                        float nz10 = normalZ[xi + 1][zi];
                        int shade00 = shadow[xi][zi] & 0xff;
                        int shade01 = 0xff & shadow[xi][zi + 1];
                        int shade11 = shadow[xi + 1][1 + zi] & 0xff;
                        int shade10 = shadow[1 + xi][zi] & 0xff;
                        // Finds the tile's distinct batches by reference with a linear scan; every
                        // corner below is added to each of them.
                        int batchCount = 0;
                        for (int b = 0; b < colours.length; b++) {
                            BufferBatch mesh = patchmesh[b];
                            boolean found = false;
                            for (int j = 0; j < batchCount; j++) {
                                if (quadIndices[j] == mesh) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found)
                                quadIndices[batchCount++] = mesh;
                        }
                        // Flat grid indexed by xi + zi * width. renderPatches and
                        // markArea use the same layout.
                        short[] vertexIds = patchIndices[xi + zi * width] = new short[colours.length];
                        for (int v = 0; v < colours.length; v++) {
                            // The world position is the tile origin, xi << shiftCount, plus the
                            // stored offset within the tile.
                            int px = (xi << shiftCount) + indices[v];
                            int pz = (zi << shiftCount) - -ybound[v];
                            // keyX and keyZ divide the position by patchSizeMask: with shiftCount
                            // 7, shiftBits is 5 and keyX is px >> 5.
                            int keyX = px >> shiftBits;
                            int keyZ = pz >> shiftBits;
                            int colour = colours[v];
                            int colour2 = secondColours[v];
                            int heightOffset = heightOffsets == null ? 0 : heightOffsets[v];
                            // After Java masks long shifts to six bits and int shifts to five,
                            // colour is shifted by 32, colour2 by 48 and keyX by 16 (as an int),
                            // then keyZ is or-ed in. Two corners share a vertex only when this
                            // combined value matches.
                            long l = (long) colour << -2104712800
                                    | (long) colour2 << -450756240
                                    | keyX << 1027300848 | keyZ;
                            int ox = indices[v];
                            int oz = ybound[v];
                            // Light starts at 74 and drops by the corner's shade, or by a blend of
                            // the four corner shades at interior points.
                            int light = 74;
                            int rgb = 0;
                            float nx;
                            float ny;
                            float nz;
                            // Exact tile corners reuse that corner's normal and shade; ox or oz
                            // equal to scale marks the far edge.
                            if (ox == 0 && oz == 0) {
                                light -= shade00;
                                nx = nx00;
                                ny = ny00;
                                nz = nz00;
                            } else if (ox == 0 && scale == oz) {
                                nx = nx01;
                                ny = ny01;
                                nz = nz01;
                                light -= shade01;
                            } else if (scale == ox && oz == scale) {
                                nz = nz11;
                                light -= shade11;
                                ny = ny11;
                                nx = nx11;
                            } else if (scale == ox && oz == 0) {
                                nz = nz10;
                                ny = ny10;
                                light -= shade10;
                                nx = nx10;
                            } else {
                                // An interior point blends the normals along x on both edges, then
                                // along z, without renormalising. Example: shade00 10, shade10 30,
                                // ox 64, oz 0 and shiftCount 7 give shadeLow = (20*64 >> 7) + 10 =
                                // 20, so light is 74 - 20 = 54.
                                float fx = (float) ox / scale;
                                float fz = (float) oz / scale;
                                float nxLow = (-nx00 + nx10) * fx + nx00;
                                float nyLow = ny00 + fx * (ny10 - ny00);
                                float nzLow = nz00 + (nz10 - nz00) * fx;
                                float nxHigh = nx01 + (-nx01 + nx11) * fx;
                                float nyHigh = ny01 + fx * (ny11 - ny01);
                                float nzHigh = fx * (nz11 - nz01) + nz01;
                                ny = nyLow + (nyHigh - nyLow) * fz;
                                nx = fz * (nxHigh - nxLow) + nxLow;
                                nz = nzLow + fz * (nzHigh - nzLow);
                                int shadeLow = ((shade10 - shade00) * ox >> shiftCount) + shade00;
                                light -= (oz * (-shadeLow
                                        + (shade01 - -((shade11 - shade01) * ox >> shiftCount)))
                                        >> shiftCount) + shadeLow;
                            }
                            float shade = 1.0F;
                            // colour -1 marks an uncoloured corner: rgb stays 0, shade stays 1,
                            // and it gets no owning batch when it is first written.
                            if (~colour != 0) {
                                // The shift masks to 7, so lum is the low seven colour bits times
                                // light / 128, clamped to 2..126. Example: 100 * 74 >> 7 = 57.
                                int lum = (colour & 0x7f) * light >> 230705735;
                                if (lum < 2) lum = 2;
                                else if (lum > 126) lum = 126;
                                // With no normal attribute, lighting is baked in here: ambient
                                // plus the dot product with lightDirection, scaled by
                                // frontLightScale when positive and backLightScale otherwise.
                                if ((patchFlags & 7) == 0) {
                                    float dot = context.lightDirection[0] * nx + context.lightDirection[1] * ny
                                            + nz * context.lightDirection[2];
                                    shade = context.ambientLight + dot * (!(dot > 0.0F)
                                            ? context.backLightScale : context.frontLightScale);
                                }
                                // The upper colour bits are kept and the low seven are replaced by
                                // the lit luminance before the colorTable lookup.
                                rgb = TextEntry.colorTable[0xff80 & colour | lum];
                            }
                            CanvasHandle node = null;
                            // Only corners whose x and z are both multiples of patchSizeMask are
                            // looked up for sharing; every other corner always gets a new vertex.
                            if (~(px & patchSizeMask - 1) == -1 && (patchSizeMask - 1 & pz) == 0) {
                                node = visited.lookup(0, l);
                            }
                            int vertexId;
                            if (node != null) {
                                // The existing id is recorded for this corner and no vertex data
                                // is written.
                                vertexIds[v] = ((IndexEntry) node).index;
                                vertexId = 0xffff & vertexIds[v];
                                // A shared vertex ends up owned by the batch with the lowest
                                // key among the faces that use it.
                                if (~colour != 0 && uniqueMesh[vertexId].key > patchmesh[v].key)
                                    uniqueMesh[vertexId] = patchmesh[v];
                            } else {
                                int vertexRgb;
                                // When both colours match, the face colour computed above is
                                // reused. Otherwise colour2 is lit the same way and, without GPU
                                // lighting, each channel is scaled by the brightness and clamped
                                // to 0..255.
                                if (colour == colour2) {
                                    vertexRgb = rgb;
                                } else {
                                    // The shift masks to 7, as for lum.
                                    int lum2 = (0x7f & colour2) * light >> 1898289415;
                                    if (lum2 < 2) lum2 = 2;
                                    else if (~lum2 < -127) lum2 = 126;
                                    vertexRgb = TextEntry.colorTable[lum2 | 0xff80 & colour2];
                                    if (~(7 & patchFlags) == -1) {
                                        float dot = nx * context.lightDirection[0] + context.lightDirection[1] * ny
                                                + context.lightDirection[2] * nz;
                                        float brightness = context.ambientLight
                                                + dot * (dot > 0.0F ? context.frontLightScale : context.backLightScale);
                                        // Channels are unpacked with masked shifts of 16 and 8,
                                        // and each product is clamped separately, so a brightness
                                        // above 1 saturates at 255.
                                        int red = vertexRgb >> -1641295696 & 0xff;
                                        int green = (0xffc2 & vertexRgb) >> 998564776;
                                        int red2 = (int) (red * brightness);
                                        int blue = vertexRgb & 0xff;
                                        if (red2 < 0) red2 = 0;
                                        else if (red2 > 255) red2 = 255;
                                        int green2 = (int) (green * brightness);
                                        if (green2 < 0) green2 = 0;
                                        else if (green2 > 255) green2 = 255;
                                        int blue2 = (int) (blue * brightness);
                                        if (blue2 < 0) blue2 = 0;
                                        else if (blue2 > 255) blue2 = 255;
                                        // Repacked as red << 16 | green << 8 | blue once the shift
                                        // distances are masked.
                                        vertexRgb = red2 << 1716691632 | green2 << -1759377720
                                                | blue2;
                                    }
                                }
                                // Both branches write the same layout, and littleEndian picks
                                // stream.a or stream.b for floats. Per vertex: x, sampled height
                                // plus heightOffset and z; red, green, blue and a -1 byte; x and z
                                // again as texture coordinates; then the optional layer and the
                                // optional normal.
                                if (context.littleEndian) {
                                    stream.a((float) px);
                                    // Height comes from bilinear sampling of xbound through
                                    // indexOfY, not from the tile's own arrays.
                                    stream.a((float) (indexOfY(px, pz) + heightOffset));
                                    stream.a((float) pz);
                                    stream.c((byte) (vertexRgb >> -1114499920));
                                    stream.c((byte) (vertexRgb >> -2076293688));
                                    stream.c((byte) vertexRgb);
                                    stream.c(-1);
                                    stream.a((float) px);
                                    stream.a((float) pz);
                                    if (vertexTints != null)
                                        stream.a((float) (textureLayers != null ? textureLayers[v] - 1 : 0));
                                    if ((patchFlags & 7) != 0) {
                                        stream.a(nx);
                                        stream.a(ny);
                                        stream.a(nz);
                                    }
                                } else {
                                    stream.b((float) px);
                                    stream.b((float) (indexOfY(px, pz) - -heightOffset));
                                    stream.b((float) pz);
                                    // Masked shifts of 16 and 8 write red then green, as in the
                                    // other branch.
                                    stream.c((byte) (vertexRgb >> 149988656));
                                    stream.c((byte) (vertexRgb >> -173615800));
                                    stream.c((byte) vertexRgb);
                                    stream.c(-1);
                                    stream.b((float) px);
                                    stream.b((float) pz);
                                    if (vertexTints != null)
                                        stream.b((float) (textureLayers != null ? textureLayers[v] - 1 : 0));
                                    if (~(patchFlags & 7) != -1) {
                                        stream.b(nx);
                                        stream.b(ny);
                                        stream.b(nz);
                                    }
                                }
                                // Ids grow in write order, so a vertex id is also that vertex's
                                // slot in the buffer.
                                vertexId = nextVertexId++;
                                vertexIds[v] = (short) vertexId;
                                // Only coloured corners get an owner here.
                                if (colour != -1)
                                    uniqueMesh[vertexId] = patchmesh[v];
                                // Cached so that a later corner with the same key value reuses
                                // this id.
                                visited.put(new IndexEntry(vertexIds[v]), l, -110);
                            }
                            // Every distinct batch of the tile records this corner with its
                            // colour, light and shade, including batches whose faces do not use
                            // it.
                            for (int b = 0; b < batchCount; b++)
                                quadIndices[b].addVertex(rgb, vertexId, light, 740, shade);
                            // One index per corner entry; markArea and renderPatches size the
                            // index stream from this count.
                            indexCount++;
                        }
                    }
                }
                // Each owned vertex is registered once with its owner.
                for (int v = 0; v < nextVertexId; v++) {
                    BufferBatch mesh = uniqueMesh[v];
                    if (mesh != null)
                        mesh.registerVertex(-115, v);
                }
                for (int xi = 0; xi < width; xi++) {
                    for (int zi = 0; zi < height; zi++) {
                        short[] quads = patchIndices[zi * width - -xi];
                        if (quads != null) {
                            // Entries are read three at a time as one triangle. drawBatchAt
                            // always produces three entries per face.
                            for (int face = 0, vertexp = 0; ~vertexp > ~quads.length;) {
                                // Masking with 0xffff reads the short ids as unsigned values from
                                // 0 to 65535.
                                int index = quads[vertexp++] & 0xffff;
                                int index2 = 0xffff & quads[vertexp++];
                                int index3 = 0xffff & quads[vertexp++];
                                BufferBatch mesh1 = uniqueMesh[index];
                                BufferBatch mesh2 = uniqueMesh[index2];
                                BufferBatch mesh3 = uniqueMesh[index3];
                                // Each owner records the face. The owner with the lowest key also
                                // registers every owned corner and adds the face once more.
                                // Example: owners with keys 5, 3 and 5 make the key-3 batch
                                // register all three corners.
                                BufferBatch mesh = null;
                                if (mesh1 != null) {
                                    mesh = mesh1;
                                    mesh1.addFace(zi, -103, face, xi);
                                }
                                if (mesh2 != null) {
                                    mesh2.addFace(zi, -111, face, xi);
                                    if (mesh == null || mesh2.key < mesh.key)
                                        mesh = mesh2;
                                }
                                if (mesh3 != null) {
                                    mesh3.addFace(zi, 106, face, xi);
                                    if (mesh == null || mesh3.key < mesh.key)
                                        mesh = mesh3;
                                }
                                if (mesh != null) {
                                    if (mesh1 != null)
                                        mesh.registerVertex(114, index);
                                    if (mesh2 != null)
                                        mesh.registerVertex(-8, index2);
                                    if (mesh3 != null)
                                        mesh.registerVertex(-31, index3);
                                    mesh.addFace(zi, 13, face, xi);
                                }
                                face++;
                            }
                        }
                    }
                }
                // The stream is finished and its data is uploaded as one buffer with a stride of
                // size bytes.
                stream.a();
                sceneBuffer = context.createVertexBuffer(size, false, 19821,
                        stream.b(), vba);
                // Attributes follow the interleaved layout: 5126 (GL_FLOAT) position at offset 0
                // and 5121 (GL_UNSIGNED_BYTE) colour at 12; texture coordinates, 2 or 3 floats,
                // start at 16.
                positionAttrib = new VertexAttribute(sceneBuffer, 5126, 3,
                        0);
                colorAttrib = new VertexAttribute(sceneBuffer, 5121, 4,
                        12);
                int stride;
                if (vertexTints == null) {
                    stride = 24;
                    texCoordAttrib = new VertexAttribute(sceneBuffer, 5126,
                            2, 16);
                } else {
                    stride = 28;
                    texCoordAttrib = new VertexAttribute(sceneBuffer, 5126,
                            3, 16);
                }
                // The normal starts where the texture coordinates end, at byte 24 or 28.
                if ((patchFlags & 7) != 0)
                    normalAttrib = new VertexAttribute(sceneBuffer, 5126, 3,
                            stride);
                // Each batch is finished with the final vertex count, then the batches are sorted
                // by key so draws run in key order.
                long[] ids = new long[activeMeshes.length];
                for (int meshIdx = 0; meshIdx < activeMeshes.length; meshIdx++) {
                    BufferBatch mesh = activeMeshes[meshIdx];
                    ids[meshIdx] = mesh.key;
                    mesh.finish(-9803, nextVertexId);
                }
                LineDrawer.sortByKeys(activeMeshes, ids, -1);
                if (overlay != null) overlay.allocateTiles((byte) 114);
            }
            // The build-time grids are dropped after upload. drawBatch, drawBatchAt, setTile
            // and getTile dereference them, so those must run before flush.
            flushCount++;
            altColors = null;
            patchMeshes = null;
            zgroundy = null;
            vertexIndices = null;
            normalZ = null;
            normalY = null;
            normalX = null;
            secondaryTints = null;
            vertexTints = null;
            meshCache = null;
            faceIndices = null;
            shadeMap = null;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "ql.N(" + ')');
        }
    }

    /**
     * Projects (x, y, bridge) onto the overlay grid and asks the overlay whether model fits there.
     * It returns false when there is no overlay or no model. The sun products use a masked shift
     * of 8 before the division by 1 << shadowShift. Example: x 1000, y 256, sunOffsetX 64 and
     * shadowShift 2 give (1000 - (16384 >> 8)) >> 2 = 936 >> 2 = 234.
     */
    final boolean canPlace(ModelRequest model, int x, int y, int bridge,
            int id, boolean flag) {
        try {
            visitCount++;
            if (overlay == null) return false;
            if (model == null) return false;
            int shiftedX = x + -(context.sunOffsetX * y >> 698064744) >> context.shadowShift;
            int shiftedZ = -(y * context.sunOffsetZ >> 1715060360) + bridge >> context.shadowShift;
            return overlay.blitAt(model, shiftedZ, 17707, shiftedX);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "ql.D(" + (model != null ? "{...}" : "null") + ',' + x + ','
                            + y + ',' + bridge + ',' + id + ',' + flag + ')');
        }
    }

    /**
     * Draws a rectangle of tiles as one orthographic, top-down batch. Tiles with x from maxY to
     * maxX - 1 and z from minY to flag - 1 are drawn when flags[x - maxY][z - minY] is set; unlike
     * renderPatches, the upper bounds are exclusive. It returns before any GL change when flush
     * built nothing, and after the state setup when no index was written.
     */
    final void markArea(int x, int y, int minX, int maxY, int minY,
            int maxX, int flag, boolean[][] flags) {
        boolean bool = client.reentryGuard;
        try {
            tickCount++;
            if (~totalPatchVertices >= -1) return;
            context.resetState(-948554512);
            context.setDepthState(true, false);
            context.setLightingEnabled(false, (byte) 36);
            context.setCullState(true, false);
            context.setFogEnabled(false, -25107);
            context.setBlendMode(0, (byte) 69);
            context.setTexture(-2, (byte) 54);
            context.setClientArray(32886, (ArraySource) null);
            // glLoadMatrixf reads these 16 floats column-major. [0] and [5] scale x and y by minX
            // / (128 * scale * viewport size), [10] = 0 flattens depth, and [12] and [13]
            // translate.
            YBound.buffer[14] = 0.0F;
            YBound.buffer[15] = 1.0F;
            YBound.buffer[4] = 0.0F;
            YBound.buffer[5] = minX / (128.0F * scale * context.viewportHeight);
            YBound.buffer[9] = 0.0F;
            YBound.buffer[13] = -((y * 2 + flag * minX / 128.0F) / context.viewportHeight) + 1.0F;
            YBound.buffer[8] = 0.0F;
            YBound.buffer[12] = -1.0F - (maxY * minX / 128.0F - x * 2) / context.viewportWidth;
            YBound.buffer[1] = 0.0F;
            YBound.buffer[10] = 0.0F;
            YBound.buffer[11] = 0.0F;
            YBound.buffer[7] = 0.0F;
            YBound.buffer[6] = 0.0F;
            YBound.buffer[0] = minX / (scale * 128.0F * context.viewportWidth);
            YBound.buffer[2] = 0.0F;
            YBound.buffer[3] = 0.0F;
            // 5889 is GL_PROJECTION.
            OpenGL.glMatrixMode(5889);
            OpenGL.glLoadMatrixf(YBound.buffer, 0);
            // This is the identity except [5] = [10] = 0 and [6] = [9] = 1, which swap the y and z
            // axes so ground z runs up the screen.
            YBound.buffer[7] = 0.0F;
            YBound.buffer[1] = 0.0F;
            YBound.buffer[14] = 0.0F;
            YBound.buffer[3] = 0.0F;
            YBound.buffer[15] = 1.0F;
            YBound.buffer[10] = 0.0F;
            YBound.buffer[6] = 1.0F;
            YBound.buffer[12] = 0.0F;
            YBound.buffer[9] = 1.0F;
            YBound.buffer[8] = 0.0F;
            YBound.buffer[13] = 0.0F;
            YBound.buffer[4] = 0.0F;
            YBound.buffer[11] = 0.0F;
            YBound.buffer[0] = 1.0F;
            YBound.buffer[5] = 0.0F;
            YBound.buffer[2] = 0.0F;
            // 5888 is GL_MODELVIEW.
            OpenGL.glMatrixMode(5888);
            OpenGL.glLoadMatrixf(YBound.buffer, 0);
            // Lighting follows the same patchFlags test as the normal attribute; with no lighting
            // bits, it is turned on only while client.reentryGuard is set.
            if ((7 & patchFlags) == 0) {
                context.setLightingEnabled(false, (byte) 36);
                if (bool) {
                    context.setLightingEnabled(true, (byte) 36);
                    context.updateLights((byte) -28);
                }
            } else {
                context.setLightingEnabled(true, (byte) 36);
                context.updateLights((byte) -28);
            }
            context.bindVertexAttributes(colorAttrib, normalAttrib, positionAttrib, 15097,
                    texCoordAttrib);
            // ~a <= ~b is a >= b: a stream large enough for indexCount shorts is rewound and
            // reused, otherwise it is replaced.
            if (~context.indexStream.bytes.length <= ~(indexCount * 2))
                context.indexStream.position = 0;
            else
                context.indexStream = new ByteStream(2 * indexCount);
            int count = 0;
            PacketBuffer buffer = context.indexStream;
            // Index byte order follows context.littleEndian, matching the vertex data written in
            // flush.
            if (!context.littleEndian) {
                for (int yp = minY; yp < flag; yp++) {
                    // idx2 starts at the flat index of (maxY, yp) and steps with xp, keeping the
                    // xi + zi * width layout.
                    for (int xp = maxY, idx2 = (width * yp + maxY); (xp
                            < maxX); xp++, idx2++) {
                        if (!flags[xp - maxY][-minY + yp]) continue;
                        short[] quadIndices = patchIndices[idx2];
                        if (quadIndices != null) {
                            // Every stored vertex id is copied, and three consecutive ids form one
                            // triangle.
                            for (int k = 0; k < quadIndices.length; k++) {
                                count++;
                                buffer.putShort(1412209512,
                                        quadIndices[k] & 0xffff);
                            }
                        }
                    }
                }
            } else {
                for (int yp = minY; yp < flag; yp++) {
                    for (int xp = maxY, idx2 = (width * yp + maxY); xp < maxX;
                            xp++, idx2++) {
                        if (!flags[xp + -maxY][-minY + yp]) continue;
                        short[] quadIndices = patchIndices[idx2];
                        if (quadIndices != null) {
                            for (int k = 0; (~quadIndices.length < ~k); k++) {
                                count++;
                                buffer.putShortLE(0xffff & quadIndices[k],
                                        (byte) -115);
                            }
                        }
                    }
                }
            }
            // Nothing selected, so no draw call is made.
            if (~count >= -1) return;
            // 5123 is GL_UNSIGNED_SHORT, matching the 16-bit ids, and all count entries are drawn
            // in one call.
            BufferStream indexBuffer = new BufferStream(context, 5123, buffer.bytes,
                    buffer.position);
            context.drawElements(indexBuffer, count, -22887, 4, 0);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "ql.J(" + x + ',' + y + ',' + minX + ',' + maxY + ','
                            + minY + ',' + maxX + ',' + flag + ','
                            + (flags != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Queues a BlendModes built from bridge and items; renderPatches draws the whole queue in
     * insertion order on each call that has batches.
     */
    final void addModel(Config2 bridge, int[] items) {
        try {
            renderQueue.addLast((new BlendModes(context, this, bridge, items)),
                    -115);
            addModelCount++;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    ("ql.C(" + (bridge != null ? "{...}" : "null") + ','
                            + (items != null ? "{...}" : "null") + ')'));
        }
    }

    /**
     * Stamps model into the overlay with blitClipped at the projected point; a null overlay or
     * null model leaves everything untouched.
     */
    final void applyTile(ModelRequest model, int x, int y, int bridge, int id,
            boolean flag) {
        try {
            updateCount++;
            if (overlay == null) return;
            if (model == null) return;
            // Same projection as in canPlace.
            int shiftedX = x + -(y * context.sunOffsetX >> -1633423192) >> context.shadowShift;
            int shiftedZ = bridge + -(y * context.sunOffsetZ >> -322057624) >> context.shadowShift;
            overlay.blitClipped(2, model, shiftedX, shiftedZ);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "ql.ya(" + (model != null ? "{...}" : "null") + ',' + x
                            + ',' + y + ',' + bridge + ',' + id + ',' + flag
                            + ')');
        }
    }

    /**
     * Expands indexed triangles into three flat entries per face and passes them to drawBatch.
     * Per-vertex arrays are read through triA, triB and triC, and per-face arrays are repeated for
     * each corner. Example: two faces give six entries, and face 1 with corners 0, 2 and 3 fills
     * entries 3, 4 and 5 from vertices 0, 2 and 3.
     */
    final void drawBatchAt(int x, int y, int[] vertexIndices,
            int[] secondaryTints, int[] vertexOffsets, int[] vertexTints,
            int[] triA, int[] triB, int[] triC, int[] faceIndices,
            int[] altColors, int[] textureIds, int[] scales,
     int tint, int tintDepth, int id, boolean flagged) {
        try {
            copyCount++;
            // faceIndices.length is the face count; triA, triB, triC, textureIds, scales and any
            // altColors must be at least that long.
            int count = faceIndices.length;
            int[] newVerticesIndices = new int[count * 3];
            int[] newVerticesOffsets = new int[count * 3];
            int[] newFaceIndices = new int[count * 3];
            int[] newAltColors = (altColors != null ? new int[count * 3] : null);
            int[] newTextureIds = new int[3 * count];
            int[] newScales = new int[count * 3];
            int[] newSecondaryTints = (secondaryTints != null
                    ? new int[3 * count] : null);
            int[] newVertexTints = (vertexTints == null ? null
                    : new int[3 * count]);
            int newIndex = 0;
            // ~count < ~face is face < count.
            for (int face = 0; ~count < ~face; face++) {
                int a = triA[face];
                int b = triB[face];
                int c = triC[face];
                newVerticesIndices[newIndex] = vertexIndices[a];
                newVerticesOffsets[newIndex] = vertexOffsets[a];
                newFaceIndices[newIndex] = faceIndices[face];
                newTextureIds[newIndex] = textureIds[face];
                newScales[newIndex] = scales[face];
                if (altColors != null)
                    newAltColors[newIndex] = altColors[face];
                if (secondaryTints != null)
                    newSecondaryTints[newIndex] = secondaryTints[a];
                if (vertexTints != null)
                    newVertexTints[newIndex] = vertexTints[a];
                newIndex++;
                newVerticesIndices[newIndex] = vertexIndices[b];
                newVerticesOffsets[newIndex] = vertexOffsets[b];
                newFaceIndices[newIndex] = faceIndices[face];
                newTextureIds[newIndex] = textureIds[face];
                newScales[newIndex] = scales[face];
                if (altColors != null)
                    newAltColors[newIndex] = altColors[face];
                if (secondaryTints != null)
                    newSecondaryTints[newIndex] = secondaryTints[b];
                if (vertexTints != null)
                    newVertexTints[newIndex] = vertexTints[b];
                newIndex++;
                newVerticesIndices[newIndex] = vertexIndices[c];
                newVerticesOffsets[newIndex] = vertexOffsets[c];
                newFaceIndices[newIndex] = faceIndices[face];
                newTextureIds[newIndex] = textureIds[face];
                newScales[newIndex] = scales[face];
                if (altColors != null)
                    newAltColors[newIndex] = altColors[face];
                if (secondaryTints != null)
                    newSecondaryTints[newIndex] = secondaryTints[c];
                if (vertexTints != null)
                    newVertexTints[newIndex] = vertexTints[c];
                newIndex++;
            }
            // id becomes drawBatch's level and flagged its loaded flag.
            drawBatch(x, y, newVerticesIndices, newSecondaryTints, newVerticesOffsets,
                    newVertexTints, newFaceIndices, newAltColors, newTextureIds,
                    newScales, tint, tintDepth, id, flagged);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper
                    .wrapException(runtimeexception,
                            ("ql.M(" + x + ','
                                    + y + ','
                                    + (vertexIndices != null ? "{...}"
                                    : "null")
                                    + ','
                                    + (secondaryTints != null ? "{...}"
                                    : "null")
                                    + ','
                                    + (vertexOffsets != null ? "{...}"
                                    : "null")
                                    + ','
                                    + (vertexTints != null ? "{...}"
                                    : "null")
                                    + ','
                                    + (triA != null ? "{...}"
                                    : "null")
                                    + ','
                                    + (triB != null ? "{...}"
                                    : "null")
                                    + ','
                                    + (triC != null ? "{...}"
                                    : "null")
                                    + ','
                                    + (faceIndices != null ? "{...}"
                                    : "null")
                                    + ','
                                    + (altColors != null ? "{...}"
                                    : "null")
                                    + ','
                                    + (textureIds != null ? "{...}"
                                    : "null")
                                    + ','
                                    + (scales != null ? "{...}"
                                    : "null")
                                    + ','
                                    + tint + ',' + tintDepth + ','
                                    + id + ',' + flagged + ')'));
        }
    }

    /**
     * Draws model into the overlay with blitRegion at the projected point; a null overlay or null
     * model is ignored.
     */
    final void placeTile(ModelRequest model, int x, int y, int bridge, int id,
            boolean flag) {
        try {
            placeCount++;
            if (overlay == null) return;
            if (model == null) return;
            // Same projection as in canPlace.
            int shiftedX = -(y * context.sunOffsetX >> 1359854408) + x >> context.shadowShift;
            int shiftedZ = -(context.sunOffsetZ * y >> 913378536) + bridge >> context.shadowShift;
            overlay.blitRegion(true, shiftedX, model, shiftedZ);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "ql.F(" + (model != null ? "{...}" : "null") + ',' + x + ','
                            + y + ',' + bridge + ',' + id + ',' + flag + ')');
        }
    }

    /**
     * Allocates every build grid sized from width and height, stores xbound as the height table,
     * and computes interior corner normals from ybound. The overlay is created only when
     * patchFlags has bit 0x10 set.
     */
    MapData(RenderContext context, int numTriOverride, int patchFlags, int width,
            int height, int[][] xbound, int[][] ybound, int scale) {
        super(width, height, scale);
        try {
            this.xbound = xbound;
            // Shared-vertex spacing is 1 << (shiftCount - 2): with shiftCount 7, patchSizeMask is
            // 32.
            shiftBits = shiftCount - 2;
            this.context = context;
            patchIndices = new short[height * width][];
            patchSizeMask = 1 << shiftBits;
            zgroundy = new int[width][height][];
            normalY = new float[1 + this.width][this.height - -1];
            normalZ = new float[1 + this.width][1 + this.height];
            altColors = new int[width][height][];
            this.patchFlags = patchFlags;
            shadeMap = new byte[width - -1][height - -1];
            patchFlagGrid = new byte[width][height];
            patchMeshes = new BufferBatch[width][height][];
            faceIndices = new int[width][height][];
            secondaryTints = new int[width][height][];
            normalX = new float[1 + this.width][1 + this.height];
            vertexIndices = new int[width][height][];
            // Only interior corners, 1..width-1 by 1..height-1, get normals; border corners stay
            // 0. The reads at x+1 and z+1 need ybound to reach index width and height.
            for (int z = 1; z < this.height; z++) {
                for (int x = 1; x < this.width; x++) {
                    int dx = -ybound[x - 1][z] + ybound[x + 1][z];
                    int dz = -ybound[x][z - 1] + ybound[x][z - -1];
                    // w normalises (dx, -2*scale, dz) to unit length. Flat ground with scale 128
                    // gives w = 1/256 and the normal (0, -1, 0).
                    float w = (float) (1.0 / Math.sqrt(dz * dz + dx * dx - -(scale * 4 * scale)));
                    normalX[x][z] = dx * w;
                    normalY[x][z] = w * (2 * -scale);
                    normalZ[x][z] = dz * w;
                }
            }
            meshCache = new EntryCache(128);
            // Bit 0x10 enables the overlay; without it, canPlace returns false and applyTile,
            // placeTile and renderPatches skip it.
            if (~(this.patchFlags & 0x10) != -1)
                overlay = new TerrainRenderer(this.context, this);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    ("ql.<init>(" + (context != null ? "{...}" : "null") + ','
                            + numTriOverride + ',' + patchFlags + ',' + width
                            + ',' + height + ','
                            + (xbound != null ? "{...}" : "null") + ','
                            + (ybound != null ? "{...}" : "null") + ','
                            + scale + ')'));
        }
    }

    /**
     * Raises the shade of corner (y, x) to z but never lowers it, comparing unsigned: a stored 40
     * stays 40 for z 30 and becomes 50 for z 50. It must run before flush, which reads and frees
     * shadeMap.
     */
    final void setTile(int y, int x, int z) {
        try {
            shadingCount++;
            if (~z >= (~(shadeMap[y][x] & 0xff))) return;
            shadeMap[y][x] = ((byte) z);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "ql.Q(" + y + ',' + x + ',' + z + ')');
        }
    }

    /**
     * Fills the triangles of tile (y, z), from entry start onward, into frameBuffer in tile-local
     * coordinates scaled down by shadowShift. Only triangles of one winding are drawn.
     */
    private final void clipPatchTriangles(int start, int z, int y, SpriteFrame frameBuffer) {
        try {
            patchCount++;
            int[] indices = vertexIndices[y][z];
            int[] zOffsets = zgroundy[y][z];
            int n = indices.length;
            // Both scratch arrays are replaced together, so checking scratchX alone keeps them the
            // same length.
            if (context.scratchX.length < n) {
                context.scratchZ = new int[n];
                context.scratchX = new int[n];
            }
            int[] x = context.scratchX;
            int[] ybound = context.scratchZ;
            for (int v = 0; ~n < ~v; v++) {
                // Offsets are divided by 1 << shadowShift to match the frame size chosen in
                // getTile.
                x[v] = indices[v] >> context.shadowShift;
                ybound[v] = zOffsets[v] >> context.shadowShift;
            }
            // Three consecutive entries form one triangle, as drawBatchAt lays them out.
            for (int idx = start; idx < n; ) {
                int x1 = x[idx];
                int y1 = ybound[idx++];
                int x2 = x[idx];
                int y2 = ybound[idx++];
                int x3 = x[idx];
                int y3 = ybound[idx++];
                // Example: (0,0), (8,0), (0,8) gives (0-8)*(0-8) - 0*(0-8) = 64 and is filled; the
                // reverse order (0,0), (0,8), (8,0) gives -64 and is skipped.
                if ((((x1 - x2) * (-y3 + y2)
                        - (-y1 + y2) * (x3 + -x2)
                        > 0))) {
                    frameBuffer.fillTriangle(y2, y1, start ^ 0x56,
                            x2, x1,
                            x3, y3);
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "ql.B(" + start + ',' + z + ',' + y + ','
                            + (frameBuffer != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Returns the bilinear height from xbound at world point (x, z), or 0 outside the grid. The
     * tile comes from >> shiftCount and the fraction from & (scale - 1); it blends along x on two
     * rows, then along z. Example with shiftCount 7 and scale 128: x 192 is tile 1 with fraction
     * 64, so h0 = (64*xb[2][z] + 64*xb[1][z]) >> 7, the mean of the two.
     */
    final int indexOfY(int x, int z) {
        try {
            sampleCount++;
            int shiftedX = x >> shiftCount;
            int shiftedZ = z >> shiftCount;
            if (shiftedX < 0 || ~shiftedZ > -1
                    || ~shiftedX < ~(width - 1)
                    || ~shiftedZ < ~(height - 1))
                return 0;
            int fracX = scale - 1 & x;
            int fracZ = z & scale - 1;
            int h0 = (fracX * xbound[shiftedX + 1][shiftedZ]
                    + (scale + -fracX) * xbound[shiftedX][shiftedZ]) >> shiftCount;
            int h1 = (((fracX * xbound[shiftedX + 1][shiftedZ + 1])
                    + ((scale + -fracX) * xbound[shiftedX][shiftedZ + 1]))
                    >> shiftCount);
            int result = (((scale - fracZ) * h0 + h1 * fracZ) >> shiftCount);
            return result;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "ql.aa(" + x + ',' + z + ')');
        }
    }

    /**
     * Only increments markCount; x and z are not read.
     */
    final void setLevel(int x, int z) {
        try {
            markCount++;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "ql.G(" + x + ',' + z + ')');
        }
    }

    /**
     * Stores one tile's flat per-corner arrays and finds or creates the batch for each entry; it
     * must run before flush. A tint grid is created on the first call that supplies one, and tiles
     * stored earlier keep null entries, which flush treats as zero tint or layer.
     */
    final void drawBatch(int x, int y, int[] newVerticesIndices, int[] newSecondaryTints,
            int[] newVerticesOffsets, int[] newVertexTints, int[] newFaceIndices,
            int[] newAltColors, int[] newTextureIds, int[] newScales,
            int tint, int tintDepth, int level, boolean loaded) {
        try {
            if (newSecondaryTints != null && secondaryTints == null)
                secondaryTints = new int[width][height][];
            buildCount++;
            if (newVertexTints != null && vertexTints == null)
                vertexTints = new int[width][height][];
            vertexIndices[x][y] = newVerticesIndices;
            zgroundy[x][y] = newVerticesOffsets;
            faceIndices[x][y] = newFaceIndices;
            altColors[x][y] = newAltColors;
            if (vertexTints != null) vertexTints[x][y] = newVertexTints;
            if (secondaryTints != null)
                secondaryTints[x][y] = newSecondaryTints;
            BufferBatch[] meshes = patchMeshes[x][y]
                    = new BufferBatch[newFaceIndices.length];
            for (int face = 0;
                    face < newFaceIndices.length; face++) {
                // With shift distances masked, the key is level << 48 | tintDepth << 42 | tint <<
                // 28 | scale << 14 (as an int) | textureId. Fields can overlap, so each
                // candidate's fields are compared and other entries are walked with nextMatch.
                long key = ((long) level << -498100368)
                        | ((long) tintDepth << -1093631062)
                        | ((long) tint << 404083036)
                        | (newScales[face] << 177048526)
                        | newTextureIds[face];
                CanvasHandle node = meshCache.lookup(0, key);
                while (node != null) {
                    BufferBatch buffercaps = (BufferBatch) node;
                    if ((~buffercaps.textureId == (~newTextureIds[face]))
                            && (buffercaps.scale == newScales[face]
                            && (buffercaps.offsetY == tint)
                            && tintDepth == buffercaps.offsetX
                            && (buffercaps.level == level)))
                        break;
                    node = meshCache.nextMatch(-1);
                }
                if (node != null)
                    meshes[face] = (BufferBatch) node;
                else {
                    meshes[face]
                            = new BufferBatch(this,
                            newTextureIds[face], newScales[face], tint, tintDepth, level);
                    meshCache.put(meshes[face], key, -118);
                }
            }
            // Bit 1 marks the tile for getTile.
            if (loaded)
                patchFlagGrid[x][y]
                        = ((byte) BitUtil.or(patchFlagGrid[x][y], 1));
            // Counts are in corner entries, three per triangle from drawBatchAt, and flush sizes
            // its arrays from them.
            if (maxPatchVertices < newFaceIndices.length)
                maxPatchVertices = newFaceIndices.length;
            totalPatchVertices += newFaceIndices.length;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    ("ql.IA(" + x + ',' + y + ','
                            + (newVerticesIndices != null ? "{...}" : "null") + ','
                            + (newSecondaryTints != null ? "{...}" : "null") + ','
                            + (newVerticesOffsets != null ? "{...}" : "null") + ','
                            + (newVertexTints != null ? "{...}" : "null") + ','
                            + (newFaceIndices != null ? "{...}" : "null") + ','
                            + (newAltColors != null ? "{...}" : "null") + ','
                            + (newTextureIds != null ? "{...}" : "null") + ','
                            + (newScales != null ? "{...}" : "null") + ',' + tint
                            + ',' + tintDepth + ',' + level + ',' + loaded + ')'));
        }
    }

    /**
     * Returns a square SpriteFrame of scale >> shadowShift with the tile's triangles filled, or
     * null unless drawBatch stored the tile with loaded set. Example: scale 128 and shadowShift 2
     * give 32 by 32. frame is cleared and reused when it has capacity and must be a SpriteFrame or
     * null. It reads the build grids, so it works only before flush.
     */
    final ModelRequest getTile(int x, int z, ModelRequest frame) {
        try {
            shadowCount++;
            if ((patchFlagGrid[x][z] & 0x1) == 0) return null;
            int scaledWidth = scale >> context.shadowShift;
            SpriteFrame nativeFrameBuffer = (SpriteFrame) frame;
            SpriteFrame newFrame;
            if (nativeFrameBuffer == null
                    || !nativeFrameBuffer.hasCapacity(scaledWidth, -87, scaledWidth)) {
                newFrame = new SpriteFrame(context, scaledWidth, scaledWidth);
                newFrame.setSpan(0, -1, 0, scaledWidth, scaledWidth);
            } else {
                newFrame = nativeFrameBuffer;
                newFrame.clearBuffer((byte) 73);
                newFrame.setSpan(0, -1, 0, scaledWidth, scaledWidth);
            }
            clipPatchTriangles(0, z, x, newFrame);
            return newFrame;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "ql.X(" + x + ',' + z + ','
                            + ((frame != null) ? "{...}" : "null") + ')');
        }
    }

    /**
     * Returns the raw xbound value at corner (x, z), without interpolation; an out-of-range index
     * surfaces as a wrapped exception.
     */
    final int indexOfX(int x, int z) {
        try {
            baseHeightCount++;
            return xbound[x][z];
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "ql.ba(" + x + ',' + z + ')');
        }
    }

    /**
     * BlendModes queued by addModel, drawn in order by renderPatches.
     */
    private TaskQueue renderQueue = new TaskQueue();
    /**
     * Static counters; each is incremented by one method and read nowhere in this class.
     */
    static int markCount = 0;
    /**
     * Per-tile layer values, null until a drawBatch call supplies one and cleared by flush.
     */
    private int[][][] vertexTints;
    static int flushCount = 0;
    static int visitCount = 0;
    RenderContext context;
    private int[][][] altColors;
    static int patchCount = 0;
    static int drawCount = 0;
    private TerrainRenderer overlay;
    /**
     * Corner entries written by flush, which is the index stream's size in 16-bit indices.
     */
    private int indexCount;
    /**
     * The low three bits select GPU lighting with a normal attribute, and bit 0x10 enables the
     * overlay.
     */
    int patchFlags;
    static int updateCount = 0;
    static int tickCount = 0;
    static int spareCount = 0;
    int vertexIndices[][][];
    private int[][][] secondaryTints;
    static int sampleCount = 0;
    /**
     * Per tile, in xi + zi * width order, the vertex id of each corner entry as an unsigned short;
     * flush fills it and it outlives the build grids.
     */
    short[][] patchIndices;
    /**
     * Spacing 1 << shiftBits between corner positions that can share a vertex.
     */
    private int patchSizeMask;
    static int shadowCount = 0;
    static int placeCount = 0;
    static int objectCount = 0;
    /**
     * Corner heights sampled by indexOfY and read by indexOfX.
     */
    private int[][] xbound;
    int[][][] zgroundy;
    static int baseHeightCount = 0;
    /**
     * Next id that flush issues; afterwards it equals the vertex count.
     */
    private int nextVertexId;
    static int renderCount2 = 0;
    private int[][][] faceIndices;
    static int shadingCount = 0;
    private BufferBatch[][][] patchMeshes;
    /**
     * Per-tile flags; drawBatch sets bit 1 when loaded is true.
     */
    private byte[][] patchFlagGrid;
    static int copyCount = 0;
    static int buildCount = 0;
    private int shiftBits;
    static int addModelCount = 0;
    /**
     * Per-corner shade, (width+1) by (height+1), holding the largest value given to setTile.
     */
    private byte[][] shadeMap;
    private float[][] normalZ;
    /**
     * Batches built by flush and sorted by key; null until flush has corners.
     */
    private BufferBatch[] activeMeshes;
    /**
     * Largest corner-entry count of any single tile.
     */
    private int maxPatchVertices;
    VertexAttribute texCoordAttrib;
    private BufferHandle sceneBuffer;
    private float[][] normalX;
    VertexAttribute normalAttrib;
    /**
     * Batches by key while building, shared by faces with equal fields.
     */
    private EntryCache meshCache;
    private float[][] normalY;
    private VertexAttribute colorAttrib;
    VertexAttribute positionAttrib;
    /**
     * Sum of corner entries over all tiles; zero or less means flush builds nothing.
     */
    private int totalPatchVertices;

    /**
     * Calls renderPatches with magic 23238 and depthOffset -1, so secondaryTints is kept and the z
     * offset is reset.
     */
    final void markVisible(int centerX, int centerZ, int radius, boolean[][] visibility, boolean flagged) {
        try {
            drawCount++;
            renderPatches(centerZ, 23238, centerX, -1, visibility, radius, flagged);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "ql.E(" + centerX + ',' + centerZ + ',' + radius + ','
                            + (visibility != null ? "{...}" : "null") + ',' + flagged + ')');
        }
    }
    static ArchiveIndex archive;
    static byte[][] buffers;
    static int E;
}
