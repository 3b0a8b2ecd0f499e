/**
 * The reference table of one archive: which groups it holds, with each group's CRC-32, version,
 * optional Whirlpool digest and name hash, and the ids and name hashes of the files in each group.
 * The table is checked against the CRC-32 (and digest, when one is given) that the master table
 * lists for it, then unpacked from its container and decoded.
 */
class ReferenceTable {
    /** One more than the highest group id; the arrays by group id have this length. */
    int capacity;
    /** CRC-32 per group id. */
    int[] checksums;
    /** Whirlpool digest per group id, or null when the table lists none. */
    byte[][] digests;
    /** One more than the highest file id, per group id. */
    int[] fileCapacities;
    /** The number of files, per group id; 0 for an absent group. */
    int[] fileCounts;
    static int fileId;
    /** The file ids per group id, or null for a group whose files are 0 to count - 1. */
    int[][] fileIds;
    /** File name hashes per group id and file id, or null when the table has no names. */
    int[][] fileNameHashes;
    ArchiveIndex2FileNames[] fileNames;
    /** The same array as checksums. */
    int[] groupChecksums;
    /** The ids of the groups present, in increasing order. */
    int[] groupIds;
    /** Group name hashes per group id, or null when the table has no names. */
    int[] groupNameHashes;
    ArchiveIndex2GroupNames groupNames;
    /** The same array as fileCounts. */
    int[] groupSizes;
    /** The same as capacity. */
    int groupSlots;
    static HintArrow[] hintArrows;
    /** The CRC-32 of the table as it came, packed. */
    int crc;
    /** The table's own version number, 0 for formats before 6. */
    int revision;
    /** Version per group id. */
    int[] versions;

    ReferenceTable() {
    }

    /**
     * Checks the packed table arg0 against the CRC-32 arg1 and, when arg2 is not null, against the
     * Whirlpool digest arg2, then decodes it. Throws RuntimeException when a check fails or the
     * table is malformed.
     */
    ReferenceTable(byte[] arg0, int arg1, byte[] arg2) {
        // The CRC is taken over the packed bytes as they arrived, before decompression.
        crc = BaseModel.checksum(arg0, 0, arg0.length);
        if (crc != arg1)
            throw new RuntimeException("reference table CRC mismatch");
        if (arg2 != null) {
            // A Whirlpool digest is 64 bytes, and a digest of any other length is rejected instead
            // of being compared in part.
            if (arg2.length != 64)
                throw new RuntimeException("bad digest length");
            byte[] digest = FileStore.digest(0, arg0.length, false, arg0);
            for (int i = 0; i < 64; i++) {
                if (digest[i] != arg2[i])
                    throw new RuntimeException("reference table digest mismatch");
            }
        }
        // Decoding starts only after every check has passed.
        decode(Stats.decompress(arg0, -126));
    }

    private void decode(byte[] data) {
        PacketBuffer buffer = new PacketBuffer(data);
        // Format 6 adds the revision; format 7 reads counts and id deltas as large smarts instead
        // of unsigned shorts.
        int format = buffer.readUnsignedByte((byte) 0);
        if (format < 5 || format > 7)
            throw new RuntimeException("bad reference table format " + format);
        revision = format >= 6 ? buffer.readInt(0) : 0;
        int flags = buffer.readUnsignedByte((byte) 0);
        boolean named = (flags & 1) != 0;
        boolean hasDigests = (flags & 2) != 0;
        // Each group id is stored as a delta from the previous one. For example, deltas 0, 1 and 3
        // give groups 0, 1 and 4, and a capacity of 5.
        int count = format >= 7 ? buffer.readLargeSmart(0) : buffer.readUnsignedShort((byte) 0);
        groupIds = new int[count];
        int last = -1;
        int id = 0;
        for (int i = 0; i < count; i++) {
            id += format >= 7 ? buffer.readLargeSmart(0) : buffer.readUnsignedShort((byte) 0);
            groupIds[i] = id;
            if (id > last)
                last = id;
        }
        // The arrays are indexed by group id; ids absent from the table keep 0 or null.
        capacity = last + 1;
        groupSlots = capacity;
        checksums = new int[capacity];
        groupChecksums = checksums;
        versions = new int[capacity];
        fileCounts = new int[capacity];
        groupSizes = fileCounts;
        fileCapacities = new int[capacity];
        fileIds = new int[capacity][];
        // The sections come in a fixed order: names, CRCs, digests, versions, file counts, file
        // ids, then file names. Each lists the groups in groupIds order, so reading them out of
        // order misaligns every value after it.
        if (named) {
            groupNameHashes = new int[capacity];
            for (int i = 0; i < count; i++)
                groupNameHashes[groupIds[i]] = buffer.readInt(0);
            groupNames = new ArchiveIndex2GroupNames(groupNameHashes);
        }
        for (int i = 0; i < count; i++)
            checksums[groupIds[i]] = buffer.readInt(0);
        if (hasDigests) {
            digests = new byte[capacity][];
            for (int i = 0; i < count; i++) {
                byte[] digest = new byte[64];
                buffer.readBytes(0, 64, (byte) 0, digest);
                digests[groupIds[i]] = digest;
            }
        }
        for (int i = 0; i < count; i++)
            versions[groupIds[i]] = buffer.readInt(0);
        for (int i = 0; i < count; i++)
            fileCounts[groupIds[i]] = format >= 7 ? buffer.readLargeSmart(0)
                    : buffer.readUnsignedShort((byte) 0);
        for (int i = 0; i < count; i++) {
            int group = groupIds[i];
            int files = fileCounts[group];
            int[] ids = new int[files];
            int fileId = 0;
            int highest = -1;
            for (int j = 0; j < files; j++) {
                // File ids are delta-coded per group, starting again from 0.
                fileId += format >= 7 ? buffer.readLargeSmart(0) : buffer.readUnsignedShort((byte) 0);
                ids[j] = fileId;
                if (fileId > highest)
                    highest = fileId;
            }
            // For example, ids 0, 1, 2 give capacity 3, equal to the count, so no id list is kept.
            // Ids 0 and 2 give capacity 3 for only 2 files, so the list is kept.
            fileCapacities[group] = highest + 1;
            // Files 0 to count - 1 in order need no id list.
            fileIds[group] = highest + 1 == files ? null : ids;
        }
        if (named) {
            fileNameHashes = new int[capacity][];
            fileNames = new ArchiveIndex2FileNames[capacity];
            for (int i = 0; i < count; i++) {
                int group = groupIds[i];
                int files = fileCounts[group];
                // Indexed by file id, so gaps in the ids keep a hash of 0.
                int[] hashes = new int[fileCapacities[group]];
                for (int j = 0; j < files; j++) {
                    // A null id list means the j-th file has id j.
                    int file = fileIds[group] == null ? j : fileIds[group][j];
                    hashes[file] = buffer.readInt(0);
                }
                fileNameHashes[group] = hashes;
                fileNames[group] = new ArchiveIndex2FileNames(hashes);
            }
        }
    }
}
