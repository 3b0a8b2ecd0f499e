class dv {
    static PacketType k;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
