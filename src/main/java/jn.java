class jn {
    static void a(PacketType arg0, PacketType arg1, jvB arg2, byte arg3) {
        // No caller shows more.
    }
}
