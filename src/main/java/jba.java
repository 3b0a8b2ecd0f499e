class jba {
    static PacketType archive18;
    static PaletteTable updateServerAddress;

    static void a(Toolkit arg0, int arg1) {
        // No caller shows more.
    }

    static void a(byte arg0) {
        // No caller shows more.
    }
}
