/**
 * The master index of the update server (it.n): client makes it at loading stage 20 with the
 * update-server worker (jm.g), the disk cache thread (RenderFlags.M) and two numbers (ii.m, j.r),
 * waits until a(byte) reports it ready, and then makes the archives (qt.a), whose reference tables
 * are checked against its entry for each archive: the CRC, the version and the 64-byte digest that
 * ResourceLoader passes to ArchiveIndex2. How the index is fetched and laid out no caller shows.
 */
class so extends itN {
    so() {
    }

    so(Object arg0, Object arg1, Object arg2, Object arg3) {
    }

    /** The CRC of archive archiveId's reference table. */
    int crc(int archiveId) {
        // No caller shows more.
        return 0;
    }

    /** The version of archive archiveId's reference table. */
    int version(int archiveId) {
        // No caller shows more.
        return 0;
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
