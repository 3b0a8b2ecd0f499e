class SpriteLoader {
    static Preloader[] getModes(int arg0, byte arg1) {
        // No caller shows more.
        return null;
    }

    static void load(PacketType arg0, PacketType arg1, RenderContext2 arg2, byte arg3) {
        // No caller shows more.
    }
}
