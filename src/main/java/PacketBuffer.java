/**
 * A byte buffer read and written at position: numbers big-endian unless the name says otherwise,
 * strings as CP1252 bytes ended by 0, smarts as one byte below 128 and two bytes (top bit set)
 * from there. Every read matches the write of the same size. Bit access reads bits from the byte
 * at position on, most significant first.
 */
class PacketBuffer extends LoadBuffer {
    int[] bytes;
    byte[] data;
    static ChatLine[] messages;
    int position;
    /** Bit index of the next readBits, while bit access is on. */
    private int bitPosition;

    /** The characters that CP1252 puts at 128 to 159 (0 where it puts none). */
    private static final char[] CP1252 = { '\u20ac', 0, '\u201a', '\u0192', '\u201e', '\u2026',
            '\u2020', '\u2021', '\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', 0, '\u017d', 0,
            0, '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014', '\u02dc',
            '\u2122', '\u0161', '\u203a', '\u0153', 0, '\u017e', '\u0178' };

    /** Masks of the low 0 to 32 bits. */
    private static final int[] BIT_MASKS = new int[33];

    static {
        // BIT_MASKS[i] has the low i bits set. For example, BIT_MASKS[3] is 7.
        for (int i = 0; i < 32; i++)
            BIT_MASKS[i] = (1 << i) - 1;
        // Java takes int shift counts mod 32, so (1 << 32) - 1 would give 0. The full mask is
        // therefore set by hand.
        BIT_MASKS[32] = -1;
    }

    PacketBuffer() {
    }

    /** Reads from (and writes over) arg0, from position 0. */
    PacketBuffer(byte[] arg0) {
        data = arg0;
        position = 0;
    }

    /** The same as PacketBuffer(byte[]), for an array handed over as an Object. */
    PacketBuffer(Object arg0) {
        // Throws ClassCastException when arg0 is not a byte[].
        this((byte[]) arg0);
    }

    /** An empty buffer of arg0 bytes. */
    PacketBuffer(int arg0) {
        this(new byte[arg0]);
    }

    /** The character that CP1252 byte b stands for. */
    static char decodeChar(int b) {
        // Callers pass signed bytes. Masking moves -128..-1 up to 128..255, so one range check
        // covers them.
        b &= 0xff;
        if (b >= 128 && b < 160) {
            char c = CP1252[b - 128];
            // A byte with no character in the table decodes to '?'.
            return c == 0 ? '?' : c;
        }
        return (char) b;
    }

    /** The CP1252 byte for c, or '?' when CP1252 has none. */
    static byte encodeChar(char c) {
        // 0 is left out, so '\0' becomes '?'. This means writeString never writes a 0 before its
        // terminator.
        if (c > 0 && c < 128 || c >= 160 && c <= 255)
            return (byte) c;
        for (int i = 0; i < CP1252.length; i++) {
            // Without the != 0 test, a c of 0 would match the table's gaps.
            if (CP1252[i] != 0 && CP1252[i] == c)
                return (byte) (128 + i);
        }
        return (byte) '?';
    }

    /** Starts reading bits at the byte at position. */
    void beginBitAccess(boolean arg0) {
        // Bits count from the start of data, and bit index 0 of a byte is its most significant
        // bit.
        bitPosition = position * 8;
    }

    /** Ends bit access; position goes on at the byte after the last bit read. */
    void endBitAccess(int arg0) {
        // Rounds up to a whole byte: with bitPosition 75, position becomes (75 + 7) / 8 = 10.
        position = (bitPosition + 7) / 8;
    }

    /** The bits left to read in a packet of length bytes while bit access is on: length * 8 less the bit position. */
    int bitsRemaining(int length, byte check) {
        // Example: length 10 and bitPosition 75 leave 80 - 75 = 5 bits. Bits before beginBitAccess
        // count as read.
        return length * 8 - bitPosition;
    }

    /** Reads the next arg1 bits (1 to 32), most significant first. */
    int readBits(int arg0, int arg1) {
        // Example: bitPosition 5 and count 6 take the low 3 bits of byte 0, then the top 3 bits of
        // byte 1.
        int count = arg1;
        int byteIndex = bitPosition >> 3;
        // The bits of the current byte still unread, 1 to 8.
        int bitsLeft = 8 - (bitPosition & 7);
        int value = 0;
        bitPosition += count;
        // While more bits are needed than the byte holds, each byte gives all its remaining bits.
        // Every later byte gives 8.
        for (; count > bitsLeft; bitsLeft = 8) {
            // The mask removes bits already read and the sign that Java spreads over a negative
            // byte.
            value += (data[byteIndex++] & BIT_MASKS[bitsLeft]) << (count - bitsLeft);
            count -= bitsLeft;
        }
        // If exactly the bits left are wanted, they are taken whole. Otherwise the unread low bits
        // are shifted off first.
        if (count == bitsLeft)
            value += data[byteIndex] & BIT_MASKS[bitsLeft];
        else
            value += (data[byteIndex] >> (bitsLeft - count)) & BIT_MASKS[count];
        return value;
    }

    /**
     * Encrypts the bytes written so far with RSA (arg0 the exponent, arg1 the modulus) and puts
     * them back as a length byte followed by the result. Without a key the bytes stay as they are.
     */
    void encrypt(java.math.BigInteger arg0, java.math.BigInteger arg1, int arg2) {
        // When either key part is null, the buffer is left untouched, position included.
        if (arg0 == null || arg1 == null)
            return;
        int length = position;
        // Rewinds to read everything written so far. The result then overwrites it from index 0.
        position = 0;
        byte[] plain = new byte[length];
        readBytes(0, length, (byte) 0, plain);
        // BigInteger(byte[]) reads plain as a big-endian two's-complement number.
        byte[] encrypted = new java.math.BigInteger(plain).modPow(arg0, arg1).toByteArray();
        position = 0;
        // The length of toByteArray's result depends on the value, so a length byte goes first.
        // data must hold 1 + encrypted.length bytes.
        writeByte((byte) 0, encrypted.length);
        writeBytes(encrypted, 0, encrypted.length, 0);
    }

    /**
     * Deciphers the bytes from arg3 up to arg0 with XTEA under the four key words arg2, in blocks
     * of eight; a shorter tail stays as it is. position is left unchanged.
     */
    void decrypt(int arg0, byte arg1, int[] arg2, int arg3) {
        int saved = position;
        position = arg3;
        // Only whole blocks are handled. arg3 2 and arg0 21 give 19 bytes, so 2 blocks, and bytes
        // 18 to 20 stay as they are.
        int blocks = (arg0 - arg3) / 8;
        for (int block = 0; block < blocks; block++) {
            int v0 = readInt(0);
            int v1 = readInt(0);
            // sum starts at 32 rounds of delta, wrapped to 32 bits, and counts back to 0 as the
            // rounds are undone.
            int sum = 0xc6ef3720;
            int delta = 0x9e3779b9;
            for (int round = 32; round-- > 0;) {
                // v1 is undone before v0, the reverse of the order in which XTEA enciphers.
                v1 -= ((v0 << 4 ^ v0 >>> 5) + v0) ^ (sum + arg2[sum >>> 11 & 3]);
                sum -= delta;
                v0 -= ((v1 << 4 ^ v1 >>> 5) + v1) ^ (sum + arg2[sum & 3]);
            }
            // Steps back over the 8 bytes just read, so the deciphered words replace them.
            position -= 8;
            writeInt(0, v0);
            writeInt(0, v1);
        }
        // Restores position, so the caller's reads go on where they were.
        position = saved;
    }

    /** Reads a number of arg0 bytes (1 to 8), the inverse of setValue. */
    long getValue(int arg0, byte arg1) {
        long value = 0L;
        // Big-endian: bytes 01 02 give 258. At 8 bytes, the first byte reaches the sign bit.
        for (int i = 0; i < arg0; i++)
            value = value << 8 | (data[position++] & 0xffL);
        return value;
    }

    /** Writes arg1 as a number of arg0 bytes (1 to 8), the inverse of getValue. */
    void setValue(int arg0, int arg1, boolean arg2) {
        // The int is widened with its sign, so beyond 4 bytes the extra high bytes are 0 or 0xff.
        // setValue(5, -1) writes five 0xff bytes.
        for (int shift = (arg0 - 1) * 8; shift >= 0; shift -= 8)
            data[position++] = (byte) ((long) arg1 >> shift);
    }

    /** Opens a connection over the socket with buffers of arg1 bytes each way. */
    static GlState openStream(java.net.Socket arg0, int arg1, int arg2) throws java.io.IOException {
        return new SocketConnection(arg0, arg1);
    }

    /** Writes arg1 as two bytes, big-endian. */
    void putShort(int arg0, int arg1) {
        data[position++] = (byte) (arg1 >> 8);
        data[position++] = (byte) arg1;
    }

    /** Writes arg0 as two bytes, little-endian. */
    void putShortLE(int arg0, byte arg1) {
        data[position++] = (byte) arg0;
        data[position++] = (byte) (arg0 >> 8);
    }

    /** Reads one signed byte. */
    byte readByte(int arg0) {
        return data[position++];
    }

    /** Copies the next arg1 bytes into arg3 from index arg0. */
    void readBytes(int arg0, int arg1, byte arg2, byte[] arg3) {
        for (int i = arg0; i < arg0 + arg1; i++)
            arg3[i] = data[position++];
    }

    /** The same as readSmart. */
    int readCompactInt(int arg0) {
        return readSmart(arg0);
    }

    /** Reads two bytes, unsigned. */
    int readCount(byte arg0) {
        return readUnsignedShort(arg0);
    }

    /** Reads three bytes, unsigned. */
    int readFlags(byte arg0) {
        return readMedium(arg0);
    }

    /** Reads two bytes, unsigned. */
    int readId(int arg0) {
        return readUnsignedShort((byte) 0);
    }

    /** Reads one byte, unsigned. */
    int readIndex(int arg0) {
        return readUnsignedByte((byte) 0);
    }

    /** Reads two bytes, unsigned. */
    int readInt(byte arg0) {
        return readUnsignedShort(arg0);
    }

    /** Reads four bytes as a signed int. */
    int readInt(int arg0) {
        // Moves past all four bytes, then reads them back. The & 0xff stops sign spread, so bytes
        // ff ff ff fe give -2.
        position += 4;
        return (data[position - 4] & 0xff) << 24 | (data[position - 3] & 0xff) << 16
                | (data[position - 2] & 0xff) << 8 | data[position - 1] & 0xff;
    }

    /** Reads three bytes, unsigned. */
    int readKey(byte arg0) {
        return readMedium(arg0);
    }

    /** Reads one byte, unsigned. */
    int readKind(byte arg0) {
        return readUnsignedByte(arg0);
    }

    /**
     * Reads a larger smart: two bytes (0 to 32767) when the top bit of the first is clear, else
     * four bytes with the top bit dropped.
     */
    int readLargeSmart(int arg0) {
        // A negative byte means its top bit is set. This only peeks; the read that follows moves
        // position.
        if (data[position] < 0)
            return readInt(0) & 0x7fffffff;
        return readUnsignedShort((byte) 0);
    }

    /** Reads eight bytes as a long. */
    long readLong(int arg0) {
        long high = readInt(0) & 0xffffffffL;
        // Both halves are masked, so a negative low int cannot spill into the high half.
        long low = readInt(0) & 0xffffffffL;
        return (high << 32) + low;
    }

    /** Reads one signed byte. */
    byte readMaskedByte(int arg0) {
        return data[position++];
    }

    /** Reads three bytes, unsigned. */
    int readMedium(byte arg0) {
        // The result runs 0 to 16777215; bytes 01 00 00 give 65536.
        position += 3;
        return (data[position - 3] & 0xff) << 16 | (data[position - 2] & 0xff) << 8
                | data[position - 1] & 0xff;
    }

    /** Reads two bytes, unsigned. */
    int readPosition(byte arg0) {
        return readUnsignedShort(arg0);
    }

    /** Reads two bytes, unsigned. */
    int readShort(int arg0) {
        return readUnsignedShort((byte) 0);
    }

    /** Reads three bytes, unsigned (a colour). */
    int readShortValue(byte arg0) {
        return readMedium(arg0);
    }

    /** Reads two bytes as a signed short. */
    int readSigned(int arg0) {
        position += 2;
        int value = (data[position - 2] & 0xff) << 8 | data[position - 1] & 0xff;
        // Bytes ff fe give 65534, which becomes -2.
        if (value > 32767)
            value -= 65536;
        return value;
    }

    /** Reads a signed smart: one byte for -64 to 63, else two bytes for -16384 to 16383. */
    int readSignedSmart(int arg0) {
        // Peeks at the first byte without moving position.
        int peek = data[position] & 0xff;
        if (peek < 128)
            return readUnsignedByte((byte) 0) - 64;
        // Two-byte values run 32768 to 65535 here, so subtracting 49152 gives -16384 to 16383.
        return readUnsignedShort((byte) 0) - 49152;
    }

    /** Reads an unsigned smart: one byte for 0 to 127, else two bytes for 0 to 32767. */
    int readSmart(byte arg0) {
        int peek = data[position] & 0xff;
        if (peek < 128)
            return readUnsignedByte((byte) 0);
        // Clears the flag bit: bytes 80 05 give 32773 - 32768 = 5.
        return readUnsignedShort((byte) 0) - 32768;
    }

    /** The same as readSmart(byte). */
    int readSmart(int arg0) {
        return readSmart((byte) 0);
    }

    /** The same as readString(byte). */
    String readString(int arg0) {
        return readString((byte) 0);
    }

    /** Reads CP1252 characters up to the 0 that ends them. */
    String readString(byte arg0) {
        int start = position;
        // Stops just past the 0. If data has no 0 before its end, this throws
        // ArrayIndexOutOfBoundsException.
        while (data[position++] != 0) {
        }
        // The terminator is left out. A leading 0 gives the empty string and moves position by 1.
        int length = position - start - 1;
        char[] chars = new char[length];
        for (int i = 0; i < length; i++)
            chars[i] = decodeChar(data[start + i]);
        return new String(chars);
    }

    /** Reads one byte, unsigned. */
    int readType(byte arg0) {
        return readUnsignedByte(arg0);
    }

    /** Reads one byte, unsigned. */
    int readUByte(byte arg0) {
        return readUnsignedByte(arg0);
    }

    /** Reads two bytes, unsigned. */
    int readUShort(byte arg0) {
        return readUnsignedShort(arg0);
    }

    /** Reads four bytes as a signed int. */
    int readUnsigned(int arg0) {
        return readInt(arg0);
    }

    /** Reads one byte, unsigned. */
    int readUnsignedByte(byte arg0) {
        return data[position++] & 0xff;
    }

    /** Reads two bytes, unsigned. */
    int readUnsignedShort(int arg0) {
        return readUnsignedShort((byte) 0);
    }

    /** Reads two bytes, unsigned. */
    int readUnsignedShort(byte arg0) {
        position += 2;
        return (data[position - 2] & 0xff) << 8 | data[position - 1] & 0xff;
    }

    /** Reads one byte, unsigned. */
    int readValue(byte arg0) {
        return readUnsignedByte(arg0);
    }

    /** Reads a number in 7-bit groups, most significant first, while the top bit is set. */
    int readVarInt(int arg0) {
        // b is kept as a signed byte, so b < 0 tests the continuation bit.
        int b = data[position++];
        int value = 0;
        // Example: bytes 82 05 give (2 << 7) | 5 = 261. The last byte has its top bit clear, so
        // OR-ing it in whole adds only 7 bits.
        for (; b < 0; b = data[position++])
            value = (value | b & 0x7f) << 7;
        return value | b;
    }

    /** Reads two bytes, unsigned. */
    int readWideValue(byte arg0) {
        return readUnsignedShort(arg0);
    }

    /** Writes the low byte of arg1. */
    void writeByte(byte arg0, int arg1) {
        data[position++] = (byte) arg1;
    }

    /** Writes arg2 bytes of arg0 from index arg1. */
    void writeBytes(byte[] arg0, int arg1, int arg2, int arg3) {
        for (int i = arg1; i < arg1 + arg2; i++)
            data[position++] = arg0[i];
    }

    /** Writes arg1 as two bytes, big-endian. */
    void writeIndex(int arg0, int arg1) {
        putShort(arg0, arg1);
    }

    /** Writes arg0 as two bytes, little-endian. */
    void writeIndexCompact(int arg0, byte arg1) {
        putShortLE(arg0, arg1);
    }

    /** Writes arg1 as four bytes, big-endian. */
    void writeInt(int arg0, int arg1) {
        data[position++] = (byte) (arg1 >> 24);
        data[position++] = (byte) (arg1 >> 16);
        data[position++] = (byte) (arg1 >> 8);
        data[position++] = (byte) arg1;
    }

    /** Writes arg0 as eight bytes, big-endian. */
    void writeLong(long arg0, boolean arg1) {
        // High half first, the order readLong expects.
        writeInt(0, (int) (arg0 >> 32));
        writeInt(0, (int) arg0);
    }

    /** Writes arg0 as two bytes, big-endian. */
    void writeShort(int arg0, byte arg1) {
        putShort(0, arg0);
    }

    /** Writes arg1 as two bytes, big-endian. */
    void writeShort(int arg0, int arg1) {
        putShort(arg0, arg1);
    }

    /** Writes arg0 as two bytes, little-endian. */
    void writeShortSwapped(int arg0, byte arg1) {
        putShortLE(arg0, arg1);
    }

    /** Writes arg0 as CP1252 bytes followed by 0. */
    void writeString(String arg0, int arg1) {
        int length = arg0.length();
        for (int i = 0; i < length; i++)
            data[position++] = encodeChar(arg0.charAt(i));
        // This is the only 0 written, since encodeChar never returns 0.
        data[position++] = 0;
    }
}
