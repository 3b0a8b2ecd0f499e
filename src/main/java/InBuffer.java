/** The buffer of the game connection's incoming packets (Connection.inBuffer): a PacketBuffer. */
class InBuffer extends PacketBuffer {
    InBuffer() {
    }

    /** Reads one byte, unsigned. */
    int readUnsignedByte(boolean arg0) {
        // The byte cast selects the inherited overload; arg0 is not read.
        return readUnsignedByte((byte) 0);
    }

    int readUnsignedShortAlt(byte arg0) {
        // No caller shows more.
        return 0;
    }
}
