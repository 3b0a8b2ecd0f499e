/**
 * Two uses share this name: the outgoing packet buffer (ScrollBar.pageCache, made with a capacity)
 * into which each packet's opcode and fields are written, and the packet kinds made with two
 * numbers that InterfaceHandler tells apart by identity. The buffer is a PacketBuffer: data and
 * position, the plain writes (writeByte(byte, int), writeShort, writeInt(int, int), writeBytes,
 * writeString, writeLong) and the RSA block come from there; numbers are big-endian unless a
 * method's name says otherwise. In every write method the constant argument is a guard and is
 * ignored. The encodings that no caller shows (which short variant, which byte variant) are
 * noted at the methods.
 */
class ObjectCache extends PacketBuffer {
    static BoundedCache cache;
    static AsyncLoader d = new AsyncLoader("Loading archive 31", null, null, null);
    static Object entries;
    // One slot: GlTexture and GlTexture2 ask glGenTextures for one name here and read it back from [0].
    static int[] idBuffer = new int[1];
    static int radius;
    static BaseDefinition rectCache;

    ObjectCache() {
    }

    /** A packet kind; it holds no bytes. */
    ObjectCache(int arg0, int arg1) {
    }

    /** A buffer of capacity bytes, written from position 0. */
    ObjectCache(int capacity) {
        super(capacity);
    }

    static void a(byte arg0) {
        // No caller shows more.
    }

    void reset(int arg0) {
        // No caller shows more.
    }

    /**
     * The same write as writeShort(int guard, int value): the same parameter kinds, and its guard
     * (125) lies among those of the writeShort(int, int) calls (96 to 126); two bytes, big-endian.
     */
    void setId(int guard, int value) {
        writeShort(guard, value);
    }

    /**
     * The same write as writeInt(byte, int): the same parameter kinds and the same guard (88) at
     * its call; four bytes, big-endian.
     */
    void setIndex(byte guard, int value) {
        writeInt(guard, value);
    }

    /**
     * A field of the packet that CacheManager.handleUpdate sends (the location's key, an int). No
     * caller shows its encoding; it is written as writeInt(int, int), four bytes, big-endian, the
     * (int guard, int value) write whose calls carry negative guards like its -127.
     */
    void setKey(int guard, int value) {
        writeInt(guard, value);
    }

    /**
     * The same write as writeByteValue and writeShortAdd: the same parameter kinds and the same
     * guard (255).
     */
    void setMode(int value, int guard) {
        writeShortAdd(value, guard);
    }

    /** A short of the (int value, byte guard) kind, as writeShort(int, byte). */
    void setState(int value, byte guard) {
        writeShort(value, guard);
    }

    /** A short of the (int value, byte guard) kind, as writeShort(int, byte). */
    void setValue(int value, byte guard) {
        writeShort(value, guard);
    }

    /** Starts a packet: writes its opcode byte. */
    void update(boolean start, int opcode) {
        // start is not read; only the low 8 bits of opcode go out, so 300 is sent as 44.
        data[position++] = (byte) opcode;
    }

    /**
     * Two bytes, big-endian, as writeShort(int, byte): despite the name, its callers pass world
     * coordinates, camera yaw and ids, which need two bytes, and the guards at its calls (-91 to
     * -124) are those of the writeShort(int, byte) calls in ClientFrame and PingThread.
     */
    void writeByte(int value, byte guard) {
        writeShort(value, guard);
    }

    /** One byte, as it is (the click flags and CollisionMap's message value). */
    void writeByte(int guard, int value) {
        // Guard first, then value: this argument order selects the one-byte write, while
        // writeByte(int, byte) writes two bytes.
        data[position++] = (byte) value;
    }

    /**
     * The same write as writeShortAdd: the same parameter kinds and the same guard (255), and its
     * values (coordinates, ids) need two bytes.
     */
    void writeByteValue(int value, int guard) {
        writeShortAdd(value, guard);
    }

    /** Four bytes, big-endian. */
    void writeInt(byte guard, int value) {
        // The guard is widened only to select the (int, int) overload; its value is ignored.
        writeInt((int) guard, value);
    }

    /** Four bytes, big-endian; no caller shows another order. */
    void writeIntAlt(byte guard, int value) {
        writeInt((int) guard, value);
    }

    /** An int in middle-endian order: the low half first, each half big-endian. */
    void writeMiddleInt(int guard, int value) {
        // For 0x11223344 the bytes sent are 0x33, 0x44, 0x11, 0x22.
        data[position++] = (byte) (value >> 8);
        data[position++] = (byte) value;
        data[position++] = (byte) (value >> 24);
        data[position++] = (byte) (value >> 16);
    }

    /** An int in little-endian order. */
    void writeReversedInt(int value, int guard) {
        // For 0x11223344 the bytes sent are 0x44, 0x33, 0x22, 0x11.
        data[position++] = (byte) value;
        data[position++] = (byte) (value >> 8);
        data[position++] = (byte) (value >> 16);
        data[position++] = (byte) (value >> 24);
    }

    /**
     * A short whose low byte is sent with 128 added; PacketInputCurrent.readUnsignedShortAdd is
     * its read.
     */
    void writeShortAdd(int value, int guard) {
        // For 0x1234 this sends 0x12 and then 0xB4; the addition wraps within the byte, so a low
        // byte of 0xC8 goes out as 0x48.
        data[position++] = (byte) (value >> 8);
        data[position++] = (byte) (value + 128);
    }

    /** A short in little-endian order; PacketInputCurrent.readUnsignedShortLE is its read. */
    void writeShortLittle(byte guard, int value) {
        putShortLE(value, guard);
    }

    /**
     * Back-fills the size byte that was written as a placeholder just before the last size bytes
     * of the body.
     */
    void writeSizeByte(int size, boolean guard) {
        // size must count exactly the body bytes written after the placeholder. With the
        // placeholder at 10 and 5 body bytes, position is 16 and data[16 - 5 - 1] = data[10] = 5.
        // A size above 255 keeps only its low byte.
        data[position - size - 1] = (byte) size;
    }

    /** One byte, as it is (a click flag); no caller shows a variant. */
    void writeSmall(int value, int guard) {
        // guard is not used; only the low 8 bits of value are sent.
        data[position++] = (byte) value;
    }
}
