class tb {
    static int jb_2;

    static void a(PacketType arg0, byte arg1) {
        // No caller shows more.
    }

    static void b(byte arg0) {
        // No caller shows more.
    }
}
