import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A connection to the update server over a socket that Ads.r opened: bytes are written at once
 * and read as they come.
 */
class SocketStream {
    private Socket socket;
    private InputStream in;
    private OutputStream out;
    private boolean closed;

    SocketStream() {
    }

    SocketStream(Socket socket, BuildMode host) throws IOException {
        this.socket = socket;
        this.in = socket.getInputStream();
        this.out = socket.getOutputStream();
    }

    /** Writes length bytes of data from offset. */
    void a(boolean junk, int length, int offset, byte[] data) throws IOException {
        if (closed) {
            return;
        }
        // Each call is flushed, so each write leaves at once. Once closed, writes are dropped
        // without an error.
        out.write(data, offset, length);
        out.flush();
    }

    /** The number of bytes that can be read now without waiting. */
    int available(int junk) throws IOException {
        if (closed) {
            return 0;
        }
        // This may be 0 while data is still on its way, so 0 is not an end-of-stream sign.
        return in.available();
    }

    /** Reads one byte (0 to 255), waiting for it. */
    int a(boolean junk) throws IOException {
        if (closed) {
            return 0;
        }
        // End of stream throws EOFException, so an open stream returns only 0 to 255. After close,
        // 0 is returned without reading.
        int value = in.read();
        if (value < 0) {
            throw new EOFException();
        }
        return value;
    }

    /** Closes the socket; later reads and writes do nothing. */
    void close(int junk) {
        // The flag is set before the socket is closed, so reads and writes stop even if closing
        // fails. close itself never throws.
        closed = true;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException exception) {
        }
    }

    static void c(int arg0) {
        // No caller shows more.
    }
}
