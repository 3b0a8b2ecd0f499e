/**
 * Extends ModelRenderer with scale factors, a flipped flag, internalFormat and originalWidth,
 * which six constructors fill after passing different argument sets to the superclass.
 * Constructors that use the fixed target 3553 store the fraction of the allocated size the content
 * fills. The others read the superclass's mode and store either pixel dimensions with flipped
 * false, or 1.0 with flipped true. Static helpers test bit flags, copy values into other classes'
 * statics and drop shared references.
 */
final class RenderFlags extends ModelRenderer {
    boolean flipped;
    float scaleY;
    int internalFormat;
    float scaleX;
    static int lastBinding = -1;
    static int bindCount = 0;
    static int deleteCount = 0;
    static int createCount = 0;
    static LocRegistry pendingRef;
    static boolean loaded = false;
    int originalWidth;

    RenderFlags(RenderContext ctx, int i, int i1, int id, int format, int width, int height, boolean flag) {
        super(ctx, 3553, i, i1, width, height);
        try {
            this.internalFormat = format;
            this.flipped = false;
            // Each scale is the content size over the allocated size. For example, id 100 in a
            // width of 128 gives scaleX 0.78125. A zero width yields Infinity or NaN, since this
            // is float division.
            this.scaleX = (float) id / width;
            this.scaleY = (float) format / height;
            this.originalWidth = id;
            this.configure(89, false, false);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "es.<init>(" + (ctx != null ? "{...}" : "null") + ',' + i + ',' + i1 + ',' + id + ',' + format + ',' + width + ',' + height + ',' + flag + ')');
        }
    }

    RenderFlags(RenderContext ctx, int target, int id, int i1, int width, int height, boolean flag) {
        super(ctx, target, id, i1, width, height);
        try {
            this.internalFormat = height;
            // mode is already set by the superclass constructor. With 34037 the scales hold the
            // pixel width and height; otherwise both are 1.0 and flipped is true.
            if (this.mode == 34037) {
                this.flipped = false;
                this.scaleX = width;
                this.scaleY = height;

                if (client.reentryGuard) {
                    this.flipped = true;
                    this.scaleX = this.scaleY = 1.0F;
                }
            } else {
                this.flipped = true;
                this.scaleY = this.scaleX = 1.0F;
            }

            this.originalWidth = width;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "es.<init>(" + (ctx != null ? "{...}" : "null") + ',' + target + ',' + id + ',' + i1 + ',' + width + ',' + height + ',' + flag + ')');
        }
    }

    RenderFlags(RenderContext ctx, int target, int id, int i1, boolean flag, int[] vec) {
        super(ctx, target, 6408, id, i1, flag, vec, true);
        try {
            this.originalWidth = id;
            if (34037 != this.mode) {
                this.scaleX = 1.0F;
                this.scaleY = 1.0F;
                this.flipped = true;

                if (client.reentryGuard) {
                    this.scaleX = id;
                    this.scaleY = i1;
                    this.flipped = false;
                }
            } else {
                this.scaleX = id;
                this.scaleY = i1;
                this.flipped = false;
            }

            this.internalFormat = i1;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "es.<init>(" + (ctx != null ? "{...}" : "null") + ',' + target + ',' + id + ',' + i1 + ',' + flag + ',' + (vec != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Uses the same ratio scales as the first constructor, but first uploads the bytes in data
     * through uploadBytes.
     */
    RenderFlags(RenderContext ctx, int i, int id, int format, int width, int height, byte[] data, int i5) {
        super(ctx, 3553, i, width, height);
        try {
            this.internalFormat = format;
            this.originalWidth = id;
            this.uploadBytes(0, id, i5, false, true, 0, data, format, 0, 0);
            this.scaleY = (float) format / height;
            this.scaleX = (float) id / width;
            this.flipped = false;
            this.configure(90, false, false);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "es.<init>(" + (ctx != null ? "{...}" : "null") + ',' + i + ',' + id + ',' + format + ',' + width + ',' + height + ',' + (data != null ? "{...}" : "null") + ',' + i5 + ')');
        }
    }

    RenderFlags(RenderContext ctx, int target, int i1, int id, int format, boolean flag, byte[] data, int i4) {
        super(ctx, target, i1, id, format, flag, data, i4, true);
        try {
            this.internalFormat = format;
            this.originalWidth = id;

            // ~mode == -34038 holds exactly when mode is 34037, the test the other constructors
            // write directly.
            if (-34038 == ~this.mode) {
                this.flipped = false;
                this.scaleX = id;
                this.scaleY = format;
            } else {
                this.scaleY = 1.0F;
                this.scaleX = 1.0F;
                this.flipped = true;
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "es.<init>(" + (ctx != null ? "{...}" : "null") + ',' + target + ',' + i1 + ',' + id + ',' + format + ',' + flag + ',' + (data != null ? "{...}" : "null") + ',' + i4 + ')');
        }
    }

    RenderFlags(RenderContext ctx, int id, int format, int width, int height, int[] vec) {
        super(ctx, 3553, 6408, width, height);
        try {
            this.originalWidth = id;
            this.internalFormat = format;
            this.upload(vec, 0, 0, id, 3314, 0, true, 0, format);

            this.scaleY = (float) format / (float) height;
            this.flipped = false;
            this.scaleX = (float) id / (float) width;

            this.configure(27, false, false);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "es.<init>(" + (ctx != null ? "{...}" : "null") + ',' + id + ',' + format + ',' + width + ',' + height + ',' + (vec != null ? "{...}" : "null") + ')');
        }
    }

    static {
        // Runs at class initialization. The declaration of defaultBuffer at the end of the class
        // has no initializer, so it keeps this value.
        defaultBuffer = new DefaultBuffer(4, -1);
    }

    /**
     * Returns true when val has bit 0x01 or bit 0x20 set, so 0x20 gives true and 0x02 gives false.
     * A type other than 5 first calls hasClampFlag and discards its answer.
     */
    static final boolean hasSmoothFlag(int val, byte type, int check) {
        try {
            ++deleteCount;

            if (type != 5) {
                hasClampFlag(122, -58, -10);
            }

            if ((val & 0x21) == 0) {
                return false;
            }

            return true;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "es.T(" + val + ',' + type + ',' + check + ')');
        }
    }

    /**
     * A val below 32 returns false before the counter is bumped. From 32 up the result is whether
     * bit 0x800 of check is set, so hasClampFlag(40, 0, 0x801) is true.
     */
    static final boolean hasClampFlag(int val, int loop, int check) {
        try {
            if (val < 32) {
                return false;
            }

            ++createCount;

            if (0x800 == (check & 0x800)) {
                return true;
            }

            return false;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "es.U(" + val + ',' + loop + ',' + check + ')');
        }
    }

    /**
     * A state of 71 or less also drops pendingRef before the four values are written into other
     * classes' statics, with no validation.
     */
    static final void applyState(byte state, int evalState, int evalStateK, int evalStateJ, int evalStateL) {
        try {
            if (state <= 71) {
                pendingRef = null;
            }

            PropertyDecoder.counterJ = evalStateK;
            ModelDefinition3.loadCount = evalStateL;
            SlotKey.poolCount = evalState;
            GraphicsContext.unusedCalls = evalStateJ;
            ++bindCount;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "es.R(" + state + ',' + evalState + ',' + evalStateK + ',' + evalStateJ + ',' + evalStateL + ')');
        }
    }

    /**
     * defaultBuffer is always dropped, while pendingRef is dropped only when val is below -85,
     * such as -86.
     */
    public static void clearStatics(int val) {
        try {
            defaultBuffer = null;
            if (val >= -85) {
                return;
            }

            pendingRef = null;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "es.S(" + val + ')');
        }
    }

    static DefaultBuffer defaultBuffer;
}
