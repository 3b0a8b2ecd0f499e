class fs {
    static KeyEntry[] a = new KeyEntry[75];
    static AsyncLoader loadingArchive8Message = new AsyncLoader("Loading archive 8 - ", null, null, null);

    int language;
    PacketType archive;

    /**
     * A definition loader over the config archive, made at loading stage 110; no reader shows
     * which definitions, or which group.
     */
    fs(Connection arg0, int arg1, PacketType arg2) {
        language = arg1;
        archive = arg2;
    }

    static void a(boolean arg0) {
        // No caller shows more.
    }
}
