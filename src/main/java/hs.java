class hs {
    static void a(PacketType arg0, byte arg1, BuildMode arg2) {
        // No caller shows more.
    }

    static void d(int arg0) {
        // No caller shows more.
    }
}
