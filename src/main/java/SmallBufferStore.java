/**
 * Holds a shared two-level byte array in the static field buffers.
 */
class SmallBufferStore {
    static byte[][] buffers;
}
