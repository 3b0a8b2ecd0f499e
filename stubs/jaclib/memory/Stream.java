/*
 * Stand-in for the native memory library (jaclib): writes values one after another into a
 * Buffer, in the machine's byte order or in big-endian order.
 */
package jaclib.memory;

import java.nio.ByteOrder;

public class Stream {
    private final Buffer buffer;
    private int position;

    public Stream(Buffer buffer) {
        this.buffer = buffer;
    }

    /** Whether the machine's byte order is little-endian, the order that the a() writes use. */
    public static boolean c() {
        return ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;
    }

    /** Moves the write position to byte offset. */
    public void e(int offset) {
        position = offset;
    }

    /** The number of bytes up to the write position. */
    public int b() {
        return position;
    }

    /** Ends the writes; they are in the buffer already, so nothing is left to flush. */
    public void a() {
    }

    /** Writes one byte. */
    public void c(int value) {
        buffer.memory[buffer.offset + position++] = (byte) value;
    }

    /** Writes a 16-bit value, little-endian. */
    public void a(int value) {
        c(value);
        c(value >> 8);
    }

    /** Writes a 16-bit value, big-endian. */
    public void d(int value) {
        c(value >> 8);
        c(value);
    }

    /** Writes a 32-bit value, big-endian. */
    public void b(int value) {
        d(value >> 16);
        d(value);
    }

    /** Writes a 32-bit value, little-endian. */
    public void f(int value) {
        a(value);
        a(value >> 16);
    }

    /** Writes a float, little-endian. */
    public void a(float value) {
        f(Float.floatToRawIntBits(value));
    }

    /** Writes a float, big-endian. */
    public void b(float value) {
        b(Float.floatToRawIntBits(value));
    }
}
