/**
 * A PacketBuffer that vertex and index data are written into for the GL toolkit, in either
 * byte order: writeFloat and writeShortLE write little-endian, putFloat and writeShort
 * big-endian. The leading or trailing byte and int arguments are not read.
 */
class ByteStream extends PacketBuffer {

    ByteStream() {
    }

    /** An empty stream of size bytes. */
    ByteStream(int size) {
        super(size);
    }

    /**
     * data must have room from position; every write advances position by the number of bytes it
     * writes.
     */
    void writeByte(byte guard, byte value) {
        this.data[this.position++] = value;
    }

    /**
     * Big-endian: 0x1234 goes out as 0x12 then 0x34, and bits above 16 are dropped.
     */
    void writeShort(int value, byte guard) {
        this.data[this.position++] = (byte) (value >> 8);
        this.data[this.position++] = (byte) value;
    }

    /**
     * Little-endian: 0x1234 goes out as 0x34 then 0x12.
     */
    void writeShortLE(int guard, int value) {
        this.data[this.position++] = (byte) value;
        this.data[this.position++] = (byte) (value >> 8);
    }

    void writeFloat(float value, int guard) {
        // Raw bits keep a NaN payload as given; 1.0f (0x3F800000) goes out as 00 00 80 3F.
        int bits = Float.floatToRawIntBits(value);
        this.data[this.position++] = (byte) bits;
        this.data[this.position++] = (byte) (bits >> 8);
        this.data[this.position++] = (byte) (bits >> 16);
        this.data[this.position++] = (byte) (bits >> 24);
    }

    void putFloat(byte guard, float value) {
        int bits = Float.floatToRawIntBits(value);
        this.data[this.position++] = (byte) (bits >> 24);
        this.data[this.position++] = (byte) (bits >> 16);
        this.data[this.position++] = (byte) (bits >> 8);
        this.data[this.position++] = (byte) bits;
    }
}
