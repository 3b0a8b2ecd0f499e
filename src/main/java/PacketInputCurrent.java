/**
 * The body of the packet being handled, read from position 0 onward: a PacketBuffer, from which
 * the plain reads (readByte, readUnsignedByte, readUnsignedShort, readShort, readInt) come.
 * Multi-byte values are big-endian unless the name says LE. The suffixes mirror the outgoing
 * writes (ObjectCache): Add means 128 was added to the byte (ObjectCache.writeShortAdd), Neg that
 * it was negated and Sub that it was subtracted from 128. Every argument is a guard and is
 * ignored.
 */
class PacketInputCurrent extends PacketBuffer {
    PacketInputCurrent() {
    }

    /** Reads data from position 0. */
    PacketInputCurrent(byte[] data) {
        super(data);
    }

    private int next() {
        return data[position++] & 0xff;
    }

    byte readByteAdd(byte guard) {
        // Undoes the added 128: a stored 0x85 reads as 5.
        return (byte) (data[position++] - 128);
    }

    byte readByteNeg(byte guard) {
        // A stored -5 reads as 5.
        return (byte) -data[position++];
    }

    byte readByteSub(byte guard) {
        // A stored 123 reads as 5.
        return (byte) (128 - data[position++]);
    }

    int readIntLE(byte guard) {
        int value = next();
        value |= next() << 8;
        value |= next() << 16;
        // Bytes 01 02 03 04 give 0x04030201.
        return value | next() << 24;
    }

    /** A signed short whose low byte had 128 added. */
    int readShortAdd(byte guard) {
        int value = readUnsignedShortAdd(0);
        // Example: ff 7e reads as 0xfffe, which gives -2.
        return value > 32767 ? value - 65536 : value;
    }

    int readUnsignedByteAdd(byte guard) {
        // Evaluates as (next() - 128) & 0xff, so a stored 0x85 reads back as 5.
        return next() - 128 & 0xff;
    }

    int readUnsignedByteNeg(boolean guard) {
        return -next() & 0xff;
    }

    int readUnsignedByteSub(int guard) {
        // Evaluates as (128 - next()) & 0xff, so a stored 123 reads as 5.
        return 128 - next() & 0xff;
    }

    /** An unsigned short whose low byte had 128 added (ObjectCache.writeShortAdd). */
    int readUnsignedShortAdd(int guard) {
        // The high byte comes first, so it is held in a local before the low byte is read.
        int high = next();
        return high << 8 | next() - 128 & 0xff;
    }

    /** A little-endian unsigned short (ObjectCache.writeShortLittle). */
    int readUnsignedShortLE(int guard) {
        // The low byte comes first, so it is read before the high one.
        int low = next();
        return next() << 8 | low;
    }

    /** A little-endian unsigned short whose low byte had 128 added. */
    int readUnsignedShortLEAdd(byte guard) {
        int low = next() - 128 & 0xff;
        return next() << 8 | low;
    }
}
