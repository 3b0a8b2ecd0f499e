import java.io.IOException;

/**
 * A cache file with a read buffer and a write buffer of the sizes given (0 for none). startup
 * wraps each cache file that Ads.r opened in one of these.
 */
class BufferedFile {
    /** The file, or null once closed. */
    Resource file;
    /** The read buffer, or null when its size is 0. */
    byte[] readBuffer;
    /** The write buffer, or null when its size is 0. */
    byte[] writeBuffer;
    /** The length of the file when it was wrapped. */
    long length;

    BufferedFile() {
    }

    BufferedFile(Resource file, int readSize, int writeSize) throws IOException {
        this.file = file;
        // This is read once, and nothing here updates it when the file grows.
        this.length = file.length(0);
        // A size of 0 or below leaves the buffer null.
        if (readSize > 0) {
            readBuffer = new byte[readSize];
        }
        if (writeSize > 0) {
            writeBuffer = new byte[writeSize];
        }
    }

    int a(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    void c(int arg0) {
        // No caller shows more.
    }

    static void d(byte arg0) {
        // No caller shows more.
    }
}
