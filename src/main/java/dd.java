class dd {
    static PacketType f;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
