class ki {
    int language;
    PacketType archive;

    /**
     * A definition loader over the config archive, made at loading stage 110; no reader shows
     * which definitions, or which group.
     */
    ki(Connection arg0, int arg1, PacketType arg2) {
        language = arg1;
        archive = arg2;
    }

    static void a(int arg0) {
        // No caller shows more.
    }
}
