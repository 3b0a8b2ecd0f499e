/**
 * Reads location data for each map region into a MapRegionBuilder, and answers a bit test and a
 * query for the local player's name. loadSprites pairs each file in mapFiles with the packed
 * coordinate at the same index in MapRegions.coordinates. It turns that coordinate into tile
 * offsets from the current base, runs InterfaceHandler.processPending, and then calls
 * readLocations. The static cache buffer exists from class load until releaseCache receives its
 * one accepted key.
 */
final class MapTileLoader
        extends BaseDefinition {

    /**
     * Only releaseCache(10108) sets this to null, and nothing here creates it again.
     */
    static DefaultBuffer cache;
    Projectile2 owner;
    static int flagCalls;
    static int loadCalls;
    static int nameCalls;
    static int counter;

    static final void loadSprites(MapRegionBuilder mapData,
                                  byte[][] mapFiles, int unused) {
        boolean reentryGuard = client.reentryGuard;
        try {

            // Values under 50 return before anything else happens, including the call counter.
            if (unused < 50) {
                return;
            }
            loadCalls++;

            // The loop runs over FileStore.values.length entries, so mapFiles and
            // MapRegions.coordinates must be at least that long. Null files are skipped.
            int length = FileStore.values.length;
            int key = 0;

            int state;
            // When client.reentryGuard is set, entry 0 is processed before the length test;
            // otherwise the bound is tested first, and an empty table returns at once.
            if (reentryGuard) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state != 0) {
                    if (length <= key) {
                        return;
                    }
                    state = 0;
                } else {
                    byte[] location = mapFiles[key];
                    if (location != null) {
                        // Java reduces the shift count mod 32, so this is >> 8: the high bits feed
                        // xOffset and the low byte feeds zOffset, each scaled by 64 tiles. For
                        // example, a coordinate of 0x3232 gives 3200 on both axes before the base
                        // is subtracted.
                        int xOffset = -Config3.baseX + (MapRegions.coordinates[key] >> -1444519480) * 64;
                        int zOffset = -Settings2.baseZ + (MapRegions.coordinates[key] & 255) * 64;
                        InterfaceHandler.processPending(-106);
                        mapData.readLocations(ModelLoader.textures, (byte) -31, PaletteData.current, xOffset, zOffset, location);
                    }
                    key++;
                    state = 1;
                }
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    "nq.C(" + (mapData != null ? "{...}" : "null") + ','
                            + (mapFiles != null ? "{...}" : "null") + ','
                            + unused + ')');
        }
    }

    static final boolean hasFlag(int firstOperand, int flagBits,
                                 int mask) {
        try {
            // Only the side effect matters here: when firstOperand lies in -108..-18, the divisor
            // is 0 and the division throws ArithmeticException, which is wrapped below.
            int check = -125 / ((firstOperand - -63) / 46);

            flagCalls++;
            // 33 tests bits 0 and 5, so flagBits 32 yields true and flagBits 2 yields false; mask
            // is never read.
            if ((flagBits & 33) == 0) {
                return false;
            } else {
                return true;
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    "nq.A(" + firstOperand + ',' + flagBits + ','
                            + mask + ')');
        }
    }

    MapTileLoader(Projectile2 mapFile) {
        try {
            this.owner = mapFile;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "nq.<init>("
                    + (mapFile != null ? "{...}" : "null") + ')');
        }
    }

    static final String getName(int unused) {
        try {

            nameCalls++;
            if (PixelUtil.ready || LocalPlayer.instance == null) {
                return "";
            }

            if (unused != 0) {
                // releaseCache clears only on 10108, so this call with 40 leaves cache as it is.
                releaseCache(40);
            }

            return LocalPlayer.instance.name;

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "nq.D(" + unused + ')');
        }
    }

    public static void releaseCache(int unused) {
        try {
            if (unused == 10108) {
                cache = null;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "nq.B(" + unused + ')');
        }
    }

    static {
        cache = new DefaultBuffer(1, 3);
    }
}
