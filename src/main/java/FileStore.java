/**
 * One file store of the disk cache: the groups of one archive kept in the shared data file, in
 * sectors of 520 bytes, with an index file of six bytes per group (its length and first sector,
 * three bytes each). A sector starts with a header (the group id in two bytes, or four for ids
 * above 65535, the part number in two, the next sector in three and the archive id in one) and
 * holds 512 bytes of the group, or 510 after the longer header. Reads and writes lock the data
 * file, which the stores share. The static digest is Whirlpool.
 */
class FileStore {
    static int[] fade;
    static int[] fadeCurve;
    static int[] values;

    /**
     * Sector n starts at byte n * 520 of the data file. Sector 0 never holds group data: read
     * rejects a first sector of 0, and write starts an empty file at sector 1.
     */
    private static final int SECTOR = 520;

    /** The archive id written into each sector header. */
    private int archive;
    /**
     * Also the lock that both read and write take. Every FileStore built over the same
     * BufferedFile is therefore serialized against the others, which keeps their seeks and reads
     * from interleaving.
     */
    private BufferedFile dataFile;
    /**
     * Group g's entry sits at byte g * 6: a three-byte big-endian length, then a three-byte first
     * sector.
     */
    private BufferedFile indexFile;
    /** The largest group length accepted on reading. */
    private int maxSize;
    /**
     * Scratch space reused for index entries, sector headers and payload. Every use happens while
     * the lock on dataFile is held, because the four-argument write is only called from inside the
     * synchronized public write.
     */
    private final byte[] sectorBuffer = new byte[SECTOR];

    FileStore() {
    }

    FileStore(int archive, BufferedFile dataFile, BufferedFile indexFile, int maxSize) {
        this.archive = archive;
        this.dataFile = dataFile;
        this.indexFile = indexFile;
        this.maxSize = maxSize;
    }

    /**
     * Keeps reading until length bytes have arrived, since one read may return fewer. A negative
     * count means end of file and throws EOFException, which read and write catch and turn into
     * null or false.
     */
    private static void readFully(Resource file, long position, byte[] buffer, int length)
            throws java.io.IOException {
        file.seek(position);
        int read = 0;
        while (read < length) {
            int count = file.read(buffer, 0, length - read, read);
            if (count < 0)
                throw new java.io.EOFException();
            read += count;
        }
    }

    /** The bytes of group arg0, or null when the store does not hold it whole. */
    byte[] read(int arg0) {
        // Holds the data file's lock for the whole read so that another store cannot move the file
        // position between a seek and its reads.
        synchronized (dataFile) {
            try {
                Resource index = indexFile.file;
                Resource data = dataFile.file;
                // Group arg0's entry covers bytes arg0*6 to arg0*6+5, so an index file that is too
                // short means the group was never written. For example, group 10 needs an index at
                // least 66 bytes long.
                if (index.length(0) < (long) arg0 * 6L + 6L)
                    return null;
                readFully(index, (long) arg0 * 6L, sectorBuffer, 6);
                int length = (sectorBuffer[0] & 0xff) << 16 | (sectorBuffer[1] & 0xff) << 8
                        | sectorBuffer[2] & 0xff;
                int sector = (sectorBuffer[3] & 0xff) << 16 | (sectorBuffer[4] & 0xff) << 8
                        | sectorBuffer[5] & 0xff;
                // Counts whole sectors only. A pointer equal to this count still names the partial
                // sector at the end, which can hold a short last chunk.
                long sectors = data.length(0) / SECTOR;
                // Rejects lengths over maxSize, and first sectors that are 0 or beyond the end of
                // the data file.
                if (length < 0 || length > maxSize || sector <= 0 || sector > sectors)
                    return null;
                // Ids above 65535 need the four-byte group field. The header then grows from 8 to
                // 10 bytes, and each sector carries 510 bytes instead of 512.
                boolean large = arg0 > 0xffff;
                int headerSize = large ? 10 : 8;
                byte[] bytes = new byte[length];
                int done = 0;
                // Follows the chain part by part. For example, a 1000-byte group with a small id
                // takes part 0 with 512 bytes and part 1 with 488 bytes.
                for (int part = 0; done < length; part++) {
                    // A zero next pointer before every byte is read means the chain ended early,
                    // so the group counts as not held whole.
                    if (sector == 0)
                        return null;
                    // Reads only the header and the bytes still needed, so the last sector of a
                    // group may be shorter than 520 bytes.
                    int chunk = Math.min(length - done, SECTOR - headerSize);
                    readFully(data, (long) sector * SECTOR, sectorBuffer, headerSize + chunk);
                    int group;
                    int sectorPart;
                    int next;
                    int sectorArchive;
                    if (large) {
                        group = (sectorBuffer[0] & 0xff) << 24 | (sectorBuffer[1] & 0xff) << 16
                                | (sectorBuffer[2] & 0xff) << 8 | sectorBuffer[3] & 0xff;
                        sectorPart = (sectorBuffer[4] & 0xff) << 8 | sectorBuffer[5] & 0xff;
                        next = (sectorBuffer[6] & 0xff) << 16 | (sectorBuffer[7] & 0xff) << 8
                                | sectorBuffer[8] & 0xff;
                        sectorArchive = sectorBuffer[9] & 0xff;
                    } else {
                        group = (sectorBuffer[0] & 0xff) << 8 | sectorBuffer[1] & 0xff;
                        sectorPart = (sectorBuffer[2] & 0xff) << 8 | sectorBuffer[3] & 0xff;
                        next = (sectorBuffer[4] & 0xff) << 16 | (sectorBuffer[5] & 0xff) << 8
                                | sectorBuffer[6] & 0xff;
                        sectorArchive = sectorBuffer[7] & 0xff;
                    }
                    // Each sector must name this group, the expected part number and this store's
                    // archive. Otherwise the chain has run into a sector that does not belong
                    // here.
                    if (group != arg0 || sectorPart != part || sectorArchive != archive)
                        return null;
                    // A next pointer beyond the data file would send the following read past its
                    // end.
                    if (next < 0 || next > sectors)
                        return null;
                    System.arraycopy(sectorBuffer, headerSize, bytes, done, chunk);
                    done += chunk;
                    sector = next;
                }
                return bytes;
            } catch (java.io.IOException exception) {
                // Any I/O failure, including the EOFException from readFully, reports the group as
                // absent.
                return null;
            }
        }
    }

    /**
     * Stores arg2 bytes of arg1 as group arg0: over the sectors the group already has, or, when
     * that fails, in new sectors at the end of the data file. Returns whether it was stored.
     */
    boolean write(int arg0, byte[] arg1, int arg2) {
        synchronized (dataFile) {
            // A length out of range throws, where read would return null. The message names the
            // archive, group and length.
            if (arg2 < 0 || arg2 > maxSize)
                throw new IllegalArgumentException("" + archive + ',' + arg0 + ',' + arg2);
            // First tries to write over the group's existing chain so that the data file does not
            // grow. If that chain is missing or does not match, the second call appends fresh
            // sectors and rewrites the index entry to point at them.
            if (write(arg0, arg1, arg2, true))
                return true;
            return write(arg0, arg1, arg2, false);
        }
    }

    private boolean write(int group, byte[] bytes, int length, boolean overwrite) {
        try {
            Resource index = indexFile.file;
            Resource data = dataFile.file;
            int sector;
            if (overwrite) {
                // With no index entry there is no chain to reuse.
                if (index.length(0) < (long) group * 6L + 6L)
                    return false;
                readFully(index, (long) group * 6L, sectorBuffer, 6);
                sector = (sectorBuffer[3] & 0xff) << 16 | (sectorBuffer[4] & 0xff) << 8
                        | sectorBuffer[5] & 0xff;
                if (sector <= 0 || sector > data.length(0) / SECTOR)
                    return false;
            } else {
                // When appending, the file length is rounded up to whole sectors so that a partial
                // last sector is skipped. For example, a 1100-byte file gives (1100 + 519) / 520 =
                // 3.
                sector = (int) ((data.length(0) + SECTOR - 1) / SECTOR);
                if (sector == 0)
                    sector = 1;
            }
            // The index entry, holding the new length and first sector, is written before any
            // sector data.
            sectorBuffer[0] = (byte) (length >> 16);
            sectorBuffer[1] = (byte) (length >> 8);
            sectorBuffer[2] = (byte) length;
            sectorBuffer[3] = (byte) (sector >> 16);
            sectorBuffer[4] = (byte) (sector >> 8);
            sectorBuffer[5] = (byte) sector;
            index.seek((long) group * 6L);
            index.write(6, (byte) 0, sectorBuffer, 0);
            boolean large = group > 0xffff;
            int headerSize = large ? 10 : 8;
            int done = 0;
            for (int part = 0; done < length; part++) {
                int next = 0;
                // When overwriting, the old header supplies the next sector to reuse and must name
                // this group, part and archive. On a mismatch, false makes the outer write fall
                // back to appending, which writes the index entry again.
                if (overwrite) {
                    readFully(data, (long) sector * SECTOR, sectorBuffer, headerSize);
                    int sectorGroup;
                    int sectorPart;
                    int sectorArchive;
                    if (large) {
                        sectorGroup = (sectorBuffer[0] & 0xff) << 24 | (sectorBuffer[1] & 0xff) << 16
                                | (sectorBuffer[2] & 0xff) << 8 | sectorBuffer[3] & 0xff;
                        sectorPart = (sectorBuffer[4] & 0xff) << 8 | sectorBuffer[5] & 0xff;
                        next = (sectorBuffer[6] & 0xff) << 16 | (sectorBuffer[7] & 0xff) << 8
                                | sectorBuffer[8] & 0xff;
                        sectorArchive = sectorBuffer[9] & 0xff;
                    } else {
                        sectorGroup = (sectorBuffer[0] & 0xff) << 8 | sectorBuffer[1] & 0xff;
                        sectorPart = (sectorBuffer[2] & 0xff) << 8 | sectorBuffer[3] & 0xff;
                        next = (sectorBuffer[4] & 0xff) << 16 | (sectorBuffer[5] & 0xff) << 8
                                | sectorBuffer[6] & 0xff;
                        sectorArchive = sectorBuffer[7] & 0xff;
                    }
                    if (sectorGroup != group || sectorPart != part || sectorArchive != archive)
                        return false;
                    if (next < 0 || next > data.length(0) / SECTOR)
                        return false;
                }
                // A zero here means the old chain has ended, or that this pass appends from the
                // start. The next sector then comes from the end of the file.
                if (next == 0) {
                    // From here on new sectors are taken at the end of the data file.
                    overwrite = false;
                    next = (int) ((data.length(0) + SECTOR - 1) / SECTOR);
                    if (next == 0)
                        next++;
                    // If this sector lies at the end of the file, it has not been written yet, so
                    // the rounded length still names it; stepping on one keeps the chain from
                    // pointing at itself. For example, an empty file puts part 0 in sector 1 and
                    // part 1 in sector 2.
                    if (next == sector)
                        next++;
                }
                int chunk = Math.min(length - done, SECTOR - headerSize);
                // The last part gets a zero next pointer, which ends the chain for read. Any
                // sectors of a longer old chain beyond this point stay in the file but are no
                // longer linked.
                if (length - done <= SECTOR - headerSize)
                    next = 0;
                // Lays out the same header fields that read checks: group, part, next sector and
                // archive.
                if (large) {
                    sectorBuffer[0] = (byte) (group >> 24);
                    sectorBuffer[1] = (byte) (group >> 16);
                    sectorBuffer[2] = (byte) (group >> 8);
                    sectorBuffer[3] = (byte) group;
                    sectorBuffer[4] = (byte) (part >> 8);
                    sectorBuffer[5] = (byte) part;
                    sectorBuffer[6] = (byte) (next >> 16);
                    sectorBuffer[7] = (byte) (next >> 8);
                    sectorBuffer[8] = (byte) next;
                    sectorBuffer[9] = (byte) archive;
                } else {
                    sectorBuffer[0] = (byte) (group >> 8);
                    sectorBuffer[1] = (byte) group;
                    sectorBuffer[2] = (byte) (part >> 8);
                    sectorBuffer[3] = (byte) part;
                    sectorBuffer[4] = (byte) (next >> 16);
                    sectorBuffer[5] = (byte) (next >> 8);
                    sectorBuffer[6] = (byte) next;
                    sectorBuffer[7] = (byte) archive;
                }
                System.arraycopy(bytes, done, sectorBuffer, headerSize, chunk);
                data.seek((long) sector * SECTOR);
                // Writes the header plus just this chunk, so the last sector of a group may be
                // short.
                data.write(headerSize + chunk, (byte) 0, sectorBuffer, 0);
                done += chunk;
                sector = next;
            }
            return true;
        } catch (java.io.IOException exception) {
            // An I/O error partway through leaves the index entry and the earlier sectors already
            // written. On the overwrite pass, false makes the outer write try appending instead.
            return false;
        }
    }

    /**
     * Built once, on first use, by buildTables. tables[i][x] is the S-box value of x times each
     * matrix factor, rotated right by 8*i bits.
     */
    private static long[][] tables;
    /**
     * Indexed by round from 1 to 10; slot 0 is never read.
     */
    private static long[] roundConstants;

    /** Builds the eight Whirlpool tables and the round constants from the S-box's mini boxes. */
    private static synchronized void buildTables() {
        // The method is synchronized, so concurrent first calls to digest build the tables just
        // once.
        if (tables != null)
            return;
        int[] e = { 0x1, 0xb, 0x9, 0xc, 0xd, 0x6, 0xf, 0x3, 0xe, 0x8, 0x7, 0x4, 0xa, 0x2, 0x5, 0x0 };
        int[] r = { 0x7, 0xc, 0xb, 0xd, 0xe, 0x4, 0x9, 0xf, 0x6, 0x3, 0x8, 0xa, 0x2, 0x5, 0x1, 0x0 };
        int[] eInverse = new int[16];
        for (int i = 0; i < 16; i++)
            eInverse[e[i]] = i;
        // The first row of Whirlpool's circulant matrix; each table row packs the S-box value
        // times these factors.
        int[] factors = { 1, 1, 4, 1, 8, 5, 2, 9 };
        long[][] t = new long[8][256];
        for (int x = 0; x < 256; x++) {
            // Forms the S-box value from the two nibbles of x: the high nibble goes through e, the
            // low one through e's inverse, and the two are mixed through r.
            int a = e[x >> 4];
            int b = eInverse[x & 15];
            int m = r[a ^ b];
            int s = e[a ^ m] << 4 | eInverse[b ^ m];
            long row = 0L;
            for (int i = 0; i < 8; i++)
                row = row << 8 | multiply(s, factors[i]);
            for (int i = 0; i < 8; i++)
                t[i][x] = row >>> (8 * i) | row << (64 - 8 * i);
        }
        long[] rc = new long[11];
        for (int round = 1; round <= 10; round++) {
            int base = 8 * (round - 1);
            long value = 0L;
            for (int i = 0; i < 8; i++)
                value ^= t[i][base + i] & (0xff00000000000000L >>> (8 * i));
            rc[round] = value;
        }
        roundConstants = rc;
        tables = t;
    }

    /** a times b in GF(2^8) reduced by x^8 + x^4 + x^3 + x^2 + 1. */
    private static int multiply(int a, int b) {
        int result = 0;
        // Example: multiply(0x80, 2). The shift makes a equal to 0x100, which reduces by 0x11d to
        // 0x1d, and that becomes the result.
        for (; b != 0; b >>= 1) {
            if ((b & 1) != 0)
                result ^= a;
            a <<= 1;
            if ((a & 0x100) != 0)
                a ^= 0x11d;
        }
        return result;
    }

    /** The 64-byte Whirlpool digest of arg1 bytes of arg3 from arg0. */
    static byte[] digest(int arg0, int arg1, boolean arg2, byte[] arg3) {
        buildTables();
        // Leaves room for the message, the 0x80 byte and a 32-byte length field, rounded up to
        // 64-byte blocks. For example, 20 bytes pad to 64 and 40 bytes pad to 128.
        int padded = (arg1 + 1 + 32 + 63) / 64 * 64;
        byte[] message = new byte[padded];
        System.arraycopy(arg3, arg0, message, 0, arg1);
        message[arg1] = (byte) 0x80;
        // The bit count fills the last 8 bytes, big-endian, and the rest of the 32-byte length
        // field stays zero.
        long bits = (long) arg1 * 8L;
        for (int i = 0; i < 8; i++)
            message[padded - 1 - i] = (byte) (bits >>> (8 * i));
        long[] hash = new long[8];
        long[] key = new long[8];
        long[] state = new long[8];
        long[] block = new long[8];
        long[] temp = new long[8];
        // Each block is enciphered with the running hash as its key, and the result is folded back
        // in as hash ^= state ^ block.
        for (int position = 0; position < padded; position += 64) {
            for (int i = 0; i < 8; i++) {
                long value = 0L;
                for (int j = 0; j < 8; j++)
                    value = value << 8 | (message[position + 8 * i + j] & 0xffL);
                block[i] = value;
                key[i] = hash[i];
                state[i] = value ^ hash[i];
            }
            // Ten rounds. The key schedule advances first, taking the round constant, and the
            // state round then uses the new key.
            for (int round = 1; round <= 10; round++) {
                for (int i = 0; i < 8; i++) {
                    long value = 0L;
                    for (int t = 0; t < 8; t++)
                        value ^= tables[t][(int) (key[(i - t) & 7] >>> (56 - 8 * t)) & 0xff];
                    temp[i] = value;
                }
                temp[0] ^= roundConstants[round];
                System.arraycopy(temp, 0, key, 0, 8);
                for (int i = 0; i < 8; i++) {
                    long value = key[i];
                    for (int t = 0; t < 8; t++)
                        value ^= tables[t][(int) (state[(i - t) & 7] >>> (56 - 8 * t)) & 0xff];
                    temp[i] = value;
                }
                System.arraycopy(temp, 0, state, 0, 8);
            }
            for (int i = 0; i < 8; i++)
                hash[i] ^= state[i] ^ block[i];
        }
        byte[] out = new byte[64];
        // Writes out the eight hash words big-endian.
        for (int i = 0; i < 64; i++)
            out[i] = (byte) (hash[i >> 3] >>> (56 - 8 * (i & 7)));
        return out;
    }

    static WorldMapState[] getStates(int arg0) {
        // No caller shows more.
        return null;
    }
}
