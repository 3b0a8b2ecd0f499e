/*
 * Stand-in for the native memory library (jaclib): a block of memory, here a range of a Java
 * byte array. Its address is the array's base address (see Buffer(int)) plus the range's start.
 */
package jaclib.memory;

public class Buffer implements Source {
    private static long nextBase = 1L << 32;

    protected final byte[] memory;
    protected final int offset;
    protected final int size;
    private final long base;

    /** A block of its own of size bytes. */
    protected Buffer(int size) {
        this(new byte[size], 0, size, newBase(size));
    }

    /** A view of size bytes from offset in memory, whose byte 0 has address base. */
    protected Buffer(byte[] memory, int offset, int size, long base) {
        this.memory = memory;
        this.offset = offset;
        this.size = size;
        this.base = base;
    }

    /** Reserves an address range of size bytes, as the machine would for a new block. */
    public static synchronized long newBase(int size) {
        long base = nextBase;
        nextBase += (size + 4095L) & ~4095L;
        return base;
    }

    public long getAddress() {
        return base + offset;
    }
}
