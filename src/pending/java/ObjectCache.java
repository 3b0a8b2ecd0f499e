/**
 * Two uses share this name: the outgoing packet buffer (ScrollBar.pageCache, made with a capacity)
 * into which each packet's opcode and fields are written, big-endian unless a method's name says
 * otherwise, and the packet kinds made with two numbers that InterfaceHandler tells apart by
 * identity. In every write method the constant argument is a guard and is ignored.
 */
class ObjectCache {
    static BoundedCache cache;
    static AsyncLoader d = new AsyncLoader("Loading archive 31", null, null, null);
    static int drawDistance;
    static Object entries;
    static int[] idBuffer;
    byte[] payload;
    int position;
    static int radius;
    static BaseDefinition rectCache;
    static int viewRadius;

    ObjectCache() {
    }

    ObjectCache(int arg0, int arg1) {
    }

    /** A buffer of capacity bytes, written from position 0. */
    ObjectCache(int capacity) {
        payload = new byte[capacity];
    }

    static void a(byte arg0) {
        // No caller shows more.
    }

    void reset(int arg0) {
        // No caller shows more.
    }

    void setId(int arg0, int arg1) {
        // No caller shows more.
    }

    void setIndex(byte arg0, int arg1) {
        // No caller shows more.
    }

    void setKey(int arg0, int arg1) {
        // No caller shows more.
    }

    void setMode(int arg0, int arg1) {
        // No caller shows more.
    }

    void setState(int arg0, byte arg1) {
        // No caller shows more.
    }

    void setValue(int arg0, byte arg1) {
        // No caller shows more.
    }

    /** Starts a packet: writes its opcode byte. */
    void update(boolean start, int opcode) {
        payload[position++] = (byte) opcode;
    }

    void writeByte(int value, byte guard) {
        payload[position++] = (byte) value;
    }

    void writeByte(int guard, int value) {
        payload[position++] = (byte) value;
    }

    void writeByteValue(int value, int guard) {
        payload[position++] = (byte) value;
    }

    /** Copies length bytes of data from offset. */
    void writeBytes(byte[] data, int offset, int length, int guard) {
        System.arraycopy(data, offset, payload, position, length);
        position += length;
    }

    void writeInt(byte guard, int value) {
        writeInt((int) guard, value);
    }

    void writeInt(int guard, int value) {
        payload[position++] = (byte) (value >> 24);
        payload[position++] = (byte) (value >> 16);
        payload[position++] = (byte) (value >> 8);
        payload[position++] = (byte) value;
    }

    void writeIntAlt(byte guard, int value) {
        writeInt((int) guard, value);
    }

    /** An int in middle-endian order: the low half first, each half big-endian. */
    void writeMiddleInt(int guard, int value) {
        payload[position++] = (byte) (value >> 8);
        payload[position++] = (byte) value;
        payload[position++] = (byte) (value >> 24);
        payload[position++] = (byte) (value >> 16);
    }

    /** An int in little-endian order. */
    void writeReversedInt(int value, int guard) {
        payload[position++] = (byte) value;
        payload[position++] = (byte) (value >> 8);
        payload[position++] = (byte) (value >> 16);
        payload[position++] = (byte) (value >> 24);
    }

    void writeShort(int guard, int value) {
        payload[position++] = (byte) (value >> 8);
        payload[position++] = (byte) value;
    }

    void writeShort(int value, byte guard) {
        writeShort((int) guard, value);
    }

    /** A short whose low byte is sent with 128 added. */
    void writeShortAdd(int value, int guard) {
        payload[position++] = (byte) (value >> 8);
        payload[position++] = (byte) (value + 128);
    }

    /** A short in little-endian order. */
    void writeShortLittle(byte guard, int value) {
        payload[position++] = (byte) value;
        payload[position++] = (byte) (value >> 8);
    }

    /** The one-byte body size of a packet whose size varies. */
    void writeSize(byte guard, int size) {
        payload[position++] = (byte) size;
    }

    /**
     * Back-fills the size byte that was written as a placeholder just before the last size bytes
     * of the body.
     */
    void writeSizeByte(int size, boolean guard) {
        payload[position - size - 1] = (byte) size;
    }

    void writeSmall(int value, int guard) {
        payload[position++] = (byte) value;
    }

    /** The characters of text, one byte each, then a 0 terminator. */
    void writeString(String text, int guard) {
        int length = text.length();
        for (int i = 0; i < length; i++)
            payload[position++] = (byte) text.charAt(i);
        payload[position++] = 0;
    }
}
