/**
 * The master index of the update server (it.masterIndex): client makes it at loading stage 20 with
 * the update-server worker (jm.archiveFetcher), the disk cache thread (RenderFlags.M) and two
 * numbers (ii.m, j.r), waits until a(byte) reports it ready, and then makes the archives
 * (qt.openArchive), whose reference tables are checked against its entry for each archive: the
 * CRC, the version and the 64-byte digest that ResourceLoader passes to ReferenceTable. It is
 * fetched as each reference table is (group N of archive 255), as group 255, and its container
 * holds, archive after archive, the CRC and the version of the reference table as two ints. No
 * caller shows digests in it.
 */
class MasterIndex extends itN {
    MasterIndex() {
    }

    private ArchiveFetcher fetcher;
    private TextureLoader pending;
    private PacketBuffer entries;

    MasterIndex(Object arg0, Object arg1, Object arg2, Object arg3) {
        // Only the fetcher is kept; the other arguments are not stored.
        fetcher = (ArchiveFetcher) arg0;
    }

    /** True once the index has arrived; asks for it until then, again after a bad copy. */
    boolean a(byte arg0) {
        // Once the entries are decoded, every later call returns true without fetching.
        if (entries != null)
            return true;
        if (pending == null) {
            // No request is made while the urgent queue is full; the caller asks again on a later
            // call.
            if (fetcher.isUrgentQueueFull(true))
                return false;
            pending = fetcher.request(true, 255, 7126, (byte) 0, 255);
        }
        // The request is still in flight, and a later call checks it again.
        if (pending.pending)
            return false;
        try {
            // A bad copy throws while decompressing, and entries stays null.
            entries = new PacketBuffer(Stats.decompress(pending.readBytes(14), -126));
        } catch (RuntimeException bad) {
            // The failure is reported to the fetcher, and pending is cleared below, so the next
            // call asks for the index again.
            fetcher.reportFailure(false);
        }
        pending = null;
        // False after a bad copy, even though the request is done.
        return entries != null;
    }

    /** The CRC of archive archiveId's reference table. */
    int crc(int archiveId) {
        // Each archive takes 8 bytes, its CRC then its version, so archive 3's CRC is at byte 24.
        // Call this only after a(byte) is true; before that entries is null and this throws.
        entries.position = archiveId * 8;
        return entries.readInt(0);
    }

    /** The version of archive archiveId's reference table. */
    int version(int archiveId) {
        // Archive 3's version is at byte 28, four bytes after its CRC.
        entries.position = archiveId * 8 + 4;
        return entries.readInt(0);
    }

    /** The digest of archive archiveId's reference table, or null to check none. */
    byte[] digest(int archiveId) {
        // No caller shows more.
        return null;
    }

    static void a(int arg0) {
        // No caller shows more.
    }
}
