class PacketReader {
    static boolean readPacket(int arg0) {
        // No caller shows more.
        return false;
    }
}
