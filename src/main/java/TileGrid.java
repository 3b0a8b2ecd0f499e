class TileGrid {
    static Object current;
    static Tile[][][] tiles;
    int language;
    PacketType archive;
    PacketType spriteArchive;

    /** The map element loader, made at loading stage 110 from the config and sprite archives. */
    TileGrid(Connection arg0, int arg1, PacketType arg2, PacketType arg3) {
        // arg0 is not kept.
        language = arg1;
        archive = arg2;
        spriteArchive = arg3;
    }

    VersionTable get(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    VersionTable lookup(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    void clear(int arg0) {
        // No caller shows more.
    }

    void clearCache(byte arg0) {
        // No caller shows more.
    }
}
