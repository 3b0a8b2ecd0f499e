import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayDeque;

/**
 * The host object (Ads.r) that the shell makes at start. It holds the client's component and the
 * cache files, and opens sockets and files on its own thread: each request is a CacheEntry whose
 * status is 0 while pending, 1 once result holds the Socket or Resource, and 2 on failure.
 */
class BuildMode implements Runnable {
    /** The cache's master index file (index 255), or null. */
    Resource d;
    static GraphicsContext font;
    /** The cache's index files, one per archive, or null. */
    Resource[] h;
    /** The cache's data file, or null when the cache could not be opened. */
    Resource l;
    /** A small file that keeps an id for this machine, or null. */
    Resource m;
    /** os.arch, lower case. */
    static String osArch = System.getProperty("os.arch", "").toLowerCase();
    /** os.name, lower case. */
    static String osName = System.getProperty("os.name", "").toLowerCase();
    static int platform;
    /** The client's component. */
    java.awt.Component q;

    /** Folder of the cache and preferences files. */
    File directory;
    /** Requests waiting for the worker thread. */
    private final ArrayDeque<CacheEntry> requests = new ArrayDeque<CacheEntry>();
    /** What each waiting request asks for, in the same order: a port and host, or a file name. */
    private final ArrayDeque<Object[]> arguments = new ArrayDeque<Object[]>();
    private Thread worker;
    /**
     * Only close sets this, under this object's lock, and nothing here sets it back.
     */
    private boolean closed;

    BuildMode() {
    }

    /**
     * Opens the cache of store storeId of game (its data file, master index and indexCount index
     * files) in a folder under the user's home, and starts the worker thread. If a file cannot be
     * opened, every cache field stays null and the client runs without a disk cache.
     */
    BuildMode(java.awt.Component component, int storeId, String game, int indexCount) {
        q = component;
        // The game "demo" with storeId 0 gives ".demo_cache_0", and a null game gives
        // ".client_cache_0".
        directory = new File(System.getProperty("user.home"), "." + (game != null ? game : "client") + "_cache_" + storeId);
        try {
            // A failed mkdirs is thrown so that it goes through the same cleanup as a file that
            // fails to open.
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new IOException(directory.toString());
            }
            l = new Resource(new File(directory, "cache.dat"), "rw");
            d = new Resource(new File(directory, "cache.idx255"), "rw");
            h = new Resource[indexCount];
            for (int index = 0; index < indexCount; index++) {
                h[index] = new Resource(new File(directory, "cache.idx" + index), "rw");
            }
            m = new Resource(new File(directory, "uid.dat"), "rw");
        } catch (IOException exception) {
            // Files opened before the failure are closed and every cache field is set to null, so
            // the cache is either whole or absent.
            closeCache();
        }
        worker = new Thread(this, "host");
        // The thread is a daemon, so a worker still waiting does not keep the JVM alive.
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Asks for a socket to host at port; the request's result is the connected Socket.
     */
    CacheEntry open(int port, String host, int junk) {
        // Port comes first and host second; run treats an Integer in slot 0 as a socket request.
        return queue(new Object[] { Integer.valueOf(port), host });
    }

    /**
     * Asks for the preferences file name (in the cache folder), opened for reading and writing;
     * the request's result is a Resource.
     */
    CacheEntry openFile(String name, boolean write, byte junk) {
        // A name of "2" gives "preferences2.dat"; write picks mode "rw" or "r".
        return queue(new Object[] { "preferences" + name + ".dat", Boolean.valueOf(write) });
    }

    /**
     * Both deques change under the same lock, so the nth request always pairs with the nth
     * arguments.
     */
    private synchronized CacheEntry queue(Object[] what) {
        CacheEntry request = new CacheEntry();
        // After close, a request is failed here and never reaches the worker.
        if (closed) {
            request.status = 2;
            return request;
        }
        requests.addLast(request);
        arguments.addLast(what);
        // This wakes the worker out of wait.
        notifyAll();
        return request;
    }

    /** The worker: carries out the requests in order until close. */
    public void run() {
        while (true) {
            CacheEntry request;
            Object[] what;
            synchronized (this) {
                // The loop covers spurious wakeups, and an interrupt is ignored, so only a request
                // or close ends the wait.
                while (requests.isEmpty() && !closed) {
                    try {
                        wait();
                    } catch (InterruptedException interrupted) {
                    }
                }
                // Close wins over queued work: requests still waiting when it is set stay at
                // status 0.
                if (closed) {
                    return;
                }
                request = requests.removeFirst();
                what = arguments.removeFirst();
            }
            // The open runs outside the lock so a slow connect does not block queue. Any exception
            // ends as status 2, not only IOException: a bad host, a security check or a wrong
            // argument type.
            try {
                if (what[0] instanceof Integer) {
                    Socket socket = new Socket((String) what[1], ((Integer) what[0]).intValue());
                    // A read on this socket gives up after 30 seconds with a
                    // SocketTimeoutException.
                    socket.setSoTimeout(30000);
                    // Nagle's algorithm is turned off, so small writes go out at once.
                    socket.setTcpNoDelay(true);
                    request.result = socket;
                } else {
                    // Throwing here gives status 2 through the catch below.
                    if (directory == null) {
                        throw new IOException();
                    }
                    boolean write = ((Boolean) what[1]).booleanValue();
                    request.result = new Resource(new File(directory, (String) what[0]), write ? "rw" : "r");
                }
                // This is set only after result, so status 1 always comes with result filled in.
                request.status = 1;
            } catch (Exception exception) {
                request.status = 2;
            }
        }
    }

    /** Stops the worker and closes the cache files; later requests fail at once. */
    void close() {
        synchronized (this) {
            closed = true;
            // This wakes a waiting worker so it sees closed and returns.
            notifyAll();
        }
        // The worker never touches these files, so closing them does not wait for it.
        closeCache();
    }

    private void closeCache() {
        // Null entries are passed on, and closeQuietly skips them; this covers a constructor that
        // failed part way.
        Resource[] files = { l, d, m };
        for (Resource file : files) {
            closeQuietly(file);
        }
        if (h != null) {
            // Entries of h past the point where the constructor failed are null.
            for (Resource file : h) {
                closeQuietly(file);
            }
        }
        // With the fields null, a second call closes nothing.
        l = null;
        d = null;
        m = null;
        h = null;
    }

    private static void closeQuietly(Resource file) {
        if (file == null) {
            return;
        }
        // A close error is dropped so the remaining files still get closed.
        try {
            file.close(0);
        } catch (IOException exception) {
        }
    }

    void register(int arg0, PendingB arg1, byte arg2) {
        // No caller shows more.
    }
}
