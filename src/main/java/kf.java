class kf {
    static PacketType k;
    static boolean v;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
