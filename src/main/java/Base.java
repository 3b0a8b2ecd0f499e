/*
 * Wraps one GPU buffer object and falls back to a native heap buffer when the render context has
 * no VBO support. resize and upload create or grow storage and add the size change to
 * renderContext.bufferBytes. mapBuffer hands out a writable buffer and records which kind in
 * mapState. flush must follow before the next mapBuffer: it copies staged data into the GL store
 * and resets mapState. release (also run from finalize) deletes the GL name, and unrelated static
 * helpers cover UTF-8 byte counting, an index-table reader and a CRC-64 table.
 */
import jaclib.memory.Buffer;
import jaclib.memory.Source;
import jaclib.memory.heap.NativeHeapBuffer;

import jaggl.MapBuffer;
import jaggl.OpenGL;

abstract class Base implements GpuBuffer {

    static int finalizeCount;
    /**
     * -1 means no storage yet (the main constructor's value), 0 means heap mode without VBOs, and
     * a positive value is the GL buffer name; most methods branch on these three cases.
     */
    private int glName;
    static int utf8Count;
    static int syncCount;
    static int clearCount;
    /**
     * Built in the static block; upload drops it whenever its key is not 69, and clearStatics
     * nulls it.
     */
    static BoundedCache pool;
    static int flushCount;
    /**
     * Chooses which of two usage constants every glBufferData call passes.
     */
    private boolean dynamicUsage;
    /**
     * Frees the GL name when the object is collected; key 59 is at least 11, so release also
     * counts the call.
     */
    protected final void finalize() throws Throwable {
        try {
            this.release((byte) 59);
            Base.finalizeCount++;
            super.finalize();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("cn.finalize(").append(')').toString());
        }
    }
    static int tempNames[];
    static int rebindCount;
    static int fetchCount;
    static int releaseCount;
    static int uploadCount;
    /**
     * Only grows storage: it reallocates when newSize exceeds capacity, and in every case it
     * records newSize as bufferSize. The GL path passes no data, so old contents are discarded.
     * Example: capacity 256 and newSize 1024 reallocate and add 768 to bufferBytes; a later resize
     * to 512 changes only bufferSize.
     */
    void resize(int i, int newSize) {
        try {
            if (~this.capacity > ~newSize) {
                // For i = -18855 the XOR yields -1, the value with which ensureBuffer creates
                // storage only if none exists.
                this.ensureBuffer(i ^ 0x49A6);
                if (this.glName <= 0) {
                    this.heapBuffer = this.renderContext.allocateHeapBuffer(newSize, i + 18730, false);
                    if (client.reentryGuard) {
                        OpenGL.glBindBufferARB(this.target, this.glName);
                        OpenGL.glBufferDataARBub(this.target, newSize, (Buffer) null, 0, this.dynamicUsage ? 35040 : 35044);
                        this.renderContext.bufferBytes += newSize + -this.capacity;
                    }
                } else {
                    OpenGL.glBindBufferARB(this.target, this.glName);
                    OpenGL.glBufferDataARBub(this.target, newSize, (Buffer) null, 0, this.dynamicUsage ? 35040 : 35044);
                    this.renderContext.bufferBytes += newSize + -this.capacity;
                }
                this.capacity = newSize;
            }
            Base.resizeCount++;
            if (i != -18855)
                this.getBufferSize(11);
            this.bufferSize = newSize;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("cn.N(").append(i).append(',').append(newSize).append(')').toString());
        }
    }
    static int checkCount;
    /**
     * Ends a mapping opened by mapBuffer and returns false only when key is not below -65 or when
     * the GL mapping's b() returns false. With mapState 1 it copies bufferSize bytes from the
     * shared staging buffer into the store. In heap mode only mapState is reset.
     */
    boolean flush(byte key) {
        try {
            if (key >= -65)
                return false;
            Base.flushCount++;
            boolean done = true;
            // ~mapState != -1 means mapState is not 0, so something is mapped.
            if (~this.mapState != -1) {
                if (this.glName > 0) {
                    OpenGL.glBindBufferARB(this.target, this.glName);
                    // ~mapState != -2 means mapState is 2, the GL-mapping case.
                    if (~this.mapState != -2) {
                        done = this.renderContext.mappedBuffer.b();
                        if (client.reentryGuard)
                            OpenGL.glBufferSubDataARBa(this.target, 0, this.capacity, this.renderContext.stagingBuffer.getAddress());
                    } else
                        OpenGL.glBufferSubDataARBa(this.target, 0, this.bufferSize, this.renderContext.stagingBuffer.getAddress());
                }
                // Reset on every mapped path, so mapBuffer will accept a new request.
                this.mapState = 0;
            }
            return done;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("cn.L(").append(key).append(')').toString());
        }
    }
    private int bufferSize;
    /**
     * Binds glName to target only when VBOs are supported; heap-mode buffers skip GL.
     */
    final void bind(int i) {
        try {
            if (i <= 38)
                this.getBufferSize(11);
            if (this.renderContext.supportsVbo)
                OpenGL.glBindBufferARB(this.target, this.glName);
            Base.syncCount++;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("cn.S(").append(i).append(')').toString());
        }
    }
    /**
     * Hands bufferSize and the name to the render context for deletion and sets glName to -1, so a
     * later ensureBuffer(-1) creates a fresh name. Keys below 11 skip only the counter.
     */
    void release(byte key) {
        try {
            if (this.glName > 0) {
                this.renderContext.deleteBuffer(this.bufferSize, this.glName, 16384);
                this.glName = -1;
            }
            if (key < 11)
                return;
            Base.releaseCount++;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("cn.B(").append(key).append(')').toString());
        }
    }
    /**
     * Bytes allocated in the current storage; bufferSize is the part recorded as in use.
     */
    private int capacity;
    private NativeHeapBuffer heapBuffer;
    /**
     * 0 means nothing mapped, 1 means the caller writes into the shared staging buffer, and 2
     * means a GL mapping, or heapBuffer in heap mode.
     */
    private int mapState;
    static int fillCount;
    private GlRenderer renderContext;
    /**
     * Returns null if key is not -25838 or mapState is nonzero. In heap mode it returns
     * heapBuffer. Otherwise, with invalidate set and a large enough staging buffer, it orphans the
     * store and returns the staging buffer. Failing that it tries a GL mapping of bufferSize bytes
     * and returns null if that fails.
     */
    Buffer mapBuffer(boolean invalidate, int key) {
        try {
            if (key != -25838)
                return null;
            Base.mapCount++;
            if (~this.mapState == -1) {
                this.ensureBuffer(-1);
                if (this.glName <= 0) {
                    this.mapState = 2;
                    return this.heapBuffer;
                }
                OpenGL.glBindBufferARB(this.target, this.glName);
                if (invalidate) {
                    OpenGL.glBufferDataARBub(this.target, this.capacity, (Buffer) null, 0, this.dynamicUsage ? 35040 : 35044);
                    // Staging is used only when stagingBuffer.a is at least bufferSize.
                    if (~this.renderContext.stagingBuffer.a <= ~this.bufferSize) {
                        this.mapState = 1;
                        return this.renderContext.stagingBuffer;
                    }
                }
                MapBuffer mapped = this.renderContext.mappedBuffer;
                if (!mapped.a() && mapped.a(this.target, this.bufferSize, 35001)) {
                    this.mapState = 2;
                    return mapped;
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("cn.G(").append(invalidate).append(',').append(key).append(')').toString());
        }
    }
    static int mapCount;
    static int stateKey;
    static int pollCount;
    /**
     * A nonzero i also sets stateKey to -91.
     */
    public static void clearStatics(int i) {
        try {
            Base.pool = null;
            Base.crcTable = null;
            Base.tempNames = null;
            if (i == 0)
                return;
            Base.stateKey = -91;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("cn.R(").append(i).append(')').toString());
        }
    }
    static void resetState(int i) {
        try {
            Base.clearCount++;
            int guard = -120 / ((-71 - i) / 55);
            WorldState.counter = 0;
            TextEntry.selectedIndex = -1;
            CollisionMap.unsetValue = -1;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("cn.T(").append(i).append(')').toString());
        }
    }
    static int resizeCount;
    public int getBufferSize(int i) {
        try {
            Base.fetchCount++;
            if (i >= -120)
                this.capacity = 52;
            return this.bufferSize;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("cn.F(").append(i).append(')').toString());
        }
    }
    /**
     * Copies size bytes from source into the GL store and returns true; there is no heap path, so
     * a missing GL name throws. Example: capacity 1024, bufferSize 512, upload 800 updates in
     * place and adds 288 to bufferBytes; uploading 2000 next reallocates, adds 1200 and sets
     * capacity to 2000.
     */
    final boolean upload(int size, Source source, byte key) {
        try {
            Base.uploadCount++;
            if (size <= this.capacity) {
                if (this.glName <= 0)
                    throw new RuntimeException("ARGH!");
                OpenGL.glBindBufferARB(this.target, this.glName);
                OpenGL.glBufferSubDataARBa(this.target, 0, size, source.getAddress());
                this.renderContext.bufferBytes += size - this.bufferSize;
            } else {
                this.ensureBuffer(-1);
                // ~glName >= -1 means glName <= 0, so no GL buffer exists.
                if (~this.glName >= -1)
                    throw new RuntimeException("ARGH!");
                OpenGL.glBindBufferARB(this.target, this.glName);
                OpenGL.glBufferDataARBa(this.target, size, source.getAddress(), this.dynamicUsage ? 35040 : 35044);
                this.renderContext.bufferBytes += -this.bufferSize + size;
                this.capacity = size;
            }
            if (key != 69)
                Base.pool = null;
            this.bufferSize = size;
            return true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("cn.V(").append(size).append(',').append(source != null ? "{...}" : "null")
                    .append(',').append(key).append(')').toString());
        }
    }
    /**
     * Creates storage lazily. With i = -1 it returns when glName is already 0 or positive, so it
     * acts only on -1. Without VBOs it marks heap mode with 0. Otherwise it generates one name
     * into the shared CameraSmoother.tempBuffer and binds it.
     */
    private void ensureBuffer(int i) {
        try {
            Base.checkCount++;
            if (~this.glName <= i)
                return;
            if (!this.renderContext.supportsVbo)
                this.glName = 0;
            else {
                OpenGL.glGenBuffersARB(1, CameraSmoother.tempBuffer, 0);
                this.glName = CameraSmoother.tempBuffer[0];
                OpenGL.glBindBufferARB(this.target, this.glName);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("cn.O(").append(i).append(')').toString());
        }
    }
    final long getHeapAddress(int i) {
        try {
            if (i != 0)
                this.flush((byte) -62);
            Base.pollCount++;
            // ~glName == -1 means glName is 0, heap mode; GL-backed buffers report 0L.
            if (~this.glName == -1)
                return this.heapBuffer.getAddress();
            return 0L;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("cn.U(").append(i).append(')').toString());
        }
    }
    /**
     * Sums the UTF-8 byte length of each char separately: 1 up to 127, 2 up to 2047, 3 above, so a
     * surrogate pair counts 6. Example: "aé€" gives 1 + 2 + 3 = 6; an empty string gives 0.
     */
    static final int utf8Length(byte key, String s) {
        try {
            if (key != 52)
                Base.resetState(-62);
            Base.utf8Count++;
            int length = s.length();
            int count = 0;
            int i = 0;
            for (;;) {
                if (~i <= ~length)
                    return count;
                char c = s.charAt(i);
                if (c > 127) {
                    if (~c >= -2048)
                        count += 2;
                    else
                        count += 3;
                } else
                    count++;
                ++i;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("cn.P(").append(key).append(',').append(s != null ? "{...}" : "null")
                    .append(')').toString());
        }
    }
    private int target;
    /**
     * For key -6, reads LocEntity.spareCounter pairs of a smart index and an unsigned short, and
     * stores each value as mappedId on that MaskInputStream frame.
     */
    static final void readIndexTable(PacketBuffer data, byte key) {
        try {
            if (key != -6)
                return;
            int i = 0;
            while (i < LocEntity.spareCounter) {
                int index = data.readSmart(-8838);
                int value = data.readUnsignedShort((byte) 97);
                if (value == 65535)
                    value = -1;
                // Pairs for null frames are still read, which keeps the stream aligned with the
                // count.
                if (MaskInputStream.frames[index] != null)
                    MaskInputStream.frames[index].mappedId = value;
                i++;
            }
            Base.rebindCount++;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("cn.Q(").append(data != null ? "{...}" : "null").append(',').append(key)
                    .append(')').toString());
        }
    }
    static int spareCount;
    static long[] crcTable;
    /**
     * glName -1 and mapState 0 mean no storage and no open mapping until resize, mapBuffer or
     * upload.
     */
    Base(GlRenderer context, int target, boolean dynamic) {
        this.glName = -1;
        this.mapState = 0;
        try {
            this.target = target;
            this.dynamicUsage = dynamic;
            this.renderContext = context;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("cn.<init>(").append(context != null ? "{...}" : "null").append(',')
                    .append(target).append(',').append(dynamic).append(')').toString());
        }
    }

    static {
        Base.pool = new BoundedCache(111, 8);
        // CRC-64 lookup table
        Base.crcTable = new long[256];
        for (int i = 0; i < 256; ++i) {
            long crc = i;
            for (int j = 0; j < 8; ++j) {
                // Reflected table: each entry shifts right eight times and XORs the polynomial
                // whenever the dropped low bit is 1, which is what ~(crc & 1) == -2 tests.
                if (~(crc & 1) == -2)
                    crc = 0xc96c5795d7870f42L ^ (crc >>> 1);
                else
                    crc >>>= 1;
            }
            Base.crcTable[i] = crc;
        }
        Base.fillCount = 0;
    }
    static int drawCycle;

    Base(GlContext arg0, int arg1, boolean arg2) {
    }

    /** The name its callers use for resize. */
    void configure(int arg0, int arg1) {
        this.resize(arg0, arg1);
    }

    jaclib.memory.Buffer createBuffer(boolean arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    /** The name its callers use for getBufferSize. */
    int getLength(int arg0) {
        return this.getBufferSize(arg0);
    }

    /** The name its callers use for release. */
    void unbind(byte arg0) {
        this.release(arg0);
    }
}
