import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A file opened for the client, such as the saved preferences: reads and writes go through one
 * RandomAccessFile from its current position. The load field is only used by the audio stages
 * (SampleStage.ref), which count mixed lengths on it.
 */
class Resource {
    int load;
    private RandomAccessFile file;

    /**
     * Leaves file null: such an instance only carries load, and close on it does nothing.
     */
    Resource() {
    }

    Resource(File file, String mode) throws IOException {
        this.file = new RandomAccessFile(file, mode);
    }

    /**
     * Clearing file makes a second close do nothing. The guard argument changes nothing.
     */
    void close(int guard) throws IOException {
        if (file != null) {
            file.close();
            file = null;
        }
    }

    /** The length of the file in bytes. */
    long length(int guard) throws IOException {
        return file.length();
    }

    /** Reads up to length bytes into data at offset; returns the count read, or -1 at the end. */
    int read(byte[] data, int guard, int length, int offset) throws IOException {
        // RandomAccessFile.read takes offset before length, the reverse of this method's order. At
        // the end of the file it returns -1.
        return file.read(data, offset, length);
    }

    /** Moves the position of later reads and writes to position, counted from the start. */
    void seek(long position) throws IOException {
        file.seek(position);
    }

    /** Writes length bytes of data from offset at the current position. */
    void write(int length, byte guard, byte[] data, int offset) throws IOException {
        file.write(data, offset, length);
    }
}
