/*
 * Streams bytes from an InputStream through a ring buffer. The constructor starts a daemon worker
 * running run(), which fills free space and advances writeIndex, while callers poll canRead and
 * copy bytes out with read, which advances readIndex. The indices and the stored error are changed
 * under the object's monitor, and wait/notifyAll hands control between the two sides when the
 * buffer fills or space frees up. A failed or finished source read is kept as error: readers drain
 * what is left and then get an IOException. close sets error itself and joins the worker.
 */
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Circular byte buffer that a daemon worker thread fills from an input stream.
 */
final class BufferedStreamReader implements Runnable {
    /**
     * One more than the requested capacity, because one slot stays empty so that readIndex ==
     * writeIndex means empty rather than full.
     */
    private int bufferSize;
    private byte[] buffer;
    private int writeIndex = 0;
    private int readIndex = 0;
    private InputStream source;
    /**
     * Set by the worker on a read failure or end of stream, or by close; once it is non-null the
     * worker stops and an empty buffer throws.
     */
    private IOException error;
    private Thread worker;
    static CacheEntry sharedRef;
    static ResourceEntry cachedRef;
    static int counter = 0;
    static int spareCount = 0;
    /**
     * These counters are bumped by reset, run, read, close and canRead in turn.
     */
    static int constructCount = 0;
    static int runCount = 0;
    static int readCalls = 0;
    static int joinCount = 0;
    /**
     * Allocated here, before the static block below fills it, because static initializers run in
     * textual order.
     */
    static int[] crcTable = new int[256];
    static int availableCalls = 0;

    /**
     * A capacity of i bytes is stored as i + 1 so one slot can stay free. The worker starts before
     * the constructor returns, and as a daemon it does not keep the JVM alive.
     */
    BufferedStreamReader(InputStream inputStream, int i) {
        try {
            this.source = inputStream;
            this.bufferSize = i + 1;

            this.buffer = new byte[this.bufferSize];

            this.worker = new Thread(this);
            this.worker.setDaemon(true);
            this.worker.start();
        } catch (RuntimeException ex) {
            // Each method rethrows a RuntimeException through ErrorWrapper.wrapException with a
            // string naming the call and its arguments, showing a null reference as "null".
            throw ErrorWrapper.wrapException(ex, "eq.<init>(" + (inputStream != null ? "{...}" : "null") + ',' + i + ')');
        }
    }

    /**
     * Swaps in a new MaskInputStream, which the worker uses on its next source.read. Any val other
     * than 102 also clears cachedRef and crcTable, but not sharedRef, since 127 is not 109.
     */
    final void reset(byte val) {
        try {
            this.source = new MaskInputStream();
            ++constructCount;

            if (val != 102) {
                clearStatics((byte) 127);
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "eq.E(" + val + ')');
        }
    }

    /**
     * Copies at most length ready bytes into dest at offset and returns the count, which may be
     * zero. It never waits for data.
     */
    final int read(int offset, byte[] dest, int length, boolean clearWorker) throws IOException {
        boolean flag = client.reentryGuard;
        try {
            ++readCalls;

            if (length < 0 || offset < 0 || length + offset > dest.length) {
                throw new IndexOutOfBoundsException();
            }
            synchronized (this) {
                if (clearWorker) {
                    this.worker = null;
                }

                // Counts the ready bytes, adding bufferSize once writeIndex has wrapped below
                // readIndex. For example, bufferSize 10, readIndex 8 and writeIndex 3 give 3 - 8 +
                // 10 = 5.
                int available = flag ? -this.readIndex + this.writeIndex : this.writeIndex < this.readIndex ? -this.readIndex + this.writeIndex + this.bufferSize : -this.readIndex + this.writeIndex;

                if (available < length) {
                    length = available;
                }

                // ~length == -1 holds only when length is 0, so the stored error is thrown only
                // once nothing is left to copy.
                if (-1 == ~length && this.error != null) {
                    throw new IOException(this.error.toString());
                }

                // Continuing the example, 5 bytes from index 8 overrun index 10: part1 = 2 bytes
                // come from slots 8 and 9, and the other 3 from slots 0 to 2.
                if (this.readIndex + length > this.bufferSize) {
                    int part1 = this.bufferSize - this.readIndex;
                    ArrayUtil.copy(this.buffer, this.readIndex, dest, offset, part1);
                    ArrayUtil.copy(this.buffer, 0, dest, offset + part1, length - part1);

                    if (flag) {
                        ArrayUtil.copy(this.buffer, this.readIndex, dest, offset, length);
                    }
                } else {
                    ArrayUtil.copy(this.buffer, this.readIndex, dest, offset, length);
                }

                // 8 + 5 wraps to 3. notifyAll then wakes a worker that is waiting for free space.
                this.readIndex = (this.readIndex + length) % this.bufferSize;
                this.notifyAll();
            }
            return length;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "eq.B(" + offset + ',' + (dest != null ? "{...}" : "null") + ',' + length + ',' + clearWorker + ')');
        }
    }

    /**
     * Reports whether at least offset bytes are ready. toRead must be below offset and offset
     * below bufferSize. If too few bytes are ready, it throws the stored error when one is set and
     * otherwise returns false.
     */
    final boolean canRead(int toRead, int offset) throws IOException {
        try {
            ++availableCalls;

            if (toRead >= offset || offset >= this.bufferSize) {
                throw new IndexOutOfBoundsException();
            }

            synchronized (this) {
                int available = this.writeIndex < this.readIndex ? (client.reentryGuard ? -this.readIndex + this.writeIndex : this.bufferSize - this.readIndex + this.writeIndex) : -this.readIndex + this.writeIndex;

                if (offset <= available) {
                    return true;
                }

                if (this.error != null) {
                    throw new IOException(this.error.toString());
                }

                return false;
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "eq.D(" + toRead + ',' + offset + ')');
        }
    }

    /**
     * Does nothing unless closeType is -31384. It keeps any earlier error and wakes a waiting
     * worker, then joins outside the lock so the worker can take the monitor on its way out.
     */
    final void close(int closeType) {
        try {
            synchronized (this) {
                if (closeType != -31384) {
                    return;
                }

                if (this.error == null) {
                    this.error = new IOException("");
                }

                this.notifyAll();
            }

            ++joinCount;

            try {
                // Returns only after run() has returned, which can be held up by a source.read
                // already in progress. An interrupt is swallowed.
                this.worker.join();
            } catch (InterruptedException ex) {
                ;
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "eq.A(" + closeType + ')');
        }
    }

    /**
     * Loops until error is set: under the lock it finds the contiguous free run at writeIndex and
     * waits while that is zero. It then reads without the lock and publishes the bytes by
     * advancing writeIndex.
     */
    public final void run() {
        boolean flag = client.reentryGuard;
        try {
            ++runCount;

            while (true) {
                while (true) {
                    int writeCapacity;

                    synchronized (this) {
                        while (true) {
                            if (this.error != null) {
                                return;
                            }
                            // With readIndex 0, the last slot is left free so writeIndex cannot
                            // wrap onto it. With readIndex ahead, filling stops one short of it.
                            // Otherwise filling runs to the array end. For example, bufferSize 10,
                            // readIndex 4 and writeIndex 7 give 3 free slots, and writeIndex wraps
                            // to 0.
                            if (this.readIndex != 0) {
                                if (this.readIndex > this.writeIndex) {
                                    writeCapacity = this.readIndex - this.writeIndex - 1;

                                    if (flag) {
                                        writeCapacity = this.bufferSize - this.writeIndex - 1;
                                    }
                                } else {
                                    writeCapacity = this.bufferSize - this.writeIndex;

                                    if (flag) {
                                        writeCapacity = this.bufferSize - this.writeIndex - 1;
                                    }
                                }
                            } else {
                                writeCapacity = this.bufferSize - this.writeIndex - 1;
                            }

                            if (writeCapacity > 0) {
                                break;
                            }

                            // The buffer is full, so the worker sleeps until read or close calls
                            // notifyAll and then rechecks error and capacity.
                            try {
                                this.wait();
                                if (flag) {
                                    continue;
                                }
                            } catch (InterruptedException ignored) {
                            }

                            if (!flag) {
                                continue;
                            }
                            break;
                        }
                    }

                    int read;

                    try {
                        // Reading outside the lock keeps readers unblocked. The slots being filled
                        // lie outside the ready span, so read does not copy them until writeIndex
                        // moves.
                        read = this.source.read(this.buffer, this.writeIndex, writeCapacity);

                        // End of stream becomes an EOFException, so it is stored and handled like
                        // any other failure.
                        if (-1 == read) {
                            throw new EOFException();
                        }
                    } catch (IOException ex) {
                        synchronized (this) {
                            this.error = ex;
                        }

                        return;
                    }

                    synchronized (this) {
                        this.writeIndex = (read + this.writeIndex) % this.bufferSize;
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "eq.run(" + ')');
        }
    }

    /**
     * Always nulls cachedRef and crcTable. sharedRef is cleared only when val is 109.
     */
    public static void clearStatics(byte val) {
        try {
            cachedRef = null;
            crcTable = null;
            if (val != 109) {
                return;
            }

            sharedRef = null;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "eq.C(" + val + ')');
        }
    }

    static {
        // Builds one table-driven CRC entry per byte value from the constant 0xedb88320. ~index >
        // -257 holds exactly while index < 256.
        for (int index = 0; ~index > -257; ++index) {
            int crc = index;

            for (int bit = 0; bit < 8; ++bit) {
                if (1 == (crc & 1)) {
                    // Java masks the shift count -304228031 + -6254752 = -310482783 to its low
                    // five bits, which gives 1, so this is crc >>> 1 XORed with the constant.
                    crc = 0xedb88320 ^ crc >>> -304228031 + -6254752;
                } else {
                    crc >>>= 1;
                }
            }

            crcTable[index] = crc;
        }
    }

    static int b;
    static int j;
}
