/**
 * Fills cached height rows from an integer hash of a row seed and a per-slot scale, and decodes a
 * map-region packet into the file ids of every region around a centre. computeHeights asks
 * RowCache for a row and rewrites it with noise values only when RowCache.dirty is set.
 * decodeMapRegion reads the flag, centre, area size and key lists from Connection.inBuffer. It
 * then sizes the shared per-region arrays by the key count, fills them from a grid of regions
 * around the centre and hands the centre to RegionLoader. unload drops the static mapCache and
 * names, and each method rethrows runtime failures wrapped with a tag holding its arguments.
 */
final class ClientVersion extends TextureOperation {
    /**
     * A nonzero mode first drops mapCache; when RowCache is not dirty, the array from getRow is
     * returned as it came.
     */
    final int[] computeHeights(int index, int mode) {
    boolean reentryGuard = client.reentryGuard;
    try {
            computeCalls++;
            if (mode != 0) {
                mapCache = null;
            }
            int[] array = RowCache.getRow(index, -24728);
            if (RowCache.dirty) {
                // The seed is the same for every slot of this row, so only the per-slot rowScale
                // value varies the hash.
                int seed = ColumnTable.columnScale[index];

                int i = 0;
                // With the guard set, the first pass runs before the bound is checked.
                boolean skipCheck = reentryGuard;
                        while (true) {
                            if (!skipCheck) {
                                if (i >= SizeState.rowSize) {
                                    break;
                                }
                            }
                            skipCheck = false;
                            // noise yields -4095 to 4096, and Java's % keeps the sign, so stored
                            // values run from -4095 to 4095, with 4096 folding to 0.
                            array[i] = (noise(-10913, seed, ScaleTable.rowScale[i])) % 4096;
                            i++;
                        }
            }

            return array;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper
                    .wrapException(runtimeexception, "ot.A(" + index + ',' + mode + ')');
        }
    }

    public static void unload(byte dummy) {
    try {

            // A dummy from -56 to 30 makes the divisor zero, so the ArithmeticException is wrapped
            // and rethrown before either field is cleared.
            int ignored = -32 % ((-13 - dummy) / 44);

            ClientVersion.mapCache = null;
            names = null;

    } catch (RuntimeException runtimeexception) {
        throw ErrorWrapper.wrapException(runtimeexception, ("ot.B(" + dummy + ')'));
    }
}

    // Integer hash noise for a grid cell, scaled into the range up to 4096.
    private final int noise(int check, int row, int column) {
        try {
            noiseCalls++;

            // Folds the two coordinates into one integer: row 2, column 5 gives 5 + 114 = 119.
            int cell = column + (row * 57);

            // Only this check value runs the hash; computeHeights always passes it, and any other
            // value falls through to -19.
            if (check == -10913) {


            int mixed = (cell << -419201343) ^ cell;


            // The products overflow and wrap in 32-bit int arithmetic, which spreads the input
            // bits across the result.
            int hash = mixed * mixed * 15731;

            hash += 789221;

            hash *= mixed;
            hash += 1376312589;

            // Clearing the sign bit leaves 0 to 2147483647.
            int masked = (hash & 0x7fffffff);



            // Dividing by 262144 gives 0 to 8191, so the result runs from 4096 down to -4095.
            return 4096 + ((-(masked / 262144)));
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper
                    .wrapException(runtimeexception, "ot.D(" + check +
                            ',' + row + ',' + column + ')');
        }
            return -19;
    }

    public ClientVersion() {
		super(0, true);
	}
    
    /**
     * Counts computeHeights calls, as noiseCalls counts noise calls.
     */
    static int computeCalls = 0;
    static int noiseCalls = 0;
    /**
     * Cleared by unload and by computeHeights when its mode is nonzero.
     */
    static PacketType mapCache = null;
    /**
     * Starts with 100 empty slots; unload sets it to null.
     */
    static String[] names = new String[100];
    static int spare = 0;

    // Reads the region keys from the incoming buffer and looks up the files of every region around the centre.
    static final void decodeMapRegion(int dummy) {
        boolean reentryGuard = client.reentryGuard;
        try {
            LoadState.stage = 0;
            callCount++;
            // The first byte is a flag, 1 meaning true, passed on to RegionLoader.start.
            boolean loadFlag = Connection.inBuffer.readUnsignedByte(false) == 1;
            int columnCenter = Connection.inBuffer.readUnsignedShort((byte) 80);
            // With any other dummy the method returns after reading three bytes, leaving the rest
            // of the packet unread and the region arrays untouched.
            if (dummy != -419201343) {
                return;
            }
            int rowCenter = Connection.inBuffer.readUnsignedShort((byte) 112);

            int areaSize = Connection.inBuffer.readUnsignedShortAlt((byte) 89);

            RegionCache.reset(-105);

            BuildArea.resize(areaSize, true);

            // Each key list is four ints, 16 bytes, so the bytes left before
            // MessageDialog.stateCode set the count: 64 bytes give 4 lists, and a remainder under
            // 16 is dropped.
            int keyCount = (MessageDialog.stateCode - Connection.inBuffer.position) / 16;
            RegionKeys.pendingLists = new int[keyCount][4];
            int j = 0;

            int i = 0;
            // With the guard set, the first pass of each loop runs before its bound is checked.
            boolean skipCheck = reentryGuard;
            while (true) {
                if (!skipCheck) {
                    if (keyCount <= i) {
                        break;
                    }
                }
                skipCheck = false;
                j = 0;
                boolean skipInner = reentryGuard;
                while (true) {
                    if (!skipInner) {
                        if (4 <= j) {
                            break;
                        }

                    }
                    skipInner = false;
                    RegionKeys.pendingLists[i][j] = Connection.inBuffer.readInt(dummy + 419201270);
                    j++;
                }
                i++;
            }
            // Every per-region array is sized by keyCount, and j below indexes them all in step.
            RegionIds.ids = new int[keyCount];

            MapData.buffers = new byte[keyCount][];
            MapFiles.fileIds = new int[keyCount];
            LandscapeData.buffers = new byte[keyCount][];
            RegionData.buffers = new byte[keyCount][];



            // Pixels and data blocks from the previous area are dropped rather than resized.
            PixelStore.pixels = null;
            LandscapeFiles.fileIds = new int[keyCount];
            ResourceCache2.dataBlocks = null;
            PixelCache.cachedPixels = new byte[keyCount][];
            UnderLandscapeFiles.fileIds = new int[keyCount];
            UnderMapFiles.fileIds = new int[keyCount];

            j = 0;

            // Region rows run from (rowCenter - half) / 8 through (rowCenter + half) / 8
            // inclusive, half being the shifted sceneWidth; the double negation in the bound is an
            // addition.
            i = (-(ModelLoader2.sceneWidth >> -2035799516) + rowCenter) / 8;

            skipCheck = reentryGuard;

            while (true) {
                if (!skipCheck) {
                    if ((rowCenter - -(ModelLoader2.sceneWidth >> 114571748)) / 8 < i) {
                        break;
                    }
                }
                skipCheck = false;

                // Columns use the same inclusive span around columnCenter, taken from
                // MapSize.depth.
                int column = (-(MapSize.depth >> 203024612) + columnCenter) / 8;
                boolean skipInner = reentryGuard;

                while (true) {
                    if (!skipInner) {
                        // ~a < ~b holds exactly when a > b, so the loop stops once column passes
                        // the upper bound.
                        if (~column < ~(((MapSize.depth >> -317032476) + columnCenter) / 8)) {
                            break;
                        }
                    }
                    skipInner = false;
                    // j advances once per grid cell, so the grid must have no more cells than
                    // keyCount or the array writes throw, which the catch below wraps.
                    RegionIds.ids[j] = (i << 1395688) - -column;
                    // Four archive groups per region are looked up by name: prefix m, l, um or ul,
                    // then row, underscore and column.
                    MapFiles.fileIds[j] = CacheArchives.mapArchive
                            .getGroupId((byte) -106, "m" + i + "_" + column);

                    LandscapeFiles.fileIds[j] = CacheArchives.mapArchive
                            .getGroupId((byte) -121, "l" + i + "_" + column);

                    UnderMapFiles.fileIds[j] = CacheArchives.mapArchive.getGroupId(
                            (byte) 40, "um" + i + "_" + column);

                    UnderLandscapeFiles.fileIds[j] = CacheArchives.mapArchive.getGroupId(
                            (byte) -95, "ul" + i + "_" + column);

                    j++;
                    column++;
                }

                i++;
            }
            // RegionLoader.start receives the centre and load flag once every id array for the
            // grid is filled.
            RegionLoader.start(columnCenter, 10, rowCenter, 28221, loadFlag);

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "ot.E(" + dummy + ')');
        }
    }
    /**
     * Counts decodeMapRegion calls.
     */
    static int callCount = 0;
    static PacketType K;
}
