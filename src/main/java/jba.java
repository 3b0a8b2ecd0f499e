class jba {
    static PacketType F;
    static PaletteTable w;

    static void a(RenderContext2 arg0, int arg1) {
        // No caller shows more.
    }

    static void a(byte arg0) {
        // No caller shows more.
    }
}
