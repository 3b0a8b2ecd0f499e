class ByteStream extends PacketBuffer {
    int bytes;
    int data;
    int position;

    ByteStream() {
    }

    ByteStream(int arg0) {
    }

    void putFloat(byte arg0, float arg1) {
        // No caller shows more.
    }

    void writeByte(byte arg0, byte arg1) {
        // No caller shows more.
    }

    void writeFloat(float arg0, int arg1) {
        // No caller shows more.
    }

    void writeShort(int arg0, byte arg1) {
        // No caller shows more.
    }

    void writeShortLE(int arg0, int arg1) {
        // No caller shows more.
    }
}
