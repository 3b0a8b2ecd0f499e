/**
 * The disk cache thread: reads and writes groups of the cache file stores (FileStore) in the
 * order they were asked for, so that the game thread never waits on the disk. A direct read is
 * done at once on the caller's thread, taking the bytes of a write still queued for the group.
 */
class LocRegistry implements Runnable {
    /** Requests queued and not yet done. */
    volatile int pendingCount;

    /**
     * Every add, remove and scan of the queue holds this queue's own monitor, and run waits on it.
     */
    private final java.util.ArrayDeque<CachedResource> queue = new java.util.ArrayDeque<CachedResource>();
    private Thread thread;

    LocRegistry() {
        // The one disk thread is the only one that ever removes from the queue, so requests are
        // done in the order they were queued.
        thread = new Thread(this);
        // As a daemon it does not keep the VM alive once the other threads end.
        thread.setDaemon(true);
        thread.start();
    }

    /** Queues a read of group arg1 of arg0; the request is done once its pending flag clears. */
    CachedResource readCached(FileStore arg0, int arg1, int arg2) {
        CachedResource request = new CachedResource();
        request.type = CachedResource.READ;
        request.store = arg0;
        request.group = arg1;
        // Only readDirect's disk read sets dirty; a queued read and a write always leave it false.
        request.dirty = false;
        enqueue(request);
        return request;
    }

    /** Reads group arg1 of arg0 at once; the request comes back done. */
    CachedResource readDirect(FileStore arg0, int arg1, int arg2) {
        CachedResource request = new CachedResource();
        request.type = CachedResource.READ_NOW;
        request.store = arg0;
        request.group = arg1;
        synchronized (queue) {
            // Newest first, so when a group has several queued writes, the last one queued
            // supplies the bytes.
            for (java.util.Iterator<CachedResource> it = queue.descendingIterator(); it.hasNext();) {
                CachedResource queued = it.next();
                if (queued.type == CachedResource.WRITE && queued.store == arg0 && queued.group == arg1) {
                    // The array is shared with the queued write, not copied.
                    request.data = queued.data;
                    request.pending = false;
                    return request;
                }
            }
        }
        // The disk read runs outside the queue lock, so enqueue and the disk thread are not held
        // up while it runs.
        request.data = arg0.read(arg1);
        request.dirty = true;
        request.pending = false;
        return request;
    }

    /** Queues a write of arg3 as group arg1 of arg0. */
    void write(FileStore arg0, int arg1, boolean arg2, byte[] arg3) {
        CachedResource request = new CachedResource();
        request.type = CachedResource.WRITE;
        request.store = arg0;
        request.group = arg1;
        request.data = arg3;
        request.dirty = false;
        enqueue(request);
    }

    private void enqueue(CachedResource request) {
        synchronized (queue) {
            queue.addLast(request);
            // pendingCount changes only under the queue lock: it goes up here and down in run.
            pendingCount++;
            // Wakes run if it is waiting on an empty queue.
            queue.notifyAll();
        }
    }

    /** Does the queued requests one by one, waiting while there are none. */
    public void run() {
        while (true) {
            CachedResource request;
            synchronized (queue) {
                // A loop, not a single wait, so a wake-up with nothing queued waits again.
                while (queue.isEmpty()) {
                    try {
                        queue.wait();
                    } catch (InterruptedException exception) {
                    }
                }
                // The request is peeked, not polled. A write being done stays in the queue, so
                // readDirect can still take its bytes instead of reading the group halfway through
                // the write.
                request = queue.peekFirst();
            }
            try {
                // A write queued with null bytes throws here and ends in the catch below.
                if (request.type == CachedResource.WRITE)
                    request.store.write(request.group, request.data, request.data.length);
                else
                    request.data = request.store.read(request.group);
            } catch (RuntimeException exception) {
                // A failed read or write leaves data null, and it is still marked done below.
                request.data = null;
            }
            synchronized (queue) {
                // This is the request peeked above, because no other code removes from the queue.
                queue.removeFirst();
                pendingCount--;
            }
            // The flag clears last, so a caller that sees it clear will no longer find the request
            // in the queue or in pendingCount.
            request.pending = false;
        }
    }

    static void setWallObjects(int arg0, int arg1, int arg2, LocEntry arg3, LocEntry arg4) {
        // No caller shows more.
    }
}
