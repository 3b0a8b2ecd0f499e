class InBuffer {
    int position;

    int readInt(int arg0) {
        // No caller shows more.
        return 0;
    }

    int readUnsignedByte(boolean arg0) {
        // No caller shows more.
        return 0;
    }

    int readUnsignedShort(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readUnsignedShortAlt(byte arg0) {
        // No caller shows more.
        return 0;
    }
}
