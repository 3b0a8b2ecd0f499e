class is {
    static java.awt.Rectangle[] dirtyRegions;

    int language;
    PacketType archive;
    PacketType spriteArchive;

    /**
     * A definition loader over the config archive and the sprite archive, made at loading stage
     * 110; no reader shows which definitions, or which group.
     */
    is(Connection arg0, int arg1, PacketType arg2, PacketType arg3) {
        language = arg1;
        archive = arg2;
        spriteArchive = arg3;
    }

    static void b(byte arg0) {
        // No caller shows more.
    }
}
