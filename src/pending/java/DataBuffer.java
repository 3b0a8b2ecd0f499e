class DataBuffer {
    DataBuffer() {
    }

    DataBuffer(int arg0, int arg1) {
    }

    int readInt(int arg0) {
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
}
