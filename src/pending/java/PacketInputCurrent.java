/**
 * The body of the packet being handled, read from position 0 onward. Multi-byte values are
 * big-endian unless the name says LE. The suffixes mirror the outgoing writes (ObjectCache): Add
 * means 128 was added to the byte, Neg that it was negated and Sub that it was subtracted from
 * 128. Every argument is a guard and is ignored.
 */
class PacketInputCurrent {
    byte[] payload;
    int position;

    PacketInputCurrent() {
    }

    /** Reads payload from position 0. */
    PacketInputCurrent(byte[] payload) {
        this.payload = payload;
    }

    private int next() {
        return payload[position++] & 0xff;
    }

    byte readByte(int guard) {
        return payload[position++];
    }

    byte readByteAdd(byte guard) {
        return (byte) (payload[position++] - 128);
    }

    byte readByteNeg(byte guard) {
        return (byte) -payload[position++];
    }

    byte readByteSub(byte guard) {
        return (byte) (128 - payload[position++]);
    }

    int readInt(int guard) {
        int value = next() << 24;
        value |= next() << 16;
        value |= next() << 8;
        return value | next();
    }

    int readIntLE(byte guard) {
        int value = next();
        value |= next() << 8;
        value |= next() << 16;
        return value | next() << 24;
    }

    /** A signed short. */
    int readShort(int guard) {
        int value = readUnsignedShort((byte) 0);
        return value > 32767 ? value - 65536 : value;
    }

    /** A signed short whose low byte had 128 added. */
    int readShortAdd(byte guard) {
        int value = readUnsignedShortAdd(0);
        return value > 32767 ? value - 65536 : value;
    }

    int readUnsignedByte(byte guard) {
        return next();
    }

    int readUnsignedByteAdd(byte guard) {
        return next() - 128 & 0xff;
    }

    int readUnsignedByteNeg(boolean guard) {
        return -next() & 0xff;
    }

    int readUnsignedByteSub(int guard) {
        return 128 - next() & 0xff;
    }

    int readUnsignedShort(byte guard) {
        int high = next();
        return high << 8 | next();
    }

    /** An unsigned short whose low byte had 128 added. */
    int readUnsignedShortAdd(int guard) {
        int high = next();
        return high << 8 | next() - 128 & 0xff;
    }

    int readUnsignedShortLE(int guard) {
        int low = next();
        return next() << 8 | low;
    }

    /** A little-endian unsigned short whose low byte had 128 added. */
    int readUnsignedShortLEAdd(byte guard) {
        int low = next() - 128 & 0xff;
        return next() << 8 | low;
    }
}
