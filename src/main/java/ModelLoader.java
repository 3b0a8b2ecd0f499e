/**
 * Holds colour-range parameters read from a buffer and applies them to three parallel channel
 * arrays of a colour table, plus static helpers that load a model from an archive and clear shared
 * statics. readParams fills the threshold, the scales and the offsets one opcode at a time, so it
 * must run before transformPixels for those values to count; otherwise the constructor defaults
 * apply. transformPixels scales each entry whose three channels all lie within the threshold of
 * their offsets and copies every other entry unchanged. The static counters record how often
 * readParams, transformPixels and loadModel run.
 */
final class ModelLoader extends BaseNode {

    static        Preloader[]       frames;
    static        PacketType        archive;
    static        int               readCount;
    static        CollisionMap[]    textures = new CollisionMap[4];
    static        int               transformCount;
    static        int               loadCount;

    /**
     * Per-channel centres: index 0, 1 and 2 pair with the first, second and third channel arrays
     * in transformPixels.
     */
    private       int[]             offsets = new int[3];
    /**
     * Scales are fixed point with 4096 as 1.0, because each product is shifted right by 12 (the
     * shift counts are masked to five bits); the default leaves a channel unchanged.
     */
    private       int scaleX = 4096;
    private       int scaleY = 4096;
    private       int scaleZ;
    /**
     * Largest absolute distance from an offset, per channel, that still counts as inside the
     * range; the constructor sets it to 409.
     */
    private       int              threshold;

    /**
     * Drops the shared frames, archive and textures references.
     */
    public static void clearStatics(int i) {
        try {
            textures = null;
            archive = null;
            frames = null;
            // Any other argument calls loadModel with 114, which fails its first check and returns
            // null before the archive is used.
            if (i == 1833556716) return;
            loadModel(114, 77, 123, null);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "ve.D(" + i + ')');
        }
    }

    /**
     * j picks the field to read from buf: 0 threshold, 1 scaleZ, 2 scaleY, 3 scaleX, 4 the packed
     * offsets; any other value reads nothing.
     */
    final void readParams(PacketBuffer buf, int i, int j) {
        try {
            readCount++;
            // Any check value other than -5062 sets scaleY to -63 before the opcode is handled, so
            // a later opcode 2 can still replace it.
            if (i != -5062) scaleY = -63;
            int k = j;
            if (~k == -1) threshold = buf.readUnsignedShort((byte) 101);
            else if (~k == -2) scaleZ = buf.readUnsignedShort((byte) 83);
            else if (k == 2) scaleY = buf.readUnsignedShort((byte) 100);
            else if (~k == -4) scaleX = buf.readUnsignedShort((byte) 89);
            else if (k == 4) {
                // With the guard set, opcode 4 reads the threshold instead of the offsets.
                if (!client.reentryGuard) {
                    // The low byte times 16 goes to offsets[2] (0x12 gives 0x120), the middle byte
                    // times 16 to offsets[1] by masking and shifting right four, and offsets[0]
                    // keeps the high byte shifted left four under the 0xFF00000 mask.
                    int rgb = buf.readMedium((byte) -25);
                    offsets[2] = Feature.bitAnd(255, rgb) << 4;
                    offsets[0] = Feature.bitAnd(267386880, rgb << -26416604);
                    offsets[1] = Feature.bitAnd(rgb, 65280) >> 417427908;
                } else threshold = buf.readUnsignedShort((byte) 101);
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "ve.C("
                            + (buf != null ? "{...}" : "null")
                            + ',' + i + ',' + j + ')');
        }
    }

    /**
     * Returns the colour table's rows for i, rewriting them in place from the source channels only
     * when the table is marked dirty.
     */
    final int[][] transformPixels(int i, boolean flag) {
        boolean reentryGuard = client.reentryGuard;
        try {
            transformCount++;
            // The rows are fetched before the optional release, and they are returned even when
            // nothing is rewritten.
            int[][] rgb_values = colorTables.getRows((byte) 127, i);
            if (flag) release(122);
            if (colorTables.dirty) {
                // Source values come back as three arrays, one per channel, matched index for
                // index with the three result rows.
                int[][] modelValues = this.getInputColors(0, i, 5);
                int[] modelXValues = modelValues[0];
                int[] modelYValues = modelValues[1];
                int[] modelZValues = modelValues[2];
                int[] rgbXValues   = rgb_values[0];
                int[] rgbYValues   = rgb_values[1];
                int[] rgbZValues   = rgb_values[2];
                int index = 0;
                boolean mark = !reentryGuard;
                for (;;) {
                    if (mark) {
                        // With the guard off, index runs from 0 to SizeState.rowSize - 1, so
                        // all six arrays need at least that length.
                        if (SizeState.rowSize <= index)
                            break;
                        mark = false;
                    } else {
                        int modelX = modelXValues[index];
                        // Distances are absolute, so values on either side of the offset are
                        // treated alike.
                        int modelCX = modelX - this.offsets[0];
                        if (~modelCX > -1)
                            modelCX = -modelCX;
                        // Values farther than the threshold from the offset on any axis are copied unchanged; the rest are scaled.
                        pixel: {
                            if (this.threshold < modelCX) {
                                rgbXValues[index] = modelX;
                                rgbYValues[index] = modelYValues[index];
                                rgbZValues[index] = modelZValues[index];
                                if (!reentryGuard)
                                    break pixel;
                            }
                            int modelY = modelYValues[index];
                            int modelCY = modelY + -this.offsets[1];
                            if (~modelCY > -1)
                                modelCY = -modelCY;
                            // ~a < ~b holds exactly when a > b, so this is the same out-of-range
                            // test as on the first axis.
                            if (~modelCY < ~this.threshold) {
                                rgbXValues[index] = modelX;
                                rgbYValues[index] = modelY;
                                rgbZValues[index] = modelZValues[index];
                                if (!reentryGuard)
                                    break pixel;
                            }
                            int modelZ = modelZValues[index];
                            int modelCZ = modelZ - this.offsets[2];
                            if (modelCZ < 0)
                                modelCZ = -modelCZ;
                            // Same test for the third axis: true when modelCZ exceeds the
                            // threshold.
                            if (~this.threshold > ~modelCZ) {
                                rgbXValues[index] = modelX;
                                rgbYValues[index] = modelY;
                                rgbZValues[index] = modelZ;
                                if (reentryGuard) {
                                    rgbXValues[index] = this.scaleX * modelX >> -1132139060;
                                    rgbYValues[index] = modelY * this.scaleY >> 1833556716;
                                    rgbZValues[index] = modelZ * this.scaleZ >> -618874228;
                                }
                            } else {
                                // With scaleX 2048, modelX 100 becomes 2048 * 100 >> 12 = 50; with
                                // 4096 it stays 100.
                                rgbXValues[index] = this.scaleX * modelX >> -1132139060;
                                rgbYValues[index] = modelY * this.scaleY >> 1833556716;
                                rgbZValues[index] = modelZ * this.scaleZ >> -618874228;
                            }
                        }
                        index++;
                        mark = true;
                    }
                }
            }
            return rgb_values;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                    "ve.J(" + i + ',' + flag + ')');
        }
    }

    public ModelLoader() {
        super(1, false);
        // scaleX and scaleY already default to 4096, so a new loader scales nothing and accepts
        // distances up to 409.
        threshold = 409; scaleZ = 4096;
    }

    /**
     * Returns null without counting or reading when i is above -74; otherwise builds a Model2 from
     * the archive file, or returns null if the archive has no bytes for it.
     */
    static final Model2 loadModel(int i, int file_id, int dir_id, PacketType archive) {
        try {
            if (i > -74)
                return null;
            loadCount++;
            byte[] data = archive.getFileBytes(dir_id, file_id, (byte) -124);
            if (data == null) return null;
            return new Model2(data);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception,
                "ve.B("
                            + i + ',' + file_id + ',' + dir_id + ','
                            + (archive != null ? "{...}" : "null")
                            + ')');
        }
    }
    /** One collision map per plane, made by updateLoadState (step 10). */
    static int[] K = new int[4];
}
