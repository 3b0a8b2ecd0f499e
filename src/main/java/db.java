class db {
    static ArchiveIndex archive;
    static PacketType archive28;
    /** The wip build mode (modewhat 2). */
    static Login wipMode = new Login("WIP", 2);
    static short[] h;

    static void a(int arg0) {
        // No caller shows more.
    }
}
