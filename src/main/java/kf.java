class kf {
    static PacketType archive1;
    static boolean v;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
