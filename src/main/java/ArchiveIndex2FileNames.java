/**
 * The file names of a reference table: finds the file whose name hash (StringHash.hash) is given.
 */
class ArchiveIndex2FileNames {
    /** Name hash per id; ids without a name hold 0. */
    private final int[] hashes;
    /** Open-addressed table of ids keyed by hash; -1 marks a free slot. */
    private final int[] slots;

    ArchiveIndex2FileNames(int[] hashes) {
        this.hashes = hashes;
        // The table gets more than three slots per id, so a free slot always exists: 10 ids give
        // 16, then 32 slots.
        int size = 1;
        while (size <= hashes.length + (hashes.length >> 1))
            size <<= 1;
        slots = new int[size + size];
        java.util.Arrays.fill(slots, -1);
        // Ids go in ascending order, so along a probe run the lowest id with a given hash comes
        // first.
        for (int id = 0; id < hashes.length; id++) {
            // The AND keeps negative hashes in range.
            int slot = hashes[id] & size + size - 1;
            while (slots[slot] != -1)
                slot = slot + 1 & size + size - 1;
            slots[slot] = id;
        }
    }

    /** The lowest id whose name hash is arg0, or -1 when there is none. */
    int lookup(int arg0, int arg1) {
        int mask = slots.length - 1;
        int slot = arg0 & mask;
        // Ends at a free slot, which always exists. A hash of 0 also finds ids without a name.
        while (slots[slot] != -1) {
            if (hashes[slots[slot]] == arg0)
                return slots[slot];
            slot = slot + 1 & mask;
        }
        return -1;
    }
}
