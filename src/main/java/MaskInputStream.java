/*
 * Puts an InputStream whose read always reports end of stream together with static helpers that
 * share counters and tables. The helpers are a low-seven-bit mask, a test of whether a point lies
 * inside any region listed in HostEnv.settings, and two routines that null out static references.
 * The static block builds sharedBuffer and the bitMasks table, and clearDefs sets them back to
 * null, so code reading those fields after clearDefs sees null.
 */
import java.io.InputStream;

final class MaskInputStream extends InputStream {
    static ScriptValue[] frames;
    static int frameIndex;

    /**
     * Never yields data. Each call counts itself, calls PacketType.putLong(0, 30000L) and returns
     * -1, which InputStream readers treat as end of stream.
     */
    public final int read() {
        try {
            ++MaskInputStream.readCount;
            PacketType.putLong(0, 30000L);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "uu.read(" + ')');
        }
        return -1;
    }

    static final int maskLow7(int value, int seed) {
        try {
            // The divisor (seed + 22) / 44 is zero for any seed from -65 to 21, so such seeds
            // throw an ArithmeticException, which is wrapped below. clearCaches passes -117,
            // giving -95 / 44 = -2.
            int check = 69 % ((seed - -22) / 44);
            ++MaskInputStream.frameIndex;
            // Keeps the low 7 bits: 200 gives 72, and 13 gives 13.
            return value & 0x7f;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "uu.B(" + value + ',' + seed + ')');
        }
    }

    // Each region's bounds widen with the distance from its origin plane along the region's axis.
    static final boolean isInsideArea(int x, int y, int z) {
        // Regions are tested in order and the first match returns true. With settingsCount at 0
        // the result is false.
        for (int i = 0; i < RenderFlags2.settingsCount; ++i) {
            Settings region = HostEnv.settings[i];
            // Kinds 1 and 2 measure depth along x on either side of originQ, bounding z by edges
            // A/B and y by edges C/D. Kinds 3 and 4 measure depth along z from edgeA and bound x
            // and y. Kind 5 measures along y from edgeC, on the positive side only. Any other kind
            // never matches.
            if (region.kind == 1) {
                int dx = region.originQ - x;
                // Only points strictly on one side count; a depth of 0 is outside.
                if (dx > 0) {
                    // Slopes are in 1/256 units: with dx 256 and slopeA 64, lY is edgeA + 64. The
                    // >> rounds negative products toward negative infinity.
                    int lY = region.edgeA + (region.slopeA * dx >> 8);
                    int hY = region.edgeB + (region.slopeB * dx >> 8);
                    int lZ = region.edgeC + (region.slopeC * dx >> 8);
                    int hZ = region.edgeD + (region.slopeD * dx >> 8);
                    if (z >= lY && z <= hY && y >= lZ && y <= hZ) {
                        return true;
                    }
                }
            } else if (region.kind == 2) {
                int dx = x - region.originQ;
                if (dx > 0) {
                    int lY = region.edgeA + (region.slopeA * dx >> 8);
                    int hY = region.edgeB + (region.slopeB * dx >> 8);
                    int lZ = region.edgeC + (region.slopeC * dx >> 8);
                    int hZ = region.edgeD + (region.slopeD * dx >> 8);
                    if (z >= lY && z <= hY && y >= lZ && y <= hZ) {
                        return true;
                    }
                }
            } else if (region.kind == 3) {
                int dy = region.edgeA - z;
                if (dy > 0) {
                    int lX = region.originQ + (region.slopeQ * dy >> 8);
                    int hX = region.edgeF + (region.slopeF * dy >> 8);
                    int lZ = region.edgeC + (region.slopeC * dy >> 8);
                    int hZ = region.edgeD + (region.slopeD * dy >> 8);
                    if (x >= lX && x <= hX && y >= lZ && y <= hZ) {
                        return true;
                    }
                }
            } else if (region.kind == 4) {
                int dy = z - region.edgeA;
                if (dy > 0) {
                    int lX = region.originQ + (region.slopeQ * dy >> 8);
                    int hX = region.edgeF + (region.slopeF * dy >> 8);
                    int lZ = region.edgeC + (region.slopeC * dy >> 8);
                    int hZ = region.edgeD + (region.slopeD * dy >> 8);
                    if (x >= lX && x <= hX && y >= lZ && y <= hZ) {
                        return true;
                    }
                }
            } else if (region.kind == 5) {
                int dz = y - region.edgeC;
                if (dz > 0) {
                    int lX = region.originQ + (region.slopeQ * dz >> 8);
                    int hX = region.edgeF + (region.slopeF * dz >> 8);
                    int lY = region.edgeA + (region.slopeA * dz >> 8);
                    int hY = region.edgeB + (region.slopeB * dz >> 8);
                    if (x >= lX && x <= hX && z >= lY && z <= hY) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static final void clearCaches(int key) {
        try {
            RenderBuffer.buffer = null;
            AsyncStreamWriter.pendingItems = null;
            ++MaskInputStream.clearCount;
            TargetValue.value = null;
            SceneState.pending = null;
            VertexBuffer.active = null;
            CacheManager3.currentStream = null;
            FontData.current = null;
            TileRenderer2.decodeBuffer = null;
            // Any key other than -16956 also runs maskLow7(13, -117), which returns 13 and
            // increments frameIndex.
            if (key != -16956) {
                MaskInputStream.maskLow7(13, -117);
            }
            SceneState.map = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "uu.A(" + key + ')');
        }
    }

    public static void clearDefs(boolean clearFrames) {
        try {
            MaskInputStream.sharedBuffer = null;
            MaskInputStream.bitMasks = null;
            // frames is kept unless clearFrames is true.
            if (!clearFrames) {
                return;
            }
            MaskInputStream.frames = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "uu.D(" + clearFrames + ')');
        }
    }

    static Palette sharedBuffer;
    static int readCount;

    static {
        sharedBuffer = new Palette(15, 0, 1, 0);
        // Entry n has the low n bits set: bitMasks[8] is 255, and bitMasks[32] is -1 with all 32
        // bits set.
        MaskInputStream.bitMasks = new int[]{0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535, 131071, 262143, 524287, 1048575, 2097151, 4194303, 8388607, 16777215, 33554431, 67108863, 134217727, 268435455, 536870911, 1073741823, Integer.MAX_VALUE, -1};
        MaskInputStream.maskIndex = 0;
    }

    static int[] bitMasks;
    static int maskIndex;
    static int clearCount;
}
