class kd {
    static PacketType archive6;
    static int O;
    static int[] routeZ;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
