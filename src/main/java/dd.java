class dd {
    static PacketType archive4;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
