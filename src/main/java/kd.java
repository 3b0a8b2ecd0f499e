class kd {
    static PacketType F;
    static int O;
    static int[] Q;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
