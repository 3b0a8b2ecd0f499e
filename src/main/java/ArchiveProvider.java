/**
 * The source of one archive's reference table and groups for PacketType: ResourceLoader fetches
 * them from the disk cache and the update server.
 */
class ArchiveProvider {
    static int P;
    static IntMap cache;
    static ArchiveProvider provider;

    ArchiveProvider() {
    }

    /** The packed data of group arg0, or null while it is not there yet. */
    byte[] getEntryData(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    /** The reference table, or null while it is not there yet. */
    ReferenceTable loadIndex(boolean arg0) {
        // No caller shows more.
        return null;
    }

    Attachment getDefinition(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    /** How much of group arg1 has arrived, 0 to 100. */
    int getEntryValue(byte arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    int[] getPixels(boolean arg0, float arg1, int arg2, int arg3, int arg4, byte arg5) {
        // No caller shows more.
        return null;
    }

    boolean isLoaded(int arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    /**
     * The map area detail in file arg1 of group arg2 of archive arg0, under its file id as key
     * (MapRenderer.init caches each by it). No caller shows how the file's bytes are laid out.
     */
    static SlotHeaders load(PacketType arg0, int arg1, int arg2, int arg3) {
        SlotHeaders entry = new SlotHeaders();
        entry.key = arg1;
        return entry;
    }

    /** Asks for group arg1 ahead of its use. */
    void queueRequest(int arg0, int arg1) {
        // No caller shows more.
    }

    void reset(boolean arg0) {
        // No caller shows more.
    }

    static void resetStatics(int arg0) {
        // No caller shows more.
    }
}
