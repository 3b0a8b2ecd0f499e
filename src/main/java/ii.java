class ii {
    static int m;

    static void a(byte arg0) {
        // No caller shows more.
    }

    static void a(byte arg0, PacketType arg1) {
        // No caller shows more.
    }
}
