class qt {
    static int m;
    int language;
    PacketType archive;

    /**
     * A definition loader over the config archive, made at loading stage 110 and handed to the
     * item loader (qm); which definitions, and which group, no reader shows.
     */
    qt(Connection arg0, int arg1, PacketType arg2) {
        language = arg1;
        archive = arg2;
    }

    /**
     * The providers of the archives made so far, by archive id; loading stage 30 sums their
     * reference-table progress (getPendingValue).
     */
    static ResourceLoader[] providers = new ResourceLoader[256];

    /**
     * Makes archive archiveId, as loading stage 20 does for archives 0 to 31: its disk store in
     * the shared data file (maa.dataFile) with its own index file (TextureCache.slots) and groups
     * up to maxSize bytes, when the cache files are open; its provider, a ResourceLoader that
     * reads the reference table and groups from that store (the reference table from the
     * archive-255 store gl.masterIndexStore) and else from the update server through
     * jm.archiveFetcher, the disk cache thread RenderFlags.M doing the disk work, checked against
     * the master index it.masterIndex; and the PacketType the client reads the archive through.
     * discardMode is PacketType's discardunpacked value (0 to 2). discardUnpacked is the first
     * flag and the provider's retry flag the one beside discardMode: SoftwareRasterizer.resetState
     * makes the core fonts and sprites again from archives 8 and 13 at once on a toolkit switch,
     * so their groups, made with the first flag false, are kept.
     */
    static PacketType openArchive(boolean discardUnpacked, int maxSize, boolean retry, int discardMode,
            int archiveId) {
        // Stays null while maa.dataFile is null, and TextureCache.slots is then not read.
        FileStore store = null;
        if (maa.dataFile != null)
            store = new FileStore(archiveId, maa.dataFile, TextureCache.slots[archiveId], maxSize);
        // it.masterIndex must be set before any archive is opened, because it is read whether or
        // not there is a disk store. archiveId must be a valid index into it and into
        // TextureCache.slots when the data file is open, and below 256 for providers.
        ResourceLoader provider = new ResourceLoader(archiveId, store, gl.masterIndexStore, jm.archiveFetcher, RenderFlags.M,
                it.masterIndex.crc(archiveId), it.masterIndex.digest(archiveId), it.masterIndex.version(archiveId), retry);
        // Opening the same id again replaces the earlier provider, so stage 30 counts only the
        // latest one.
        providers[archiveId] = provider;
        return new PacketType(provider, discardUnpacked, discardMode);
    }

    static void b(byte arg0) {
        // No caller shows more.
    }
}
