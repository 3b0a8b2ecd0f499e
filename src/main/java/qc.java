class qc {
    static PacketType f;
    static int j;

    int language;
    PacketType archive;
    /**
     * The number of definitions; loading stage 190 makes one we.i string slot for each. Which group
     * of the config archive holds them no reader shows, so it stays 0.
     */
    int definitionCount;

    /** A definition loader over the config archive, made at loading stage 110. */
    qc(Connection arg0, int arg1, PacketType arg2) {
        language = arg1;
        archive = arg2;
    }

    static void a(int arg0) {
        // No caller shows more.
    }
}
