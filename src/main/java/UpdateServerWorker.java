/**
 * The update-server worker (jm.archiveFetcher), an ArchiveFetcher under the name the client gives
 * it. client connects the socket and hands the stream over with a(int, boolean, eo); errorCount
 * counts failures and errorState holds the last error code.
 */
class UpdateServerWorker extends ArchiveFetcher {
    UpdateServerWorker() {
    }

    static void b(int arg0) {
        // No caller shows more.
    }

    /** Closes the stream; called at shutdown. */
    void a(byte junk) {
        // junk is not read.
        close();
    }

    /** Takes over a connected stream; loggedOut is true while not in game. */
    void a(int junk, boolean loggedOut, SocketStream stream) {
        // The order flips: the stream goes first, then loggedOut.
        connect(stream, loggedOut);
    }

    /**
     * Sends and reads what it can over the stream; true while the stream works, so client need
     * not connect.
     */
    boolean processStream(int junk) {
        // The result is whatever process returns; junk is not read.
        return process();
    }
}
