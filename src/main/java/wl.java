class wl {
    static PacketType configArchive;

    static void a(int arg0, int arg1) {
        // No caller shows more.
    }

    static void a(int arg0) {
        // No caller shows more.
    }
}
