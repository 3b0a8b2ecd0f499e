class dv {
    static PacketType modelArchive;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
