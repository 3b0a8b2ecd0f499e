class PacketInputCurrent {
    byte readByte(int arg0) {
        // No caller shows more.
        return 0;
    }

    byte readByteAdd(byte arg0) {
        // No caller shows more.
        return 0;
    }

    byte readByteNeg(byte arg0) {
        // No caller shows more.
        return 0;
    }

    byte readByteSub(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readInt(int arg0) {
        // No caller shows more.
        return 0;
    }

    int readIntLE(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readShort(int arg0) {
        // No caller shows more.
        return 0;
    }

    int readShortAdd(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readUnsignedByte(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readUnsignedByteAdd(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readUnsignedByteNeg(boolean arg0) {
        // No caller shows more.
        return 0;
    }

    int readUnsignedByteSub(int arg0) {
        // No caller shows more.
        return 0;
    }

    int readUnsignedShort(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readUnsignedShortAdd(int arg0) {
        // No caller shows more.
        return 0;
    }

    int readUnsignedShortLE(int arg0) {
        // No caller shows more.
        return 0;
    }

    int readUnsignedShortLEAdd(byte arg0) {
        // No caller shows more.
        return 0;
    }
}
