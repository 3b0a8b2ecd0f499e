/**
 * Builds and holds texture storage for a renderer, plus static helpers for map decoding and sprite
 * drawing. The constructor asks the image source which formats it accepts. It then either keeps a
 * volume texture decoded from the texture data or cuts sixteen 128x128 pages each from the normal
 * and high texture data, and it leaves everything null if neither format is usable; hasPages
 * reports whether the chosen storage exists. decodeRegion walks the region templates, decodes each
 * referenced chunk's tiles and locations through a RegionBuilder, and installs a skybox loader if
 * one was read, which Bitmap.renderWorld later draws. drawEntity draws a sprite flat or rotated
 * against the camera angle, and rotateCoord maps a coordinate inside an 8-tile chunk for a
 * rotation.
 */
final class TileSet {
    /**
     * True only when the source reports compressed textures and also accepts them for the current
     * format and data type; it decides which storage hasPages checks.
     */
    boolean compressed;
    /**
     * Volume texture built from the decoded normal texture data when compressed is true, otherwise
     * null.
     */
    VolumeTexture extra;
    /**
     * Sixteen pages cut from the high texture data, built only on the uncompressed path.
     */
    private TexturePage[] highPages;
    static ResourceCache sprites;
    static ModelLoader4 archive;
    /**
     * Call counters, each bumped by its matching method.
     */
    static int rotateCalls;
    static int[] indexBuffer;
    static int drawCalls;
    static int hasPagesCalls = 0;
    static int decodeCalls;
    static EntryCache sharedCache;

    /**
     * Sets sharedCache, indexBuffer, identityMatrix, sprites and archive to null; identityMatrix
     * is nulled whatever the guard is, so the guard does not change the result.
     */
    public static void clearCaches(int guard) {
        try {
            if (guard >= -87)
                identityMatrix = null;
            sharedCache = null;
            indexBuffer = null;
            identityMatrix = null;
            sprites = null;
            archive = null;
        }
        catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,(new StringBuffer("paa.A(")).append(guard).append(')').toString());
        }
    }

    /**
     * Reports whether the storage chosen by the constructor was built: extra when compressed,
     * pages otherwise. It is false when the constructor returned early because no format was
     * usable.
     */
    final boolean hasPages(int guard) {
        try {
            hasPagesCalls++;
            if (guard <= 58)
                indexBuffer = null;
            if (compressed) {
                if (extra == null)
                    return false;
                return true;
            }
            if (pages == null)
                return false;
            return true;
        }
        catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,(new StringBuffer("paa.E(")).append(guard).append(')').toString());
        }
    }

    /**
     * locations must have an entry for every index of RegionData.regionIds, because the same index
     * reads both arrays. Each non-empty chunk is matched by linear search to the first region id
     * that has loaded data and is decoded; chunks with no match are skipped.
     */
    static final void decodeRegion(byte[][] locations, byte guard,
                                   RegionBuilder builder) {
        try {
            decodeCalls++;
            // Skybox slots. Element 0 stays -1 until readLocData changes it, and validRegion is
            // passed only while it is still -1, so every later call receives null.
            int[] validRegion = new int[5];
            validRegion[0] = -1;
            for (int i = 0; i < builder.planes; i++) {
                InterfaceHandler.processPending(-44);
                // ~chunkX > ~w >> 3 is the same as chunkX < w >> 3, so a scene width of 104 gives
                // chunks 0 to 12; the depth loop works the same way.
                for (int chunkX = 0;
                     ~chunkX > ~ModelLoader2.sceneWidth >> -1906536061; chunkX++) {
                    for (int chunkZ = 0;
                         ~chunkZ > ~MapSize.depth >> 46229635; chunkZ++) {
                        int pos = AsyncLoader.regionTemplates[i][chunkX][chunkZ];
                        // A template value of -1 marks an empty chunk.
                        if (~pos != 0) {
                            // unpack the packed chunk reference
                            int level = 3 & pos >> -579104456;
                            // With singlePlane set, only chunks whose level field is 0 are
                            // decoded.
                            if (!builder.singlePlane || level == 0) {
                                int count = 3 & pos >> -1805539071;
                                int sourceColumn
                                        = (pos & 0xffd30b) >> 1391610798;
                                int x = (pos & 0x3ff8) >> -1608489181;
                                // The region id is (sourceColumn / 8) * 256 + x / 8; sourceColumn
                                // 400 and x 408 give 50 * 256 + 51 = 12851.
                                int hash
                                        = ((sourceColumn / 8 << -920797976)
                                        + x / 8);
                                for (int index = 0;
                                     (~index
                                             > ~RegionData.regionIds.length);
                                     index++) {
                                    if (RegionData.regionIds[index] == hash
                                            && locations[index] != null) {
                                        // Tiles are decoded before locations, both from this one
                                        // InputBuffer; the chunk origins passed on are chunk index
                                        // * 8.
                                        InputBuffer stream
                                                = new InputBuffer((locations[index]));
                                        builder.decodeTiles(i, chunkX * 8,
                                                (byte) 101, x, level,
                                                stream, count,
                                                ModelLoader.collisionMaps,
                                                chunkZ * 8, sourceColumn);
                                        builder
                                                .readLocData(stream,
                                                        chunkX * 8,
                                                        i, sourceColumn,
                                                        chunkZ * 8,
                                                        -13196, count,
                                                        ((~validRegion[0]
                                                                != 0)
                                                                ? null
                                                                : validRegion),
                                                        level,
                                                        PaletteData.renderer,
                                                        x);
                                        // Stops at the first matching region, so a chunk is
                                        // decoded once even if ids repeat.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Only guard -50 installs the skybox, and guard ^ 0xffffffca then passes 4.
            if (guard != -50)
                return;
            if (~validRegion[0] != 0) {
                // Replaces the skybox loader with one built from slots 0 to 3 and stores slot 4 as
                // the rotation that renderWorld multiplies by 8.
                TextureLoader.loader
                        = (RandomUtil.skyboxFactory.create
                        (un.y, validRegion[3],
                                validRegion[1], validRegion[2],
                                guard ^ 0xffffffca, validRegion[0]));
                SessionId.skyboxRotation = validRegion[4];
            }
        }
        catch (RuntimeException runtimeexception) {
            // Failures are rethrown with a tag in which arrays and objects appear only as {...} or
            // null.
            throw ErrorWrapper.wrapException(runtimeexception,(new StringBuffer("paa.D(")).append((locations != null)
                    ? "{...}" : "null").append(',').append(guard).append(',').append((builder != null)
                    ? "{...}" : "null").append(')').toString());
        }
    }

    /**
     * Leaves the clip set to the entity rectangle at (amplitude, distance) after drawing.
     */
    static final void drawEntity(Entity frame, byte guard, int amplitude,
                                 int distance) {
        try {
            drawCalls++;
            // divides by zero for unexpected guard values
            int check = -39 % ((75 - guard) / 46);
            Bitmap bitmap = frame.getSprite(false, PaletteData.renderer);
            // Without a sprite nothing is drawn and the clip is left unchanged.
            if (bitmap == null)
                return;
            PaletteData.renderer.setClip(amplitude, distance, amplitude + frame.width,
                    distance + frame.height);
            // At minimap state 3 or above the sprite is drawn unrotated with a fixed colour;
            // otherwise it is rotated about its centre at scale 4096.
            if (WorldState.minimapState >= 3) {
                PaletteData.renderer.fillBitmap(-16777216, bitmap, amplitude, distance);
            } else {
                // The angle is -cameraAngle shifted left by 2 and masked with 0xfffc; a
                // cameraAngle of 4096 gives 49152.
                RenderState.spriteDrawer.drawRotated(amplitude + frame.width / 2.0F, distance + frame.height / 2.0F,
                        4096, 0xfffc & (int) -(SceneRenderer3.cameraAngle) << -515804126,
                        bitmap, amplitude, distance);
            }
        }
        catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,(new StringBuffer("paa.C(")).append((frame != null)
                    ? "{...}" : "null").append(',').append(guard).append(',').append(amplitude).append(',').append(distance).append(')')
                    .toString());
        }
    }

    /**
     * The static initializer makes this a 4x4 identity; clearCaches sets it to null.
     */
    static float[] identityMatrix = new float[16];
    /**
     * Sixteen 128x128 pages from the normal texture data on the uncompressed path; null when
     * compressed or when no format was usable.
     */
    TexturePage[] pages;

    /**
     * Falls back from compressed to uncompressed when the source rejects compressed data, and
     * returns with all storage null when the uncompressed format is rejected too.
     */
    TileSet(ImageSource imagesource) {
        this.pages = null;
        extra = null;
        highPages = null;
        try {
            this.compressed = imagesource.compressedTextures;
            if (this.compressed
                    && !imagesource
                    .canUseCompressed((byte) 125, ViewRenderer.textureFormat, Constants.dataType))
                this.compressed = false;
            if (!this.compressed
                    && !(imagesource
                    .canUseFormat(0, ViewRenderer.textureFormat, Constants.dataType))) {
                return;
            }
            // loadTextures runs only after a usable format is confirmed and before either path
            // reads texture data.
            TextureLoader2.loadTextures(-28654);
            if (!this.compressed) {
                this.pages = new TexturePage[16];
                for (int level = 0; -level > -16; level++) {
                    // Level offsets are 2 * 128 * 128 * level = 32768 * level, so level 3 starts
                    // at 98304.
                    byte[] data = (ArraySlicer.extract(32768, 2 * (128 * (level * 128)), 255, Resources.textureData));
                    this.pages[level]
                            = imagesource.createTexture(-20920, 128,
                            ViewRenderer.textureFormat, true, 128,
                            data);
                }
                this.highPages = new TexturePage[16];
                for (int levelx = 0; -levelx > -16; levelx++) {
                    // High pages use offset 128 * level * 256, the same 32768 * level as the
                    // normal pages.
                    byte[] data = (ArraySlicer.extract(32768, 128 * levelx * 256, 255, ClientState3.highTextureData));
                    this.highPages[levelx]
                            = imagesource.createTexture(-20920, 128,
                            ViewRenderer.textureFormat, true, 128,
                            data);
                }
                return;
            }
            // The compressed path decodes each texture set whole and builds a volume from it; only
            // the normal set's volume is stored, in extra.
            byte[] data = DataDecoder.decode(Resources.textureData, 0, false);
            this.extra = (imagesource.createVolume(128, 128, 84,
                    ViewRenderer.textureFormat, 16, data));
            data = DataDecoder.decode(ClientState3.highTextureData, 0, false);
            imagesource.createVolume(128, 128, -60, ViewRenderer.textureFormat, 16, data);
        }
        catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,(new StringBuffer("paa.<init>(")).append((imagesource != null)
                    ? "{...}" : "null").append(')').toString());
        }
    }

    static {
        // Setting entries 0, 5, 10 and 15 to 1 gives the diagonal of a 4x4 identity matrix.
        identityMatrix[0] = 1.0F;
        identityMatrix[5] = 1.0F;
        identityMatrix[10] = 1.0F;
        identityMatrix[15] = 1.0F;
        // sharedCache is an EntryCache built with 8 and indexBuffer holds 1000 ints; clearCaches
        // drops both.
        sharedCache = new EntryCache(8);
        indexBuffer = new int[1000];
    }

    /**
     * Maps a coordinate inside an 8-tile chunk for rotation degree & 3: 0 returns x, 1 returns 8 -
     * dir - z, 2 returns 8 - regionSize - x and 3 returns z.
     */
    static final int rotateCoord(int x, int y, int degree, int regionSize,
                                 boolean invertDir, int dir, int z) {
        try {
            if (invertDir)
                identityMatrix = null;
            // An odd y swaps dir and regionSize before either is used.
            if (~(y & 0x1) == -2) {
                int swap = dir;
                dir = regionSize;
                regionSize = swap;
            }
            rotateCalls++;
            degree &= 0x3;
            if (degree == 0)
                return x;
            // Degree 1 with dir 1 and z 2 gives 7 - 1 + 1 - 2 = 5, and degree 2 with regionSize 1
            // and x 0 gives 7; degree 5 behaves as 1.
            if (~degree == -2)
                return 7 + -dir + (1 + -z);
            if (degree == 2)
                return 8 + -regionSize + -x;
            return z;
        }
        catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,(new StringBuffer("paa.B(")).append(x).append(',').append(y).append(',').append(degree).append(',').append(regionSize).append(',').append(invertDir)
                    .append(',').append(dir).append(',').append(z).append(')').toString());
        }
    }
    static IntMap cache;
}
