class PacketWriter {
    static void begin(int arg0, int arg1) {
        // No caller shows more.
    }

    static void begin(DefaultBuffer arg0, int arg1) {
        // No caller shows more.
    }
}
