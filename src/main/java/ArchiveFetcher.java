import java.io.IOException;

/**
 * The update-server worker. The client connects the socket, says hello and hands the stream over
 * (connect); process then sends the requests for archive groups that ResourceLoader made and
 * reads the replies into them, and tells the client whether the stream still works.
 * <p>
 * A request is four bytes: 1 for an urgent request (the game waits on it) or 0 for a prefetch,
 * the archive id and the group id in two bytes. On connecting, the worker first sends 3 while
 * logged out or 2 while in game, followed by three zero bytes. A reply starts with the archive
 * id, the group id in two bytes, the container's type byte and its packed length as an int; the
 * rest of the container follows (four more length bytes when it is compressed). The reply comes
 * in blocks of 512 bytes, header included, each further block led by a 0xff marker byte. At most
 * 20 urgent and 20 prefetch requests are outstanding.
 */
class ArchiveFetcher {
    /** Failures since the data last came through right; the client gives up after a few. */
    int errorCount;
    /**
     * Why the stream last failed: -1 when a group failed its check, -2 when the stream broke or
     * fell silent, else the code the client stored while connecting.
     */
    int errorState;

    /**
     * The cap counts waiting and sent requests together, for each queue on its own.
     */
    private static final int LIMIT = 20;
    /**
     * Bytes per reply block, with the 8 header bytes and each 0xff marker counted in it.
     */
    private static final int BLOCK = 512;
    /**
     * Thirty seconds with requests sent and nothing read ends the stream.
     */
    private static final long TIMEOUT = 30000L;

    /** A request with the archive and group it asks for (archive << 32 | group). */
    private static final class Pending {
        final long key;
        final TextureLoader request;

        Pending(long key, TextureLoader request) {
            this.key = key;
            this.request = request;
        }
    }

    private SocketStream stream;
    private final java.util.ArrayDeque<Pending> urgentPending = new java.util.ArrayDeque<Pending>();
    private final java.util.ArrayDeque<Pending> prefetchPending = new java.util.ArrayDeque<Pending>();
    private final java.util.LinkedHashMap<Long, TextureLoader> urgentSent = new java.util.LinkedHashMap<Long, TextureLoader>();
    private final java.util.LinkedHashMap<Long, TextureLoader> prefetchSent = new java.util.LinkedHashMap<Long, TextureLoader>();
    /** The request whose reply is being read, or null between replies. */
    private TextureLoader current;
    /**
     * The 8 header bytes of the next reply may arrive over several calls; headerRead counts those
     * already in.
     */
    private final byte[] header = new byte[8];
    private int headerRead;
    /**
     * Four bytes, one request or the hello, rewritten from position 0 before each write.
     */
    private final PacketBuffer out = new PacketBuffer(4);
    private long lastReceived;

    ArchiveFetcher() {
    }

    private static long keyOf(int archive, int group) {
        // Archive in the high half, group in the low; the mask keeps a negative group from filling
        // the high half. Archive 2, group 5 gives 0x0000000200000005.
        return (long) archive << 32 | group & 0xffffffffL;
    }

    /** True while 20 or more urgent requests wait or are sent. */
    boolean isUrgentQueueFull(boolean arg0) {
        // Sent requests count too, so a full queue stays full until a reply's header is read.
        return urgentPending.size() + urgentSent.size() >= LIMIT;
    }

    /** True while 20 or more prefetch requests wait or are sent. */
    boolean isPrefetchQueueFull(int arg0) {
        return prefetchPending.size() + prefetchSent.size() >= LIMIT;
    }

    /**
     * Records that a group failed its check: the stream is dropped, so that the client connects
     * again and every outstanding request is sent anew.
     */
    void reportFailure(boolean arg0) {
        closeStream();
        errorCount++;
        errorState = -1;
    }

    /**
     * Asks for group arg4 of archive arg1; arg0 marks it urgent, and arg3 extra bytes are left
     * free at the end of the reply's buffer.
     */
    TextureLoader request(boolean arg0, int arg1, int arg2, byte arg3, int arg4) {
        TextureLoader request = new TextureLoader();
        // The spare bytes are left after the container in the reply's buffer.
        request.offsetByte = arg3;
        // dirty holds whether the request is urgent.
        request.dirty = arg0;
        Pending pending = new Pending(keyOf(arg1, arg4), request);
        if (arg0)
            urgentPending.addLast(pending);
        else
            prefetchPending.addLast(pending);
        return request;
    }

    /**
     * Takes over a stream that the client connected (its hello answered). Requests sent over an
     * earlier stream are sent again.
     */
    void connect(SocketStream stream, boolean loggedOut) {
        // The old stream is closed before this one replaces it.
        closeStream();
        this.stream = stream;
        // Urgent requests go back before prefetch ones, each in the order they were sent; the next
        // process writes them out.
        requeue(urgentSent, urgentPending);
        requeue(prefetchSent, prefetchPending);
        // A reply cut off by the old stream loses its partial buffer.
        if (current != null) {
            current.dataBlock = null;
            current = null;
        }
        // A partial header from the old stream must not be read as the start of a new reply.
        headerRead = 0;
        // The silence timeout counts from this connection.
        lastReceived = System.currentTimeMillis();
        try {
            out.position = 0;
            // The hello: 3 when logged out or 2 in game, then three zero bytes.
            out.writeByte((byte) 0, loggedOut ? 3 : 2);
            out.writeByte((byte) 0, 0);
            out.writeShort(0, (byte) 0);
            stream.a(false, 4, 0, out.data);
        } catch (IOException exception) {
            // A failed hello counts as a broken stream (errorState -2).
            failStream();
        }
    }

    /** Puts the sent requests back in front of the waiting ones, in the order they were sent. */
    private static void requeue(java.util.LinkedHashMap<Long, TextureLoader> sent,
            java.util.ArrayDeque<Pending> pending) {
        // Copying first, then adding to the front from the last back, keeps the sent order: sent
        // A, B ahead of waiting C gives A, B, C.
        java.util.ArrayList<Pending> resend = new java.util.ArrayList<Pending>();
        for (java.util.Map.Entry<Long, TextureLoader> entry : sent.entrySet())
            resend.add(new Pending(entry.getKey(), entry.getValue()));
        for (int i = resend.size() - 1; i >= 0; i--)
            pending.addFirst(resend.get(i));
        // Cleared so that no request sits in both collections.
        sent.clear();
    }

    /**
     * Sends what waits and reads what has come. Returns true while the stream works, false when
     * there is none (or it just failed), so that the client connects.
     */
    boolean process() {
        // Without a stream, false tells the client to connect.
        if (stream == null)
            return false;
        try {
            long now = System.currentTimeMillis();
            // Urgent requests are written before prefetch ones on every call.
            send(urgentPending, urgentSent, 1);
            send(prefetchPending, prefetchSent, 0);
            // At most 100 reads per call; bytes left over wait for the next call.
            for (int pass = 0; pass < 100; pass++) {
                int available = stream.available(0);
                // A negative count means the stream ended.
                if (available < 0)
                    throw new IOException();
                if (available == 0)
                    break;
                // Any byte that comes in restarts the silence timer.
                lastReceived = now;
                if (current == null)
                    readHeader(available);
                else
                    readBody(available);
            }
            // With nothing sent, waiting is not silence, so the timer keeps restarting.
            if (urgentSent.isEmpty() && prefetchSent.isEmpty())
                lastReceived = now;
            else if (now - lastReceived > TIMEOUT)
                throw new IOException("update server silent");
            return true;
        } catch (IOException exception) {
            failStream();
            return false;
        }
    }

    private void send(java.util.ArrayDeque<Pending> pending,
            java.util.LinkedHashMap<Long, TextureLoader> sent, int type) throws IOException {
        // A request leaves the waiting queue only after its write succeeds, so a failed write
        // leaves it to be sent again.
        while (!pending.isEmpty()) {
            Pending next = pending.peekFirst();
            out.position = 0;
            out.writeByte((byte) 0, type);
            // The archive id from the key's high half, then the group id in two bytes.
            out.writeByte((byte) 0, (int) (next.key >>> 32));
            out.writeShort((int) next.key, (byte) 0);
            stream.a(false, 4, 0, out.data);
            pending.removeFirst();
            sent.put(next.key, next.request);
        }
    }

    private void readHeader(int available) throws IOException {
        // Reads only what is available; the rest of the header comes in a later call.
        while (headerRead < 8 && available-- > 0)
            header[headerRead++] = (byte) stream.a(false);
        if (headerRead < 8)
            return;
        headerRead = 0;
        int archive = header[0] & 0xff;
        // Big-endian fields: group bytes 01 02 give 258, length bytes 00 00 01 00 give 256.
        int group = (header[1] & 0xff) << 8 | header[2] & 0xff;
        int type = header[3] & 0xff;
        int length = (header[4] & 0xff) << 24 | (header[5] & 0xff) << 16 | (header[6] & 0xff) << 8
                | header[7] & 0xff;
        long key = keyOf(archive, group);
        // Replies are matched by key, not by order, and the urgent requests are searched first.
        TextureLoader request = urgentSent.remove(key);
        if (request == null)
            request = prefetchSent.remove(key);
        // A reply nobody asked for, or a negative length, ends the stream through the catch in
        // process.
        if (request == null || length < 0)
            throw new IOException("unexpected reply " + archive + ',' + group);
        // Type 0 takes 5 container header bytes (type and length), any other type 9, then the
        // spare bytes: type 0, length 100 and two spare bytes give 107.
        PacketBuffer block = new PacketBuffer(length + (type == 0 ? 5 : 9) + request.offsetByte);
        // Type and length are written back so the buffer holds the whole container from its start;
        // position is 5 afterwards.
        block.writeByte((byte) 0, type);
        block.writeInt(0, length);
        request.dataBlock = block;
        // The 8 reply header bytes count towards the first 512-byte block, leaving 504 for data.
        request.sizeValue = 8;
        current = request;
        // A type 0 container of length 0 is complete already here.
        finishIfComplete();
    }

    private void readBody(int available) throws IOException {
        PacketBuffer block = current.dataBlock;
        // A full block means the next byte must be the 0xff marker; the count restarts at 1 for
        // it.
        if (current.sizeValue == BLOCK) {
            if (stream.a(false) != 0xff)
                throw new IOException("bad block marker");
            current.sizeValue = 1;
            available--;
        }
        // Room left for data, the spare bytes at the end excluded.
        int remaining = block.data.length - current.offsetByte - block.position;
        // Reads no more than the container needs, the block has left or has arrived; right after
        // the header that is at most 504.
        int count = Math.min(Math.min(remaining, BLOCK - current.sizeValue), available);
        for (int i = 0; i < count; i++)
            block.data[block.position++] = (byte) stream.a(false);
        current.sizeValue += count;
        finishIfComplete();
    }

    private void finishIfComplete() {
        PacketBuffer block = current.dataBlock;
        // Complete when only the spare bytes are left; pending false signals the waiting code.
        if (block.position == block.data.length - current.offsetByte) {
            current.pending = false;
            current = null;
        }
    }

    private void failStream() {
        closeStream();
        errorCount++;
        errorState = -2;
    }

    private void closeStream() {
        if (stream != null) {
            stream.close(0);
            // With the field null, process returns false until connect.
            stream = null;
        }
    }

    /** Closes the stream, at shutdown. */
    void close() {
        closeStream();
    }
}
