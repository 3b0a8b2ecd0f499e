class PacketBuffer extends LoadBuffer {
    int[] bytes;
    byte[] data;
    static ChatLine[] messages;
    int offset;
    int[] payload;
    int pos;
    int position;
    int readPosition;

    PacketBuffer() {
    }

    PacketBuffer(byte[] arg0) {
    }

    PacketBuffer(Object arg0) {
    }

    PacketBuffer(int arg0) {
    }

    void beginBitAccess(boolean arg0) {
        // No caller shows more.
    }

    void encrypt(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void endBitAccess(int arg0) {
        // No caller shows more.
    }

    Object getValue(int arg0, byte arg1) {
        // No caller shows more.
        return null;
    }

    static GlState openStream(java.net.Socket arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    void putShort(int arg0, int arg1) {
        // No caller shows more.
    }

    void putShortLE(int arg0, byte arg1) {
        // No caller shows more.
    }

    int readBits(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    byte readByte(int arg0) {
        // No caller shows more.
        return 0;
    }

    void readBytes(int arg0, int arg1, byte arg2, byte[] arg3) {
        // No caller shows more.
    }

    int readCompactInt(int arg0) {
        // No caller shows more.
        return 0;
    }

    int readCount(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readFlags(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readId(int arg0) {
        // No caller shows more.
        return 0;
    }

    int readIndex(int arg0) {
        // No caller shows more.
        return 0;
    }

    int readInt(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readInt(int arg0) {
        // No caller shows more.
        return 0;
    }

    int readKey(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readKind(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readLargeSmart(int arg0) {
        // No caller shows more.
        return 0;
    }

    byte readMaskedByte(int arg0) {
        // No caller shows more.
        return 0;
    }

    int readMedium(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readPosition(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readShort(int arg0) {
        // No caller shows more.
        return 0;
    }

    int readShortValue(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readSigned(int arg0) {
        // No caller shows more.
        return 0;
    }

    int readSignedSmart(int arg0) {
        // No caller shows more.
        return 0;
    }

    int readSmart(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readSmart(int arg0) {
        // No caller shows more.
        return 0;
    }

    Object readString(int arg0) {
        // No caller shows more.
        return null;
    }

    String readString(byte arg0) {
        // No caller shows more.
        return null;
    }

    int readType(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readUByte(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readUShort(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readUnsigned(int arg0) {
        // No caller shows more.
        return 0;
    }

    int readUnsignedByte(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readUnsignedShort(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readValue(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readVarInt(int arg0) {
        // No caller shows more.
        return 0;
    }

    int readWideValue(byte arg0) {
        // No caller shows more.
        return 0;
    }

    void setValue(int arg0, int arg1, boolean arg2) {
        // No caller shows more.
    }

    void writeByte(byte arg0, int arg1) {
        // No caller shows more.
    }

    void writeBytes(byte[] arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void writeIndex(int arg0, int arg1) {
        // No caller shows more.
    }

    void writeIndexCompact(int arg0, byte arg1) {
        // No caller shows more.
    }

    void writeInt(int arg0, int arg1) {
        // No caller shows more.
    }

    void writeLong(long arg0, boolean arg1) {
        // No caller shows more.
    }

    void writeLong(Object arg0, boolean arg1) {
        // No caller shows more.
    }

    void writeShort(int arg0, byte arg1) {
        // No caller shows more.
    }

    void writeShort(int arg0, int arg1) {
        // No caller shows more.
    }

    void writeShortSwapped(int arg0, byte arg1) {
        // No caller shows more.
    }

    void writeString(String arg0, int arg1) {
        // No caller shows more.
    }
}
