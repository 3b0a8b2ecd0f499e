import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Test;

/**
 * Connection, update-server requests and cache files: the TCP connection with its reader and
 * writer threads, archive requests answered by a fake update server on 127.0.0.1, the cache files
 * on disk, archive containers and reference tables, the byte and bit buffers the decoders read,
 * and the caches.
 */
public class ConnectionCacheTest {
    /**
     * A literal address needs no name lookup, so resolving it once here cannot depend on DNS.
     */
    private static final InetAddress LOCAL = loopback();

    /**
     * Every server and socket a test opens is added here and closed after it, which also ends the
     * accept loops of the daemon threads.
     */
    private final List<AutoCloseable> open = new ArrayList<AutoCloseable>();

    @After
    public void closeAll() throws Exception {
        for (AutoCloseable c : open)
            c.close();
    }

    private static InetAddress loopback() {
        try {
            return InetAddress.getByName("127.0.0.1");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    // ---------------------------------------------------------------- TCP connection

    /** The connection sends and receives more than its ring buffers hold, chunk by chunk. */
    @Test(timeout = 10000)
    public void socketConnectionEchoesThroughReaderAndWriterThreads() throws Exception {
        final ServerSocket server = serverSocket();
        Thread echo = new Thread() {
            public void run() {
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    OutputStream out = s.getOutputStream();
                    byte[] b = new byte[256];
                    // read returns -1 only when the client closes. With a non-empty buffer it
                    // never returns 0, so the loop ends exactly at end of stream.
                    for (int n; (n = in.read(b)) > 0;) {
                        out.write(b, 0, n);
                        out.flush();
                    }
                } catch (IOException ignored) {
                }
            }
        };
        // A daemon thread cannot keep the JVM alive if the client never closes.
        echo.setDaemon(true);
        echo.start();
        SocketConnection conn = new SocketConnection(new Socket(LOCAL, server.getLocalPort()), 100);
        // Nothing has been sent yet, so not even one byte may be reported.
        assertFalse(conn.isAvailable((byte) 126, 1));
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        byte[] sent = new byte[200];
        // Since 7 is odd, i * 7 differs for every i below 256, so all 200 bytes differ and any
        // reordering or repeat fails the comparison.
        for (int i = 0; i < sent.length; i++)
            sent[i] = (byte) (i * 7 + 3);
        // Five chunks of 40 wrap both 101-byte rings.
        for (int off = 0; off < sent.length; off += 40) {
            conn.write(34066, sent, off, 40);
            // All 40 echoed bytes must be in before reading, because the read is expected to
            // return exactly 40.
            waitFor(() -> conn.isAvailable((byte) 126, 40) ? Boolean.TRUE : null);
            byte[] chunk = new byte[40];
            assertEquals(40, conn.read(chunk, -26195, 40, 0));
            got.write(chunk);
        }
        assertArrayEquals(sent, got.toByteArray());
        conn.close(34065);
    }

    /** A reader that was full and then drained at once takes in what the peer sends next. */
    @Test(timeout = 10000)
    public void drainedReaderKeepsReading() throws Exception {
        final ServerSocket server = serverSocket();
        // The latch holds back the second write until the first four bytes are read. The 4-byte
        // reader has then been full and drained.
        final java.util.concurrent.CountDownLatch drained = new java.util.concurrent.CountDownLatch(1);
        Thread peer = new Thread() {
            public void run() {
                try (Socket s = server.accept()) {
                    s.getOutputStream().write(new byte[] {1, 2, 3, 4});
                    drained.await();
                    s.getOutputStream().write(new byte[] {5, 6, 7, 8});
                    // The sleep keeps the socket open, so the second read is not preceded by end
                    // of stream.
                    Thread.sleep(5000);
                } catch (Exception ignored) {
                }
            }
        };
        peer.setDaemon(true);
        peer.start();
        SocketConnection conn = new SocketConnection(new Socket(LOCAL, server.getLocalPort()), 4);
        byte[] b = new byte[4];
        waitFor(() -> conn.isAvailable((byte) 126, 4) ? Boolean.TRUE : null);
        assertEquals(4, conn.read(b, -26195, 4, 0));
        drained.countDown();
        waitFor(() -> conn.isAvailable((byte) 126, 4) ? Boolean.TRUE : null);
        assertEquals(4, conn.read(b, -26195, 4, 0));
        assertArrayEquals(new byte[] {5, 6, 7, 8}, b);
        conn.close(34065);
    }

    /**
     * Bytes that came before the peer closed are still delivered, then reads throw; a write that
     * does not fit, or a write after close, throws at once.
     */
    @Test(timeout = 10000)
    public void socketConnectionReportsClosedSocketAndFullBuffer() throws Exception {
        final ServerSocket server = serverSocket();
        Thread peer = new Thread() {
            public void run() {
                try (Socket s = server.accept()) {
                    // The peer writes three bytes, then try-with-resources closes its socket.
                    s.getOutputStream().write(new byte[] {21, 3, 9});
                    s.getOutputStream().flush();
                } catch (IOException ignored) {
                }
            }
        };
        peer.setDaemon(true);
        peer.start();
        SocketConnection conn = new SocketConnection(new Socket(LOCAL, server.getLocalPort()), 16);
        waitFor(() -> conn.isAvailable((byte) 126, 3) ? Boolean.TRUE : null);
        byte[] b = new byte[7];
        // Asking for 5 gives the 3 there are, at offset 2.
        assertEquals(3, conn.read(b, -26195, 5, 2));
        // Only indexes 2 to 4 change; the bytes on either side stay 0.
        assertArrayEquals(new byte[] {0, 0, 21, 3, 9, 0, 0}, b);
        // The peer has closed: once the buffer is empty the end of the stream is an error.
        waitFor(() -> {
            try {
                conn.isAvailable((byte) 126, 1);
                return null;
            } catch (IOException e) {
                return Boolean.TRUE;
            }
        });
        try {
            conn.read(b, -26195, 1, 0);
            fail("read after the peer closed");
        } catch (IOException expected) {
        }
        // 17 bytes never fit the 16-byte writer.
        try {
            conn.write(34066, new byte[17], 0, 17);
            fail("write larger than the buffer");
        } catch (IOException expected) {
        }
        conn.close(34065);
        try {
            // After close every write must throw, even one byte that would fit.
            conn.write(34066, new byte[1], 0, 1);
            fail("write after close");
        } catch (IOException expected) {
        }
    }

    // ---------------------------------------------------------------- update server

    /**
     * The archive asks the update server for its reference table and a group of more than one
     * 512-byte block, and hands out the file.
     */
    @Test(timeout = 10000)
    public void archiveFetchesReferenceTableAndGroupFromUpdateServer() throws Exception {
        // The reply is 3 header bytes plus a 1305-byte stored container, 1308 in all. It goes out
        // as blocks of 512, 511 and 285 bytes, with two 0xff markers.
        byte[] file = pattern(1300, 11);
        byte[] group = stored(file);
        byte[] table = stored(referenceTable(6, 77, new int[] {3}, new int[] {crc(group)},
                new int[] {500}));
        FakeUpdateServer server = new FakeUpdateServer();
        // A reference table is asked for as group 5 of archive 255, so the log shows "1 255 5".
        server.replies.put(FakeUpdateServer.key(255, 5), table);
        server.replies.put(FakeUpdateServer.key(5, 3), group);
        ArchiveFetcher fetcher = connectedFetcher(server);
        // crc(table) is the CRC the table must have; badCrcIsRejected passes another value to get
        // the table refused.
        ResourceLoader loader = new ResourceLoader(5, null, null, fetcher, new LocRegistry(),
                crc(table), null, 77, false);
        PacketType archive = new PacketType(loader, false, 1);

        byte[] got = poll(fetcher, () -> archive.getFileBytes(3, 0, (byte) -124));
        assertArrayEquals(file, got);
        // The hello comes first, then the table strictly before the group, each request with
        // urgent flag 1.
        assertEquals(Arrays.asList("hello 3 0 0 0", "1 255 5", "1 5 3"), server.log);
    }

    /**
     * The master index comes as group 255 of archive 255 and gives the CRC and version of each
     * archive's reference table, as loading stage 20 waits for it.
     */
    @Test(timeout = 10000)
    public void masterIndexGivesEachArchivesCrcAndVersion() throws Exception {
        ByteArrayOutputStream entries = new ByteArrayOutputStream();
        // Eight bytes per archive, a CRC int then a version int: archive 0 is CRC 9, version 1;
        // archive 1 is CRC 0xfffffffe (-2), version 0x100 (256).
        new DataOutputStream(entries).write(new byte[] {0, 0, 0, 9, 0, 0, 0, 1, -1, -1, -1, -2, 0, 0, 1, 0});
        FakeUpdateServer server = new FakeUpdateServer();
        server.replies.put(FakeUpdateServer.key(255, 255), stored(entries.toByteArray()));
        ArchiveFetcher fetcher = connectedFetcher(server);
        MasterIndex index = new MasterIndex(fetcher, null, 0, 0);

        poll(fetcher, () -> index.a((byte) 127) ? index : null);
        assertEquals(9, index.crc(0));
        assertEquals(1, index.version(0));
        assertEquals(-2, index.crc(1));
        assertEquals(256, index.version(1));
    }

    // ---------------------------------------------------------------- cache files

    /**
     * What one loader fetched is on disk for the next: the reference table in the archive-255
     * store and a three-sector group with its version trailer, read back without the server.
     */
    @Test(timeout = 10000)
    public void cacheFilesWrittenByOneLoaderAreReadByTheNext() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        // The group is a 1405-byte container, 1407 bytes with its 2-byte version trailer.
        byte[] group = stored(pattern(1400, 5));
        byte[] table = stored(referenceTable(6, 9, new int[] {2}, new int[] {crc(group)},
                new int[] {0x1234}));
        FakeUpdateServer server = new FakeUpdateServer();
        server.replies.put(FakeUpdateServer.key(255, 5), table);
        server.replies.put(FakeUpdateServer.key(5, 2), group);
        LocRegistry disk = new LocRegistry();
        // Both stores share one data file and keep separate index files.
        BufferedFile data = cacheFile(new File(dir, "main_file_cache.dat2"));
        FileStore store = new FileStore(5, data, cacheFile(new File(dir, "idx5")), 1000000);
        FileStore tables = new FileStore(255, data, cacheFile(new File(dir, "idx255")), 1000000);

        ArchiveFetcher first = connectedFetcher(server);
        ResourceLoader writer = new ResourceLoader(5, store, tables, first, disk, crc(table), null, 9,
                false);
        poll(first, () -> writer.loadIndex(false));
        poll(first, () -> writer.getEntryData(2, 0));
        // Disk writes finish in the background, so the file length is checked only once none are
        // pending.
        waitFor(() -> disk.pendingCount == 0 ? Boolean.TRUE : null);
        // This is one sector for the table and three for the group, at 520 bytes a sector.
        assertTrue(new File(dir, "main_file_cache.dat2").length() >= 4 * 520);

        // A fetcher that never connects: everything must come from the files.
        ResourceLoader reader = new ResourceLoader(5, store, tables, new ArchiveFetcher(), disk,
                crc(table), null, 9, false);
        // Given null, poll runs no fetcher, so a result can only come from the files.
        ReferenceTable index = poll(null, () -> reader.loadIndex(false));
        assertEquals(9, index.revision);
        byte[] got = poll(null, () -> reader.getEntryData(2, 0));
        // The disk copy is the container followed by its two trailer bytes.
        assertArrayEquals(group, Arrays.copyOf(got, got.length - 2));
        assertEquals(0x12, got[got.length - 2]);
        assertEquals(0x34, got[got.length - 1]);
    }

    /**
     * Disk copies that fail their checks are fetched again and written over: a reference table
     * that is not the one the master index names, a group whose CRC fails and one whose version
     * trailer is old.
     */
    @Test(timeout = 10000)
    public void badDiskCopiesAreFetchedAgain() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        byte[] one = stored(pattern(700, 3));
        byte[] two = stored(pattern(90, 4));
        byte[] table = stored(referenceTable(6, 9, new int[] {1, 2}, new int[] {crc(one),
                crc(two)}, new int[] {0x1234, 0x1234}));
        FakeUpdateServer server = new FakeUpdateServer();
        server.replies.put(FakeUpdateServer.key(255, 5), table);
        server.replies.put(FakeUpdateServer.key(5, 1), one);
        server.replies.put(FakeUpdateServer.key(5, 2), two);
        BufferedFile data = cacheFile(new File(dir, "main_file_cache.dat2"));
        FileStore store = new FileStore(5, data, cacheFile(new File(dir, "idx5")), 1000000);
        FileStore tables = new FileStore(255, data, cacheFile(new File(dir, "idx255")), 1000000);
        // Revision 8 with a zero CRC: its CRC is not the one the loader is given.
        byte[] oldTable = stored(referenceTable(6, 8, new int[] {1}, new int[] {0}, new int[] {0}));
        tables.write(5, oldTable, oldTable.length);
        byte[] corrupt = Arrays.copyOf(one, one.length + 2);
        // One flipped bit fails the CRC, while the trailer is set to the current version so only
        // the CRC check rejects it.
        corrupt[100] ^= 1;
        corrupt[corrupt.length - 2] = 0x12;
        corrupt[corrupt.length - 1] = 0x34;
        store.write(1, corrupt, corrupt.length);
        byte[] old = Arrays.copyOf(two, two.length + 2);
        // Arrays.copyOf pads with zeros, so this trailer reads 0x0033, older than 0x1234, while
        // the container bytes are intact.
        old[old.length - 1] = 0x33;
        store.write(2, old, old.length);

        LocRegistry disk = new LocRegistry();
        ArchiveFetcher fetcher = connectedFetcher(server);
        ResourceLoader loader = new ResourceLoader(5, store, tables, fetcher, disk, crc(table), null,
                9, false);
        assertEquals(9, poll(fetcher, () -> loader.loadIndex(false)).revision);
        byte[] gotOne = poll(fetcher, () -> loader.getEntryData(1, 0));
        byte[] gotTwo = poll(fetcher, () -> loader.getEntryData(2, 0));
        assertArrayEquals(one, Arrays.copyOf(gotOne, one.length));
        assertArrayEquals(two, Arrays.copyOf(gotTwo, two.length));
        // Each bad copy leads to exactly one request, and the group with the old trailer is
        // fetched as well.
        assertEquals(Arrays.asList("hello 3 0 0 0", "1 255 5", "1 5 1", "1 5 2"), server.log);
        waitFor(() -> disk.pendingCount == 0 ? Boolean.TRUE : null);
        assertArrayEquals(table, tables.read(5));
        assertArrayEquals(gotOne, store.read(1));
        // The low trailer byte is now 0x34 where 0x33 was written.
        assertEquals(0x34, store.read(2)[two.length + 1]);
    }

    // ---------------------------------------------------------------- archives and containers

    /**
     * The archive unpacks stored, bzip2 and gzip containers, splits a group of three files laid
     * out in two chunks, and finds groups and files by name.
     */
    @Test
    public void archiveDecodesContainersAndMultiFileGroups() throws Exception {
        // a is 10 bytes, b 70 and c 5.
        byte[] a = "first file".getBytes("US-ASCII");
        byte[] b = pattern(70, 2);
        byte[] c = "third".getBytes("US-ASCII");
        // Chunk 1 holds a[0..4), b[0..30), c; chunk 2 the rest of a and b.
        ByteArrayOutputStream multi = new ByteArrayOutputStream();
        multi.write(a, 0, 4);
        multi.write(b, 0, 30);
        multi.write(c);
        multi.write(a, 4, a.length - 4);
        multi.write(b, 30, b.length - 30);
        DataOutputStream sizes = new DataOutputStream(multi);
        // Sizes are deltas within each chunk.
        sizes.writeInt(4);
        // In numbers, chunk 1 holds 4, 30 and 5 bytes, written as 4, 26 and -25. Chunk 2 holds 6,
        // 40 and 0, written as 6, 34 and -40.
        sizes.writeInt(30 - 4);
        sizes.writeInt(c.length - 30);
        sizes.writeInt(a.length - 4);
        sizes.writeInt((b.length - 30) - (a.length - 4));
        sizes.writeInt(0 - (b.length - 30));
        // The closing byte is the chunk count, read after the size table of 3 files by 2 chunks.
        sizes.writeByte(2);
        byte[] bz = bzip2Group();

        final Map<Integer, byte[]> groups = new ConcurrentHashMap<Integer, byte[]>();
        groups.put(0, stored("stored".getBytes("US-ASCII")));
        // Type 1 carries the packed length, then the unpacked length.
        groups.put(1, container(1, bz, BZIP2_TEXT.length()));
        groups.put(4, gzip(multi.toByteArray()));
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(t);
        d.writeByte(7);
        d.writeInt(3);
        d.writeByte(1); // named
        d.writeShort(3);
        // Group id deltas 0, 1 and 3 give ids 0, 1 and 4.
        d.writeShort(0);
        d.writeShort(1);
        d.writeShort(3); // groups 0, 1, 4
        // Name hashes follow in group order.
        d.writeInt(StringHash.hash("alpha", (byte) 0));
        d.writeInt(StringHash.hash("bravo", (byte) 0));
        d.writeInt(StringHash.hash("charlie", (byte) 0));
        for (int g : new int[] {0, 1, 4})
            d.writeInt(crc(groups.get(g)));
        for (int i = 0; i < 3; i++)
            d.writeInt(1);
        // File counts per group: 1, 1 and 3.
        d.writeShort(1);
        d.writeShort(1);
        d.writeShort(3);
        // File id deltas: 0 for group 0, 0 for group 1, then 0, 2 and 3 for group 4.
        d.writeShort(0);
        d.writeShort(0);
        d.writeShort(0); // group 4: files 0, 2, 5
        d.writeShort(2);
        d.writeShort(3);
        // The single files of groups 0 and 1 get name hash 0, and group 4's files are named x, y
        // and z.
        d.writeInt(0);
        d.writeInt(0);
        d.writeInt(StringHash.hash("x", (byte) 0));
        d.writeInt(StringHash.hash("y", (byte) 0));
        d.writeInt(StringHash.hash("z", (byte) 0));
        byte[] table = stored(t.toByteArray());
        PacketType archive = new PacketType(new FakeProvider(new ReferenceTable(table, crc(table),
                null), groups), false, 0);

        assertArrayEquals("stored".getBytes("US-ASCII"), archive.getFileBytes(0, 0, (byte) -124));
        assertArrayEquals(BZIP2_TEXT.getBytes("US-ASCII"), archive.getFileBytes(1, 0, (byte) -124));
        assertArrayEquals(a, archive.getFileBytes(4, 0, (byte) -124));
        assertArrayEquals(b, archive.getFileBytes(4, 2, (byte) -124));
        assertArrayEquals(c, archive.getFileBytes(4, 5, (byte) -124));
        assertArrayEquals(new int[] {0, 2, 5}, archive.getFileIds((byte) 100, 4));
        // "Charlie" finds the group hashed from "charlie", group 4, so the lookup ignores case.
        assertEquals(4, archive.lookupFileIndex((byte) 100, "Charlie"));
        assertArrayEquals(b, archive.getNamedFileData("y", 100, "charlie"));
        assertEquals(-1, archive.lookupFileIndex((byte) 100, "delta"));
    }

    /**
     * An absent group or file gives null, as does a group not yet arrived; once it arrives the
     * same call gives the file.
     */
    @Test
    public void archiveAnswersMissingGroupsWithNull() throws Exception {
        final Map<Integer, byte[]> groups = new ConcurrentHashMap<Integer, byte[]>();
        byte[] group = stored(new byte[] {1, 2, 3});
        // Format 5 writes no revision. The table lists groups 1 and 2 only, so 0 and 7 are absent.
        byte[] table = stored(referenceTable(5, 0, new int[] {1, 2}, new int[] {crc(group),
                crc(group)}, new int[] {1, 1}));
        groups.put(1, group);
        PacketType archive = new PacketType(new FakeProvider(new ReferenceTable(table, crc(table),
                null), groups), false, 1);
        assertNull(archive.getFileBytes(0, 0, (byte) -124)); // no group 0
        assertNull(archive.getFileBytes(7, 0, (byte) -124)); // beyond the table
        assertNull(archive.getFileBytes(1, 1, (byte) -124)); // group 1 has only file 0
        assertFalse(archive.ensureLoaded(2, 0));
        assertNull(archive.getFileBytes(2, 0, (byte) -124)); // not there yet
        // FakeProvider reads the map on every call, so the group added here is what the repeated
        // call finds.
        groups.put(2, group);
        assertArrayEquals(new byte[] {1, 2, 3}, archive.getFileBytes(2, 0, (byte) -124));
    }

    /**
     * A reference table or a group that fails its CRC is dropped and reported to the fetcher,
     * which drops the stream; a table whose CRC is not the one given is refused when decoded.
     */
    @Test(timeout = 10000)
    public void badCrcIsRejected() throws Exception {
        byte[] group = stored(pattern(600, 1));
        // The table gives the group a CRC one bit off, so the group's own bytes fail the check.
        byte[] table = stored(referenceTable(6, 1, new int[] {0}, new int[] {crc(group) ^ 1},
                new int[] {1}));
        FakeUpdateServer server = new FakeUpdateServer();
        server.replies.put(FakeUpdateServer.key(255, 8), table);
        server.replies.put(FakeUpdateServer.key(8, 0), group);

        // The master index gives another CRC for the table.
        ArchiveFetcher badTable = connectedFetcher(server);
        ResourceLoader loader = new ResourceLoader(8, null, null, badTable, new LocRegistry(),
                crc(table) + 1, null, 1, false);
        poll(badTable, () -> {
            assertNull(loader.loadIndex(false));
            return badTable.errorCount > 0 ? Boolean.TRUE : null;
        });
        // After the bad table the fetcher has dropped its stream and holds error state -1.
        assertEquals(-1, badTable.errorState);

        // The table is right but the group's bytes do not match its CRC.
        ArchiveFetcher badGroup = connectedFetcher(server);
        ResourceLoader loader2 = new ResourceLoader(8, null, null, badGroup, new LocRegistry(),
                crc(table), null, 1, false);
        // The table has to load before any group can be asked for.
        poll(badGroup, () -> loader2.loadIndex(false));
        poll(badGroup, () -> {
            assertNull(loader2.getEntryData(0, 0));
            return badGroup.errorCount > 0 ? Boolean.TRUE : null;
        });
        assertEquals(-1, badGroup.errorState);

        try {
            // Decoding alone refuses the table, with no fetcher involved.
            new ReferenceTable(table, crc(table) + 1, null);
            fail("table with the wrong CRC decoded");
        } catch (RuntimeException expected) {
        }
    }

    // ---------------------------------------------------------------- buffers

    /** A definition written with the buffer's writes decodes to the values written. */
    @Test
    public void byteBufferReadsMatchWritesInDefinitionDecoder() {
        PacketBuffer out = new PacketBuffer(200);
        out.writeByte((byte) 0, 2);
        // é and € are outside ASCII, so the string encoding itself is checked, not just its
        // length.
        out.writeString("Caf\u00e9 \u20ac", 0);
        out.writeByte((byte) 0, 4);
        out.writeShort(0, 65000);
        out.writeByte((byte) 0, 7);
        // Of the shorts written, only this 65535 is expected back as -1; 65000 and 40000 come back
        // unsigned.
        out.writeShort(0, 65535);
        out.writeByte((byte) 0, 12);
        out.writeInt(0, -123456789);
        out.writeByte((byte) 0, 96);
        out.writeByte((byte) 0, 250);
        out.writeByte((byte) 0, 16);
        out.writeByte((byte) 0, 127);
        out.writeByte((byte) 0, 200);
        out.writeShort(0, 40000);
        out.writeByte((byte) 0, 132);
        out.writeByte((byte) 0, 2);
        out.writeShort(0, 1);
        out.writeShort(0, 65534);
        out.writeByte((byte) 0, 0);
        ModelDefinition def = new ModelDefinition();
        // Only the bytes written are passed on, so the decoder sees no trailing zeros from the
        // 200-byte buffer.
        def.decode(0, new PacketBuffer(Arrays.copyOf(out.data, out.position)));
        assertEquals("Caf\u00e9 \u20ac", def.name);
        assertEquals(65000, def.cameraDistance);
        assertEquals(-1, def.roll);
        assertEquals(-123456789, def.cullLevel);
        assertEquals(250, def.extraFlag);
        assertTrue(def.isEnabled);
        assertEquals(200, def.extraId);
        assertEquals(40000, def.extraValue);
        assertArrayEquals(new int[] {1, 65534}, def.textureIds);
    }

    /** Bit-packed movement updates read across byte edges, 1 to 30 bits at a time. */
    @Test
    public void bitBufferReadsPackedMovementUpdates() {
        BitWriter bits = new BitWriter();
        // Player 1: deferred, type 3, long form: plane +1, dx 5, dy 16383 (-1).
        bits.put(1, 1).put(3, 2).put(1, 1).put(1 << 28 | 5 << 14 | 16383, 30);
        // Player 2: deferred, type 1, direction 7 (x + 1, y + 1).
        bits.put(1, 1).put(1, 2).put(7, 3);
        // Player 3: deferred, type 3, short form 2018: plane +1, dx -1, dy 2.
        bits.put(1, 1).put(3, 2).put(0, 1).put(2018, 12);
        // 34 + 6 + 16 bits make exactly 56, so byte 7 is the trailer and endBitAccess must leave
        // the position at 7.
        byte[] packed = bits.toBytes(0x5a);
        PacketBuffer buffer = new PacketBuffer(packed);
        // Indexes 1 to 3 are used; these statics are set fresh because other tests can leave them
        // changed.
        PlayerList.players = new Player[4];
        for (int i = 1; i <= 3; i++) {
            Player p = new Player();
            p.pathX = new int[] {10 * i};
            p.pathY = new int[] {20 * i};
            p.plane = 3;
            PlayerList.players[i] = p;
        }
        UpdateList.indices = new int[4];
        UpdateCounter.count = 0;
        RegionBaseX.value = 3200;
        RegionBaseY.value = 3200;
        LocalPlayer.index = 0;
        buffer.beginBitAccess(false);
        for (int i = 1; i <= 3; i++)
            Projectile2.readUpdate(-1986155574, buffer, i);
        buffer.endBitAccess(8);

        Player p1 = PlayerList.players[1], p2 = PlayerList.players[2], p3 = PlayerList.players[3];
        assertEquals(15, p1.pendingX);
        assertEquals(19, p1.pendingY);
        assertEquals(0, p1.plane);
        assertEquals(21, p2.pendingX);
        assertEquals(41, p2.pendingY);
        assertEquals(29, p3.pendingX);
        assertEquals(62, p3.pendingY);
        assertEquals(0, p3.plane);
        assertEquals(3, UpdateCounter.count);
        assertEquals(7, buffer.position);
        assertEquals(0x5a, buffer.readUnsignedByte((byte) 0));
    }

    // ---------------------------------------------------------------- caches

    /**
     * IntMap hands back what was put, evicts the least recently used entry when full, turns idle
     * entries soft and strong again on use, and drops soft entries on expiry.
     */
    @Test
    public void intMapCachesEvictsAndSoftensEntries() {
        IntMap map = new IntMap(3);
        Object one = "one", two = "two", three = "three", four = "four";
        map.put(one, 1L, 108);
        map.put(two, 2L, 108);
        map.put(three, 3L, 108);
        assertSame(one, map.get(1L, (byte) 107)); // 1 is now the most recent
        // 1 was used after 2 and 3, so 2 is the least recent and is evicted.
        map.put(four, 4L, 108);
        assertNull(map.get(2L, (byte) 107));
        assertSame(three, map.get(3L, (byte) 107));
        assertSame(four, map.get(4L, (byte) 107));
        assertSame(one, map.get(1L, (byte) 107));
        assertEquals(3, map.countEntries(0));

        assertNotNull(ScreenUtils.titleScreenSprite);
        map.touchNodes(0, -128); // every entry is past age 0: all turn soft
        assertEquals(0, map.countEntries(0));
        assertSame(three, map.get(3L, (byte) 107)); // a hit makes it strong again
        assertEquals(1, map.countEntries(0));
        map.expireNodes(0);
        // 1 and 4 were still soft and expire; 3 was made strong by its hit and survives.
        assertNull(map.get(1L, (byte) 107));
        assertNull(map.get(4L, (byte) 107));
        assertSame(three, map.get(3L, (byte) 107));
        // getSize gives the free room: 3 slots less 1 used.
        assertEquals(2, map.getSize(-15516)); // one of three slots used
        map.reset(true);
        assertNull(map.get(3L, (byte) 107));
        assertEquals(3, map.getSize(-15516));
    }

    /** NodeCache finds nodes by key, in insertion order for equal keys, across shared buckets. */
    @Test
    public void nodeCacheFindsNodesByKey() {
        // Keys 3, 11 and 19 differ by 8, the bucket count, and share one bucket.
        NodeCache cache = new NodeCache(8);
        BaseDefinition a = new BaseDefinition(), b = new BaseDefinition(), c = new BaseDefinition();
        cache.insert(-100, a, 3L);
        cache.insert(-100, b, 11L); // same bucket as 3
        cache.insert(-100, c, 3L);
        assertSame(a, cache.findByKey(3L, -1));
        // removeNext continues with the next node of the key just found, in insertion order, so c
        // follows a.
        assertSame(c, cache.removeNext(0));
        // b shares the bucket but has another key, so it is skipped.
        assertNull(cache.removeNext(0));
        assertSame(b, cache.findByKey(11L, -1));
        assertNull(cache.removeNext(0));
        assertNull(cache.findByKey(19L, -1));
        // Inserting a linked node moves it.
        cache.insert(-100, a, 19L);
        // a has left key 3's chain, so c is found first now.
        assertSame(c, cache.findByKey(3L, -1));
        assertNull(cache.removeNext(0));
        assertSame(a, cache.findByKey(19L, -1));
    }

    // ---------------------------------------------------------------- helpers

    private ServerSocket serverSocket() throws IOException {
        // Port 0 takes any free port, and binding to loopback only keeps the server local.
        ServerSocket s = new ServerSocket(0, 50, LOCAL);
        open.add(s);
        return s;
    }

    private ArchiveFetcher connectedFetcher(FakeUpdateServer server) throws IOException {
        open.add(server);
        ArchiveFetcher fetcher = new ArchiveFetcher();
        Socket socket = new Socket(LOCAL, server.socket.getLocalPort());
        open.add(socket);
        fetcher.connect(new SocketStream(socket, null), true);
        return fetcher;
    }

    private static BufferedFile cacheFile(File f) throws IOException {
        return new BufferedFile(new Resource(f, "rw"), 0, 0);
    }

    /** Runs the fetcher and the step until the step gives a value; fails after 5 s. */
    private static <T> T poll(ArchiveFetcher fetcher, Callable<T> step) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            if (fetcher != null)
                fetcher.process();
            T value = step.call();
            if (value != null)
                return value;
            Thread.sleep(2);
        }
        // The 5 s limit turns a stall into a failure with a message, inside each test's 10 s
        // timeout.
        throw new AssertionError("no result within 5 s");
    }

    private static <T> T waitFor(Callable<T> step) throws Exception {
        return poll(null, step);
    }

    private static byte[] pattern(int length, int seed) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++)
            b[i] = (byte) (i * 31 + seed * 17 + (i >> 8));
        return b;
    }

    private static int crc(byte[] b) {
        CRC32 c = new CRC32();
        c.update(b);
        // The int keeps the low 32 bits, so a CRC can be negative, as the tables store it.
        return (int) c.getValue();
    }

    private static byte[] stored(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        // Type 0 stores the data as is, behind a 5-byte header.
        d.writeByte(0);
        d.writeInt(data.length);
        d.write(data);
        return out.toByteArray();
    }

    private static byte[] container(int type, byte[] packed, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.writeByte(type);
        // Packed length, then unpacked length, make a 9-byte header.
        d.writeInt(packed.length);
        d.writeInt(length);
        d.write(packed);
        return out.toByteArray();
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream z = new GZIPOutputStream(out);
        z.write(data);
        z.close();
        return container(2, out.toByteArray(), data.length);
    }

    static final String BZIP2_TEXT =
            "bzip2 packed group: the quick brown fox jumps over the lazy dog 0123456789";

    /** BZIP2_TEXT as bzip2 -9 packs it, without the "BZh9" that containers leave out. */
    private static byte[] bzip2Group() {
        String hex = "31415926535960f102da00000d998040007ff03ffffff02000488a69ea01ea06134d0c8f5188"
                + "45347a2188d0604c41a345365cae5b19526c2c7ccedd354a96cb8204d7b9353c1d11347c1198982"
                + "067088928a30fc4553d60856ba8068667e2ee48a70a120c1e205b40";
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /** A reference table of one file (id 0) per group, without names or digests. */
    private static byte[] referenceTable(int format, int revision, int[] groupIds, int[] crcs,
            int[] versions) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.writeByte(format);
        // Only format 6 and later carry a revision; format 5 tables omit it.
        if (format >= 6)
            d.writeInt(revision);
        // Flags 0: no names.
        d.writeByte(0);
        d.writeShort(groupIds.length);
        int last = 0;
        for (int id : groupIds) {
            // Group ids are written as deltas from the previous id, starting at 0.
            d.writeShort(id - last);
            last = id;
        }
        for (int c : crcs)
            d.writeInt(c);
        for (int v : versions)
            d.writeInt(v);
        for (int i = 0; i < groupIds.length; i++)
            d.writeShort(1);
        for (int i = 0; i < groupIds.length; i++)
            d.writeShort(0);
        return out.toByteArray();
    }

    /** Packs values most significant bit first. */
    static final class BitWriter {
        private final List<Boolean> bits = new ArrayList<Boolean>();

        BitWriter put(int value, int count) {
            for (int i = count - 1; i >= 0; i--)
                bits.add((value >>> i & 1) != 0);
            return this;
        }

        /** The bits padded to whole bytes, then one trailing byte. */
        byte[] toBytes(int trailer) {
            // Bits round up to whole bytes, plus one trailer byte: 56 bits give 7 + 1 = 8.
            byte[] b = new byte[(bits.size() + 7) / 8 + 1];
            for (int i = 0; i < bits.size(); i++)
                if (bits.get(i))
                    b[i >> 3] |= 0x80 >>> (i & 7);
            b[b.length - 1] = (byte) trailer;
            return b;
        }
    }

    /** An archive source that has the table at once and the groups put in its map. */
    static final class FakeProvider extends ArchiveProvider {
        private final ReferenceTable index;
        private final Map<Integer, byte[]> groups;
        int reads;

        FakeProvider(ReferenceTable index, Map<Integer, byte[]> groups) {
            this.index = index;
            this.groups = groups;
        }

        ReferenceTable loadIndex(boolean refresh) {
            return index;
        }

        byte[] getEntryData(int group, int mode) {
            reads++;
            // An absent group gives null, which is how a group that has not yet arrived looks.
            return groups.get(group);
        }
    }

    /**
     * The update server as far as ArchiveFetcher shows it: a 4-byte hello, then 4-byte requests
     * (urgent flag, archive, group), each answered by archive, group and the container, in
     * 512-byte blocks each further one led by 0xff.
     */
    static final class FakeUpdateServer implements AutoCloseable, Runnable {
        final ServerSocket socket;
        final Map<Long, byte[]> replies = new ConcurrentHashMap<Long, byte[]>();
        final List<String> log = Collections.synchronizedList(new ArrayList<String>());

        FakeUpdateServer() throws IOException {
            socket = new ServerSocket(0, 50, LOCAL);
            Thread t = new Thread(this);
            t.setDaemon(true);
            t.start();
        }

        static long key(int archive, int group) {
            // The archive sits in the high 32 bits and the group in the low. key(255, 5) is 255 <<
            // 32 | 5, and groups up to 65535 never reach the sign bit.
            return (long) archive << 32 | group;
        }

        public void run() {
            while (true) {
                final Socket s;
                try {
                    s = socket.accept();
                } catch (IOException closed) {
                    return;
                }
                // One thread per connection lets several fetchers in one test be served at once.
                Thread t = new Thread() {
                    public void run() {
                        serve(s);
                    }
                };
                t.setDaemon(true);
                t.start();
            }
        }

        private void serve(Socket s) {
            try (Socket closing = s) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                OutputStream out = s.getOutputStream();
                byte[] hello = new byte[4];
                in.readFully(hello);
                log.add("hello " + hello[0] + " " + hello[1] + " " + hello[2] + " " + hello[3]);
                while (true) {
                    int urgent = in.readUnsignedByte();
                    int archive = in.readUnsignedByte();
                    int group = in.readUnsignedShort();
                    log.add(urgent + " " + archive + " " + group);
                    byte[] container = replies.get(key(archive, group));
                    // An unknown request gets no reply at all; the fetcher keeps waiting.
                    if (container == null)
                        continue;
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    reply.write(archive);
                    reply.write(group >> 8);
                    reply.write(group);
                    reply.write(container);
                    int inBlock = 0;
                    for (byte b : reply.toByteArray()) {
                        // After each full block a 0xff marker starts the next. It counts toward
                        // that block, so each further block carries 511 reply bytes.
                        if (inBlock == 512) {
                            out.write(0xff);
                            inBlock = 1;
                        }
                        out.write(b);
                        inBlock++;
                    }
                    out.flush();
                }
            } catch (IOException done) {
            }
        }

        public void close() throws IOException {
            // Closing the server socket makes accept throw, which ends run.
            socket.close();
        }
    }
}
